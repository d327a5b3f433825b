/*
 * Clears the conversation with the current target when the dialog button is pressed. The remote
 * history is deleted first, then the local rows, and then the activity's three message lists and
 * its list adapter are rebuilt. These lists are fields of the activity, so replacing them changes
 * what the rest of the screen works with. Any exception is only printed, which leaves whatever
 * state had been reached by then.
 */
package com.pellezo.mobile.activity.chat;

import android.content.DialogInterface;

import com.pellezo.mobile.adapter.ChatMsgViewAdapter;
import com.pellezo.mobile.db.MessageDao;

import java.util.ArrayList;

final class ChatHistoryLoader implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    ChatHistoryLoader(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            this.activity.deleteRemoteHistory(this.activity.targetId);
            MessageDao.deleteMessages(this.activity , "targetid=?", new String[]{this.activity.targetId});
            this.activity.messages = new ArrayList();
            this.activity.olderMessages = new ArrayList();
            this.activity.historyMessages = new ArrayList();
            // The query runs after the delete, so it returns only the rows still present for
            // userId and the target.
            this.activity.historyMessages = MessageDao.queryMessages(this.activity, this.activity.userId, this.activity.targetId);
            // The query result is copied into olderMessages in reverse. For rows [c, b, a], index
            // 0 takes a and index 2 takes c, so the display order is the opposite of the query
            // order.
            for (int index = 0; index < this.activity.historyMessages.size(); index++) {
                this.activity.olderMessages.add(index, this.activity.historyMessages.get(this.activity.historyMessages.size() - index - 1));
            }
            this.activity.messages.addAll(0, this.activity.olderMessages);
            this.activity.chatAdapter = new ChatMsgViewAdapter(this.activity, this.activity.messages, this.activity.targetAvatar, this.activity.userAvatar, this.activity.targetId, this.activity.messageFactory, this.activity.messageCallback);
            this.activity.messageList.setListAdapter(this.activity.chatAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
