/*
 * Orders users by sort key for the contact list, placing "#" keys after all others and comparing
 * the rest by their upper-cased text.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.BaseUser;

import java.util.Comparator;

/**
 * 联系人转发
 * 
 */
final class ContactSortComparator implements Comparator {

	final ContactLoadTask loadTask;

	ContactSortComparator(ContactLoadTask loadTask) {
		this.loadTask = loadTask;
    }
	
	@Override
	public int compare(Object o1, Object o2) {
		BaseUser contact1 = (BaseUser) o1;
		BaseUser contact2 = (BaseUser) o2;
		return compareSortKeys(contact1, contact2);
	}
	
	private static int compareSortKeys(BaseUser one, BaseUser two) {
		int result = 0;
		// Any exception, such as a null sort key, leaves the result at 0, so those two users
		// compare as equal.
		try {
			if ((one.getSortKey().equals("#")) && !(two.getSortKey().equals("#")))
				return 1;
			if (!(one.getSortKey().equals("#")) && (two.getSortKey().equals("#")))
		    	return -1;
		    result = one.getSortKey().toUpperCase().compareTo(
		    		two.getSortKey().toUpperCase());
		} catch (Exception e) {
		}
		return result;
	}
	
}
