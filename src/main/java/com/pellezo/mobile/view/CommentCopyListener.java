package com.pellezo.mobile.view;

/**
 * Told when the text of a MyEditText has been copied.
 */
public interface CommentCopyListener {
    void onCopy();
}
