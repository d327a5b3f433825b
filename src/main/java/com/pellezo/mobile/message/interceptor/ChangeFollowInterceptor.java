/*
 * Reacts to online CHANGE_FOLLOW messages, whose content is JSON with message, userid and targetid
 * fields. On "addfollow" it clears the stored fee flag for the pair and upgrades a one-way follow
 * (1) to mutual (3). On "cancelfollow" it downgrades mutual (3) back to 1. Each change to the
 * follow type is stored through UserDao and followed by a "reloadData" broadcast. Every such
 * message returns STORE, and all other messages pass on with OK.
 */
package com.pellezo.mobile.message.interceptor;

import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.OnlineStatus;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONObject;

public final class ChangeFollowInterceptor extends BaseInterceptor {

    public ChangeFollowInterceptor(int priority) {
        super(29);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        if (message != null) {
            // Only messages from the ONLINE source with the CHANGE_FOLLOW type are handled here.
            if (message.getSource() == OnlineStatus.ONLINE
                    && message.getMediaType() == MessageType.CHANGE_FOLLOW) {
                String currentUserId = PreferenceUtil.getString("userID", "0");
                try {
                    // getString throws when a field is missing, and any such failure skips the
                    // rest and is only logged. The STORE result below is still returned.
                    JSONObject obj = new JSONObject(message.getContent());
                    String msg = obj.getString("message");
                    String userId = obj.getString("userid");
                    String targetId = obj.getString("targetid");
                    if ("addfollow".equalsIgnoreCase(msg)) {
                        // When targetid is the current user, the other party is userid. Otherwise
                        // the current user did the following, and the other party is targetid. In
                        // both cases the key is built as (current user, other party).
                        if (currentUserId.equals(targetId)) {
							// 对方关注了我，清除收费标记
                            String key = MessageParser.buildFeeKey(currentUserId,
                                    userId);
                            // The flag is written only when it is set, so a missing or false flag
                            // leaves the preferences untouched.
                            if (PreferenceUtil.getBoolean(key, false)) {
                                PreferenceUtil.putBoolean(key, false);
                            }
                        } else {
							// 我关注了对方，清除收费标记
                            String key = MessageParser.buildFeeKey(currentUserId,
                                    targetId);
                            if (PreferenceUtil.getBoolean(key, false)) {
                                PreferenceUtil.putBoolean(key, false);
                            }
                        }
                        // The commit runs on every addfollow, even when neither flag changed.
                        PreferenceUtil.commit();

						// 关注类型为1时改为双向关注(3)，刷新关注列表
                        BaseUser userInfo = UserDao.getUser(JwApplication.getInstance(),
                                currentUserId, userId);
                        if (userInfo != null) {
                            // Only a one-way follow (1) becomes mutual (3), and only then is a
                            // refresh broadcast sent. Any other type is left as it is.
                            if (userInfo.getFollowType() == 1) {
                                UserDao.updateFollowType(JwApplication.getInstance(), currentUserId,
                                        userId, 3);
                                // 发送刷新消息
                                sendReloadBroadcast();
                            }
                        }
                    } else if ("cancelfollow".equalsIgnoreCase(msg)) {// 取消关注
                        // 双向关注(3)时改回1，刷新关注列表
                        BaseUser userInfo = UserDao.getUser(JwApplication.getInstance(),
                                currentUserId, userId);
                        if (userInfo != null) {
                            // This mirrors the addfollow case: only 3 drops to 1, and only that
                            // change sends a refresh.
                            if (userInfo.getFollowType() == 3) {
                                UserDao.updateFollowType(JwApplication.getInstance(), currentUserId,
                                        userId, 1);
                                // 发送刷新消息
                                sendReloadBroadcast();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.debugWithException("ChatInterceptor", "ChangeFollowInterceptor", e);
                }
                // STORE is returned for every online CHANGE_FOLLOW message, whether or not its
                // JSON parsed.
                return InterceptResult.STORE;
            }
        }
        return InterceptResult.OK;
    }


    /**
     * Sends an implicit "reloadData" broadcast with no extras, so receivers must reload their
     * follow data on their own.
     */
    private static void sendReloadBroadcast() {
        Intent intent = new Intent();
        intent.setAction("reloadData");
        JwApplication.getInstance().sendBroadcast(intent);
    }
}
