/*
 * Applies the three profile refresh broadcasts that MyProfileFragment registers for. refreshInfo
 * redraws the header; refreshPhoto reloads the stored self user and then the avatar;
 * refreshVeriStatus copies the stored verification status into the user and redraws the
 * verification button. Other actions are ignored.
 */
package com.pellezo.mobile.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.util.PreferenceUtil;

public class ProfileRefreshReceiver extends BroadcastReceiver {
    final MyProfileFragment fragment;
    
    public ProfileRefreshReceiver(
            MyProfileFragment myProfileFragment) {
        super();
        fragment = myProfileFragment;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("refreshInfo")) {
			    fragment.updateHeader();
			    
			} else if (action.equals("refreshPhoto")) {           
			    // The user is read again before loadHead, so the avatar comes from the updated
			    // row.
			    fragment.user = UserDao.getSelfUser(fragment.getActivity(), fragment.userId);
			    fragment.loadHead();
			    
			} else if (action.equals("refreshVeriStatus")) {
				// Skipped when the fragment is detached, its activity is finishing or no user is
				// loaded yet.
				if (fragment.getActivity() != null && 
				        !fragment.getActivity().isFinishing() && fragment.user != null) {
					// 读取user表认证状态
					int veriStatus = UserDao.getVeriStatus(fragment.getActivity(), fragment.user.getUserId());
					fragment.user.setSortWeight(veriStatus);
					// Clearing the flag makes weight 4 show the apply-again label instead of the
					// plain apply label.
					PreferenceUtil.putBoolean(fragment.userId, "canceled_recommit", false);
					PreferenceUtil.commit();
					fragment.updateVerifyButton();
				}
			}
		}
	}
}
