/*
 * Comparator for ExtraInfo items that reads each label as a long, used by the video check activity
 * to sort videos.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.model.entity.ExtraInfo;

import java.util.Comparator;

// Orders entries with the larger value first
final class VideoTimeComparator implements Comparator {
    final VideoCheckActivity activity;

    VideoTimeComparator(VideoCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object left, Object right)
    {
        ExtraInfo extraInfoLft = (ExtraInfo)left;
        ExtraInfo extraInfoRgt = (ExtraInfo)right;
        int ret;
        // Labels must parse as longs, or NumberFormatException is thrown. Example: labels "30" and
        // "45" give a diff of -15, so compare returns 1 and "45" sorts first.
        long diff = Long.valueOf(extraInfoLft.getLabel()) - Long.valueOf(extraInfoRgt.getLabel());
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
