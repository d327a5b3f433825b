/*
 * Sends a feed to the in-app chat, Weibo, WeChat chat or timeline, Renren, or an email app. Every
 * third-party path first maps the feed entity to a ShareContent through buildShareContent, then
 * trims or formats the text for the platform and hands it to the matching share class. The link
 * each share carries comes from FeedUtils.buildThirdPartyUrl, given a platform name.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.message.StartNewChatActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.share.RennShareTask;
import com.pellezo.mobile.share.ShareReporter;
import com.pellezo.mobile.share.ShareParams;
import com.pellezo.mobile.share.WeiboShare;
import com.pellezo.mobile.share.WeixinShare;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.wxapi.WXEntryActivity;

public final class FeedShareHelper {

    /**
     * Used to start intents and resolve strings; shareToWeibo is static and takes its own Context
     * instead.
     */
    Activity activity;

    public FeedShareHelper(Activity activity) {
        this.activity = activity;
    }

    public final void shareToChat(Feed feed) {
        // A null feed does nothing. The Parcelable cast requires Feed to implement Parcelable, or
        // it throws ClassCastException.
        if (feed != null) {
            Intent intent = new Intent(this.activity,
                    StartNewChatActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("share_feed", (Parcelable) feed);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Fills title, content, url and type according to the kind of entity. Here url gets
     * FeedUtils.getImageUrl, and imageUrl gets the feed id, which is replaced by the news id for
     * news entities. An entity that is not a ForwardEntity, NewsEntity or TextEntity yields only
     * the feed id, with null title, content and url and type 0, so callers guard against null
     * text.
     */
    private static ShareContent buildShareContent(Feed feed, String platform) {
        ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(feed.getFeedId());
        FeedEntity feedEntiy = feed.getEntity();
        if (feedEntiy instanceof ForwardEntity) {
            // Only shareToWechat passes "wechat", so only it gets the source text as content; the
            // Weibo, Renren and timeline shares get an empty content for forwards and news.
            if (platform == "wechat") {
                // 微信分享时，title是转发时输入的内容，即分享feed的内容，content是被转发者的跟张feed内容
                shareContent.setTitle(FeedUtils.getShareText(feedEntiy,
                        platform));
                shareContent.setContent(FeedUtils.getSourceText(feedEntiy));
            } else {
                shareContent.setTitle(FeedUtils.getShareText(feedEntiy,
                        platform));
                shareContent.setContent("");
            }
            shareContent.setUrl(FeedUtils.getImageUrl(platform, feedEntiy));
            shareContent.setType(0);

        } else if (feedEntiy instanceof NewsEntity) {
            if (platform == "wechat") {
                // 微信分享时，title是转发时输入的内容，即分享feed的内容，content是被转发者的跟张feed内容
                shareContent.setTitle(FeedUtils.getShareText(feedEntiy,
                        platform));
                shareContent.setContent(FeedUtils.getSourceText(feedEntiy));
            } else {
                shareContent.setTitle(FeedUtils.getShareText(feedEntiy,
                        platform));
                shareContent.setContent("");
            }
            shareContent.setUrl(FeedUtils.getImageUrl(platform, feedEntiy));
            // Overrides the feed id set at the start, so news shares carry the news id together
            // with type 1.
            shareContent.setImageUrl(((NewsEntity) feedEntiy).getNewsId());
            shareContent.setType(1);

        } else if (feedEntiy instanceof TextEntity) {
            // Plain text entities never carry source text; their content is always empty.
            shareContent.setTitle(FeedUtils.getShareText(feedEntiy, platform));
            shareContent.setContent("");
            shareContent.setUrl(FeedUtils.getImageUrl(platform, feedEntiy));
            shareContent.setType(0);

        }
        return shareContent;
    }

    /**
     * Weibo text is capped at 140 characters, reserving a fixed 10 for the link rather than its
     * real length. For example, a 200-character title keeps its first 127 characters, then "... "
     * and the link. A 129-character title passes whole, since 129 + 11 is not over 140.
     */
    public static void shareToWeibo(Context context, Feed feed) {
        ShareContent shareContent = FeedShareHelper.buildShareContent(feed,
                "weibo");
        String content = shareContent.getTitle() == null ? "" : shareContent
                .getTitle();
        String link = FeedUtils.buildThirdPartyUrl(feed,
                "weibo");
        // For feed types 18 and 19 the link is prefixed with a space and the
        // R.string.original_text label.
        if (feed.getType() == 18 || feed.getType() == 19) {
            link = " " + JwApplication.getAppContext().getResources().getString(R.string.original_text) + link;
        }

        int maxLength = 140;
        String shareText = "";
        if (content.length() + 10 + 1 > maxLength) {
            int length = Math.max(0, maxLength - 10 - 3);
            shareText = content.substring(0, length).concat("... ")
                    .concat(link);
        } else {
            shareText = content.concat(" ").concat(link);
        }
        Logger.debug("shareContent : " + shareText);
        shareContent.setContent(shareText);
        // pending is reset before WeiboShare takes the content and starts authorization.
        shareContent.clearPending();
        new WeiboShare(context, shareContent).ensureAuthorized();
    }

    public final void shareViaWeibo(Feed feed) {
        shareToWeibo(activity, feed);
    }

    /**
     * The page link is built for "wechat". The thumbnail is the url field from buildShareContent,
     * and the bundled jw_logo drawable is used when that field is empty.
     */
    public final void shareToWechat(Feed feed) {
        String shareUrl = FeedUtils.buildThirdPartyUrl(feed,
                "wechat");
        ShareContent shareContent = FeedShareHelper.buildShareContent(feed,
                "wechat");
        String title = shareContent.getTitle();
        String content = shareContent.getContent() == null ? "" : shareContent
                .getContent();
        String imageUrl = shareContent.getUrl();
        Logger.debug("shareContent : " + shareContent.getContent());
        ShareParams shareParams = new ShareParams();
        shareParams.setFileId(shareContent.getImageUrl());
        shareParams.setPlatform(0);
        shareParams.setShareType(shareContent.getType());
        WeixinShare weixinShare = new WeixinShare();
        // Share params are stored statically on WXEntryActivity before the share starts: platform
        // 0 here and 1 in the timeline variant. fileId carries the feed id or news id.
        WXEntryActivity.setShareParams(shareParams);
        if (TextUtils.isEmpty(imageUrl)) {
            weixinShare.shareWebpageWithDefaultThumb(title, content, shareUrl,
                    false, R.drawable.jw_logo);
        } else {
            weixinShare.shareWebpageFromUrl(title, content, imageUrl, shareUrl,
                    false, false);
        }
    }

    /**
     * Same flow as shareToWechat, except for three things. Content is built for "wechat_timeline",
     * so forward and news shares carry empty content, while the link is still built for "wechat".
     * Platform is 1. The boolean passed to WeixinShare is true.
     */
    public final void shareToWechatTimeline(Feed feed) {
        String shareUrl = FeedUtils.buildThirdPartyUrl(feed,
                "wechat");
        ShareContent shareContent = FeedShareHelper.buildShareContent(feed,
                "wechat_timeline");
        String title = shareContent.getTitle();
        String content = shareContent.getContent() == null ? "" : shareContent
                .getContent();
        String imageUrl = shareContent.getUrl();
        Logger.debug("shareContent : " + shareContent.getContent());
        ShareParams shareParams = new ShareParams();
        shareParams.setFileId(shareContent.getImageUrl());
        shareParams.setPlatform(1);
        shareParams.setShareType(shareContent.getType());
        WXEntryActivity.setShareParams(shareParams);
        WeixinShare weixinShare = new WeixinShare();
        if (TextUtils.isEmpty(imageUrl)) {
            weixinShare.shareWebpageWithDefaultThumb(title, content, shareUrl,
                    true, R.drawable.jw_logo);
        } else {
            weixinShare.shareWebpageFromUrl(title, content, imageUrl, shareUrl,
                    true, false);
        }
    }

    /**
     * Renren text is capped at 240 characters and reserves the real link length. Forward and
     * special feed types drop the link from the text, so numOfTail is 0, and their RennShareTask
     * gets the link as a separate argument. Example: a 300-character title with a 30-character
     * link keeps 207 characters, then "... " and the link.
     */
    public final void shareToRenren(Feed feed) {
        ShareContent shareContent = FeedShareHelper.buildShareContent(feed,
                "renren");
        String content = shareContent.getTitle() == null ? "" : shareContent
                .getTitle();
        String url = shareContent.getUrl();

        String link = FeedUtils.buildThirdPartyUrl(feed,
                "renren");
        if (FeedUtils.isForwardType(feed.getType())
                || FeedUtils.isSpecialType(feed.getType())) {
            link = "";
        }
        int numOfTail = link.length();
        int maxLength = 240;
        String shareText = "";
        if (content.length() + numOfTail + 1 > maxLength) {
            int length = Math.max(0, maxLength - numOfTail - 3);
            shareText = content.substring(0, length).concat("... ")
                    .concat(link);
        } else {
            shareText = content.concat(" ").concat(link);
        }
        Logger.debug("shareContent : " + shareText);
        RennShareTask renrenShareTask = null;

        // Forward and special types pass the link first and the text second. Other types pass the
        // text first plus the image url, and use the overload with the trailing byte when that url
        // is present.
        if (FeedUtils.isForwardType(feed.getType())) {
            renrenShareTask = new RennShareTask(activity,
                    FeedUtils.buildThirdPartyUrl(feed,
                            "renren"), shareText,
                    FeedUtils.isForwardType(feed.getType()),
                    shareContent);
        } else if (FeedUtils.isSpecialType(feed.getType())) {
            renrenShareTask = new RennShareTask(activity,
                    FeedUtils.buildThirdPartyUrl(feed,
                            "renren"), shareText, true,
                    shareContent);
        } else {
            if (TextUtils.isEmpty(url)) {
                renrenShareTask = new RennShareTask(activity, shareText, "",
                        false, shareContent);
            } else {
                renrenShareTask = new RennShareTask(activity, shareText,
                        url, false, shareContent, (byte) 0);
            }
        }

        renrenShareTask.startAuthorization();

    }

    /**
     * Builds a subject and body from the entity, unwrapping a forward to its original feed's
     * entity when one exists. Each matched branch calls ShareReporter.report, so a forward whose
     * original is news, link or text reports twice. An entity of none of these kinds leaves
     * subject and body empty, and the mail holds only the link tail.
     */
    public final void shareByEmail(Feed feed) {

        String title = "";
        String shareContent = "";
        FeedEntity entity = feed.getEntity();
        if (entity instanceof ForwardEntity) {
            Feed originalFeed = ((ForwardEntity) entity).getOriginalFeed();
            if (originalFeed != null)
                entity = originalFeed.getEntity();
            ShareReporter.report(6, 1, 0, feed.getFeedId());
        }
        if (entity instanceof NewsEntity) {
            title = activity.getString(R.string.feed_share_see,
                    StringUtil.truncate(((NewsEntity) entity).getNewsTitle(), 80));
            // The body uses the stored HTML text content when there is any, else the description,
            // turned into plain text by Html.fromHtml. That stored content may have been filled
            // from the page by NewsWebBridge.setNewsContentHtml.
            String content = ((NewsEntity) entity).getNewsTextContent();
            shareContent = ((NewsEntity) entity).getNewsTitle()
                    + "\n"
                    + Html.fromHtml(
                            TextUtils.isEmpty(content) ? ((NewsEntity) entity)
                                    .getNewsDesc() : content).toString();
            ShareReporter.report(6, 1, 1, feed.getFeedId());
        } else if (entity instanceof LinkEntity) {
            title = activity.getString(R.string.feed_share_see,
                    StringUtil.truncate(((LinkEntity) entity).getTitle(), 80));
            shareContent = ((LinkEntity) entity).getSummary();
            ShareReporter.report(6, 1, 0, feed.getFeedId());
        } else if (entity instanceof TextEntity) {
            String content = ((TextEntity) entity).getText();
            // TextUtils.isEmpty treats null as empty, so a null text becomes "" before
            // Html.fromHtml sees it.
            if (TextUtils.isEmpty(content))
                content = "";
            // The subject is built from owner name, a colon and the plain text, truncated to 40
            // rather than the 80 used for news and links.
            title = activity.getString(R.string.feed_share_see, StringUtil
                    .truncate(((TextEntity) entity).getOwnerName() + ":"
                            + Html.fromHtml(content).toString(), 40));
            shareContent = Html.fromHtml(content).toString();
            ShareReporter.report(6, 1, 0, feed.getFeedId());
        }

        String tail = activity.getString(
                R.string.feed_share_email_share_tail,
                FeedUtils.buildThirdPartyUrl(feed,
                        "mail"));

        // The tail holding the "mail" link is always appended after a newline, whatever the
        // entity.
        shareContent += "\n";
        shareContent += tail;
        try {
            Intent email_intent = new Intent(Intent.ACTION_SEND);
            email_intent.setType("text/html");
            email_intent.putExtra(Intent.EXTRA_SUBJECT, title);
            email_intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            email_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(Intent.createChooser(email_intent,
                    "Email:"));

        } catch (Exception e) {
            // A failure to start the chooser is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
