/*
 * Three message directions; INVALID has ordinal 0, SEND has 1 and RECEIVE has 2.
 */
package com.pellezo.mobile.model.entity;

public enum MessageDirection {

    INVALID,
    SEND,
    RECEIVE,

}
