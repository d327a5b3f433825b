/*
 * Switches the school selection screen between its two search states, based on message codes sent
 * by SchoolSearchTask. Code 10, sent when the search text is empty, shows the empty layout. Code
 * 11, sent when local matches exist, shows the search list on the first result. Both hide the main
 * layout, and any other code only reaches the base handler.
 */
package com.pellezo.mobile.activity.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellezo.mobile.adapter.SchoolAdapter;

final class SchoolListHandler extends Handler {

    final SelectSchoolActivity activity;

    SchoolListHandler(SelectSchoolActivity selectschoolactivity) {
        // The no-argument constructor binds to the looper of the creating thread, so the view
        // changes below run on that thread.
        super();
        activity = selectschoolactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 10:
            activity.searchList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.mainLayout.setVisibility(View.GONE);
            if (activity.searchAdapter != null) {
                // The adapter is told its data changed, since searchResults may have been cleared
                // by the search task.
                activity.searchAdapter.notifyDataSetChanged();
            }
            break;

        case 11:
            activity.emptyLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.GONE);
            if (activity.searchAdapter != null)
                activity.searchAdapter.notifyDataSetChanged();
            else
                activity.searchAdapter = new SchoolAdapter(activity.context, activity.searchResults);
            activity.searchList.setVisibility(View.VISIBLE);
            // Selecting position 0 scrolls the results back to the top for every new search.
            activity.searchList.setSelection(0);
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
