/*
 * Updates the current user's stored verification status from RECOG_SUCCESS and RECOG_FAIL
 * messages, then broadcasts "refreshVeriStatus" so views can refresh. Nothing happens unless the
 * stored status is currently 1. Success sets the status to 2. Failure maps the errorCode in the
 * JSON content through CommonUtil.mapErrorCode. The message itself is never changed, and the
 * result is always OK.
 */
package com.pellezo.mobile.message.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONObject;

public final class VeriStatusInterceptor extends BaseInterceptor {

    public VeriStatusInterceptor(int priority) {
        super(30);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // The user ID falls back to "0" when none is stored. The database lookup below then
        // decides whether anything runs.
        String currentUserId = PreferenceUtil.getString("userID", "0");
		// 仅在当前用户认证状态为1时处理
        if (UserDao.getVeriStatus(JwApplication.getInstance(), currentUserId) == 1) {
            if (message.getMediaType() == MessageType.RECOG_SUCCESS) {// 认证成功
                UserDao.updateVeriStatus(JwApplication.getInstance(), currentUserId, 2);
                Intent veriIntent = new Intent();
                veriIntent.setAction("refreshVeriStatus");
                JwApplication.getInstance().sendBroadcast(veriIntent);
            } else if (message.getMediaType() == MessageType.RECOG_FAIL) {
                String content = message.getContent();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject errorObj = new JSONObject(content);
                        // optString returns "" when errorCode is missing. parseInt then throws,
                        // which jumps to the catch, so no status is written and no broadcast is
                        // sent.
                        String errorCode = errorObj.optString("errorCode");
                        UserDao.updateVeriStatus(JwApplication.getInstance(), currentUserId,
                                CommonUtil.mapErrorCode(Integer.parseInt(errorCode)));
                        Intent veriIntent = new Intent();
                        veriIntent.setAction("refreshVeriStatus");
                        JwApplication.getInstance().sendBroadcast(veriIntent);
                    } catch (Exception e) {
                        // A bad JSON body or a non-numeric code leaves the status at 1, so a later
                        // RECOG message can still update it.
                        e.printStackTrace();
                    }
                }
            }
        }
        return InterceptResult.OK;
    }
}
