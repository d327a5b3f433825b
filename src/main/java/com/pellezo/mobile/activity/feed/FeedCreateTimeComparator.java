/*
 * Sorts feeds newest first by their entity's create time, for use by the my-feed activity.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.Feed;

import java.util.Comparator;

final class FeedCreateTimeComparator implements Comparator{

	final MyFeedActivity activity;
	
	FeedCreateTimeComparator(MyFeedActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object first, Object second) {
		Feed firstFeed = (Feed)first;
	      Feed secondFeed = (Feed)second;
	      // If either feed or its entity is null, the pair counts as equal instead of throwing a
	      // NullPointerException.
	      if (firstFeed != null && firstFeed.getEntity() != null && secondFeed!= null && secondFeed.getEntity() != null)
	      {
	          // The larger time returns -1, so with times 200 and 100 the feed at 200 sorts first.
	          if (firstFeed.getEntity().getCreateTime() > secondFeed.getEntity().getCreateTime())
	          {
	              return -1;
	          } else if (firstFeed.getEntity().getCreateTime() < secondFeed.getEntity().getCreateTime())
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
