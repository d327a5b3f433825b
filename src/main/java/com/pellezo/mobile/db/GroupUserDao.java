/*
 * Keeps the group-user rows behind GroupUserContract.CONTENT_URI in step with a fetched member
 * list. isGroupUser counts matching rows. deleteStaleGroups removes those members of a user's
 * group that are missing from the given list, or all members when the list is empty.
 * bulkUpsertGroupUsers sends one batch of updates, one per member, and then a second batch that
 * inserts the members whose update changed no row.
 */
package com.pellezo.mobile.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.mobile.model.entity.GroupUser;
import com.pellezo.mobile.model.entity.GroupUserContract;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GroupUserDao {

    private static int deleteByWhere(Context cnx, String where, String[] whereArgs) {
        return cnx.getContentResolver().delete(GroupUserContract.CONTENT_URI, where,
                whereArgs);
    }

    /**
     * Reads count(1) as text; the emptiness and digit checks guard the parse, so a missing row or
     * a non-numeric value counts as zero and yields false.
     */
    public static boolean isGroupUser(Context cnx, String userId, String groupId) {
        String[] projections = {"count(1)"};
        String selections = "userid=? and groupid=?";
        String[] selectionArgs = {userId, groupId};
        Cursor cursor = cnx.getContentResolver().query(GroupUserContract.CONTENT_URI,
                projections, selections, selectionArgs, null);
        String countStr = null;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                countStr = cursor.getString(0);
            }
            cursor.close();
        }
        int count = 0;
        if (null != countStr && !TextUtils.isEmpty(countStr) && TextUtils.isDigitsOnly(countStr)) {
            count = Integer.parseInt(countStr);
        }
        return count > 0;
    }

    /**
     * Builds one placeholder per member so the target ids are bound as arguments. args holds the
     * ids in list order, followed by userId and groupId, matching the placeholder order in the
     * where text. Example: ids 7 and 9 give "targetid not in (?,?) and userid=? and groupid=?"
     * with args [7, 9, user, group].
     */
    public static int deleteStaleGroups(Context cnx, String userId, String groupId,
            List<GroupUser> list) {
        int count = 0;
        if (null != list && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            List<String> args = new ArrayList<String>(list.size() + 2);
            sb.append('(');
            for (GroupUser item : list) {
                sb.append("?,");
                args.add(String.valueOf(item.getTargetId()));
            }
            args.add(userId);
            args.add(groupId);
            // The list is non-empty here, so there is always one trailing comma from the last "?,"
            // to remove.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(')');
            String where = "targetid not in " + sb.toString()
                    + " and userid=? and groupid=?";
            Logger.debug("GroupUsers", "delete group where:" + where);
            count = deleteByWhere(cnx, where, args.toArray(new String[args.size()]));
        } else {
            // A null or empty list keeps no member, so every row of this user and group is
            // deleted.
            String where = "userid = ? and groupid = ?";
            count = deleteByWhere(cnx, where, new String[] {
                    userId, groupId
            });
        }

        Logger.debug("GroupUsers", "delete group user count:" + count);
        return count;
    }

    /**
     * Each member's update is keyed by userId, groupId and targetId, and all of them go in one
     * applyBatch call to the "com.pellezo.mobile.provider" authority. Any exception is logged and
     * swallowed, so a failed update batch also skips the inserts and the caller is not told.
     */
    public static void bulkUpsertGroupUsers(Context cnx, List<GroupUser> groupUsers) {
        if (null != groupUsers && groupUsers.size() != 0) {
            try {
                final ArrayList<ContentProviderOperation> batchs = new ArrayList<ContentProviderOperation>(
                        15);
                for (GroupUser item : groupUsers) {
                    final String whereColumns = "userid = ? and groupid = ? and targetid=?";
                    final String[] whereValues = new String[] {
                            item.getUserId(), item.getGroupId(),
                            item.getTargetId()
                    };
                    batchs.add(ContentProviderOperation
                            .newUpdate(GroupUserContract.CONTENT_URI)
                            .withValues(item.toContentValues()).withSelection(whereColumns, whereValues)
                            .build());

                }

                ContentProviderResult[] results = cnx
                        .getContentResolver().applyBatch("com.pellezo.mobile.provider", batchs);

                Logger.debug("GroupUsers", "bulk update result:" + Arrays.toString(results));

                // results[i] belongs to groupUsers.get(i) because one update was queued per item in
                // list order. If the lengths differ, the insert pass is skipped.
                if (null != results && results.length > 0
                        && results.length == groupUsers.size()) {
                    // The same list is reused for the insert batch once the update results have
                    // been read.
                    batchs.clear();
                    // rows that were not updated do not exist yet and get inserted
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].count.intValue() == 0) {
                            final GroupUser item = groupUsers.get(i);
                            batchs.add(ContentProviderOperation
                                    .newInsert(GroupUserContract.CONTENT_URI)
                                    .withValues(item.toContentValues()).build());
                        }
                    }
                    // Skips the second provider call when every member already had a row.
                    if (batchs.size() > 0) {
                        results = cnx.getContentResolver().applyBatch("com.pellezo.mobile.provider",
                                batchs);
                        Logger.debug("GroupUsers",
                                "bulk insert result:" + Arrays.toString(results));
                    }
                }
            } catch (Exception e) {
                Logger.debugWithException("GroupUsers", "bulkCleanAndInsert", e);
            }
        }
    }

}
