/*
 * Opens the commodity detail screen when a dialog button is pressed, starting it through the
 * fragment with an intent built from the fragment's host activity.
 */
package com.pellezo.mobile.activity.friends;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.payment.CommodityDetailActivity;

final class CommodityOpenListener implements DialogInterface.OnClickListener {
	
	final FriendsFragment fragment;

	CommodityOpenListener(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pressed button index is ignored, and the intent carries no extras.
		Intent intent = new Intent(fragment.getActivity(), CommodityDetailActivity.class);
		fragment.startActivity(intent);
	}

}
