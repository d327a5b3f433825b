/*
 * Handles the button on the contact-reading tip dialog. It records in the user's preferences that
 * the tip was shown and closes the dialog. It starts the fragment's contact sync only when the
 * network is available, and shows a network-error toast otherwise.
 */
package com.pellezo.mobile.activity.friends;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 联系人读取提示点击监听。
 * 
 */
final class ContactTipClickListener implements DialogInterface.OnClickListener {

    /** 关联的Fragment */
    final FriendsFragment fragment;

    ContactTipClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is saved before the network check, so the tip counts as shown even when the
        // sync does not start.
        PreferenceUtil.putBoolean(fragment.userId, "contact_read_tip_showed", true);
        PreferenceUtil.apply();

        dialog.dismiss();

        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            ToastUtil.showMessageRes(fragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);

            return;
        }

        fragment.startContactSync();
    }
}
