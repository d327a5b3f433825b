/*
 * Rebuilds MyFriendsActivity's grouped friend list from local data, only for the user's own
 * special list. Users come from UserDao ordered by follow time, or from searchLocalUsers when a
 * keyword is set. Each user gets a one-letter sort key and the list is sorted with
 * UserNameComparator. A header row goes before each new key while letterPositions and the letter
 * bar are filled. Results reach the screen through loadHandler codes 12225, 12223 and 12224.
 */
package com.pellezo.mobile.activity.profile;

import android.text.TextUtils;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class MyFriendsLoadRunnable implements Runnable {
	
	final MyFriendsActivity activity;
	
	MyFriendsLoadRunnable(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<BaseUser> userList;
		
		
		if (!activity.isOtherProfile) {
			if (activity.isSpecialList) {
				// groupedUsers is cleared before the rebuild. letterPositions is not cleared here.
				activity.groupedUsers.clear();
				if (TextUtils.isEmpty(activity.searchKeyword)) {
					userList = UserDao.getFollowingByTime(activity.getApplicationContext(), activity.currentUserId);
				} else {
					userList = activity.searchLocalUsers(activity.searchKeyword);
				}
				// An empty result with a keyword shows no-match; without a keyword, code 12224
				// shows the empty state. dataChanged records whether any users were found.
				if (null != userList && userList.size() > 0) {
					activity.loadHandler.sendEmptyMessage(12225);
					activity.dataChanged = true;
					
					List<BaseUser> tempList = new ArrayList<BaseUser>();
					BaseUser user;
		
					try {
						for (int i = 0; i < userList.size(); i++) {
							user = userList.get(i);
							if (user != null) {
								// The sort key is the first letter upper-cased when it is A to Z
								// in either case. An empty nickname or any other first character
								// gets "#". For example, "bob" becomes "B" and "9lives" becomes
								// "#".
								if (TextUtils.isEmpty(user.getNickname()) || user.getNickname().length() <= 0) {
									user.setSortKey("#");
								} else {
									String head = user.getNickname().substring(0, 1) ;
									boolean  matchHead=false;
									if(head!=null){
										matchHead=head.matches("[a-zA-Z]+");
									}
									if (matchHead) {
										user.setSortKey(user.getNickname().substring(0, 1).toUpperCase());
									} else {
										user.setSortKey("#");
									}
									
									 
								}
									tempList.add(user);
							}
						}
					} catch (Exception e) {
						// If an exception occurs mid-loop, users already in tempList are kept and
						// the remaining ones are dropped.
						e.printStackTrace();
					}
					
					Comparator<BaseUser> comparator = new UserNameComparator(this);
					   
					// The comparator puts "#" keys after every letter key.
					Collections.sort(tempList, comparator);
					
					// " " matches no key, so the first user always opens a group. Header rows use
					// id "-100". Keys A, A, B give groupedUsers [header A, A1, A2, header B, B1], with
					// A→0 and B→3.
					String str = " ";
					List<String> letterList = new ArrayList<String>();
					
					if (!tempList.isEmpty()) {
						try {
							for (int i = 0; i < tempList.size(); i++) {
								BaseUser temp = tempList.get(i);
								if (temp != null) {
									// startsWith compares against the previous key. Every key is a
									// single character, so this works as an equality test.
									if (!temp.getSortKey().startsWith(str)) {
										// Separator, i.e. alphabet, between groups of persons
										if (!TextUtils.isEmpty(temp.getSortKey())) {
											letterList.add(temp.getSortKey());
										}
										BaseUser letterHeader = new BaseUser();
										letterHeader.setUserId("-100");
										letterHeader.setDisplayName(temp.getSortKey());
										str = temp.getSortKey();
										
										activity.groupedUsers.add(letterHeader);
										activity.letterPositions.put(temp.getSortKey(), activity.groupedUsers.size()-1); // Letter's position on list
									}
									
									activity.groupedUsers.add(temp);
								}
							}
							activity.letterListView.setLetters(letterList);
							activity.letterListView.postInvalidate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Sent only after groupedUsers is complete, so the handler draws full data.
					activity.loadHandler.sendEmptyMessage(12223);
				} else {
					activity.dataChanged = false;
					
					if (!TextUtils.isEmpty(activity.searchKeyword)) {
						activity.showNoMatch();
					} else {
						activity.loadHandler.sendEmptyMessage(12224);
					}
					
				}
			}
		}
	}
}
