/*
 * Maps feed types to two other codes. toTypeCode sends 0 to 0, sends 2 and 3 to 3, and sends
 * everything else to 1. toStatusCode sends 0 to 0, sends 3 to 2, and sends everything else to -1.
 * isMultiItem is true only for status codes 1 and 3.
 */
package com.pellezo.mobile.model.entity;

/**
 * 动态类型工具类
 */
public final class FeedTypeUtil {

    public static int toTypeCode(int feedType) {
        int type;
        switch (feedType) {
        case 0:
            type = 0;
            break;
        case 2:
        case 3:
            type = 3;
            break;
        default:
            type = 1;
            break;
        }
        return type;
    }

    public static int toStatusCode(int feedType) {
        int status = -1;
        switch (feedType) {
        case 0:
            status = 0;
            break;
        case 3:
            status = 2;
            break;
        default:
            break;
        }
        return status;
    }

    public static boolean isMultiItem(int statusCode) {
        return statusCode == 1
                || statusCode == 3;
    }
}
