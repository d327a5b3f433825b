package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.model.entity.BaseUser;

import java.util.Comparator;

/**
 * Raw Comparator over BaseUser sort keys. "#" comes after every other key. Other keys compare by
 * their uppercase form.
 */
final class UserNameComparator implements Comparator {
	final MyFriendsLoadRunnable loader;
	
	UserNameComparator(MyFriendsLoadRunnable r) {
		loader=r;
	}
	
	private static int compareSortKey(BaseUser profilea, BaseUser profileb) {
	    // A null sort key is ordered like "#". A null user throws inside the try, and the pair then compares as equal (0).
	    try {
	      String a = null;  String b = null;
	      a = profilea.getSortKey();
	      b = profileb.getSortKey();
	      if (a == null) a = "#";
	      if (b == null) b = "#";
	      if ((a.equals("#")) && (!b.equals("#")))
	        return 1;
	      if ((!a.equals("#")) && (b.equals("#")))
	        return -1;
	      return a.toUpperCase().compareTo(b.toUpperCase());
	    }
	    catch (Exception e) {
	    }
	    return 0;
	}
	
	@Override
	public final int compare(Object first, Object second) {
	    BaseUser profile1 = (BaseUser)first;
	    BaseUser profile2 = (BaseUser)second;
	    return compareSortKey(profile1, profile2);
	}
  }
