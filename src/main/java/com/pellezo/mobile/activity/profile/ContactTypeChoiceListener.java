/*
 * Adds a new, empty contact row to EditMyProfileActivity when a type is picked from the choice
 * dialog. The chosen label decides the row's type code. The row is inserted in sorted position
 * into detailItems, and the type is disabled in contactTypes once it reaches its limit. The detail
 * layout is then redrawn and, if an edit field has focus, the soft keyboard opens.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.CommonUtil;

final class ContactTypeChoiceListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;
    /**
     * Labels in the order the dialog showed them; the position i passed to onClick indexes this
     * array directly.
     */
    final String items[];

    ContactTypeChoiceListener(EditMyProfileActivity editmyprofileactivity, String as[]) {
        owner = editmyprofileactivity;
        items = as;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        String choice = items[i];
        String label;
        ProfileFieldItem profilefielditem;
        // a type is taken out of the choices once it has reached its maximum count
        if(choice.equals(owner.getResources().getString(R.string.mobilephone))) {
            label = owner.getString(R.string.mobilephone);
            // Each branch gives the row a different type code; the row starts with an empty value
            // and visible set to true.
            profilefielditem = new ProfileFieldItem(label, "", true, 6);
            // The insert happens before the count, so the limit checks below include the row just
            // added.
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            // Mobile phone, telephone, email and address allow three rows each: with two mobile
            // rows present, adding a third gives a count of 3 and the type is disabled.
            if(EditMyProfileActivity.countItemsNamed(owner, label, owner.detailItems) >= 3)
            	EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        } else if(choice.equals(owner.getResources().getString(R.string.telephone))) {
            label = owner.getString(R.string.telephone);
            profilefielditem = new ProfileFieldItem(label, "", true, 8);
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            if(EditMyProfileActivity.countItemsNamed(owner, label, owner.detailItems) >= 3)
            	EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        } else if(choice.equals(owner.getResources().getString(R.string.email))) {
            label = owner.getString(R.string.email);
            profilefielditem = new ProfileFieldItem(label, "", true, 7);
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            if(EditMyProfileActivity.countItemsNamed(owner, label, owner.detailItems) >= 3)
            	EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        } else if(choice.equals(owner.getResources().getString(R.string.address))) {
            label = owner.getString(R.string.address);
            profilefielditem = new ProfileFieldItem(label, "", true, 10);
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            if(EditMyProfileActivity.countItemsNamed(owner, label, owner.detailItems) >= 3)
            	EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        } else if(choice.equals(owner.getResources().getString(R.string.website))) {
            label = owner.getString(R.string.website);
            profilefielditem = new ProfileFieldItem(label, "", true, 11);
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            // Website allows one row: right after the insert the count is at least 1, so the type
            // is disabled at once.
            if(EditMyProfileActivity.countItemsNamed(owner, label, owner.detailItems) > 0)
            	EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        } else if(choice.equals(owner.getResources().getString(R.string.qq))) {
            label = owner.getString(R.string.qq);
            profilefielditem = new ProfileFieldItem(label, "", true, 12);
            owner.pendingFocusIndex = EditMyProfileActivity.insertSorted(owner, profilefielditem, owner.detailItems);
            // The R.string.qq type is disabled without any count, after its single row is added.
            EditMyProfileActivity.disableContactType(owner, label, owner.contactTypes);
        }
        // The layout is redrawn even when the choice matched no branch; detailItems is then
        // unchanged.
        owner.renderItems(owner.detailInfoLayout, owner.detailItems, 1004);
        // The keyboard opens only when an edit field holds focus after rendering; with none,
        // nothing is shown.
        if(owner.focusedEdit != null)
        	CommonUtil.showSoftKeyboard(owner, owner.focusedEdit);
    }
}
