package com.velvorix.neverskipidcardapp.model;

/**
 * Told by AttachmentAdapter when its list of documents is empty.
 */
public interface OnAttachementListEmptyListener {
    void OnAttachmentListEmpty();
}
