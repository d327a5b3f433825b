package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.model.entity.Feed;

import java.util.Comparator;

/**
 * Orders feeds newest first by the time of their entity.
 */
final class FeedTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        Feed feed = (Feed)obj;
        Feed feed1 = (Feed)obj1;
        byte byte0;
        boolean flag;
        boolean flag1;
        // A null feed or entity on either side makes the comparison return 0.
        if(feed == null || feed.getEntity() == null)
            flag = true;
        else
            flag = false;
        if(!flag) {
        	if(feed1 == null || feed1.getEntity() == null)
                flag1 = true;
            else
                flag1 = false;
            if(!flag1) {
                // Equal times return 0.
                if(feed.getEntity().getCreateTime() > feed1.getEntity().getCreateTime())
                    byte0 = -1;
                else if(feed.getEntity().getCreateTime() < feed1.getEntity().getCreateTime())
                    byte0 = 1;
                else
                    byte0 = 0;
            } else
            	byte0 = 0;
        } else {
        	byte0 = 0;
        }
        return byte0;
    }

    final BaseProfileFragment owner;

    FeedTimeComparator(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
