/*
 * Stores and looks up a two-level industry list in the provider at INDUSTRY_URI. Rows carry
 * industryId, name and parentId. Top-level industries have parentId "-1", and second-level ones
 * carry their parent's id. List lookups map rows by column name through cursorToIndustry. The id
 * lookups return the last matching row's id, or an empty string when nothing matches.
 */
package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;

public final class IndustryDao {

    /**
     * 批量插入 行业 数据
     * 
     * @return成功插入数据的数量
     */
    public static int bulkInsertIndustries(Context cnx, ArrayList<Industry> industries) {

        // Stays 0 for a null or empty list, and also when bulkInsert throws, since that exception
        // is only logged.
        int inserted = 0;

        if (null != industries && !industries.isEmpty()) {
            ContentValues[] values = new ContentValues[industries.size()];
            for (int i = 0; i < industries.size(); i++) {
                values[i] = industries.get(i).toContentValues();
            }
            try {
                inserted = cnx.getContentResolver().bulkInsert(JwProvider.INDUSTRY_URI, values);
            } catch (Exception e) {
                Logger.debug("bulkInsertIndustry", e.getMessage());
            }
        }
        return inserted;
    }

    /**
     * 获取parentId=industryId的二级行业
     * 
     * @param parentId 父行业的id
     */
    public static ArrayList<Industry> getIndustriesByParent(Context context, String parentId) {
        // Returns an empty list, never null, when nothing matches or the cursor is null. No sort
        // order is passed, so rows come in the provider's order.
        ArrayList<Industry> secondIndustries = new ArrayList<Industry>();

        String selection = "parentId=?";
        String[] selectionArgs = {
            parentId
        };

        Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, null,
                selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Industry secondIndustry = cursorToIndustry(cursor);
                secondIndustries.add(secondIndustry);
            }
            cursor.close();
        }

        return secondIndustries;
    }

    /**
     * 获取顶级行业
     */
    public static ArrayList<Industry> getTopIndustries(Context context) {
        ArrayList<Industry> topIndustries = new ArrayList<Industry>();

        String parentId = "-1";

        // The "-1" literal goes into the where text in quotes rather than as a bound argument,
        // matching rows whose parentId is the text -1.
        String selection = "parentId='" + parentId + "'";

        Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, null,
                selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Industry industry = cursorToIndustry(cursor);
                topIndustries.add(industry);
            }
            cursor.close();
        }

        return topIndustries;
    }

    /**
     * Columns are looked up by name, so the cursor must include industryId, name and parentId;
     * both callers pass a null projection to get every column.
     */
    private static Industry cursorToIndustry(Cursor cursor) {
        Industry secondIndustry = new Industry();

        secondIndustry.setIndustryId(cursor.getString(cursor
                .getColumnIndex("industryId")));
        secondIndustry.setIndustryName(cursor.getString(cursor
                .getColumnIndex("name")));
        secondIndustry.setParentId(cursor.getString(cursor
                .getColumnIndex("parentId")));

        return secondIndustry;
    }

    /**
     * 删除table里面全部的数据
     */
    public static void clearIndustries(Context context) {

        // A null where clause deletes every row exposed at this URI.
        context.getContentResolver().delete(JwProvider.INDUSTRY_URI, null, null);

    }

    /**
     * 根据要搜索的关键词返回对应的 industryId
     * 
     * @param name 例如“机器”行业
     * @return 返回 industryId
     */
    public static String getIndustryIdByNameAndParent(Context context, String name, String parentId) {
        String[] projections = {
            "industryId"
        };
        String selection = "name=? and parentId=?";
        String[] selectionArgs = {
                name, parentId
        };

        Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, projections,
                selection, selectionArgs, null);

        // The empty string means no match. If several rows share the name and parent, the loop
        // keeps overwriting and the last row's id is returned.
        String industryId = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                industryId = cursor.getString(cursor
                        .getColumnIndex("industryId"));
            }
            cursor.close();
        }

        return industryId;
    }

    /**
     * 根据要搜索的关键词返回对应的 industryId
     * 
     * @return 返回 industryId
     */
    public static String getIndustryIdByName(Context context, String name) {
        String[] projections = {
            "industryId"
        };
        String selection = "name=?";
        String[] selectionArgs = {
            name
        };

        Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, projections,
                selection, selectionArgs, null);

        // Matches on name alone, so when the same name exists under different parents, the id of
        // whichever row the provider returns last wins.
        String industryId = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                industryId = cursor.getString(cursor
                        .getColumnIndex("industryId"));
            }
            cursor.close();
        }

        return industryId;
    }

}
