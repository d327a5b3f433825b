/*
 * Company variant of BaseOtherProfileFragment. It sets the company flag before the base class
 * builds its view, then reshapes the shared layout in onContentReady and fills the header from
 * user in bindHeader. Taps route to the company detail page, the staff list, related companies or
 * the followers list. Loading page basics, following and deleting a follow go through ProfileApi
 * and FollowApi. The results go to CompanyProfileFragmentCallback or to callbacks held by the base
 * class.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.RecentVisitAdapter;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * 企业Profile页
 */
public class CompanyProfileFragment extends BaseOtherProfileFragment {


    /**
     * Rebuilt on every bindHeader call from CommonUtil.industryColorMap.
     */
    Map<String, Integer> industryColors;
    /**
     * Lists read by showExecutives and showRelatedCompanies; each section stays hidden while its
     * list is null or empty.
     */
    List<BaseUser> teamMembers;
    List<BaseUser> subordinates;

    void showExecutives() {
        if (teamMembers != null && !teamMembers.isEmpty()) {
            companyStaffLayout.setVisibility(View.VISIBLE);
            companyStaffGrid.setAdapter(new RecentVisitAdapter(getActivity(), teamMembers, false));
        } else {
            companyStaffLayout.setVisibility(View.GONE);
        }
    }

    void showRelatedCompanies() {
        if (subordinates != null && !subordinates.isEmpty()) {
            relatedCompanyLayout.setVisibility(View.VISIBLE);
            relatedCompanyGrid.setAdapter(new RelatedCompanyAdapter(this, (byte) 0));
        } else {
            relatedCompanyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Set before delegating, so the base onCreateView already sees the company flag.
        isCompanyProfile = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onContentReady() {
        // Hides chat, recent visitors, profession and resume, and resizes the shared layout. The
        // photo box becomes 145 by 100 dp with the image fitted and centered, and the top area
        // becomes 257 dp tall with the default company background.
        chatButton.setVisibility(View.GONE);
        recentVisitorsLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(
                dimensionHelper.dpToPx(145.0f), dimensionHelper.dpToPx(100.0f));
        photoLayout.setLayoutParams(photoLayoutParams);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoLayout.setBackgroundResource(R.color.white);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                dimensionHelper.dpToPx(257.0f));
        commonTopLayout.setLayoutParams(layoutParams);
        commonTopLayout.setBackgroundResource(R.color.profile_company_default_bg);
        moreFeedButton.setText(R.string.clicktomorenews);

        completeProfessionLayout.setVisibility(View.GONE);
        resumeLayout.setVisibility(View.GONE);

        canLoadRemote = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected final void bindHeader() {
        industryColors = CommonUtil.industryColorMap();

        nameView.setText(user.getDisplayName());
        titleView.setText(user.getIndustry());
        // A group name made only of digits is rewritten in place through the hasstaff string; for
        // example, "50" is passed as its argument. Because user itself is changed, the detail page
        // opened later receives the formatted text.
        if (!TextUtils.isEmpty(user.getGroupName()) && TextUtils.isDigitsOnly(user.getGroupName())) {
            user.setGroupName(appContext.getString(R.string.hasstaff, user.getGroupName()));
        }
        companyView.setText(user.getGroupName());
        latestTrendsView.setText(R.string.company_news);



        // header
        if (user.getMainIndustry() != null) {
            // Same parent-id rule as the detail page. "-1" means top-level, so the industry's own
            // id picks the color; otherwise the parent's id does. Unknown ids use
            // industry_color_1.
            String industryId;
            if (user.getMainIndustry().getParentId().equals("-1")) {
                industryId = user.getMainIndustry().getIndustryId();
            } else {
                industryId = user.getMainIndustry().getParentId();
            }
            commonTopLayout.setBackgroundColor(appContext.getResources().getColor(
                    industryColors.containsKey(industryId) ? industryColors
                            .get(industryId) : R.color.industry_color_1));
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the detail page with the current user, including any group name rewritten by
            // bindHeader.
            case R.id.layout_content:
                Logger.debug("test company profile", "scale: " + user.getGroupName());
                CompanyProfileDetailActivity.start(getActivity(), user);
                break;
            case R.id.layout_company_staff_list:
                CompanyStaffActivity.start(getActivity(), user.getPageId(), user.getDisplayName());
                break;
            case R.id.layout_related_company_list:
                // Each started Intent is also stored in pendingIntent.
                startActivity(pendingIntent = new Intent(getActivity(), RelatedCompanyActivity.class).putExtra("targetId",
                        user.getPageId()));
                break;
            case R.id.layout_who_concerns_me:
                // reloadIfCompany runs on every tap; only the navigation is skipped when
                // CommonUtil.isDoubleTap returns true.
                reloadIfCompany();
                if (!CommonUtil.isDoubleTap()) {
                    startActivity(pendingIntent = new Intent(appContext,
                            MyFriendsActivity.class)
                            .putExtra("name",
                                    TextUtils.isEmpty(user.getDisplayName()) ? getActivity()
                                            .getString(R.string.him)
                                            : user.getDisplayName())
                            .putExtra("targetId", user.getPageId())
                            .putExtra("from", "fetch_fans")
                            .putExtra("source", "company"));
                }
                break;
        }
    }

    @Override
    protected final void loadFeeds() {
        try {
            ProfileApi.getPageBasic(userId,
                    targetUserId, new CompanyProfileFragmentCallback(CompanyProfileFragment.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void followUser() {
        try {
            FollowApi.addFollow(statisticsSource, userId, targetUserId,
                    "", user.vcard, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void initAdapter() {
        try {
            FollowApi.deleteFollow(userId, targetUserId, profileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
