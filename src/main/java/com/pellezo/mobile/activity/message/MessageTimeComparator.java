/*
 * Comparator for MessageEntity items that reads each item's content as a long, used by the message
 * fragment to sort messages.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.model.entity.MessageEntity;

import java.util.Comparator;

// Orders entries with the larger value first
final class MessageTimeComparator implements Comparator {
    final MessageFragment fragment;

    MessageTimeComparator(MessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object left, Object right)
    {
        MessageEntity messageLft = (MessageEntity)left;
        MessageEntity messageRgt = (MessageEntity)right;
        // Content must be a decimal long string, or Long.valueOf throws NumberFormatException.
        // Example: contents "200" and "150" give a diff of 50, so compare returns -1 and "200"
        // sorts first.
        long diff = Long.valueOf(messageLft.getContent()) - Long.valueOf(messageRgt.getContent());
        int ret;
        // Only the sign of the difference is kept, so the int result is always -1, 0 or 1.
        if (diff != 0)
        {
            if (diff > 0)
            {
                ret = -1;
            }
            else
            {
                ret = 1;
            }
        }
        else
        {
            ret = 0;
        }
        return ret;
    }
}
