/*
 * Decides which message types are displayable: the five media types plus recognition, comment,
 * fee, membership, welcome, RENZHENG_OK, MOBILE_SYTZ, CHANGE_CONTENT and SHIPIN_NOTIFY
 * notifications, while types such as INVALID, NEWS_PUSH and the change types give false.
 */
package com.pellezo.mobile.message.convert;

import static com.pellezo.mobile.message.type.MessageType.*;

import com.pellezo.mobile.message.type.MessageType;

public final class MessageTypeChecks {

	public static boolean isDisplayType(MessageType type){
		return type == TEXT || type == AUDIO || type == ARTICAL || type == IMAGE || type == LOCATION
			|| type == RECOG_SUCCESS || type == RECOG_FAIL
			|| type == COMMENT_NOTIFY || type == COMMENT_READ
			|| type == FEE_CHARGE_SUCCESS || type == FEE_DEDUCT_SUCCESS || type == FEE_INSUFFICIENT || type == MEMBER_EXPIRE
			|| type == WELCOME || type == RENZHENG_OK
			|| type == MOBILE_SYTZ
			|| type == CHANGE_CONTENT
			|| type == SHIPIN_NOTIFY;
	}
}
