/*
 * Handles message broadcasts, either by refreshing letters or by walking a list of ChatMessage
 * objects. Each message becomes EventBus posts or local video feed changes. For the list, each
 * message is handled by media type and sets the needNotify and needRefreshVideo flags. These flags
 * are acted on once after the loop. Subscribers receive KeyValue objects for news pushes and the
 * strings new_message, chat_ plus a name, and update_video.
 */
package com.pellezo.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.activity.feed.FeedPublishActivity;
import com.pellezo.mobile.activity.message.MessageFragment;
import com.pellezo.mobile.data.KeyValue;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.message.convert.MessageTypeChecks;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理各种广播事件
 *
 */
public class NewMessageBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras there is nothing to read, so the broadcast is ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle b = intent.getExtras();
        String extra = b.getString("type");
        // MESSAGE_NOTIFY 只刷新私信, 其他情况逐条处理 INTENT_KEY_MESSAGE 中的消息
        if (!TextUtils.isEmpty(extra) && extra.equals(MessageType.MESSAGE_NOTIFY.name())) {
            // userID falls back to the string 0 when the preference is missing; the video updates
            // below use the same default.
            MessageFragment.fetchLetters(JwApplication.getContext(), PreferenceUtil.getString("userID", "0"), false);
        } else {
            ArrayList<ChatMessage> arrayList = b.getParcelableArrayList("INTENT_KEY_MESSAGE");
            // A missing list is treated as empty, so the loop does nothing and both flags stay
            // false.
            int total = arrayList == null ? 0 : arrayList.size();
            boolean needNotify = false;
            boolean needRefreshVideo = false;
            for (int i = 0; i < total; i++) {
                ChatMessage msg = arrayList.get(i);
                if (MessageType.NEWS_PUSH == msg.getMediaType()) {
                    // News pushes post getExtra (logged as feedId) with getContent in a KeyValue,
                    // and set neither flag.
                    EventBus.getDefault().post(new KeyValue(msg.getExtra(), msg.getContent()));
                    Logger.debug("event", "receive news push: " + msg.getContent() + ", feedId=" + msg.getExtra());
                } else if (MessageType.SHIPIN_NOTIFY == msg.getMediaType()) {
                    try {
                        JSONObject jo = new JSONObject(msg.getContent());
                        String videoId = jo.optString("vid");
                        String status = jo.optString("status");
                        // The content is JSON with vid and status. Status -1 marks the user's
                        // local row with video_status 2 and stores the message timestamp as text.
                        // Any other status, including a missing one, deletes the local feed entry.
                        // Both outcomes, and a JSON parse failure, end with needRefreshVideo and
                        // needNotify set.
                        if ("-1".equals(status)) {
                            String userID = PreferenceUtil.getString("userID", "0");
                            long time = msg.getTimestamp();
                            String where = "userid = ? and videoid = ?";
                            ContentValues values = new ContentValues();
                            values.put("video_status", 2);
                            values.put("time", time + "");
                            context.getContentResolver().update(JwProvider.LOCAL_VIDEO_FEED_URI, values, where, new String[] { userID, videoId });
                            needRefreshVideo = true;
                        } else
                            VideoFeedDao.deleteVideoFeed(context, PreferenceUtil.getString("userID", "0"), videoId);
                        needRefreshVideo = true;
                        needNotify = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        needRefreshVideo = true;
                        needNotify = true;
                    }
                }
                else if (MessageTypeChecks.isDisplayType(msg.getMediaType())) {
                    // A notify is needed only when no chat listener is registered for the target.
                    // The continue moves on to the next message, so later messages in the list are
                    // still processed.
                    if (MessageHandler.getInstance().getChatListeners().get(msg.getTargetId()) == null) {
                        needNotify = true;
                        continue;
                    }
                }
            }
            // needNotify is only set inside the loop, so when it is true the list holds at least
            // one message and the last index used below is valid.
            if (needNotify) {
                if (AppConfig.inForeground) {
                    EventBus.getDefault().post("new_message");
                } else {
                    Log.e("NewMessageBroadcast", "need to notification");
                    // In the background the post carries the last message's name after the chat_
                    // prefix.
                    EventBus.getDefault().post("chat_" + arrayList.get((arrayList.size() - 1)).getName());
                }
            }
            if (needRefreshVideo) {
                EventBus.getDefault().post("update_video");
                FeedPublishActivity.feedChanged = true;
            }
        }
    }

}
