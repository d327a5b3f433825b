/*
 * Holds the provider content URI and the column projection for group member rows. Queries that use
 * PROJECTION get their cursor columns in this order, starting with the BaseColumns _ID.
 */
package com.pellezo.mobile.model.entity;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * <p>
 * Title: GroupUserContract
 * </p>
 * <p>
 * Description: 群组成员表状态描述，主要用于数据库操作
 * </p>
 */
public final class GroupUserContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.pellezo.mobile.provider/groupuser");

    public static final String[] PROJECTION = new String[] { _ID, "groupid",
            "userid", "cardid", "timestamp", "name",
            "avatar", "target_cardid",
            "targetid" };
}
