package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.Feed;

import java.util.Comparator;

/**
 * Orders feeds newest first by the entity's create time.
 */
final class FeedCreateTimeComparator implements Comparator{

	final MyFeedActivity activity;
	
	FeedCreateTimeComparator(MyFeedActivity myfeedactivity) {
		activity = myfeedactivity;
	}

	public final int compare(Object obj, Object obj1) {
		Feed feed = (Feed)obj;
	      Feed feed1 = (Feed)obj1;
	      // A null feed or null entity on either side compares as 0.
	      if (feed != null && feed.getEntity() != null && feed1!= null && feed1.getEntity() != null)
	      {
	          if (feed.getEntity().getCreateTime() > feed1.getEntity().getCreateTime())
	          {
	              return -1;
	          } else if (feed.getEntity().getCreateTime() < feed1.getEntity().getCreateTime())
	          {
	              return 1;
	          }
	          return 0;
	      } else
	      {
	          return 0;
	      }
	}
}
