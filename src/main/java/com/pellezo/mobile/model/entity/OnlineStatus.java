/*
 * Four online states, with UNKNOWN first at ordinal 0 and UPDATE last at 3.
 */
package com.pellezo.mobile.model.entity;

public enum OnlineStatus {

    UNKNOWN,
    ONLINE,
    OFFLINE,
    UPDATE,

}
