/*
 * Eleven message states; in ordinal order they run from INVALID at 0 to SEALED at 10.
 */
package com.pellezo.mobile.model.entity;

public enum MessageStatus {

    INVALID,
    SEND,
    SEND_SUCCESS,
    SEND_FAIL,
    STORE,
    READ,
    UNREAD,
    UPLOAD,
    DOWNLOAD,
    DOWNLOAD_FAIL,
    SEALED,

}
