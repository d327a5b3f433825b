/*
 * Handles the reply to a letter-check request for the current user and target. A success with
 * status 0 stores the need-expend flag under the fee key and shows or hides the reminder with the
 * returned count. A failure with status -1 or -2 shows the reminder and stores true when the flag
 * is set, and otherwise hides it. When the request finishes, the pending and forwarded messages
 * are sent, so sending waits for this check.
 */
package com.pellezo.mobile.activity.chat;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.model.response.LetterCheckResponse;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;

final class UnreadCountCallback extends JsonHandler<LetterCheckResponse> {
    final ChatActivity activity;

    UnreadCountCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(LetterCheckResponse amountResponse) {
        super.onModelFailure(amountResponse);
        // Other failure statuses leave the reminder and the stored flag unchanged.
        if (amountResponse.getStatus() == -1 || amountResponse.getStatus() == -2) {
            if (amountResponse.isNeedExpend()) {
                this.activity.remindLayout.setVisibility(View.VISIBLE);
                this.activity.loadCount = amountResponse.getAmountCount();
                // On failure the count is clamped, so -5 is shown as 0; the success path shows the
                // count without clamping.
                if (this.activity.loadCount < 0) {
                    this.activity.loadCount = 0;
                }
                this.activity.remindText.setText(String.valueOf(this.activity.loadCount));
                PreferenceUtil.putBoolean(MessageParser.buildFeeKey(this.activity.userId, this.activity.targetId), true);
                PreferenceUtil.commit();
            } else {
                this.activity.remindLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onModelSuccess(LetterCheckResponse amountResponse) {
        if (amountResponse.getStatus() == 0) {
            // Unlike the failure path, success also writes false, which clears an earlier true for
            // this user and target.
            PreferenceUtil.putBoolean(MessageParser.buildFeeKey(this.activity.userId, this.activity.targetId), amountResponse.isNeedExpend());
            PreferenceUtil.commit();
            if (amountResponse.isNeedExpend()) {
                this.activity.remindLayout.setVisibility(View.VISIBLE);
                this.activity.loadCount = amountResponse.getAmountCount();
                this.activity.remindText.setText(String.valueOf(this.activity.loadCount));
            } else {
                this.activity.remindLayout.setVisibility(View.GONE);
            }
        }
    }

	@Override
	public void onRequestFinished() {
		this.activity.sendPendingMessages(this.activity.pendingMessages);
        this.activity.sendForwardMessages(null);
	}
}
