package com.velvorix.neverskipidcardapp;

/**
 * Posted on the EventBus by the image pager: a plain event toggles the close bar, one with
 * hideOverlayFlag set only hides it.
 */
public class ToggleTextOverlayEvent {
    public boolean hideOverlayFlag;

    public ToggleTextOverlayEvent() {
    }

    public ToggleTextOverlayEvent(boolean hideOverlayFlag) {
        this.hideOverlayFlag = hideOverlayFlag;
    }
}
