/*
 * Orders Feed objects by their entity's createTime, with the larger createTime first.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.model.entity.Feed;

import java.util.Comparator;

final class FeedTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Feed firstFeed = (Feed)first;
        Feed secondFeed = (Feed)second;
        byte result;
        boolean firstMissing;
        boolean secondMissing;
        // If either feed or its entity is null, the method returns 0 and the pair counts as equal.
        if(firstFeed == null || firstFeed.getEntity() == null)
            firstMissing = true;
        else
            firstMissing = false;
        if(!firstMissing) {
        	if(secondFeed == null || secondFeed.getEntity() == null)
                secondMissing = true;
            else
                secondMissing = false;
            // For example, createTime 200 against 100 gives -1, so the 200 feed sorts ahead of the
            // 100 feed.
            if(!secondMissing) {
                // Equal times return 0.
                if(firstFeed.getEntity().getCreateTime() > secondFeed.getEntity().getCreateTime())
                    result = -1;
                else if(firstFeed.getEntity().getCreateTime() < secondFeed.getEntity().getCreateTime())
                    result = 1;
                else
                    result = 0;
            } else
            	result = 0;
        } else {
        	result = 0;
        }
        return result;
    }

    final BaseProfileFragment owner;

    FeedTimeComparator(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
