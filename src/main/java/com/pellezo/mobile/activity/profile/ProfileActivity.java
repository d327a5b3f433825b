/*
 * Hosts one profile fragment chosen from the target id. Callers launch it through the two static
 * starters, which put the target id, statistics source and optional parcelled user in the extras.
 * onCreate reads the id, falls back to a deep-link query parameter, picks a fragment by account
 * type and hands it every extra as arguments. Back presses go to the fragment first.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;

public class ProfileActivity extends BaseActivity {

    /**
     * A requestCode above 0 launches for a result; 0 or below starts without one.
     */
    public static void startFromActivity(Activity activity, String userId, BaseUser user, int requestCode, int statisticsSource) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("targetId", userId);
        intent.putExtra("statistics", statisticsSource);
        if (user != null) {
            intent.putExtra("user", (Parcelable) user);
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startFromFragment(Fragment fragment, String userId, BaseUser user, int requestCode, int statisticsSource, String serialNo) {
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        intent.putExtra("targetId", userId);
        intent.putExtra("statistics", statisticsSource);
        intent.putExtra("serialNo", serialNo);
        if (user != null) {
            intent.putExtra("user", (Parcelable) user);
        }
        // Always requests code 3501, whatever requestCode is passed, and also carries serialNo.
        fragment.startActivityForResult(intent, 3501);
    }

    private String targetUserId;

    private BaseProfileFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        // On recreation the fragment manager restores the fragment, so nothing is added again.
        // profileFragment stays null, and back presses then use the default handling.
        if (findViewById(R.id.layout_root) != null && savedInstanceState != null) {
            return;
        }

        if (getIntent() != null) {
            targetUserId = getIntent().getStringExtra("targetId");
        }

        if (TextUtils.isEmpty(targetUserId)) {
            if (getIntent() != null && getIntent().getData() != null) {
                // Deep links supply the id as a "targetId" query parameter; with no id at all the
                // activity closes.
                targetUserId = getIntent().getData().getQueryParameter("targetId");
            }
            if (TextUtils.isEmpty(targetUserId)) {
                finish();
                return;
            }
        }

        int targetAccountType = CommonUtil.accountType(targetUserId);

        // self: 1 selects the own profile
        if (targetUserId.equals(userId)) {
            targetAccountType = 1;
        }

        // Account types: 2 is company, 3 is public, 1 is the own profile, and 0 or any other value
        // is another person's profile.
        switch (targetAccountType) {
            case 1:
                profileFragment = new com.pellezo.mobile.activity.profile.MyProfileFragment();
                break;
            case 2:
                profileFragment = new com.pellezo.mobile.activity.profile.CompanyProfileFragment();
                break;
            case 0:
                profileFragment = new com.pellezo.mobile.activity.profile.OtherPeopleProfileFragment();
                break;
            case 3:
                profileFragment = new com.pellezo.mobile.activity.profile.PublicProfileFragment();
                break;
            default:
                profileFragment = new com.pellezo.mobile.activity.profile.OtherPeopleProfileFragment();
                break;
        }
        // The fragment receives all launch extras, including targetId, statistics and user.
        profileFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.layout_root, profileFragment).commit();

    }

    @Override
    public void onBackPressed() {
        // A fragment returning true has consumed the press.
        if (profileFragment == null || !profileFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
