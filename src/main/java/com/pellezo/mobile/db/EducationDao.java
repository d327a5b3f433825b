/*
 * Reads and writes a user's education entries in tb_user_education, always through the
 * ContentResolver at USER_EDUCATION_URI rather than the database directly. Two shared helpers
 * convert entries to and from ContentValues, and rows are keyed by userId plus the entry's id. The
 * sync column holds the entry's flags, which the queries use to hide rows with sync 4 or to pick
 * rows whose sync is non-zero.
 */
package com.pellezo.mobile.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 教育经历的数据库操作类，相当于 DAO(Data Access Object)
 */
public final class EducationDao {

    /**
     * 私有存储数据用的
     */
    private static long insertValues(Context context, ContentValues cv) {
        // Returns the new row id parsed from the URI the provider returns; any failure, including
        // a null URI or a provider exception, is logged and reported as -1.
        long retId = -1l;
        try {
            Uri uri = context.getContentResolver().insert(JwProvider.USER_EDUCATION_URI, cv);
            retId = ContentUris.parseId(uri);
            Logger.debug("mobile_education_db", "insert id= " + retId);
        } catch (Exception e) {
            e.printStackTrace();
            retId = -1l;
        }
        return retId;
    }

    /**
     * 更新教育经历
     */
    private static int updateValues(Context context, ContentValues cv, String whereStr,
            String[] whereArg) {
        // Returns the number of rows the provider updated, so 0 means no row matched the where
        // clause.
        return context.getContentResolver()
                .update(JwProvider.USER_EDUCATION_URI, cv, whereStr, whereArg);
    }

    /**
     * 功能描述：向表tb_user_education中插入一条教育信息
     * 
     * @param education 教育经历信息(Education)
     * @return long 返回插入的教育经历信息索引
     */
    public static long insertEducation(Context context, Education education) {

        // toContentValues runs outside insertValues' try, so a schoolId that Integer.parseInt
        // rejects throws NumberFormatException to the caller instead of giving -1.
        return insertValues(context, toContentValues(education));
    }

    /**
     * Maps every stored field, including id and userId. schoolId is stored as an integer, so it
     * must be a decimal number string; for example, "12" is stored as 12.
     */
    private static ContentValues toContentValues(Education education) {
        ContentValues cv = new ContentValues();
        cv.put("id", education.getEducationId());
        cv.put("schoolId", Integer.parseInt(education.getSchoolId()));
        cv.put("userId", education.getUserId());
        cv.put("school", education.getSchool());
        cv.put("major", education.getMajor());
        cv.put("degree", education.getDegree());
        cv.put("otherDesc", education.getOtherDesc());
        cv.put("startTime", education.getStartTime());
        cv.put("endTime", education.getEndTime());
        cv.put("sync", education.getFlags());
        return cv;
    }

    /**
     * 功能描述：删除表tb_user_education中的教育信息
     * 
     * @param context 上下文对象
     * @param userId 当前用户Id
     * @param educationId 某一条教育信息的Id
     * @return int 返回影响的行数
     */
    public static int deleteEducation(Context context, String userId, String educationId) {

        // Deletes only the entry that matches both the user and the entry id, and returns the
        // number of rows removed.
        String where = "userId = ? and id = ?";
        String[] whereArgs = new String[] { String.valueOf(userId), String.valueOf(educationId) };
        return context.getContentResolver().delete(JwProvider.USER_EDUCATION_URI, where, whereArgs);
    }

    /**
     * 功能描述：更新表tb_user_education中一条教育经历信息
     * 
     * @param context 上下文环境
     * @param education 教育经历信息(Education)
     * @return int 返回影响的行数
     */
    public static int updateEducation(Context context, Education education) {

        // Matches on the entry's own userId and id and leaves both of them unchanged while
        // overwriting every other field.
        String where = "userId = ? and id = ?";
        String[] whereArgs = new String[] { String.valueOf(education.getUserId()),
                String.valueOf(education.getEducationId()) };
        ContentValues cv = new ContentValues();
        cv.put("schoolId", Integer.parseInt(education.getSchoolId()));
        cv.put("school", education.getSchool());
        cv.put("major", education.getMajor());
        cv.put("degree", education.getDegree());
        cv.put("startTime", education.getStartTime());
        cv.put("endTime", education.getEndTime());
        cv.put("otherDesc", education.getOtherDesc());
        cv.put("sync", education.getFlags());

        return updateValues(context, cv, where, whereArgs);
    }

    /**
     * 功能描述：更新表tb_user_education中一条教育经历信息
     * 
     * @param context 上下文环境
     * @param education 教育经历信息(Education)
     * @param educationId 要更新的教育经历Id
     * @return int 返回影响的行数
     */
    public static int updateEducationById(Context context, Education education, String educationId) {

        // Unlike updateEducation, the row is found by the separate educationId argument, and its
        // id column is then overwritten with education's id, so the row's key can change.
        String where = "userId = ? and id = ?";
        String[] whereArgs = new String[] { String.valueOf(education.getUserId()),
                String.valueOf(educationId) };
        ContentValues cv = new ContentValues();
        cv.put("id", education.getEducationId());
        cv.put("schoolId", Integer.parseInt(education.getSchoolId()));
        cv.put("school", education.getSchool());
        cv.put("major", education.getMajor());
        cv.put("degree", education.getDegree());
        cv.put("startTime", education.getStartTime());
        cv.put("endTime", education.getEndTime());
        cv.put("otherDesc", education.getOtherDesc());
        cv.put("sync", education.getFlags());

        return updateValues(context, cv, where, whereArgs);
    }

    /**
     * 功能描述：查询表tb_user_education中的教育经历信息（不含sync为4的记录）
     * 
     * @param context 上下文对象
     * @param userId 当前用户Id
     * @return ArrayList<Education> Education集合
     */
    public static ArrayList<Education> queryEducations(Context context, String userId) {
        ArrayList<Education> educationList = new ArrayList<Education>();
        // Rows with sync 4 are left out. The rest come newest first by endTime, then by startTime,
        // then by insertion order (_id), with the times compared as stored text. Returns an empty
        // list, never null, when nothing matches or the provider gives no cursor.
        String selection = "userId =? and "
                + "sync" + "!=" + 4;
        Cursor cursor = context.getContentResolver().query(JwProvider.USER_EDUCATION_URI, null,
                selection, new String[] { String.valueOf(userId) },
                "endTime DESC , "
                        + "startTime DESC , " + "_id DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Education education = new Education();
                readEducation(cursor, education);
                educationList.add(education);
            }
            cursor.close();
        }
        return educationList;
    }

    /**
     * Copies each column into the entity by name, so the cursor must carry all columns; both
     * callers pass a null projection. schoolId is read as an int and turned back into a string to
     * fit the entity's field.
     */
    private static void readEducation(Cursor cursor, Education education) {
        if (cursor != null) {
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            education.setUserId(userId);
            String experienceId = cursor.getString(cursor
                    .getColumnIndex("id"));
            education.setEducationId(experienceId);
            String schoolId = String.valueOf(cursor.getInt(cursor
                    .getColumnIndex("schoolId")));
            education.setSchoolId(schoolId);
            String school = cursor.getString(cursor.getColumnIndex("school"));
            education.setSchool(school);
            String major = cursor.getString(cursor.getColumnIndex("major"));
            education.setMajor(major);
            String degree = cursor.getString(cursor.getColumnIndex("degree"));
            education.setDegree(degree);
            String start = cursor.getString(cursor.getColumnIndex("startTime"));
            education.setStartTime(start);
            String end = cursor.getString(cursor.getColumnIndex("endTime"));
            education.setEndTime(end);
            String desc = cursor
                    .getString(cursor.getColumnIndex("otherDesc"));
            education.setOtherDesc(desc);
            int sync = cursor.getInt(cursor.getColumnIndex("sync"));
            education.setFlags(sync);
        }
    }

    /**
     * 功能描述：bulkInsert一组教育经历信息合集中
     * 
     * @param context 上下文环境
     * @param colls 教育经历信息(Education)
     * @return int 返回插入数据库成功的数据条数
     */
    public static int insertEducations(Context context, Collection<Education> colls) {

        // The array is sized from colls first, so an empty collection sends an empty array. The
        // result is whatever count the provider reports as inserted.
        ContentValues[] value = new ContentValues[colls.size()];
        int j = 0;
        for (Education education : colls) {
            value[j] = toContentValues(education);
            j++;
        }
        return context.getContentResolver().bulkInsert(JwProvider.USER_EDUCATION_URI, value);

    }

    /**
     * 功能描述：删除该用户所有教育经历信息
     * 
     * @param context 上下文环境
     * @return 无返回值
     */
    public static void deleteAllEducations(Context context, String userId) {

        // SQLite column names ignore case, so userid here matches the userId column; every entry
        // of that user is removed.
        String where = "userid =?";
        context.getContentResolver().delete(JwProvider.USER_EDUCATION_URI, where,
                new String[] { String.valueOf(userId) });
    }

    /**
     * 查询sync标记不为0的教育经历信息
     */

    public static List<Education> querySyncedEducations(Context context, String userId) {

        List<Education> list = null;

        // Picks entries whose sync flag is non-zero, newest startTime first. Returns null when the
        // provider gives no cursor or the query throws, and an empty list when the cursor has no
        // rows.
        String selection = "sync!='0' and "
                + "userid =?";
        try {
            Cursor cursor = context.getContentResolver().query(JwProvider.USER_EDUCATION_URI, null,
                    selection, new String[] { String.valueOf(userId) }, "startTime DESC");

            if (cursor != null) {
                list = new ArrayList<Education>();
                while (cursor.moveToNext()) {
                    Education education = new Education();
                    readEducation(cursor, education);
                    list.add(education);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
