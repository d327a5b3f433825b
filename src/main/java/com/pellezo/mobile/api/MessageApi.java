/*
 * Sends message and private-letter actions as POSTs of form parameters through
 * ApiClient.postAsync, with the outcome passed to the given handler. The four actions are marking
 * messages read, deleting one letter, deleting a whole conversation and checking a receiver.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;

/**
 * 消息相关接口
 */
public abstract class MessageApi {

    /**
     * 标记已读消息
     */
    public static void markMessageRead(String userId, String maxId, String msgType,
                         String resourceId, String resourceType,
                         String unreadCount, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // maxId and unreadCount travel as strings; nothing here checks that they are numeric or
        // consistent with each other.
        params.put("maxId", maxId);
        params.put("msgType", msgType);
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        params.put("unreadCount", unreadCount);
        ApiClient.postAsync("http://api.bizcard.example/msg/read", params, handler);
    }

    /**
     * 删除一条私信
     */
    public static void deleteLetter(String userId, String messageId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The server key for the message id is seq, not messageId.
        params.put("seq", messageId);
        ApiClient.postAsync("http://api.bizcard.example/letter/delSingle", params, handler);
    }

    /**
     * 删除私信用户所有消息
     */
    public static void deleteConversation(String userId, String senderUserId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The other user's id goes out under the key sender.
        params.put("sender", senderUserId);
        ApiClient.postAsync("http://api.bizcard.example/letter/del", params, handler);
    }

    /**
     * check letter receiver
     */
    public static void checkLetter(String userId, String otherUserId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Here the other user's id goes under the key receiver instead.
        params.put("receiver", otherUserId);
        ApiClient.postAsync("http://api.bizcard.example/letter/check", params, handler);
    }
}
