/*
 * Specialises the other-profile fragment for a public page. onCreateView marks it as a company
 * sub-profile before the base view is built. onContentReady hides the personal sections and
 * resizes the photo and header, and bindHeader colours the header by main industry. Feeds load
 * through the page-basic request; followUser sends an add-follow and initAdapter sends a
 * delete-follow, both with exceptions printed and dropped. showIntroduction adds a tappable
 * introduction that IntroductionToggleListener expands and collapses.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.util.CommonUtil;

import java.util.Map;

public class PublicProfileFragment extends BaseOtherProfileFragment {

    /**
     * Maps an industry name or id to a color resource id; rebuilt on every bindHeader.
     */
    private Map<String, Integer> industryColors;

    /**
     * Shows the collapsible introduction text; empty text leaves the section untouched.
     */
    void showIntroduction(String introduction) {
        if (!TextUtils.isEmpty(introduction)) {
            introductionLayout.setVisibility(View.VISIBLE);
            // Inflated without a parent so it can be added to allIntroductionLayout below.
            View view = LayoutInflater.from(getActivity().getApplicationContext())
                    .inflate(R.layout.company_introduction_detail, null);
            TextView introductionView = (TextView) view.findViewById(R.id.tvIntroduction);
            ImageView arrowView = (ImageView) view.findViewById(R.id.ivArrow);
            ((ImageView) view.findViewById(R.id.icon))
                    .setImageResource(R.drawable.profile_home);
            introductionView.setText(introduction);
            // Posted to the text view's queue rather than run now, so it executes after this
            // method has finished adding the view.
            introductionView.post(new CollapseHintRunnable(this, introductionView, arrowView));
            view.findViewById(R.id.layout_content)
                    .setOnClickListener(new IntroductionToggleListener(this, arrowView, introductionView, introduction));
            // Removing old children makes repeated calls replace the introduction instead of
            // stacking copies.
            allIntroductionLayout.removeAllViews();
            allIntroductionLayout.addView(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the base onCreateView builds the view.
        isCompanySubProfile = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onContentReady() {
        resumeLayout.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        clickableArrow.setVisibility(View.GONE);
        recentVisitorsLayout.setVisibility(View.GONE);

        // Photo box fixed at 135 by 90 dp, converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dimensionHelper.dpToPx(135f),
                dimensionHelper.dpToPx(90f));
        photoLayout.setLayoutParams(layoutParams);
        moreFeedButton.setText(R.string.clicktomoreshare);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoLayout.setBackgroundResource(R.color.white);

        // Header is full width and 257 dp high, with the company default background until
        // bindHeader recolours it.
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                dimensionHelper.dpToPx(257f));
        commonTopLayout.setLayoutParams(topLayoutParams);
        commonTopLayout.setBackgroundResource(R.color.profile_company_default_bg);

        completeProfessionLayout.setVisibility(View.GONE);
        resumeLayout.setVisibility(View.GONE);
        canLoadRemote = false;
    }

    @Override
    protected final void bindHeader() {
        nameView.setText(user.getDisplayName());
        latestTrendsView.setText(R.string.newest_share);

        industryColors = CommonUtil
                .industryColorMap();

        if (user.getMainIndustry() != null) {
            // Industry id "-1" is looked up by industry name, and every other id by the id itself.
            // A key missing from the map falls back to industry_color_1, and a user with no main
            // industry keeps the default background.
            if (user.getMainIndustry().getIndustryId().equals("-1")) {
                // 其他
                commonTopLayout.setBackgroundColor(appContext.getResources().getColor(
                        industryColors.containsKey(user.getMainIndustry()
                                .getName()) ? industryColors.get(user
                                .getMainIndustry().getName()) : R.color.industry_color_1));
            } else {
                commonTopLayout.setBackgroundColor(appContext.getResources().getColor(
                        industryColors.containsKey(user.getMainIndustry()
                                .getIndustryId()) ? industryColors.get(user
                                .getMainIndustry().getIndustryId()) : R.color.industry_color_1));
            }
        }
    }

    @Override
    protected final void loadFeeds() {
        // Loads the page's basic data for the signed-in and target ids; ProfileFragmentCallback
        // handles the reply.
        ProfileApi.getPageBasic(userId, targetUserId, new ProfileFragmentCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The base handles the click first; these cases add to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_recent_visitors:
                pendingIntent = new Intent(getActivity(),
                        RecentVisitActivity.class);
                pendingIntent.putExtra("from", "recent_visitors");
                pendingIntent.putExtra("targetId", targetUserId);
                startActivity(pendingIntent);
                break;
            case R.id.layout_who_concerns_me:
                // Double taps are ignored so the list screen opens once.
                if (!CommonUtil.isDoubleTap()) {
                    pendingIntent = new Intent(
                            appContext,
                            MyFriendsActivity.class);
                    // An empty display name falls back to the "him" string.
                    pendingIntent.putExtra("name",
                            TextUtils.isEmpty(user.getDisplayName()) ? getActivity().getString(R.string.him)
                                    : user.getDisplayName());
                    pendingIntent.putExtra("targetId", user.getTargetId());
                    pendingIntent.putExtra("from", "fetch_fans");
                    pendingIntent.putExtra("source", "company");
                    startActivity(pendingIntent);
                }
                break;
        }
    }

    @Override
    protected final void followUser() {
        try {
            // Follow request with an empty string argument and the user's vcard; its result goes
            // to requestCallback.
            FollowApi.addFollow(statisticsSource, userId, targetUserId,
                    "", user.vcard, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void initAdapter() {
        try {
            // Sends a delete-follow request for the current and target ids, answered by
            // profileCallback.
            FollowApi.deleteFollow(userId, targetUserId, profileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
