/*
 * Turns a pick in the contact-field dialog into a launch of EditContactInfoActivity for a result
 * with request code 10007. The label of the chosen field is passed along as the "moreItem" extra.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.R;

final class ContactItemClickListener implements DialogInterface.OnClickListener {
    final String[] items;
    final MyProfileFragment fragment;

    ContactItemClickListener(MyProfileFragment myProfileFragment, String[] strArr) {
        this.fragment = myProfileFragment;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // items must be the same array the dialog displays, so that index i maps to the label the
        // user tapped; an index outside the array throws.
        String choice = this.items[i];
        Intent intent = new Intent(this.fragment.appContext, EditContactInfoActivity.class);
        // The choice is matched against six localized string resources. A label matching none of
        // them leaves moreItem null, and the activity is still started with a null extra. For
        // example, tapping the entry equal to R.string.email puts that string under "moreItem".
        String moreItem = null;
        if (choice.equals(this.fragment.getString(R.string.mobilephone))) {
            moreItem = this.fragment.getString(R.string.mobilephone);
        } else if (choice.equals(this.fragment.getString(R.string.telephone))) {
            moreItem = this.fragment.getString(R.string.telephone);
        } else if (choice.equals(this.fragment.getString(R.string.email))) {
            moreItem = this.fragment.getString(R.string.email);
        } else if (choice.equals(this.fragment.getString(R.string.address))) {
            moreItem = this.fragment.getString(R.string.address);
        } else if (choice.equals(this.fragment.getString(R.string.website))) {
            moreItem = this.fragment.getString(R.string.website);
        } else if (choice.equals(this.fragment.getString(R.string.qq))) {
            moreItem = this.fragment.getString(R.string.qq);
        }
        intent.putExtra("moreItem", moreItem);
        this.fragment.startActivityForResult(intent, 10007);
    }
}
