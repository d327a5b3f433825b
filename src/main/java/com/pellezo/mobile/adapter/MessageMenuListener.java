package com.pellezo.mobile.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.model.entity.ChatMessage;

/**
 * Items of the message menu (ChatMsgViewAdapter.showMessageMenu): 0 deletes the message from the
 * list and the database, 1 copies its text.
 */
final class MessageMenuListener implements DialogInterface.OnClickListener {
    final ChatMsgViewAdapter adapter;
    final int position;
    final Context context;

    MessageMenuListener(ChatMsgViewAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (position < 0 || position >= adapter.messages.size()) {
            return;
        }
        ChatMessage message = adapter.messages.get(position);
        if (which == 0) {
            MessageDao.delete(context, "_id=?", new String[] { String.valueOf(message.getId()) });
            adapter.messages.remove(position);
            adapter.notifyDataSetChanged();
        } else if (which == 1) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
        }
    }
}
