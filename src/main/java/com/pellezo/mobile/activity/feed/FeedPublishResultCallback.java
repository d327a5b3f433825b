/*
 * Handles the server reply to publishing a feed. Any failure, model or request, makes the publish
 * button clickable again so the user can retry. Success optionally builds a share post with
 * WeiboShare, then clears the saved draft keys, records the sync choice, sets RESULT_OK and closes
 * the publish activity.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedIdResponse;
import com.pellezo.mobile.share.WeiboShare;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class FeedPublishResultCallback extends JsonHandler<FeedIdResponse> {
    final FeedPublishActivity activity;
    final boolean shareEnabled;
    final String title;
    final String shareImageUrl;

    /**
     * Only shareEnabled, title and shareImageUrl are kept here; dialogActivity goes to the superclass.
     */
    FeedPublishResultCallback(FeedPublishActivity publishActivity, Activity dialogActivity, boolean flag, boolean shareEnabled, String title, String shareImageUrl) {
        super(dialogActivity, true);
        activity = publishActivity;
        this.shareEnabled = shareEnabled;
        this.title = title;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public final void onModelFailure(FeedIdResponse feedIdResponse) {
        super.onModelFailure(feedIdResponse);
        activity.pushButton.setClickable(true);
        // Status 150 shows only the server message, and 1000 shows a fixed not-allowed tip for a
        // long duration. Any other status shows the push-fail text joined to the server message
        // with a comma.
        if (feedIdResponse.getStatus() == 150) {
            ToastUtil.showMessageWithDuration(activity.getApplicationContext(), feedIdResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (1000 == feedIdResponse.getStatus()) {
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
            return;
        }
        ToastUtil.showMessageWithDuration(activity, (new StringBuilder()).append(activity.getString(R.string.push_fail)).append(", ").append(feedIdResponse.getMessage()).toString(), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelSuccess(FeedIdResponse feedIdResponse) {
        // Sharing needs both the activity's sync flag and the shareEnabled value fixed at
        // construction.
        if (activity.syncSina && shareEnabled) {
            Context context = activity.getApplicationContext();
            String shareTitle = MentionTextUtils.stripMentionMarkup(title);
            String userId = activity.userId;
            String imageUrl = shareImageUrl;
            String feedId = feedIdResponse.getFeedId();
            User user = UserDao.getSelfUser(context, userId);
            String orgName = "";
            // With an empty display name, the name slot stays an empty string.
            if (!TextUtils.isEmpty(user.getDisplayName())) {
                orgName = user.getDisplayName();
            }
            String wbTextPerfix = (new StringBuilder()).append("\u3010").append(orgName).append("\uFF1A").append(shareTitle).append("\u3011").toString();
            String wbShareUrl = String.format("http://www.feedsite.example/feed/third?type=%s&oid=%s&id=%s&f=10001&t=%s", new Object[] {
                "f", userId, feedId, "weibo"
            });
            String wbText;
            // The text is kept to 140 characters. When the prefix plus 10 would exceed 140, the
            // prefix is cut to its first 127 characters and ended with an ellipsis. For example, a
            // 135-character prefix gives 145, so it is cut; a 130-character prefix gives exactly
            // 140 and is kept whole.
            if (10 + wbTextPerfix.length() > 140) {
                String cutPrefix = wbTextPerfix.substring(0, Math.max(0, -13 + 140));
                wbText = (new StringBuilder()).append(cutPrefix).append("...\n").append(wbShareUrl).toString();
            } else {
                wbText = (new StringBuilder()).append(wbTextPerfix).append("\n").append(wbShareUrl).toString();
            }
            WeiboShare weiboShare;
            // An empty image URL builds a text-only share; otherwise the image URL is passed too.
            if (TextUtils.isEmpty(imageUrl)) {
                weiboShare = new WeiboShare(context, wbText);
            } else {
                weiboShare = new WeiboShare(context, wbText, imageUrl, true);
            }
            weiboShare.ensureAuthorized();
        }
        ToastUtil.showMessageWithDuration(activity, activity.getString(R.string.feed_push_success), Toast.LENGTH_SHORT);
        // The draft text and image keys are blanked and the sync flag is saved, and commit writes
        // them before the activity closes.
        PreferenceUtil.putString(activity.userId, "last_uncompleted_feed", "");
        PreferenceUtil.putString(activity.userId, "last_uncompleted_feed_image", "");
        PreferenceUtil.putBoolean(activity.userId, "last_uncompleted_feed_share_sina", activity.syncSina);
        PreferenceUtil.commit();
        activity.setResult(Activity.RESULT_OK);
        CommonUtil.closeActivity(activity);
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String content) {
        super.onRequestFailed(throwable, content);
        // A request failure also re-enables the button, after the base handling.
        activity.pushButton.setClickable(true);
    }
}
