/*
 * Part of the server stand-in (see AppServer): the routes of the friends, contacts and message centre jobs.
 */
package com.pellezo.standin;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendRoutes {
    private FriendRoutes() {
    }

    /** Per grade (index = level, as epay/getserviceinfo lists them): search results, leave messages a day and a month, follows. */
    static final int[] SEARCH = { 20, 100, 500 }, DAY = { 2, 10, 30 }, MONTH = { 5, 100, 300 }, FOLLOWS = { 100, 500, 2000 };
    /** Follows allowed before the card has its name, company and title. */
    static final int FOLLOWS_INCOMPLETE = 20;

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        boolean ours = path.endsWith("letter/del") || path.endsWith("letter/delSingle") || path.endsWith("msg/read");
        if (path.endsWith("search/suggest")) {
            // company names holding the typed key, any case (val; id the page's number)
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> c : s.companies().entrySet()) {
                if (!AppServer.first(p, "key").isEmpty() && AppServer.matches(c.getValue(), p.get("key"))) {
                    list.put(new JSONObject().put("id", AppServer.parseLong(c.getKey().replaceAll("\\D", ""))).put("val", c.getValue()));
                }
            }
            return AppServer.envelope(0, "", null).put("data", list);
        }
        if (!ours) {
            return null;
        }
        if (me == null) {
            return AppServer.envelope(211, "invalid login", null);
        }
        JSONObject data = new JSONObject();
        if (path.endsWith("msg/read")) {
            // a notice read: later answers of letter/letters carry it as read
            me.readNotices.add(AppServer.first(p, "maxId"));
            return AppServer.envelope(0, "", data);
        }
        // letter/del: every letter between the caller and sender; delSingle: the caller's letter of that seq
        for (Iterator<JSONObject> it = s.letters.iterator(); it.hasNext(); ) {
            JSONObject l = it.next();
            boolean mine = me.userId.equals(l.optString("to")) || me.userId.equals(l.optString("from"));
            boolean chosen = path.endsWith("delSingle") ? AppServer.first(p, "seq").equals(l.optString("seq"))
                    : AppServer.first(p, "sender").equals(l.optString("from")) || AppServer.first(p, "sender").equals(l.optString("to"));
            if (mine && chosen) {
                it.remove();
            }
        }
        return AppServer.envelope(0, "", data);
    }

    static int level(AppServer s, AppServer.Account me) {
        return me != null && s.grade.containsKey(me.userId) ? s.grade.get(me.userId) : 0;
    }

    /** The grades the payment service lists (index = level). */
    static JSONArray grades(AppServer s, AppServer.Account me) throws JSONException {
        return s.route("epay/getserviceinfo", Collections.singletonMap("token", me == null ? "" : me.token))
                .getJSONObject("data").getJSONArray("services");
    }

    /**
     * Puts the caller's grade into a search answer's data; returns the refusal (status 5) when the
     * page starts beyond the number of results the grade may see, else null.
     */
    static JSONObject searchLimit(AppServer s, AppServer.Account me, JSONObject data, int page, int size) throws JSONException {
        JSONArray grades = grades(s, me);
        int level = level(s, me);
        String name = grades.getJSONObject(level).optString("name");
        String next = level + 1 < grades.length() ? grades.getJSONObject(level + 1).optString("name") : "";
        data.put("epay_level", String.valueOf(level)).put("epay_level_name", name).put("max_count", next);
        if ((Math.max(page, 1) - 1) * size < grades.getJSONObject(level).optInt("search")) {
            return null;
        }
        String message = "你的会员等级是" + name + "，需要" + next + "才能查看更多结果";
        // the message also under data, where the one-list readers read it
        return AppServer.envelope(5, message, data.put("message", message));
    }

    /** The refusal of one more follow (10: complete the card first, 9: the grade's limit), or null. */
    static JSONObject followLimit(AppServer s, AppServer.Account me) throws JSONException {
        boolean complete = !me.name.isEmpty() && !me.company.isEmpty() && !me.title.isEmpty();
        if (!complete && me.follows.size() >= FOLLOWS_INCOMPLETE) {
            return AppServer.envelope(10, "complete your card to follow more", null);
        }
        return me.follows.size() >= FOLLOWS[level(s, me)] ? AppServer.envelope(9, "follow limit reached", null) : null;
    }

    /** The refusal of one more leave message (-31 the day's, -32 the month's quota of the grade), or null. */
    static JSONObject leaveQuota(AppServer s, AppServer.Account me) throws JSONException {
        if (me == null) {
            return AppServer.envelope(211, "invalid login", null);
        }
        JSONArray grades = grades(s, me);
        int level = level(s, me), today = 0, month = 0;
        Calendar now = Calendar.getInstance(), at = Calendar.getInstance();
        for (JSONObject l : s.letters) {
            at.setTimeInMillis(l.optLong("createTime"));
            if (l.optBoolean("leave") && me.userId.equals(l.optString("from"))
                    && at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                month++;
                today += at.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject().put("isMax", level + 1 >= grades.length());
        if (today >= grades.getJSONObject(level).optInt("maxCommentInDay")) {
            return AppServer.envelope(-31, "", data);
        }
        return month >= grades.getJSONObject(level).optInt("maxCommentInMonth") ? AppServer.envelope(-32, "", data) : null;
    }

    /** A leave message kept as the receiver's letter, also in the shape the offline sync reads (Letter). */
    static JSONObject leaveLetter(AppServer s, AppServer.Account me, String to, String content) throws JSONException {
        long now = System.currentTimeMillis();
        String body = "<body type=\"text\" name=\"" + xml(me.name) + "\" isVip=\"" + s.vip(me) + "\">" + xml(content) + "</body>";
        return new JSONObject().put("from", me.userId).put("to", to).put("content", content).put("createTime", now)
                .put("leave", true).put("sender", me.userId).put("receiver", to).put("seq", String.valueOf(s.nextId++))
                .put("createTimeLong", String.valueOf(now)).put("type", "chat").put("body", body);
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The message centre's notices beside the follow reminder: who mentioned the caller (10006)
     * and new colleagues (10005, from the recommends); a notice the caller read comes unread 0.
     */
    static void notices(AppServer s, AppServer.Account me, JSONArray notifys, JSONArray recommends) throws JSONException {
        if (me == null) {
            return;
        }
        String mark = "$©" + me.userId + "©$", now = String.valueOf(System.currentTimeMillis());
        JSONArray names = new JSONArray();
        int feeds = 0, comments = 0;
        for (JSONObject f : s.feeds) {
            if (f.optString("opinion").contains(mark)) {
                feeds++;
                names.put(f.optString("owner_name"));
            }
        }
        for (java.util.List<JSONObject> list : s.comments.values()) {
            for (JSONObject c : list) {
                if (c.optString("content").contains(mark)) {
                    comments++;
                    names.put(c.optString("ownerName"));
                }
            }
        }
        if (feeds + comments > 0) {
            notifys.put(new JSONObject().put("maxId", "at" + me.userId + "x" + (feeds + comments)).put("type", 10006)
                    .put("createTime", now).put("updateTime", now).put("totalCount", feeds + comments)
                    .put("unreadCount", feeds + comments).put("userNames", names)
                    .put("clickTo", comments > 0 && feeds == 0 ? 1 : 0).put("comUnRead", comments).put("feedUnRead", feeds));
        }
        if (recommends.length() > 0) {
            JSONArray who = new JSONArray();
            for (int i = 0; i < recommends.length(); i++) {
                who.put(recommends.getJSONObject(i).optString("userName"));
            }
            notifys.put(new JSONObject().put("maxId", "conn" + me.userId + "x" + recommends.getJSONObject(recommends.length() - 1)
                    .optString("userId")).put("type", 10005).put("createTime", now).put("updateTime", now)
                    .put("totalCount", who.length()).put("unreadCount", who.length()).put("userNames", who));
        }
        for (int i = 0; i < notifys.length(); i++) {
            if (me.readNotices.contains(notifys.getJSONObject(i).optString("maxId"))) {
                notifys.getJSONObject(i).put("unreadCount", 0);
            }
        }
    }
}
