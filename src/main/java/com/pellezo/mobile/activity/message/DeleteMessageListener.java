/*
 * Handles a click in a dialog for one entry of the fragment's message list, and only the first
 * option (index 0) does anything. Entries whose sender name equals COMMENT or REPOST are either
 * marked read through MessageFragment or have their local conversation rows deleted. Other entries
 * have both the server conversation and the local message rows for the target removed. Removals
 * edit the fragment's shared messages list and adapter, and an emptied list swaps the timeline for
 * the no-data view.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;
import android.view.View;

import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;

final class DeleteMessageListener implements DialogInterface.OnClickListener {
    final MessageFragment fragment;
    final MessageEntity item;
    final int position;
    final String targetId;

    DeleteMessageListener(MessageFragment fragment,
        MessageEntity item,
        int position,
        String targetId) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.targetId = targetId;
    }

    /**
     * Index 0 is the only handled option; any other index leaves data and views unchanged.
     */
    @Override public void onClick(DialogInterface menudialog, int index) {
        switch (index) {
            case 0:
                if (MessageType.COMMENT.name().equals(item.getSenderName()) || MessageType.REPOST
                    .name()
                    .equals(item.getSenderName())) {
                    // if it is COMMENT or REPOST type, we read it.
                    if (item.getDirection() > 0) {
                        // The list position counts header rows, so with one header a tap at
                        // position 3 maps to messages index 2; MessageDeleteCallback later removes
                        // the entry at this stored index.
                        fragment.unusedCount = position - fragment.listView.getHeaderViewsCount();
                        MessageFragment.markMessageReadAndRefresh(fragment, item.getSender(), item.getSenderName(),
                            item.getTimestamp(), item.getMediaType() + "", item.getDirection() + "",
                            true);
                    } else {
                        // delete value only.
                        String whereClause = "userId=? and messageId=?";
                        // The item's sender is used as the messageId value, so rows for this user
                        // and that id are deleted locally without a server call.
                        ConversationDao.deleteConversations(fragment.appContext, whereClause,
                            new String[] {
                                String.valueOf(fragment.userId), String.valueOf(item.getSender())
                            });
                        fragment.messages.remove(
                            position - fragment.listView.getHeaderViewsCount());
                        fragment.messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The server conversation is deleted first, then every local message row for
                    // this user and target.
                    MessageFragment.deleteConversation(fragment, targetId);
                    // delete from database
                    String whereClause = "userid=? and targetid=?";
                    MessageDao.deleteMessages(fragment.appContext, whereClause,
                        new String[] { String.valueOf(fragment.userId), String.valueOf(targetId) });
                    fragment.messages.remove(position - fragment.listView.getHeaderViewsCount());
                    fragment.messageAdapter.notifyDataSetChanged();
                }

                // show no data view ?
                if (fragment.messages.size() <= 0) {
                    // With the list empty, the timeline is hidden so the no-data view is the only
                    // one shown.
                    fragment.timeLine.setVisibility(View.GONE);
                    fragment.noDataView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
