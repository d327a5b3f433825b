/*
 * Builds the grouped follow list for the activity. It loads followed users, either all of them or
 * those matching the search keyword, and gives each a sort key made from the config's
 * getSurnamePinyin and toPinyin results. It sorts them and writes them into tempUsers, with a
 * header row before each new initial letter, and records each header's index in letterPositions.
 * It also fills the letter index view and reports progress and completion as numbered messages on
 * the activity's handler. The running flag exposes whether a run is in progress, and reloadPending
 * switches the final message.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactLoadTask implements Runnable {

	final CopyToMyFollowActivity activity;

	private boolean showProgress;
	/**
	 * If this is still set when run ends, the task clears it and sends message 261 instead of 258.
	 */
	private boolean reloadPending;
	private boolean running;

	ContactLoadTask(CopyToMyFollowActivity activity) {
		this.activity = activity;
		showProgress = true;
		reloadPending = false;
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public void requestReload(boolean showProgress) {
		reloadPending = true;
	}

	public void setShowProgress(boolean show) {
		showProgress = show;
	}

	@Override
	public void run() {
		running = true;
		// Message 257 is sent only while showProgress is set, and showProgress starts true.
		if (showProgress)
			activity.messageHandler.sendEmptyMessage(257);
		activity.tempUsers.clear();
		List<BaseUser> users;
		if (TextUtils.isEmpty(activity.searchKeyword))
			users = UserDao.getFollowingByTime(activity.getApplicationContext(),
					activity.userId);
		else
			users = UserDao.searchFollowing(activity.getApplicationContext(),
					activity.userId, activity.searchKeyword);

		if (users != null && users.size() > 0) {
			List<BaseUser> finalUsers = new ArrayList<BaseUser>();
			for (int i = 0; i < users.size(); i++) {
				// Users with a negative uid are left out; getUid must parse as an integer or this
				// line throws.
				if (Integer.valueOf(users.get(i).getUid()).intValue() < 0)
					continue;
				int length = 0;
				String prefix = "";
				if (users.get(i).getDisplayName().length() > 0) {
					// try leading parts of the name, up to four characters
					do {
						// length stops at the first non-empty prefix, at the name's length or at
						// 4; the characters from index length onward are converted separately and
						// appended after a space.
						length++;
						prefix = activity.config.getSurnamePinyin(users.get(i)
								.getDisplayName().substring(0, length));
					} while (TextUtils.isEmpty(prefix)
							&& length < users.get(i).getDisplayName().length()
							&& length < 4);
				}
				String last;
				if (TextUtils.isEmpty(prefix)) {
					last = activity.config
							.toPinyin(users.get(i).getDisplayName());
				} else {
					last = prefix
							+ " "
							+ activity.config.toPinyin(users.get(i)
									.getDisplayName().substring(length));
				}
				// An existing last name is kept; only an empty one receives the computed string.
				if (TextUtils.isEmpty(users.get(i).getLastName())) {
					users.get(i).setLastName(last);
				}
				// Keys that do not start with A–Z after upper-casing, including empty ones, become
				// "#", which the comparator sorts after all letters.
				last = last.toUpperCase();
				if (!TextUtils.isEmpty(last) && last.charAt(0) >= 'A'
						&& last.charAt(0) <= 'Z') {
					users.get(i).setSortKey(last);
				} else {
					users.get(i).setSortKey("#");
				}
				finalUsers.add(users.get(i));
			}

			// Sorting before grouping keeps users with the same first character together, so each
			// letter gets exactly one header.
			Collections.sort(finalUsers, new ContactSortComparator(this));
			ArrayList<String> letterList = new ArrayList<String>();
			// Starts as a space so the first user always opens a group, because every key set
			// above begins with A–Z or "#".
			String letter = " ";
			for (int i = 0; i < finalUsers.size(); i++) {
				if (!finalUsers.get(i).getSortKey().startsWith(letter)) {
					if (TextUtils.isEmpty(finalUsers.get(i).getSortKey())
							|| finalUsers.get(i).getSortKey().length() <= 0) {
						letter = " ";
					} else {
						letter = finalUsers.get(i).getSortKey().substring(0, 1);
					}
					letterList.add(letter);
					BaseUser u = new BaseUser();
					// The id -100 marks a header row; CopyToContactAdapter hides the contact
					// layout for it and shows the display name as the group title.
					u.setUserId("-100");
					u.setDisplayName(letter);
					activity.tempUsers.add(u);
					activity.letterPositions.put(letter,
							activity.tempUsers.size() - 1);
				}
				activity.tempUsers.add(finalUsers.get(i));
			}

			// allUsers is replaced only when the keyword is the empty string; a null keyword still
			// loads all follows but leaves allUsers unchanged.
			if ("".equals(activity.searchKeyword))
				activity.allUsers = new ArrayList<BaseUser>(activity.tempUsers);
			
			activity.letterListView.setItems(letterList);
			// postInvalidate, unlike invalidate, may be called off the UI thread.
			activity.letterListView.postInvalidate();
		}

		// When no users are found, tempUsers stays cleared and only the final message is sent.
		if (!reloadPending) {
			activity.messageHandler.sendEmptyMessage(258);
		} else {
			reloadPending = false;
			activity.messageHandler.sendEmptyMessage(261);
		}
		running = false;
	}

}
