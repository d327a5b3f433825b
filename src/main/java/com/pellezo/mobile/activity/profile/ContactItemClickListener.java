package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.R;

/**
 * Opens EditContactInfoActivity for the contact field picked in a dialog list.
 */
final class ContactItemClickListener implements DialogInterface.OnClickListener {
    final String[] items;
    final MyProfileFragment fragment;

    ContactItemClickListener(MyProfileFragment myProfileFragment, String[] strArr) {
        this.fragment = myProfileFragment;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i indexes items, so items must be the same array, in the same order, that the dialog
        // shows.
        String str = this.items[i];
        Intent intent = new Intent(this.fragment.appContext, EditContactInfoActivity.class);
        // A label that matches none of the known fields leaves "moreItem" null.
        String str2 = null;
        if (str.equals(this.fragment.getString(R.string.mobilephone))) {
            str2 = this.fragment.getString(R.string.mobilephone);
        } else if (str.equals(this.fragment.getString(R.string.telephone))) {
            str2 = this.fragment.getString(R.string.telephone);
        } else if (str.equals(this.fragment.getString(R.string.email))) {
            str2 = this.fragment.getString(R.string.email);
        } else if (str.equals(this.fragment.getString(R.string.address))) {
            str2 = this.fragment.getString(R.string.address);
        } else if (str.equals(this.fragment.getString(R.string.website))) {
            str2 = this.fragment.getString(R.string.website);
        } else if (str.equals(this.fragment.getString(R.string.qq))) {
            str2 = this.fragment.getString(R.string.qq);
        }
        intent.putExtra("moreItem", str2);
        // The result comes back to the fragment with request code 10007.
        this.fragment.startActivityForResult(intent, 10007);
    }
}
