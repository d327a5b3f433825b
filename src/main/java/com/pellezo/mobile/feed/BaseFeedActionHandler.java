/*
 * Handles taps on feed cards and routes each one to a screen, working from either a Fragment or an
 * Activity, depending on the constructor used. getActivity and launchForResult use the fragment
 * when one is set, so results go back to it. Like, forward and comment taps are debounced and then
 * passed through ProfileCompletionHelper, with a callback object that performs the action when the
 * helper calls it back. Video taps on a mobile network first ask for confirmation through one
 * reused dialog.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.activity.feed.IndustryFeedActivity;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

public class BaseFeedActionHandler implements FeedActionCallback {

    protected Activity activity;

    protected Fragment fragment;
    private JwAlertDialog alertDialog;
    /**
     * Passed to ProfileCompletionHelper and, through SaveImageCallback, to the like action.
     */
    public String sourceTag;//来源于哪个页面

    public BaseFeedActionHandler(Fragment fragment, String sourceTag) {
        this.fragment = fragment;
        this.sourceTag = sourceTag;
    }

    public BaseFeedActionHandler(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
    }

    public final Activity getActivity() {
        // Returns null when built with a fragment that is not attached to an activity.
        return fragment != null ? fragment.getActivity() : activity;
    }

    /**
     * Activity和Fragment方式均支持
     */
    void launchForResult(Intent intent, int requestCode) {
        // Starting through the fragment makes its onActivityResult receive the result; with
        // neither set, the intent is dropped. Callers here pass -1, which Android treats as a
        // plain start with no result.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 点击地图
     */
    @Override
    public final void onGeoClick(FeedGeo geo) {
        if (geo != null) {
            Intent intent = new Intent(getActivity(), SoSoMapActivity.class);
            String lat = geo.getLat();
            String lon = geo.getLon();
            String address = geo.getAddress();
            Bundle bundle = new Bundle();
            bundle.putString("lat", lat);
            bundle.putString("lon", lon);
            bundle.putString("address", geo.getAddress());

            // The geo URI carries lat, lon and address joined by commas, and the same values also
            // travel as extras in the bundle.
            intent.setData(Uri.parse("geo:" + lat + "," +
                    lon + "," + address));
            intent.putExtras(bundle);

            launchForResult(intent, -1);
        }
    }

    @Override
    public void onLikeClick(View v, Feed feed) {

        // isDoubleTap filters repeated taps, and SaveImageCallback performs the like from its
        // onBlocked.
        if (!CommonUtil.isDoubleTap() && getActivity() != null) {
            ProfileCompletionHelper profileCompletionHelper = new ProfileCompletionHelper(getActivity(),
                    sourceTag, true, new SaveImageCallback(this, v));
            profileCompletionHelper.checkCompletion(false, true);
        }
    }

    @Override
    public void onMenuClick(View v) {
    }

    /**
     * 点击feed转发。
     */
    @Override
    public final void onForwardClick(Feed feed) {
        // ForwardFeedCallback opens the forward screen from its onBlocked, with request code 2001.
        if (!CommonUtil.isDoubleTap() && getActivity() != null) {
            ProfileCompletionHelper profileCompletionHelper = new ProfileCompletionHelper(getActivity(),
                    sourceTag, true, new ForwardFeedCallback(this, feed));
            profileCompletionHelper.checkCompletion(false, true);
        }
    }

    @Override
    public final void onCommentClick(Feed feed) {
        if (!CommonUtil.isDoubleTap() && getActivity() != null) {
            ProfileCompletionHelper profileCompletionHelper = new ProfileCompletionHelper(getActivity(),
                    sourceTag, true, new FeedDetailClickListener(this, feed));
            profileCompletionHelper.checkCompletion(false, true);
        }
    }

    @Override
    public void onFollowClick(View v, BaseUser user) {
    }

    @Override
    public void onUserClick(BaseUser user) {
    }

    /**
     * 打开tag中保存的图片路径
     */
    @Override
    public final void onImageClick(View v) {
        // The view's tag must hold the image path as a String; a null or empty tag does nothing.
        String filePath = (String) v.getTag();
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(getActivity(), ChatImageActivity.class);
            intent.putExtra("type", "receive");
            intent.putExtra("path", filePath);
            launchForResult(intent, -1);
        }
    }

    /**
     * 使用移动网络时先弹出提示框，确认后再执行。
     */
    @Override
    public final void onVideoClick(Feed feed) {
        // Built once, so the dialog's play button and the direct path run the same action.
        final Runnable openVideo = new OpenVideoRunnable(this, feed);

        if (NetworkUtil.isMobileNetwork(getActivity())) {
            // Any earlier prompt held in alertDialog is dismissed before the field is overwritten.
            CommonUtil.dismissDialog(getActivity(), alertDialog);
            alertDialog = new AlertDialogBuilder(getActivity())
                    .setMessage(R.string.tip_using_2G)
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_play, new RunnableClickListener(this, openVideo))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            openVideo.run();
        }
    }

    @Override
    public final void onHeadlineClick(Feed feed) {
        if (feed != null) {
            Intent intent = new Intent(getActivity(), NewFeedDetailActivity.class);
            intent.putExtra("feed", (Parcelable) feed);
            // ACTION_KEY_INDUSTRY is 2 for a headline tap and 1 for the news-author path below.
            intent.putExtra("ACTION_KEY_INDUSTRY", 2);
            launchForResult(intent, -1);
        }
    }

    @Override
    public final void onAuthorClick(Feed feed) {
        if (!CommonUtil.isDoubleTap()) {
            // Type 7 feeds are news: their entity must be a NewsEntity, and the tap opens that
            // industry's feed list instead of a profile.
            if (feed.getType() == 7) {
                //新闻需要跳转到新闻列表页
                Intent intent = new Intent(getActivity(), IndustryFeedActivity.class);
                intent.putExtra("industry_id", ((NewsEntity) feed.getEntity()).getIndustryId());
                intent.putExtra("ACTION_KEY_INDUSTRY", 1);
                launchForResult(intent, -1);
            } else {
                //跳到个人资料页
                FeedEntity feedEntity = feed.getEntity();
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // Builds a partial user from the feed entity so the profile screen has display
                // data; the user id comes from the feed and the target id from the entity.
                BaseUser user = new BaseUser();
                user.setDisplayName(feedEntity.getDisplayName());
                user.setAvatar(feedEntity.getAvatarUrl());
                user.setTitle(feedEntity.getTitle());
                user.setCompany(feedEntity.getCompany());
                user.setUserId(feed.getUserId());
                user.setTargetId(feedEntity.getTargetId());
                Industry industry = new Industry();
                industry.setIndustryName(feedEntity.getIndustry());
                user.setMainIndustry(industry);
                user.setDepartment(feedEntity.getDepartment());
                intent.putExtra("targetId", feedEntity.getTargetId());
                intent.putExtra("user", (Parcelable) user);

                launchForResult(intent, -1);
            }
        }
    }

    /**
     * 链接用网页打开；转发则打开原feed的详情。
     */
    public final void openLinkOrForward(Feed feed) {
        // Entities that are neither links nor forwards are ignored.
        FeedEntity feedEntity = feed.getEntity();
        if (feedEntity instanceof LinkEntity) {
            try {
                String url = ((LinkEntity) feedEntity).getUrl();
                Intent intent = new Intent("jwmobile.action.view.Web", Uri.parse(url));
                // REORDER_TO_FRONT brings an existing instance of the web screen forward instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                launchForResult(intent, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (feedEntity instanceof ForwardEntity) {
            Feed originalFeed = ((ForwardEntity) feedEntity).getOriginalFeed();
            // A forward opens the original feed only when that feed exists and has a non-empty id.
            if (originalFeed != null && !TextUtils.isEmpty(originalFeed.getFeedId())) {
                NewFeedDetailActivity.openWithFeed(getActivity(), originalFeed, 18);
            }
        }
    }
}
