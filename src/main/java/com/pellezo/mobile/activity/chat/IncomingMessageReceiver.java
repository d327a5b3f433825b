/*
 * Adds chat messages from a broadcast to the open conversation. From the parcelable list stored
 * under "INTENT_KEY_MESSAGE", it keeps only messages for the current target whose media type is
 * displayable. It appends those that the activity's list does not already hold, then sends what
 * 1388 to the activity handler.
 */
package com.pellezo.mobile.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.mobile.message.convert.MessageTypeChecks;
import com.pellezo.mobile.model.entity.ChatMessage;

import java.util.ArrayList;

final class IncomingMessageReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    IncomingMessageReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ArrayList<ChatMessage> messages = intent.getExtras().getParcelableArrayList("INTENT_KEY_MESSAGE");
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    ChatMessage message = messages.get(i);
                    if (message.getTargetId().equals(this.activity.targetId) && MessageTypeChecks.isDisplayType(message.getMediaType())) {
                        try {
                            // isNewMessage guards against duplicates when the same message arrives
                            // in more than one broadcast.
                            if (ChatActivity.isNewMessage(this.activity.messages, message)) {
                                this.activity.messages.add(message);
                            }
                            // The handler message is sent for every matching message, including a
                            // duplicate that was not added, so a redraw is requested each time.
                            this.activity.handler.sendEmptyMessage(1388);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
