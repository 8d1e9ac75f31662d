/*
 * Applies the layout's font attribute to a Button while it is being built.
 */
package com.velvorix.neverskipidcardapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.velvorix.neverskipidcardapp.helpers.CustomFontHelper;

/**
 * A Button whose font is the ButtonWithFont attribute of its layout, applied through CustomFontHelper.
 */
public class ButtonWithCustomFont extends Button {

    /**
     * Built from code, with no attributes, so no custom font is applied and the button keeps its
     * default one.
     */
    public ButtonWithCustomFont(Context context) {
        super(context);
    }

    /**
     * The layout path: the attributes are read right after the Button itself is set up.
     */
    public ButtonWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public ButtonWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
