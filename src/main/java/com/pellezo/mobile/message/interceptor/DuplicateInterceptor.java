/*
 * Drops messages that are already in the database. It counts stored rows with the same owner, the
 * same group or target, and the same sequence number, and returns IGNORE when any match. A message
 * with sequence 0 skips the check entirely.
 */
package com.pellezo.mobile.message.interceptor;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.model.entity.ChatMessage;

public final class DuplicateInterceptor extends BaseInterceptor {

    public DuplicateInterceptor(int priority) {
        super(80);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // Sequence 0 is treated as having no sequence, so such messages are never treated as
        // duplicates.
        if (message.getSequence() == 0) {
            return InterceptResult.OK;
        }

        int count = 0;
        // Group messages are matched by group ID. One-to-one messages are matched by target ID,
        // with the sequence passed as a string in both cases.
        if (message.hasGroupId()) {
            count = MessageDao.countGroupMessages(
                    JwApplication.getInstance(),
                    message.getUserId(),
                    message.getGroupId(),
                    String.valueOf(message.getSequence())
            );
        } else {
            count = MessageDao.countMessages(JwApplication.getInstance(),
                    message.getUserId(),
                    message.getTargetId(),
                    String.valueOf(message.getSequence())
            );
        }

        // For example, sequence 42 with one stored match gives count 1 and IGNORE, while no match
        // gives OK.
        return count > 0 ? InterceptResult.IGNORE : InterceptResult.OK;
    }
}
