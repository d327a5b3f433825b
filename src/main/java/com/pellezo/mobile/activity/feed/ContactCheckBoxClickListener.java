/*
 * Handles a tap on a contact row's checkbox, taking the tapped row's BaseUser from the view tag
 * and updating the activity's selection lists, grid adapter, contact adapter and confirm button
 * from here. Adding is refused once ten users are selected. After an add or a removal, a scroll
 * task for the selected-contacts strip is posted, and the button's label and enabled state are
 * recomputed from the grid count.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Toggles one contact row in or out of the selection. Membership is checked by the contact's uid, not by
 * object identity.
 */
class ContactCheckBoxClickListener implements View.OnClickListener {
	final CopyToMyFollowActivity activity;
	private CheckBox checkBox;

	public ContactCheckBoxClickListener(CopyToMyFollowActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		BaseUser u = (BaseUser) v.getTag();
		boolean isContain = activity.selectedNames.contains(u.getUid());
		if (!isContain) {
			// The cap counts selectedUsers, so an eleventh tap shows a toast and leaves the lists,
			// grid and checkbox unchanged.
			if (activity.selectedUsers.size() >= 10) {
				ToastUtil.showMessageWithDuration(
						activity, "已经选择了10个人", Toast.LENGTH_SHORT);
				return;
			}
			activity.selectedUsers.add(u);
			activity.selectedNames.add(u.getUid());
			activity.gridAdapter.notifyDataSetChanged();
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
			activity.gridAdapter.removeUser(u);
			activity.selectedNames.remove(u.getUid());
		}
		// The grid is resized before the scroll tasks below are queued; posting with zero delay
		// runs them only after this click handler returns.
		activity.updateGridLayout();

		if (!isContain) {
			// the scroll used for the fourth contact depends on the screen width
			if (activity.gridAdapter.getCount() == 4) {

				// For the fourth selected contact, screens 480 wide or narrower get one scroll
				// task and wider screens another; from the fifth contact on, a third task is used.
				if (DisplayHelper.getInstance(activity)
						.getScreenWidth() <= 480) {
					new Handler().postDelayed(new ScrollRightFullItemTask(
							this), 0);
				} else {
					new Handler().postDelayed(new ScrollRightTwoFifthsTask(
							this), 0);
				}
			} else if (activity.gridAdapter.getCount() > 4) {
				new Handler().postDelayed(new ScrollRightFullItemAltTask(
						this), 0);
			}
		} else {
			// After a removal, the strip is scrolled back only while more than two contacts
			// remain.
			if (activity.gridAdapter.getCount() > 2) {
				new Handler().postDelayed(new ScrollLeftHalfItemTask(this),
						0);
			}
		}

		activity.contactAdapter.notifyDataSetChanged();

		// With three selected, the label becomes the finished text followed by (3); with none, it
		// is the bare text and the button is disabled below.
		activity.sureButton.setText(activity.getString(R.string.btn_finished)
				+ (activity.gridAdapter.getCount() == 0 ? "" : ("("
						+ activity.gridAdapter.getCount() + ")")));
		if (activity.gridAdapter.getCount() == 0) {
			// no people chosen
			activity.sureButton.setEnabled(false);
		} else {
			activity.sureButton.setEnabled(true);
		}
	}
}
