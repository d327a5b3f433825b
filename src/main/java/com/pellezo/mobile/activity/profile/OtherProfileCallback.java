/*
 * Applies another user's profile response to the profile fragment. On success it clears the old
 * work, school and contact lists and swaps in the new user. It carries over a non-empty vcard and,
 * when the screen was opened from a friends import, the earlier display name. It then saves,
 * caches and binds each section, and shows or hides each layout according to whether its list is
 * empty. Failure and error both set hasMoreData and refresh the empty state, and onRequestFinished
 * clears isLoading afterward.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.UserProfileResponse;

final class OtherProfileCallback extends com.pellezo.mobile.api.JsonHandler<UserProfileResponse> {
    final OtherPeopleProfileFragment fragment;

    OtherProfileCallback(OtherPeopleProfileFragment  fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onModelFailure(UserProfileResponse baseResponse) {
        fragment.hasMoreData = true;
        fragment.refreshEmptyState();
        fragment.showNoMoreContents();
        super.onModelFailure(baseResponse);
    }

    @Override
    public final void onModelSuccess(UserProfileResponse userProfileResponse) {
        if(this.fragment.getActivity() != null){
            this.fragment.needsReload = false;
            if(this.fragment.professions != null){
                this.fragment.professions.clear();
            }

            if(this.fragment.educations != null){
                this.fragment.educations.clear();
            }

            if(this.fragment.contactItems != null){
                this.fragment.contactItems.clear();
            }

            // The old vcard and name must be read before user is replaced; after the swap only the
            // response's values remain.
            String oldVcard = this.fragment.user.vcard;
            String oldName = this.fragment.user.getDisplayName();
            this.fragment.user = userProfileResponse.getUser();
            if(!TextUtils.isEmpty(oldVcard)){
                this.fragment.user.vcard = oldVcard;
            }

            // The response's name is replaced only when the launching intent carries
            // from_friends_import as true; a missing extra counts as false.
            if ((this.fragment.getActivity().getIntent() != null) && this.fragment.getActivity().getIntent().getBooleanExtra("from_friends_import", false))
                this.fragment.user.setDisplayName(oldName);
            this.fragment.pendingLoad = this.fragment.user.isVerified();
            this.fragment.professions = this.fragment.user.getProfessions();
            this.fragment.educations = this.fragment.user.getEducations();
            this.fragment.saveProfileData(this.fragment.professions, this.fragment.educations);
            // The local user row is refreshed only when the profile shown belongs to someone other
            // than the signed-in user.
            if(!(this.fragment.userId.equals(this.fragment.targetUserId))){
                Context context = this.fragment.appContext;
                BaseUser profileUser = this.fragment.user;
                // only refresh users that are already stored locally
                if (profileUser != null && UserDao.getUser(context, profileUser.getUserId(), profileUser.getTargetId()) != null) {
                    UserDao.updateUser(context, profileUser, false);
                }
            }

            this.fragment.latestFeeds = this.fragment.user.getFeeds();
            // As on the own profile, only the first feed is kept, so three feeds become one.
            if( (this.fragment.latestFeeds != null) && (this.fragment.latestFeeds.size() > 1) ){
                Feed oneFeed = this.fragment.latestFeeds.get(0);
                this.fragment.latestFeeds.clear();
                this.fragment.latestFeeds.add(oneFeed);
            }
            this.fragment.mainAdapter.replaceFeeds(this.fragment.latestFeeds);
            this.fragment.refreshAll();
            // A null list and an empty list both hide their section; only a non-empty list is
            // shown and bound.
            if((this.fragment.professions == null) || (this.fragment.professions.isEmpty())){
                this.fragment.professionListLayout.setVisibility(View.GONE);
            }else{
                this.fragment.professionListLayout.setVisibility(View.VISIBLE);
                this.fragment.bindProfessions();
            }
            if((this.fragment.educations == null) || (this.fragment.educations.isEmpty())){
                this.fragment.educationListLayout.setVisibility(View.GONE);
            }else{
                this.fragment.educationListLayout.setVisibility(View.VISIBLE);
                this.fragment.bindEducations();
            }
            // contactItems was cleared above, so the check below sees only what bindContacts
            // leaves in it for this user.
            this.fragment.bindContacts(this.fragment.user);
            if((this.fragment.contactItems == null) || (this.fragment.contactItems.isEmpty())){
                this.fragment.detailInfoLayout.setVisibility(View.GONE);
            }else{
                this.fragment.detailInfoLayout.setVisibility(View.VISIBLE);
                this.fragment.bindContactDetails();
            }
            this.fragment.resumeLayout.setVisibility(View.VISIBLE);

            this.fragment.showNoMoreContents();
        }
    }

    @Override
    public final void onError(Throwable throwable, String errorJson){
        fragment.hasMoreData = true;
        fragment.refreshEmptyState();
        // Unlike a model failure, an error calls updateListVisibility(true) instead of
        // showNoMoreContents.
        fragment.updateListVisibility(true);
        super.onError(throwable, errorJson);
    }

    @Override
    public final void onRequestFinished(){
        // isLoading is set to false after every request, before delegating to super.
        fragment.isLoading = false;
        super.onRequestFinished();
    }
}
