/*
 * Marks a received message as a fee reply when a fee flag is stored for its user and target pair.
 * The flag is cleared right away, so only the first received message after the flag was set gets
 * the mark. The chain always continues with OK.
 */
package com.pellezo.mobile.message.interceptor;

import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.message.type.MessageFeeType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.Logger;

public final class MarkInterceptor extends BaseInterceptor {

    public MarkInterceptor(int priority) {
        super(60);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        Logger.debug(NAME, "MarkInterceptor process:" + message.toString());

		// 设置收费标记
        if (message.getType() == MessageDirection.RECEIVE) {
            // This uses the same key builder as ChangeFollowInterceptor, so a follow event that
            // clears the flag first also stops this mark.
            String feeKey = MessageParser.buildFeeKey(message.getUserId(), message.getTargetId());
            if (PreferenceUtil.getBoolean(feeKey, false)) {
                Logger.debug(NAME, "MarkInterceptor process message mark");
                message.setMarkType(MessageFeeType.fee_reply);
                // Clearing and committing the flag is what makes the mark apply to a single
                // message.
                PreferenceUtil.putBoolean(feeKey, false);
                PreferenceUtil.commit();
            }
        }
        return InterceptResult.OK;
    }
}
