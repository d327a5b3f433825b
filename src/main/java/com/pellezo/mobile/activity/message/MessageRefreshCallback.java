/*
 * Handles the reply to a notification poll: it stores the poll timestamp, upserts the returned
 * notify and recommend values into the conversation table, deletes the listed unread ids, and
 * announces new content on the EventBus. When autoRefresh is set, onStart schedules a
 * RefreshRunnable on the main looper 30 seconds ahead. Model success, model failure and request
 * failure each pass the same handler and task to MessageFragment.finishRefresh.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.NotifyResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

final class MessageRefreshCallback extends JsonHandler<NotifyResponse> {
    final boolean autoRefresh;
    final long lastUpdateTime;
    final Context context;
    final String category;
    /**
     * Set only in onStart when autoRefresh is true, so it stays null for manual refreshes.
     */
    Handler handler;
    Runnable refreshTask = new RefreshRunnable(this);

    MessageRefreshCallback(boolean autoRefresh,
        long lastUpdateTime,
        Context context,
        String category) {
        this.autoRefresh = autoRefresh;
        this.lastUpdateTime = lastUpdateTime;
        this.context = context;
        this.category = category;
    }

    @Override public void onModelFailure(NotifyResponse response) {
        MessageFragment.finishRefresh(autoRefresh, handler, refreshTask);
    }

    @Override public void onModelSuccess(NotifyResponse response) {

        // save last update timestamp.
        PreferenceUtil.putLong("MESSAGE_LAST_UPDATE_TIMESTAMP", lastUpdateTime);
        // The timestamp is saved before the null check, so it advances even when the reply carries
        // no body.
        PreferenceUtil.commit();

        if (response != null) {
            // save messages
            ConversationDao.bulkUpsertConversations(context, category, response.getNotifyValues(),
                response.getRecommendValues());

            // delete messages if needed.
            if (!TextUtils.isEmpty(response.getUnreadIds())) {
                String[] ids = splitIds(String.valueOf(response.getUnreadIds()));
                if (ids.length > 0) {
                    // One placeholder per id, e.g. three ids give messageId in (?,?,?), keeping
                    // the ids out of the SQL text.
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        placeholders.append(i == 0 ? "?" : ",?");
                    }
                    String whereClause = "messageId in (" + placeholders + ")";
                    ConversationDao.deleteConversations(context, whereClause, ids);
                }
            }

            // In chat mode a generic new_message event is posted; otherwise an event named after
            // the latest entity's sender is posted only if the reply reports unread items.
            if (AppConfig.chatMode) {
                EventBus.getDefault().post("new_message");
            } else {
                // send message notification
                if (response.hasUnread()) {
                    String targetId = response.getLatestEntity().getSender();
                    EventBus.getDefault().post("system_" + targetId);
                }
            }
        }

        MessageFragment.finishRefresh(autoRefresh, handler, refreshTask);
    }

    /**
     * Splits on commas, trims, strips one pair of surrounding single quotes and drops empties:
     * "'12', 34,,''" yields [12, 34].
     */
    private static String[] splitIds(String ids) {
        List<String> result = new ArrayList<String>();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() > 0) {
                result.add(value);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Override public void onStart() {
        super.onStart();
        if (autoRefresh) {
            try {
                // Posting to the main looper makes the delayed task run on the UI thread whichever
                // thread calls onStart.
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(refreshTask, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onRequestFailed(Throwable t, String message) {
        super.onRequestFailed(t, message);
        MessageFragment.finishRefresh(autoRefresh, handler, refreshTask);
    }
}
