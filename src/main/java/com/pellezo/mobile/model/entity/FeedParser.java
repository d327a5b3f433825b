/*
 * Turns feed JSON into Feed objects. FeedFactory picks the entity subtype from feed_type; shared
 * owner and counter fields are filled first, then the parts specific to that type. parseFeed is
 * the entry point. It hands text, geo and mentions to fillTextEntity and replaceMentions, and news
 * and image data to fillNewsEntity and parseImage. Most image paths, though not the video one,
 * pass through enlargeImage for high-density screens. Forwarded feeds recurse into parseFeed on
 * the nested trans_feed object. parseRecommendFeed and parseUsers build a separate recommendation
 * feed from a list of users.
 */
package com.pellezo.mobile.model.entity;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.db.NewsIndexHelper;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: FeedParser
 * </p>
 * <p>
 * Description: 解析Feed工具类
 * </p>
 */
public final class FeedParser {

    /**
     * Captures a six-digit path directory as group 1 and the single word character after the
     * underscore as group 2. For example, "/123456/789/abcdefg_s.jpg" gives "123456" and "s". The
     * unescaped dot before the extension matches any character.
     */
    static Pattern imagePattern = Pattern
            .compile("/([0-9]{6})/[0-9]+/.{7}_(\\w).\\w{3,4}");

    /**
     * Returns null when the JSON is null or FeedFactory gives no Feed for the type. The instanceof
     * chain below depends on its order: a subclass must be tested before its parent, or the parent
     * branch catches it. VideoEntity is tested before ImageEntity, ImageEntity before TextEntity,
     * and the company entities before NewsEntity.
     */
    public static Feed parseFeed(JSONObject feedJson) {
        Feed feed = null;
        if (feedJson != null) {
            int feedType = feedJson.optInt("feed_type");
            feed = FeedFactory.createFeed(feedType);
            if (feed != null) {
                // The user id comes from stored preferences, with "" when absent, not from the
                // JSON. fillNewsEntity uses it and the feed id to look up read state, so both must
                // be set before the entity branches run.
                feed.setUserId(PreferenceUtil
                        .getString("userID", ""));
                // optLong yields 0 for a missing id, so such a feed gets the id "0".
                feed.setFeedId(String.valueOf(feedJson.optLong("id")));
                feed.setIndexing(feedJson.optLong("indexing"));
                // The entity is built apart from the Feed and only attached at the end, once its
                // fields specific to the type are filled.
                FeedEntity entity = FeedFactory.createFeedEntity(feedType);
                // 用户信息
                entity.setOwnerId(String.valueOf(feedJson.optLong("owner")));
                entity.setOwnerName(feedJson.optString("owner_name"));
                entity.setOwnerAvatar(feedJson.optString("owner_headurl"));
                entity.setOwnerTitle(feedJson.optString("owner_title"));
                entity.setOwnerCompany(feedJson.optString("owner_company"));
                entity.setOwnerDepartment(feedJson.optString("owner_department"));
                entity.setOwnerIndustry(feedJson.optString("owner_industry"));
                entity.setVip(feedJson.optBoolean("isvip"));
                // 动态信息
                entity.setLiked(feedJson.optBoolean("islike"));
                entity.setUnliked(feedJson.optBoolean("isunlike"));
                entity.setUnlikeCount(feedJson.optInt("unlike_count"));
                entity.setLikeCount(feedJson.optInt("like_count"));
                entity.setTransCount(feedJson.optInt("trans_count"));
                entity.setCommentCount(feedJson.optInt("comment_count"));
                entity.setCreateTime(feedJson.optLong("createtime"));
                entity.setSource(feedJson.optString("source"));
                entity.setRedirect(feedJson.optString("redirect"));
                if (entity instanceof LinkEntity) {
                    LinkEntity linkEntity = (LinkEntity) entity;
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // becomes an empty string before escaping.
                    String text = escapeAngleBrackets(feedJson.isNull("opinion") ?
                            "" : feedJson.optString("opinion"));
                    linkEntity.setUrl(feedJson.optString("url"));
                    linkEntity.setTitle(feedJson.optString("url_title"));
                    linkEntity.setSummary(feedJson.optString("url_desc"));
                    linkEntity.setCover(parseImage(feedJson));
                    // Only feed_type 2 keeps the escaped text as it is. Other link types pass it
                    // through Html.fromHtml, which turns the &lt; and &gt; entities back into
                    // brackets and reduces markup to plain text.
                    if (feedJson.optInt("feed_type") != 2) {
                        text = Html.fromHtml(text).toString();
                    }
                    linkEntity.setText(text);
                } else if (entity instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) entity;
                    fillTextEntity(feedJson, feed, videoEntity);
                    // 视频
                    JSONObject videoJsonObj = feedJson.optJSONObject("video");
                    // Without a video object, neither the image nor the video URL is set. This
                    // image path does not call enlargeImage, so its size is never doubled.
                    if (videoJsonObj != null) {
                        FeedImage image = new FeedImage();
                        image.setImageUrl(videoJsonObj.optString("picurl"));
                        image.setWidth(videoJsonObj.optInt("pic_width"));
                        image.setHeight(videoJsonObj.optInt("pic_height"));
                        videoEntity.setImage(image);
                        videoEntity.setVideoUrl(videoJsonObj.optString("videourl"));
                    }
                } else if (entity instanceof ImageEntity) {
                    ImageEntity imageEntity = (ImageEntity) entity;
                    fillTextEntity(feedJson, feed, imageEntity);
                    // Type 3 reads its image from the nested img object through parseImage. Other
                    // image types read the image keys from the top level of the feed JSON.
                    if (feedJson.optInt("feed_type") == 3) {
                        imageEntity.setImage(parseImage(feedJson));
                    } else {
                        FeedImage feedImage = null;
                        if (feedJson != null) {
                            feedImage = new FeedImage();
                            feedImage.setSmallUrl(feedJson
                                    .optString("simageurl"));
                            feedImage
                                    .setImageUrl(feedJson.optString("imageurl"));
                            feedImage.setMiddleUrl(feedJson
                                    .optString("mimageurl"));
                            // Width and height come from the s-prefixed keys, so they describe the
                            // small image, which enlargeImage may swap and double.
                            feedImage.setWidth(feedJson.optInt("swidth"));
                            feedImage.setHeight(feedJson.optInt("sheight"));
                            enlargeImage(feedImage);

                        }
                        imageEntity.setImage(feedImage);
                    }
                } else if (entity instanceof TextEntity) {
                    fillTextEntity(feedJson, feed, (TextEntity) entity);
                } else if (entity instanceof CompanyTopicEntity) {
                    CompanyTopicEntity topic = (CompanyTopicEntity) entity;
                    fillNewsEntity(feedJson, feed, topic);
                    topic.setTopicTitle(feedJson.optString("topicid"));
                    topic.setTopicSummary(feedJson.optString("topicname"));
                    topic.setTopicViews(feedJson.optInt("topic_count"));
                } else if (entity instanceof CompanyNewsEntity) {
                    CompanyNewsEntity topic = (CompanyNewsEntity) entity;
                    fillNewsEntity(feedJson, feed, topic);
                } else if (entity instanceof NewsEntity) {
                    NewsEntity newsEntity = (NewsEntity) entity;
                    fillNewsEntity(feedJson, feed, newsEntity);
                } else if (entity instanceof ForwardEntity) {
                    ForwardEntity forwardEntity = (ForwardEntity) entity;
                    // StringUtil.unescape runs before the brackets are escaped, and mentions are
                    // wrapped last, so the inserted at tags themselves are not escaped.
                    String forwardText = escapeAngleBrackets(StringUtil
                            .unescape(feedJson.optString("opinion")));
                    forwardText = replaceMentions(forwardText, feedJson);
                    forwardEntity.setForwardText(forwardText);
                    JSONObject transJsonObj = feedJson
                            .optJSONObject("trans_feed");
                    // Recursive call. A null or unknown trans_feed gives a null original feed,
                    // which is stored as it is.
                    Feed originalFeed = parseFeed(transJsonObj);
                    forwardEntity.setOriginalFeed(originalFeed);

                    // Only a forwarded link feed whose text is non-empty adds a ForwardUser. It
                    // carries the original owner's name and avatar, plus the opinion reduced to
                    // plain text by Html.fromHtml.
                    if (originalFeed != null
                            && originalFeed.getEntity() instanceof LinkEntity) {

                        LinkEntity linkEntity = (LinkEntity) originalFeed.getEntity();
                        if (linkEntity != null
                                && !TextUtils
                                        .isEmpty(linkEntity.getText())) {
                            ForwardUser forwardUser = new ForwardUser(linkEntity.getOwnerName(),
                                    linkEntity.getOwnerAvatar(),
                                    Html.fromHtml(linkEntity.getText()).toString());
                            forwardEntity.getForwardUsers()
                                    .add(forwardUser);
                            // The whole forward-user list is serialised with Gson into redirect.
                            // This replaces the value set from the JSON redirect key earlier in
                            // this method.
                            forwardEntity.setRedirect(new Gson().toJson(forwardEntity.getForwardUsers()));
                        }

                    }

                }
                // Attached last, after every branch has filled its fields.
                feed.setEntity(entity);
            }
        }
        return feed;
    }

    /**
     * <p>
     * Title: fillTextEntity
     * </p>
     * <p>
     * Description: 填充含有文本的实体
     * </p>
     * 
     * @param feedJson
     * @param feed
     * @param textEntity
     */
    private static void fillTextEntity(JSONObject feedJson, Feed feed,
            TextEntity textEntity) {
        // 文本
        String text = escapeAngleBrackets(feedJson.isNull("opinion") ?
               "" : feedJson.optString("opinion"));
        // When the opinion is empty and the Feed type is 0, the text falls back to the
        // update_avatar string resource.
        if (TextUtils.isEmpty(text)
                && feed.getType() == 0) {
            text = JwApplication.getAppContext().getString(R.string.update_avatar);
        }

        // Mentions are wrapped after the fallback, so the fallback text also goes through
        // replaceMentions.
        text = replaceMentions(text, feedJson);
        textEntity.setText(text);
        // 地理位置
        FeedGeo geo = null;
        // Checks both presence and JSON null so that optJSONObject has an object to return before
        // toString is called. FeedGeo receives the geo as JSON text.
        if (feedJson.has("geo") && !feedJson.isNull("geo")) {
            geo = new FeedGeo(feedJson.optJSONObject("geo").toString());
        }
        textEntity.setGeo(geo);
    }

    /**
     * <p>
     * Title: fillNewsEntity
     * </p>
     * <p>
     * Description: 填充新闻实体
     * </p>
     * 
     * @param feedJson
     * @param feed
     * @param newsEntity
     */
    private static void fillNewsEntity(JSONObject feedJson, Feed feed,
            NewsEntity newsEntity) {
        // Read state comes from the local news index, keyed by the feed's user id and feed id, not
        // from the server.
        newsEntity.setRead(NewsIndexHelper.hasNewsIndex(
                JwApplication.getAppContext(), feed.getUserId(),
                String.valueOf(feed.getFeedId())));
        // Two layouts are accepted. One is a nested news object. The other is article_* keys at
        // the feed's top level, with the image taken through parseImage.
        JSONObject newsJsonObj = feedJson.optJSONObject("news");
        if (newsJsonObj != null) {
            newsEntity.setNewsId(newsJsonObj.optString("news_id"));
            newsEntity.setNewsTitle(newsJsonObj.optString("news_title"));
            newsEntity.setNewsDesc(newsJsonObj.optString("news_desc"));
            newsEntity.setNewsUrl(newsJsonObj.optString("news_link"));
            newsEntity.setNewsHost(newsJsonObj.optString("host"));
            newsEntity.setNewsTime(newsJsonObj.optLong("news_createtime"));

            int feedType = feed.getType();
            FeedImage feedImage = null;
            if (newsJsonObj != null) {
                feedImage = new FeedImage();
                // The same news_img URL fills all three sizes. enlargeImage checks only the small
                // URL, so the doubled URL goes into the small slot alone.
                feedImage.setSmallUrl(newsJsonObj.optString("news_img"));
                feedImage.setImageUrl(newsJsonObj.optString("news_img"));
                feedImage.setMiddleUrl(newsJsonObj.optString("news_img"));
                feedImage.setWidth(newsJsonObj.optInt("news_img_width"));
                feedImage.setHeight(newsJsonObj.optInt("news_img_height"));
                // Type 7 keeps the original size and URL. Every other type may get the doubled
                // image.
                if (feedType != 7) {
                    enlargeImage(feedImage);
                }
            }
            newsEntity.setNewsImage(feedImage);

            // Refer users are set only when the array exists. An empty array still sets an empty
            // list.
            JSONArray jsonArray = newsJsonObj.optJSONArray("refer");
            if (jsonArray != null) {
                List<User> refferUsers = new ArrayList<User>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    User user = new User();
                    // getJSONObject throws on an element that is not an object. That element is
                    // skipped with a printed stack trace and the loop goes on, so the list can be
                    // shorter than the array.
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        user.setUserId(String.valueOf(object
                                .optLong("news_userid")));
                        user.setDisplayName(object.optString("news_username"));
                        user.setAvatar(object.optString("news_user_headurl"));
                        refferUsers.add(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                newsEntity.setReferUsers(refferUsers);
            }
        } else {
            newsEntity.setNewsId(feedJson.optString("article_id"));
            newsEntity.setNewsTitle(feedJson.optString("article_title"));
            newsEntity.setNewsDesc(feedJson.optString("article_desc"));
            newsEntity.setNewsImage(parseImage(feedJson));
        }
    }

    /**
     * 解析推荐人信息
     * 
     * @param jsonObj
     * @param userId
     * @return
     */
    public static Feed parseRecommendFeed(JSONObject jsonObj, String userId) {
        // Returns null unless resys is a non-empty array. The feed made here has type 998 and an
        // id formed by appending "998" to the user id, so user "42" gives "42998". The raw array
        // text is kept as the reason, alongside the parsed users.
        Feed recommendFeed = null;
        JSONArray jsonArray = jsonObj.optJSONArray("resys");
        if (jsonArray != null && jsonArray.length() > 0) {
            int recommendCount = jsonObj.optInt("resysPosition");
            recommendFeed = new Feed(998);
            recommendFeed.setUserId(userId);
            recommendFeed.setFeedId(userId + "998");
            RecommendEntity recommendEntity = new RecommendEntity();
            recommendEntity.setCount(recommendCount);
            recommendEntity.setReason(jsonArray.toString());
            recommendEntity.setUsers(parseUsers(jsonArray));
            recommendFeed.setEntity(recommendEntity);
        }
        return recommendFeed;
    }

    /**
     * 解析图片
     * 
     * @param object
     * @return
     */
    private static FeedImage parseImage(JSONObject object) {
        // Returns null when the img object is missing.
        FeedImage feedImage = null;
        JSONObject imageJsonObject = object.optJSONObject("img");
        if (imageJsonObject != null) {
            feedImage = new FeedImage();
            feedImage.setSmallUrl(imageJsonObject.optString("simageurl"));
            feedImage.setImageUrl(imageJsonObject.optString("imageurl"));
            feedImage.setMiddleUrl(imageJsonObject.optString("mimageurl"));

            // The presence of swidth picks the whole size pair. With swidth, both sides come from
            // swidth and sheight; without it, from owidth and oheight. JSON that has swidth but no
            // sheight therefore gets height 0.
            feedImage.setWidth(imageJsonObject.has("swidth") ? imageJsonObject
                    .optInt("swidth")
                    : imageJsonObject.optInt("owidth"));
            feedImage.setHeight(imageJsonObject.has("swidth") ? imageJsonObject
                    .optInt("sheight") : imageJsonObject.optInt("oheight"));

            enlargeImage(feedImage);
        }
        return feedImage;
    }

    /**
     * <p>
     * Title: escapeAngleBrackets
     * </p>
     * <p>
     * Description: 将尖括号<>替换成HTML实体
     * </p>
     * 
     * @param text
     * @return
     */
    private static String escapeAngleBrackets(String text) {
        // Null or empty input comes back unchanged. Ampersands are left as they are, so entities
        // already in the text stay as written.
        return TextUtils.isEmpty(text) ? text : text.replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * <p>
     * Title: replaceMentions
     * </p>
     * <p>
     * Description: 将文本中的@提醒替换为at标签
     * </p>
     * 
     * @param text
     * @param feedJsonObj
     * @return
     */
    public static String replaceMentions(String text, JSONObject feedJsonObj) {

        // Mentions are applied in array order with a running delta, so spans must be listed by
        // ascending start and must not overlap. Example: text "hi @a @b" has spans 3-5 with id 1
        // and 6-8 with id 2. The first span becomes "<at_1>@a</at_1>", 15 chars instead of 2, so
        // delta is 13 and the second span is replaced at 19-21.
        List<MentionInfo> mentions = new ArrayList<MentionInfo>();

        // get mention info list
        JSONArray mentionArray = feedJsonObj.optJSONArray("mentions");
        if (mentionArray != null && mentionArray.length() > 0) {
            for (int i = 0, count = mentionArray.length(); i < count; i++) {

                JSONObject mentionObj = mentionArray.optJSONObject(i);
                MentionInfo mention = new MentionInfo();
                // A missing start or end defaults to 0.
                mention.start = mentionObj.optInt("start");
                mention.end = mentionObj.optInt("end");
                mention.mentionedId = mentionObj.optString("id");

                mentions.add(mention);
            }
        }

        // replace mention
        StringBuilder stringBuilder = new StringBuilder(text);
        int delta = 0;
        for (int i = 0, count = mentions.size(); i < count; i++) {
            MentionInfo mentionInfo = mentions.get(i);
            // Bounds are checked against the original text, and substrings are taken from it too,
            // while the builder is addressed at the shifted position. A span that runs past the
            // end of the text is skipped.
            if (mentionInfo.start < text.length() && mentionInfo.end <= text.length()) {
                String mention = text.substring(mentionInfo.start,
                        mentionInfo.end);
                String replaced = String.format("<at_%s>%s</at_%s>",
                        mentionInfo.mentionedId, mention, mentionInfo.mentionedId);
                stringBuilder.replace(mentionInfo.start + delta, mentionInfo.end
                        + delta, replaced);
                delta += replaced.length() - mention.length();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 解析人脉数据
     * 
     * @param jsonArray
     * @return
     */
    public static User[] parseUsers(JSONArray jsonArray) {
        // Returns null, not an empty array, for a null or empty input. followType defaults to -1
        // when absent.
        User[] users = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            users = new User[jsonArray.length()];
            for (int i = 0; i < users.length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                User user = new User();
                user.setUserIdText(object.optString("id"));
                user.setAvatar(object.optString("headurl"));
                user.setDisplayName(object.optString("name"));
                user.setCompany(object.optString("company"));
                user.setTitle(object.optString("title"));
                user.setDepartment(object.optString("department"));
                user.setFollowType(object.optInt("followType", -1));
                user.setFavorite(object.optBoolean("vip"));
                users[i] = user;
            }
        }
        return users;
    }

    /**
     * <p>
     * Title: enlargeImage
     * </p>
     * <p>
     * Description: 高密度屏幕下换用二倍图地址并将尺寸加倍
     * </p>
     * @param feedImage
     */
    public static void enlargeImage(FeedImage feedImage) {
        // A null image is ignored.
        if (feedImage == null) {
            return;
        }
        // Only screens with density 2.0 or higher switch to the doubled image.
        if (JwApplication.getInstance().getDensity() >= 2.0F) {
            String smallUrl = feedImage.getSmallUrl();
            if (!TextUtils.isEmpty(smallUrl)) {
                Matcher matcher = imagePattern.matcher(smallUrl);
                // groupCount is fixed at 2 for this pattern. The first qualifying match rewrites
                // the URL and doubles both sides, then breaks, so the size is doubled at most once
                // per call.
                while (matcher.find()) {
                    if (matcher.groupCount() == 2) {
                        String date = matcher.group(1);
                        String sizeType = matcher.group(2);
                        // Group 1 is compared as a string with a fixed six-digit value. For digit
                        // strings of equal length this gives the same order as comparing the
                        // numbers. Types "s" and "m" use different thresholds.
                        if (date.compareTo("140106") > 0
                                && sizeType.equals("s")) {
                            // replace acts on every "_s." in the whole URL, not only the matched
                            // segment. For example, ".../abcdefg_s.jpg" becomes
                            // ".../abcdefg_s2.jpg".
                            smallUrl = smallUrl.replace("_s.", "_s2.");
                            feedImage.setSmallUrl(smallUrl);
                            feedImage.setWidth(feedImage.getWidth() * 2);
                            feedImage.setHeight(feedImage.getHeight() * 2);
                            Logger.debug("image", feedImage.getSmallUrl());
                            break;
                        } else if (date.compareTo("140101") > 0
                                && sizeType.equals("m")) {
                            smallUrl = smallUrl.replace("_m.", "_m2.");
                            feedImage.setSmallUrl(smallUrl);
                            feedImage.setWidth(feedImage.getWidth() * 2);
                            feedImage.setHeight(feedImage.getHeight() * 2);
                            Logger.debug("image", feedImage.getSmallUrl());
                            break;
                        }
                    }
                }
            }
        }
    }
}
