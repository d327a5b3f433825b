package com.pellezo.mobile.activity.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellezo.mobile.adapter.SchoolListAdapter;

/**
 * Created on the UI thread, so SchoolSearchTask can send it messages from another thread. Message
 * 10 shows the empty state and 11 shows the results.
 */
final class SchoolListHandler extends Handler {

    final SelectSchoolActivity activity;

    SchoolListHandler(SelectSchoolActivity selectschoolactivity) {
        super();
        activity = selectschoolactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 10:
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            // 8 is View.GONE.
            activity.loadingView.setVisibility(8);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            break;

        case 11:
            activity.emptyView.setVisibility(8);
            activity.loadingView.setVisibility(8);
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
            else
                activity.adapter = new SchoolListAdapter(activity.context, activity.schools);
            activity.listView.setVisibility(View.VISIBLE);
            // Scrolls back to the top so new results start at the first row.
            activity.listView.setSelection(0);
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
