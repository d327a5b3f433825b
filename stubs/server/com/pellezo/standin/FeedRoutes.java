/*
 * Part of the server stand-in (see AppServer): the routes of the feed jobs.
 */
package com.pellezo.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedRoutes {
    private FeedRoutes() {
    }

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.endsWith("feed/industry_news") || path.endsWith("feed/trial_news") || path.endsWith("feed/industry_focus")
                || path.endsWith("feed/topic_news")) {
            // the published feeds as news (type 5; a company's as type 20), newest first, count
            // of them older than ctime; topic_news keeps the feeds of the company page companyid
            boolean topic = path.endsWith("topic_news");
            long ctime = AppServer.parseLong(p.get("ctime"));
            String company = s.companies().get(AppServer.first(p, "companyid"));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> c : path.endsWith("industry_news") && ctime <= 0 ? s.companies().entrySet() : Set.<Map.Entry<String, String>>of()) {
                // the first page starts with a topic row (type 21) per company page whose people published:
                // the page as owner and topic, its name, the count and newest of its feeds
                JSONArray news = route(s, "feed/topic_news", Map.of("companyid", c.getKey()), me).getJSONObject("data").getJSONArray("topicnews");
                if (news.length() > 0) {
                    list.put(new JSONObject(news.get(0).toString()).put("id", Long.parseLong(c.getKey())).put("feed_type", 21)
                            .put("owner", Long.parseLong(c.getKey())).put("topicid", c.getKey()).put("topicname", c.getValue()).put("topic_count", news.length()));
                }
            }
            for (JSONObject f : s.feeds) {
                AppServer.Account owner = s.accounts.get(String.valueOf(f.optLong("owner")));
                boolean in = !topic || owner != null && owner.company.equals(company);
                if (in && f.optInt("feed_type") != 9 && (ctime <= 0 || f.optLong("createtime") < ctime)
                        && list.length() < AppServer.parseInt(p.get("count"), 20)) {
                    JSONObject news = new JSONObject().put("news_id", String.valueOf(f.optLong("id")))
                            .put("news_title", f.optString("opinion")).put("news_desc", f.optString("opinion"))
                            .put("news_link", "").put("host", "").put("news_createtime", f.optLong("createtime"));
                    list.put(new JSONObject(f.toString()).put("feed_type", topic ? 20 : 5).put("news", news));
                }
            }
            String key = topic ? "topicnews" : path.endsWith("industry_focus") ? "industryfocus" : "industrynews";
            JSONObject answer = AppServer.envelope(0, "", data.put(key, list));
            return topic ? answer.put("topicid", AppServer.first(p, "topicid")).put("topicname", "") : answer;
        }
        if (path.endsWith("ugc/comment/del")) {
            // the comment's author or the feed's owner deletes it; the answer carries the count left
            if (me == null) {
                return AppServer.envelope(211, "invalid login", null);
            }
            List<JSONObject> all = s.commentsOf(AppServer.first(p, "resourceId"));
            for (JSONObject c : all) {
                if (String.valueOf(c.optLong("id")).equals(p.get("commentId"))) {
                    JSONObject f = s.feedById(AppServer.first(p, "resourceId"));
                    if (c.optLong("owner") != AppServer.parseLong(me.userId) && (f == null || f.optLong("owner") != AppServer.parseLong(me.userId))) {
                        return AppServer.envelope(1, "not your comment", null);
                    }
                    all.remove(c);
                    if (f != null) {
                        f.put("comment_count", all.size());
                    }
                    return AppServer.envelope(0, "", data.put("total", all.size()));
                }
            }
            return AppServer.envelope(132, "comment deleted", null);
        }
        if (path.endsWith("ugc/like/detaillist") || path.endsWith("ugc/unlike/detaillist")) {
            // who liked (unliked) the feed, a page of limit from offset
            List<String> who = new ArrayList<String>(s.likersOf((path.contains("unlike/") ? "unlike" : "like") + AppServer.first(p, "resourceId")));
            int offset = AppServer.parseInt(p.get("offset"), 0), limit = AppServer.parseInt(p.get("limit"), 20);
            JSONArray list = new JSONArray();
            for (int i = offset; i < who.size() && i < offset + limit; i++) {
                AppServer.Account a = s.accounts.get(who.get(i));
                list.put(new JSONObject().put("userId", a.userId).put("userName", a.name).put("headUrl", "").put("title", a.title)
                        .put("company", a.company).put("department", "").put("fansCount", s.fans(a.userId))
                        .put("dynamicCount", s.feedsOf(a.userId)).put("followType", s.followCode(me, a.userId)).put("vip", s.vip(a)).put("time", ""));
            }
            return AppServer.envelope(0, "", data.put("userList", list).put("total", who.size()));
        }
        if (path.endsWith("forward/weibo")) {
            // the Weibo account a share went out through, bound to the caller
            if (me == null) {
                return AppServer.envelope(211, "invalid login", null);
            }
            me.weibo = AppServer.first(p, "wbNickName");
            return AppServer.envelope(0, "", data.put("userId", me.userId).put("token", me.token));
        }
        if (path.contains("nfd/news_detail/") || path.contains("nfd/news_relevants/") || path.contains("ugc/share/article/detail/")) {
            // a news item is a published feed (news_id = feed id): its text as the body (type 2),
            // its author as related user, the other feeds as related news
            JSONObject f = s.feedById(path.substring(path.lastIndexOf('/') + 1));
            if (f == null) {
                return AppServer.envelope(131, "feed deleted", null);
            }
            JSONArray news = new JSONArray();
            for (JSONObject other : s.feeds) {
                if (other != f && other.optInt("feed_type") != 9) {
                    news.put(new JSONObject().put("news_id", String.valueOf(other.optLong("id"))).put("feed_id", String.valueOf(other.optLong("id")))
                            .put("title", other.optString("opinion")));
                }
            }
            JSONObject extras = new JSONObject().put("related_news", news).put("related_company", new JSONArray())
                    .put("related_user", new JSONArray().put(new JSONObject().put("user_id", f.optLong("owner"))
                            .put("user_name", f.optString("owner_name")).put("user_headpic", "")
                            .put("company_name", f.optString("owner_company")).put("user_title", f.optString("owner_title"))));
            JSONArray body = new JSONArray().put(new JSONObject().put("type", 2).put("text", f.optString("opinion")));
            return AppServer.envelope(0, "", data.put("body", path.contains("relevants") ? new JSONArray() : body)).put("extras", extras);
        }
        if (path.endsWith("statistics/share")) {
            // a share's outcome, counted per shared item by user and platform
            Set<String> shares = s.likersOf("share" + AppServer.first(p, "id"));
            shares.add(AppServer.first(p, "userId") + "/" + AppServer.first(p, "platform"));
            return AppServer.envelope(0, "", data.put("total", shares.size()));
        }
        if (path.equals("v2/status/put") || path.equals("v2/share/url/put") || path.equals("v2/status/list")) {
            // a share to Renren by the Renren user signed in through oauth/authorize; the list gives that user's shares
            if (!s.oauthTokens.containsKey(AppServer.first(p, "access_token"))) {
                return new JSONObject().put("error", new JSONObject().put("code", "invalid_authorization.EXPIRED-TOKEN"));
            }
            List<JSONObject> posts = s.renrenPosts.computeIfAbsent(p.get("access_token"), k -> new ArrayList<JSONObject>());
            if (path.equals("v2/status/list")) {
                return new JSONObject().put("response", new JSONArray(posts));
            }
            posts.add(new JSONObject().put("id", s.nextId++).put("content", AppServer.first(p, "content", "comment")).put("url", AppServer.first(p, "url")));
            return new JSONObject().put("response", posts.get(posts.size() - 1));
        }
        if (path.endsWith("fileupload/videoupload")) {
            // a video feed (type 18) of a video the video SDK saved; its still is a blank frame (no decoder here)
            String url = s.videoUrls.get(AppServer.first(p, "vid"));
            if (me == null || url == null) {
                return AppServer.envelope(me == null ? 211 : 1, me == null ? "invalid login" : "no such video", null);
            }
            java.io.ByteArrayOutputStream still = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", still);
            } catch (java.io.IOException e) {
                throw new JSONException(e.toString());
            }
            JSONObject feed = new JSONObject().put("id", s.nextId++).put("indexing", s.nextId).put("feed_type", 18)
                    .put("owner", Long.parseLong(me.userId)).put("owner_name", me.name).put("owner_company", me.company)
                    .put("owner_title", me.title).put("opinion", AppServer.first(p, "opinion")).put("createtime", System.currentTimeMillis())
                    .put("comment_count", 0).put("like_count", 0).put("trans_count", 0)
                    .put("video", new JSONObject().put("videourl", url).put("picurl", s.keep(still.toByteArray(), "still.png"))
                            .put("pic_width", 64).put("pic_height", 48));
            s.feeds.add(0, feed);
            return AppServer.envelope(0, "", data.put("feedId", String.valueOf(feed.getLong("id"))));
        }
        return null;
    }
}
