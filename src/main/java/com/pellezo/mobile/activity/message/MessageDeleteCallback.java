/*
 * Reacts to the server's reply to a message request: on success, and only when removeOnSuccess is
 * set, it deletes the local conversation rows for the message and drops its entry from the
 * fragment's list.
 */
package com.pellezo.mobile.activity.message;

import android.support.v4.app.Fragment;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.model.response.BaseResponse;

final class MessageDeleteCallback extends JsonHandler<BaseResponse> {
    final MessageFragment fragment;
    final boolean removeOnSuccess;
    final String messageId;

    MessageDeleteCallback(MessageFragment fragment,
        Fragment hostFragment,
        boolean showProgress,
        boolean removeOnSuccess,
        String messageId) {
        super(hostFragment, true);
        this.fragment = fragment;
        this.removeOnSuccess = removeOnSuccess;
        this.messageId = messageId;
    }

    /**
     * A failed reply leaves the database and the list unchanged.
     */
    @Override public void onModelFailure(BaseResponse response) {}

    @Override public void onModelSuccess(BaseResponse resp) {
        if (removeOnSuccess) {
            String whereClause = "userId=? and messageId=?";
            ConversationDao.deleteConversations(fragment.appContext, whereClause,
                new String[] { String.valueOf(fragment.userId), String.valueOf(messageId) });
            // unusedCount holds the list index stored by DeleteMessageListener, with header rows
            // already subtracted.
            fragment.messages.remove(fragment.unusedCount);
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
