/*
 * Handles the location dialog. Item 0 opens a map screen and passes activity.dialogTitle as the
 * "address" extra: it uses SoSoMapActivity when StringUtil.isSoSoAddress accepts the text and
 * MapViewActivity otherwise. Any other item does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pellezo.mobile.activity.MapViewActivity;
import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.util.StringUtil;

final class ProfileLocationDialogListener implements
		DialogInterface.OnClickListener {
	final ProfileDetailBaseActivity activity;

	ProfileLocationDialogListener(ProfileDetailBaseActivity fragment) {
		this.activity = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				if (StringUtil.isSoSoAddress(activity.dialogTitle)) {
					Intent intent = new Intent(
							activity.context, SoSoMapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("address", activity.dialogTitle);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(
							activity.context, MapViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("address", activity.dialogTitle);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
