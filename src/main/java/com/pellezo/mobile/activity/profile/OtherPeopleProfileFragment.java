/*
 * Profile fragment for another user, filling the hooks of BaseOtherProfileFragment. onCreateView
 * marks it as a person profile before the base builds the view. onContentReady hides the edit
 * arrow and recent visitors, turns editing off and asks for a refresh on start. Clicks go to the
 * base first; here the video arrow opens that user's feed and the fans row opens their friends
 * list. loadFeeds fetches the profile, followUser follows, and initAdapter sends a cancel-follow
 * request.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.StringUtil;

public class OtherPeopleProfileFragment extends BaseOtherProfileFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating, so the flag is already true while the base class builds the view.
        isPersonProfile = true;
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected final void onContentReady() {
        clickableArrow.setVisibility(View.GONE);
        recentVisitorsLayout.setVisibility(View.GONE);
        videoArrowView.setOnClickListener(this);
        canEdit = false;
        refreshOnStart = true;
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    protected final void bindHeader() {
        nameView.setText(user.getDisplayName());
        // The title line joins title and department, keeping only the non-empty parts.
        titleView.setText(StringUtil.joinNonEmpty(user.getTitle(), user.getDepartment()));
        companyView.setText(user.getCompany());
    }
    
    @Override
    public void onClick(View v) {
        // The base handler runs first for every id, so ids it knows are handled there too.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ivArrow_video:
            Intent  intent = new Intent(appContext, MyFeedActivity.class);
            intent.putExtra("targetId", user.getTargetId());
            intent.putExtra("name", user.getDisplayName());
            intent.putExtra("type", 3);
            startActivity(intent);
            break;
        case R.id.layout_who_concerns_me:
            // Repeated quick taps are ignored. The name extra falls back to the "him" string when
            // the display name is empty.
            if (!CommonUtil.isDoubleTap()) {
                reloadIfPerson();
                
                pendingIntent = new Intent(appContext, MyFriendsActivity.class);
                pendingIntent.putExtra("name",
                        TextUtils.isEmpty(user.getDisplayName()) ? getActivity().getString(R.string.him)
                                : user.getDisplayName());
                pendingIntent.putExtra("targetId", user.getTargetId());
                pendingIntent.putExtra("from", "fetch_fans");
                startActivity(pendingIntent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected final void loadFeeds() {
        try {
            // Sends the viewer id, the target id, the user's vcard and serialNo;
            // OtherProfileCallback handles the reply.
            ProfileApi.getOtherProfile(userId, targetUserId, user.vcard, serialNo,
                    new OtherProfileCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void followUser() {
        try {
            FollowApi.followUser(statisticsSource, userId, targetUserId, "",
                    user.vcard, serialNo, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void initAdapter() {
        try {
            // Sends a cancel-follow request for targetUserId, answered through profileCallback.
            FollowApi.cancelFollow(userId, targetUserId, profileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
