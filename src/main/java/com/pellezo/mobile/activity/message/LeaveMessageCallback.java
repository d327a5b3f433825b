/*
 * Handles the reply to a request for leave-message templates. On success it stores the list on the
 * activity, selects and enables the first template, and attaches a new adapter to the activity's
 * list. On a limit failure it shows the activity's limit dialog with the server's hasMore flag.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.text.TextUtils;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.LeaveMessageAdapter;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MessageListResponse;

final class LeaveMessageCallback extends JsonHandler<MessageListResponse> {
    final LeaveMessageActivity activity;

    LeaveMessageCallback(LeaveMessageActivity activity, Activity host, boolean showProgress)
    {
        super(host, true);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(MessageListResponse response)
    {
        int status = response.getStatus();
        // -31 and -32 are the daily and monthly template limits
        if (status == -31 || status == -32)
        {
            String notice = response.getNotice();
            // A notice sent by the server is shown as is, and only an empty or null one falls back
            // to a local string: status -32 with no notice shows get_template_fail_month. Other
            // failure statuses show nothing.
            if (TextUtils.isEmpty(notice))
            {
                if (status == -31)
                {
                    notice = activity.getString(R.string.get_template_fail_day);
                }
                else
                {
                    notice = activity.getString(R.string.get_template_fail_month);
                }
            }
            activity.showLimitDialog(notice, response.isHasMore());
        }
    }

    @Override
    public final void onModelSuccess(MessageListResponse result)
    {
        activity.templates = result.getMessages();
        // An empty or null list still replaces templates, but no template is selected and no
        // adapter is created, so the list keeps whatever adapter it had.
        if (activity.templates != null && activity.templates.size() > 0)
        {
            activity.selectedTemplate = activity.templates.get(0);
            activity.selectedTemplate.setEnabled(true);
            activity.templateAdapter = new LeaveMessageAdapter(activity.context, activity.templates);
            activity.listView.setAdapter(activity.templateAdapter);
        }
    }
}
