/*
 * Manages a user's work-experience rows at USER_PROFESSION_URI, keyed by userId plus professionId.
 * It offers single and per-user deletes, three updates that write different column sets, queries
 * that map rows to Profession by column name, and single or bulk inserts. getProfessions hides
 * rows whose sync is 4, and getSyncedProfessions returns only rows whose sync is not '0'. The
 * update and insert methods catch and log exceptions, returning -1 or 0 where they return a value,
 * while the two deletes let exceptions propagate.
 */
package com.pellezo.mobile.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfessionDao {

    /**
     * 删除对象
     */
    public static long deleteProfession(Context mContext, String userId, String professionId) {

        // Removes only the one experience of that user and returns the provider's deleted-row
        // count widened to long.
        String where = "userId =?" + " and "
                + "professionId = ?";

        String[] whereArgs = {
                userId, professionId
        };

        return mContext.getContentResolver().delete(JwProvider.USER_PROFESSION_URI, where,
                whereArgs);

    }

    public static long deleteProfessionsByUser(Context mContext, String userId) {

        // Removes every experience of the user, whatever its sync state.
        String where = "userId =?";
        String[] whereArgs = {
                userId
        };

        return mContext.getContentResolver().delete(JwProvider.USER_PROFESSION_URI, where,
                whereArgs);

    }

    /**
     * 更新对象
     */
    public static long updateProfession(Context mContext, Profession profession) {
        // Starting at -1 separates a thrown exception from an update that matched no row, which
        // returns 0.
        int recordCount = -1;
        try {
            String whereClause = "userId =?"
                    + " and " + "professionId = ?";

            String[] whereArgs = new String[2];

            whereArgs[0] = profession.getUserId();
            whereArgs[1] = profession.getProfessionId();

            // Writes the editable fields plus the notice columns, colleague count, pageId and
            // fatherCompanyName. professionId, userId and companyId are left as stored.
            ContentValues values = new ContentValues();
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTime());
            values.put("startTime", profession.getStartTime());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSyncState());
            values.put("completeNotice", profession.getCompleteNotice());
            values.put("colleageCount", profession.getColleagueCount());
            values.put("hasColNotice", profession.getHasColNotice());
            values.put("pageId", profession.getPageId());
            values.put("fatherCompanyName", profession.getFatherCompanyName());

            recordCount = mContext.getContentResolver().update(
                    JwProvider.USER_PROFESSION_URI,
                    values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.debug("updateProfession", e.getMessage());
        }

        return recordCount;
    }

    public static long updateProfessionBasic(Context mContext, Profession profession) {
        int recordCount = -1;
        try {
            String whereClause = "userId =?"
                    + " and " + "professionId = ?";

            String[] whereArgs = new String[2];

            whereArgs[0] = profession.getUserId();
            whereArgs[1] = profession.getProfessionId();

            // Compared with updateProfession, this leaves colleageCount, hasColNotice, pageId and
            // fatherCompanyName as stored.
            ContentValues values = new ContentValues();
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTime());
            values.put("startTime", profession.getStartTime());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSyncState());
            values.put("completeNotice", profession.getCompleteNotice());
            recordCount = mContext.getContentResolver().update(
                    JwProvider.USER_PROFESSION_URI, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.debug("updateProfession", e.getMessage());
        }

        return recordCount;
    }

    /**
     * Finds the row by oldId and rewrites its professionId to the profession's current id, so
     * later lookups must use the new id. The notice, pageId and fatherCompanyName columns are not
     * written.
     */
    public static long updateProfessionWithId(Context mContext, Profession profession, String oldId) {
        int recordCount = -1;
        try {
            String whereClause = "userId =?"
                    + " and " + "professionId = ?";

            String[] whereArgs = {
                    profession.getUserId(), oldId
            };

            ContentValues values = new ContentValues();
            values.put("professionId", profession.getProfessionId());
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTime());
            values.put("startTime", profession.getStartTime());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSyncState());

            recordCount = mContext.getContentResolver().update(
                    JwProvider.USER_PROFESSION_URI, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.debug("updateProfession", e.getMessage());
        }

        return recordCount;

    }

    /**
     * 取得平台内数据的全部工作经历
     */
    public static boolean getProfessions(Context context, String userId,
            List<Profession> professions) {

        // Clears and refills the caller's list. A null list always ends in false: with rows, the
        // add throws and the catch returns false, and without rows the check below returns false.
        if (null != professions && !professions.isEmpty()) {
            professions.clear();
        }
        final String selection = "userId = ?"
                + " and " + "sync!=4";
        final String[] args = {
            userId
        };

        // The SQL order is latest endTime, then latest startTime, then newest _id. After loading,
        // the list is re-sorted with ProfessionComparator, whose ordering decides the final
        // result.
        final String orderBy = "endTime DESC , startTime DESC , _id DESC";

        try {
            // query operation
            final Cursor cursor = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI,
                    null, selection, args,
                    orderBy);

            if (null != cursor) {
                try {
                    while (cursor.moveToNext()) {

                        Profession profession = new Profession();
                        profession = cursorToProfession(cursor, profession);
                        professions.add(profession);

                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
        // false means an error, a null list or no visible rows; true means the list holds at least
        // one row, sorted.
        if (null == professions || professions.isEmpty()) {
            return false;
        } else {
            Collections.sort(professions, new ProfessionComparator());
        }
        return true;

    }

    // 取得单个对象
    public static Profession getProfession(Context context, String userId, String professionId) {

        // Returns null when no row matches or the query throws. If several rows matched, the loop
        // builds a fresh object per row and the last one read is returned.
        Profession profession = null;
        String where = "userId =?" + " and "
                + "professionId = ?";

        String[] whereArgs = new String[2];
        whereArgs[0] = userId;
        whereArgs[1] = professionId;

        try {
            final Cursor cursor = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI,
                    null, where, whereArgs, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {

                    profession = new Profession();
                    profession = cursorToProfession(cursor, profession);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profession;
    }

    /**
     * Fills the given object by column name, so the cursor must contain every column read below;
     * callers pass a null projection to get them all. companyId is read with getInt and stored as
     * text, so 42 becomes "42". A null cursor returns the object untouched.
     */
    private static Profession cursorToProfession(Cursor cursor, Profession profession) {
        if (null != cursor) {

            profession.setCompany(cursor.getString(cursor
                    .getColumnIndex("company")));
            profession.setCompanyId(String.valueOf(cursor.getInt(cursor
                    .getColumnIndex("companyId"))));
            profession.setProfessionId(cursor.getString(cursor
                    .getColumnIndex("professionId")));
            profession.setCompanyLevel(cursor.getString(cursor
                    .getColumnIndex("companyLevel")));
            profession.setUserId(cursor.getString(cursor
                    .getColumnIndex("userId")));

            profession.setDepartment(cursor.getString(cursor
                    .getColumnIndex("dep")));
            profession.setStartTime(cursor.getString(cursor
                    .getColumnIndex("startTime")));
            profession.setEndTime(cursor.getString(cursor
                    .getColumnIndex("endTime")));
            profession.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            profession.setWorkDesc(cursor.getString(cursor
                    .getColumnIndex("workDesc")));
            profession.setSyncState(cursor.getInt(cursor
                    .getColumnIndex("sync")));

            profession.setColleagueCount(cursor.getString(cursor
                    .getColumnIndex("colleageCount")));
            profession.setPageId(cursor.getString(cursor
                    .getColumnIndex("pageId")));
            profession.setHasColNotice(cursor.getString(cursor
                    .getColumnIndex("hasColNotice")));
            profession.setCompleteNotice(cursor.getString(cursor
                    .getColumnIndex("completeNotice")));
            profession.setFatherCompanyName(cursor.getString(cursor
                    .getColumnIndex("fatherCompanyName")));
        }

        return profession;
    }

    /**
     * 批量插入 工作经历 数据
     * 
     * @return 成功插入的数量
     */
    public static int bulkInsertProfessions(Context context, List<Profession> professions) {

        // Returns 0 for null or empty input and when bulkInsert throws; otherwise it returns the
        // provider's inserted count.
        int inserted = 0;

        if (null != professions && !professions.isEmpty()) {

            ContentValues[] valuesArr = new ContentValues[professions.size()];
            for (int i = 0; i < professions.size(); i++) {
                valuesArr[i] = professions.get(i).toContentValues();
            }

            try {
                inserted = context.getContentResolver().bulkInsert(JwProvider.USER_PROFESSION_URI,
                        valuesArr);
            } catch (Exception e) {
                Logger.debug("bulkInsertProfessions", e.getMessage());
            }
        }

        return inserted;

    }

    public static long insertProfession(Context mContext, Profession profession) {
        // Returns the row id parsed from the URI that insert returns. It returns -1 when insert or
        // ContentUris.parseId throws, which includes a null or non-numeric result URI.
        long retValue = -1;
        ContentValues values = profession.toContentValues();
        try {
            Uri uri = mContext.getContentResolver().insert(JwProvider.USER_PROFESSION_URI, values);
            retValue = ContentUris.parseId(uri);
        } catch (Exception e) {
            Logger.debug("insertProfession", e.getMessage());
        }
        return retValue;

    }

    /**
     * Matches on professionId alone, not userId, so every row with that id is updated; errors are
     * printed and swallowed.
     */
    public static void updateNoticeCounts(Context mContext, String colleagueCount,
            String colNotice, String profId) {
        try {
            ContentValues values = new ContentValues();
            values.put("colleageCount", colleagueCount);
            values.put("hasColNotice", colNotice);

            String where = "professionId= ?";
            String[] whereArgs = {
                profId
            };
            mContext.getContentResolver().update(JwProvider.USER_PROFESSION_URI, values,
                    where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<Profession> getSyncedProfessions(Context context, String userId) {

        // Returns null when the cursor is null or the query throws. Otherwise it returns a list,
        // possibly empty, ordered by startTime descending and not re-sorted by
        // ProfessionComparator.
        String where = "sync!='0' and "
                + "userid = ?";
        String[] whereArgs = {
            userId
        };
        List<Profession> professions = null;

        try {
            final Cursor cursor = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI,
                    null, where,
                    whereArgs, "startTime DESC");

            if (null != cursor) {
                professions = new ArrayList<Profession>();

                while (cursor.moveToNext()) {

                    Profession profession = new Profession();
                    profession = cursorToProfession(cursor, profession);
                    professions.add(profession);

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return professions;
    }

}
