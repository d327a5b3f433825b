/*
 * Stores and reads area rows through the content resolver at the provider's area URI. AreaInfo
 * objects become ContentValues on the way in, and cursor rows become AreaInfo on the way out.
 * Areas form a tree by parentName, and '-1' marks the top level.
 */
package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.AreaInfo;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;

public final class AreaDao {

    public static int bulkInsertAreas(Context context, ArrayList<AreaInfo> infos) {
        // Null or empty input does no work and reports 0 rows.
        if (null == infos || infos.isEmpty()) {
            return 0;
        }

        ContentValues[] valuesArray = new ContentValues[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            valuesArray[i] = infos.get(i).toContentValues();
        }

        int result = 0;
        // Any failure of the bulk insert is logged and reported as 0 rows.
        try {
            result = context.getContentResolver().bulkInsert(JwProvider.AREA_URI, valuesArray);
        } catch (Exception e) {
            Logger.debug("bulkInsertAreas", e.getMessage());
        }
        return result;
    }
    
    public static ArrayList<AreaInfo> getAreasByParentName(Context context, String parentName) {
        ArrayList<AreaInfo> list = new ArrayList<AreaInfo>();

        String where = "parentName=?";

        // The name is bound as an argument; String.valueOf turns a null name into the text null,
        // so only rows stored with that text match.
        Cursor cursor = context.getContentResolver().query(JwProvider.AREA_URI, null, where,
                new String[] { String.valueOf(parentName) }, null);
        // A null cursor yields an empty list, never null.
        if (null != cursor) {
            while (cursor.moveToNext()) {
                AreaInfo info = cursorToArea(cursor);
                list.add(info);
            }
            cursor.close();
        }
        return list;
    }

    public static ArrayList<AreaInfo> getTopLevelAreas(Context context) {
        ArrayList<AreaInfo> list = new ArrayList<AreaInfo>();

        String where = "parentName='-1'";

        Cursor cursor = context.getContentResolver().query(JwProvider.AREA_URI, null, where, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                AreaInfo info = cursorToArea(cursor);
                list.add(info);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads by column name, so the provider's result must include areaLetter, name and parentName;
     * the callers pass null columns, which selects every column.
     */
    private static AreaInfo cursorToArea(Cursor cursor) {
        AreaInfo info = new AreaInfo();
        info.setAreaLetter(cursor.getString(cursor.getColumnIndex("areaLetter")));
        info.setAreaName(cursor.getString(cursor.getColumnIndex("name")));
        info.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
        return info;
    }

    public static void deleteAllAreas(Context context) {
        context.getContentResolver().delete(JwProvider.AREA_URI, null, null);
    }
}
