/*
 * Searches the local school table for the activity's current search text and reports the outcome
 * through the activity's handler. An empty text sends code 10. Otherwise searchResults is cleared
 * and refilled from the content provider; if it ends up non-empty code 11 is sent, else the search
 * moves on to the server.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.model.entity.BaseSchool;

import java.util.ArrayList;

final class SchoolSearchTask implements Runnable {

    final SelectSchoolActivity activity;

    SchoolSearchTask(SelectSchoolActivity selectschoolactivity) {
        activity = selectschoolactivity;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(activity.searchText)) {
            Context context = activity.context;
            String s = activity.searchText;
            ArrayList list = activity.searchResults;
            // The shared result list is cleared in place, so the handler and adapter keep the same
            // list object.
            list.clear();
            String[] as = (new String[] {
                "schoolId", "name"
            });
            String s1 = "name like ?";
            String s2 = "nameHead like ?";
            String s3 = "namePinyin like ?";
            // Worked example: the text "bei" becomes "%bei%", so any school whose name, nameHead
            // or namePinyin contains "bei" anywhere matches.
            String pattern = (new StringBuilder("%")).append(s).append("%").toString();
            Cursor cursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, as, (new StringBuilder()).append(s1).append(" or ").append(s2).append(" or ").append(s3).toString(), new String[] {
                pattern, pattern, pattern
            }, null);
            if (cursor != null) {
                label0:
                do {
                    if (!cursor.moveToNext())
                        break label0;
                    BaseSchool baseschool = new BaseSchool();
                    // Columns are read by index, matching the projection order: 0 is schoolId, 1
                    // is name.
                    baseschool.setSchoolId(cursor.getInt(0));
                    baseschool.setName(cursor.getString(1));
                    list.add(baseschool);
                } while (true);
                // The cursor is closed only after every row has been copied into the list.
                cursor.close();
            }
            if (activity.searchResults != null && !activity.searchResults.isEmpty()) {
                activity.handler.sendEmptyMessage(11);
            } else {
                // A null cursor or zero matched rows both leave the list empty and fall through to
                // the server search.
                activity.searchSchoolOnServer();
            }
        } else {
            activity.handler.sendEmptyMessage(10);
        }
    }
}
