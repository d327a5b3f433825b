/*
 * Stand-in for the app's servers (api.*.example), which can't be had. A plain HTTP server on
 * 127.0.0.1 that routes by path (the host is ignored) and answers each endpoint the jobs call in
 * the JSON shape the app's parsers read: {"status":0,"message":"","data":{...}}. Answers are
 * built from the request and from what earlier requests stored (accounts, feeds, comments,
 * follows, letters). Payment endpoints answer unpaid: the balance is 0 unless a test credits it
 * with the tests' Payments.credit(). An unknown path gets an error answer (status 404).
 * The app reaches it through the system property api.server (see the HTTP client in stubs/java).
 */
package com.pellezo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppServer {

    /** One stored account. */
    static final class Account {
        String userId, mobile, password, token, name = "", company = "", title = "", weibo = "", renren = "";
        final Set<String> follows = new LinkedHashSet<String>();
        /** when each follow last changed (followed or unfollowed), by id: the follow sync's changes since a time */
        final Map<String, Long> followChanged = new LinkedHashMap<String, Long>();
        /** saved privacy and push settings, by the names the app sends them under */
        final Map<String, String> privacy = new LinkedHashMap<String, String>(), push = new LinkedHashMap<String, String>();
        /** whether the user follows the company pages of their card (settings switch): 1 or 0 */
        String associate = "1";
        /** the card beyond the basics, by the names updateUserProfile sends them; work and schools (see ProfileRoutes) */
        final Map<String, String> card = new LinkedHashMap<String, String>();
        final List<JSONObject> works = new ArrayList<JSONObject>(), schools = new ArrayList<JSONObject>();
        /** dismissed card prompts (flag/companyId); verify_status (1 = never applied) and the code's number or address */
        final Set<String> cancelled = new LinkedHashSet<String>();
        int verifyStatus = ProfileRoutes.NOT_APPLIED;
        String avatar = "", cardPhoto = "", verifyValue = "";
        /** the favourite industry saved in the lead steps; the Weibo and Renren user ids signed in with */
        String favIndustry = "", weiboUid = "", renrenUid = "";
        /** the message centre notices (maxId) the user read */
        final Set<String> readNotices = new LinkedHashSet<String>();
        /** when the paid grade's term ends (PaymentRoutes.TERM after its upgrade); 0 while no term runs */
        long gradeEnd;
        /** the paid messages bought with epay/custom, counted beside the grade's */
        int bought;
    }

    /** The app's own version (manifest versionName): the release offered until a newer one is (see release). */
    static final String RELEASE = "1.0";
    /** Releases offered, newest last: version -> forceUpdate ("1" forced, "0" not) and the APK's URL. */
    final Map<String, String[]> releases = new LinkedHashMap<String, String[]>();

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final List<JSONObject> feeds = new ArrayList<JSONObject>();
    final Map<String, List<JSONObject>> comments = new LinkedHashMap<String, List<JSONObject>>();
    /** user ids that like ("like" + resourceId) or unlike ("unlike" + resourceId) a resource */
    final Map<String, Set<String>> likers = new LinkedHashMap<String, Set<String>>();
    final Set<String> deletedFeeds = new LinkedHashSet<String>();
    final List<JSONObject> letters = new ArrayList<JSONObject>();
    final Map<String, String> codes = new LinkedHashMap<String, String>();
    final Map<String, String> oauthTokens = new LinkedHashMap<String, String>();
    /** shares to Renren (v2/status/put, v2/share/url/put) by the token that made them */
    final Map<String, List<JSONObject>> renrenPosts = new LinkedHashMap<String, List<JSONObject>>();
    /** Balances: empty, so everyone is unpaid; only the tests' Payments class credits one. */
    final Map<String, Integer> balance = new LinkedHashMap<String, Integer>();
    final Map<String, Integer> grade = new LinkedHashMap<String, Integer>();
    /** company page ids by company name */
    final Map<String, String> companyIds = new LinkedHashMap<String, String>();
    /** video uploads by ticket: the app key, expected name and md5, the md5 of what arrived, once saved its vid and title */
    final Map<String, Map<String, String>> uploads = new LinkedHashMap<String, Map<String, String>>();
    /** the URL of each saved video's file, by vid */
    final Map<String, String> videoUrls = new LinkedHashMap<String, String>();
    /** visits to a card, newest last: visited user id -> visitor id and time */
    final Map<String, List<String[]>> visits = new LinkedHashMap<String, List<String[]>>();
    final List<String> requests = new ArrayList<String>();
    HttpServer http;
    String previousServer;
    long nextId = 1000;

    /** Starts on 127.0.0.1 (port 0 = any free port) and sets api.server; returns its base URL. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        previousServer = System.getProperty("api.server");
        System.setProperty("api.server", url);
        return url;
    }

    public void stop() {
        // not under the lock: a request being answered needs it, and stop waits for that request
        HttpServer server;
        synchronized (this) {
            server = http;
            http = null;
        }
        if (server != null) {
            server.stop(0);
        }
        if (previousServer != null) {
            System.setProperty("api.server", previousServer);
        } else {
            System.clearProperty("api.server");
        }
    }

    /** Adds an account as registration would; returns its token. */
    public synchronized String addAccount(String userId, String mobile, String password, String name) {
        Account a = new Account();
        a.userId = userId;
        a.mobile = mobile;
        a.password = password;
        a.name = name;
        a.token = "t" + userId + "x" + (nextId++);
        accounts.put(userId, a);
        return a.token;
    }


    /** Files uploaded so far (a request's file parts, kept by keepFile), by id. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** The file parts of the request being answered, by field name. */
    Map<String, byte[]> fileParts = new LinkedHashMap<String, byte[]>();

    /** Keeps bytes as a file the server then serves; returns its URL (path files/ID/NAME). */
    synchronized String keep(byte[] bytes, String name) {
        String id = (nextId++) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, bytes);
        return System.getProperty("api.server") + "/files/" + id;
    }

    /** Keeps the file part of the request being answered under that field name; "" when it has none. */
    String keepFile(String field, String name) {
        byte[] bytes = fileParts.get(field);
        return bytes == null ? "" : keep(bytes, name);
    }

    /** Offers a newer release (the host runner or a test): its APK bytes are kept and served at the URL returned. */
    public synchronized String release(String version, boolean forced, byte[] apk) {
        releases.put(version, new String[] { forced ? "1" : "0", keep(apk, "app-" + version + ".apk") });
        return releases.get(version)[1];
    }

    /** Paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, p, parts);
        } else if (body.length > 0) {
            if ("application/octet-stream".equals(type)) {
                // a video upload: its ticket header and the md5 of the bytes
                p.put("tk", str(ex.getRequestHeaders().getFirst("tk")));
                p.put("body_md5", md5(body));
                parts.put("video", body);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        if (path.startsWith("files/") || path.startsWith("epay/recharge")) {
            byte[] file;
            synchronized (this) {
                requests.add(path);
                file = path.startsWith("files/") ? files.get(path.substring(6)) : PaymentRoutes.rechargePage(this, p);
            }
            ex.getResponseHeaders().set("Content-Type", path.startsWith("files/") ? "application/octet-stream" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) {
                ex.getResponseBody().write(file);
            }
            ex.close();
            return;
        }
        JSONObject answer;
        try {
            synchronized (this) {
                requests.add(path);
                fileParts = parts;
                answer = route(path, p);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    JSONObject route(String path, Map<String, String> p) throws JSONException {
        Account me = caller(p);
        PaymentRoutes.lapsed(this, me);
        JSONObject data = new JSONObject();
        // each area's own routes (a file each in this package); null = not one of theirs
        JSONObject area = AccountRoutes.route(this, path, p, me);
        area = area != null ? area : FeedRoutes.route(this, path, p, me);
        area = area != null ? area : ProfileRoutes.route(this, path, p, me);
        area = area != null ? area : FriendRoutes.route(this, path, p, me);
        area = area != null ? area : PaymentRoutes.route(this, path, p, me);
        area = area != null ? area : ChatRoutes.route(this, path, p, me);
        if (area != null) {
            return area;
        }
        if (path.startsWith("passport/") || path.contains("/passport/")) {
            JSONObject answer = passport(path.substring(path.lastIndexOf('/') + 1), p, me);
            if (answer != null) {
                return answer;
            }
        }
        if ((path.endsWith("profile/updateUserProfile") || path.endsWith("passport/adduserprofile")) && me != null) {
            // the card's editable basics, as BaseUser.fillUploadParams sends them
            me.name = p.containsKey("name") ? p.get("name") : me.name;
            me.company = p.containsKey("company") ? p.get("company") : me.company;
            me.title = p.containsKey("title") ? p.get("title") : me.title;
            for (String f : new String[] { "department", "province", "city", "industry", "mobileJson", "emailJson", "phoneJson",
                    "addressJson", "websiteJson", "imJson" }) {
                if (p.containsKey(f)) {
                    me.card.put(f, p.get(f));
                }
            }
            return envelope(0, "", data);
        }
        if (path.endsWith("profile/updateFavIndustry")) {
            // the favourite industry picked in the lead steps, as Industry.toJsonString sends it
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            if (first(p, "favIndustry").isEmpty()) {
                return envelope(1, "no industry", null);
            }
            me.favIndustry = p.get("favIndustry");
            return envelope(0, "", data);
        }
        if (path.endsWith("profile/myProfile") || path.endsWith("profile/otherProfile")) {
            Account a = path.endsWith("otherProfile") ? accounts.get(first(p, "targetId", "targetUserId", "uid")) : me;
            if (a == null) {
                return envelope(211, "invalid login", null);
            }
            if (me != null && a != me) {
                visitsOf(a.userId).add(new String[] { me.userId, String.valueOf(System.currentTimeMillis()) });
            }
            JSONObject basic = new JSONObject().put("userId", a.userId).put("name", a.name)
                    .put("company", a.company).put("title", a.title).put("xUrl", "");
            // news: the feeds the news lists show (all but forwards); likes: those the account's feeds received
            int news = 0, likes = 0;
            for (JSONObject f : feeds) {
                boolean own = String.valueOf(f.optLong("owner")).equals(a.userId);
                news += own && f.optInt("feed_type") != 9 ? 1 : 0;
                likes += own ? likersOf("like" + f.optLong("id")).size() : 0;
            }
            JSONObject count = new JSONObject().put("fansCount", fans(a.userId)).put("followersCount", a.follows.size())
                    .put("feedCount", feedsOf(a.userId)).put("newsCount", news);
            // UserProfileResponse reads userBasic/count/followType, UserDetailResponse (User.parseUser)
            // userDetail.userProfileWrap.userProfile and commonCount: both are answered
            data.put("userDetail", new JSONObject().put("userProfileWrap", new JSONObject().put("userProfile", basic)))
                    .put("commonCount", count).put("followType", followState(me, a.userId))
                    .put("like", new JSONObject().put("count", likes));
            ProfileRoutes.card(a, basic, data);
            return envelope(0, "", data.put("userBasic", basic).put("count", count));
        }
        if (path.endsWith("profile/getFootPrint")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            // who viewed the caller's card, newest first, as UserListResponse reads "detail"
            JSONArray list = new JSONArray();
            for (int i = visitsOf(me.userId).size() - 1; i >= 0; i--) {
                Account v = accounts.get(visitsOf(me.userId).get(i)[0]);
                list.put(new JSONObject().put("user", new JSONObject().put("userId", v.userId).put("name", v.name)
                        .put("company", v.company).put("title", v.title).put("department", str(v.card.get("department")))
                        .put("vip", vip(v)).put("middleUrl", v.avatar))
                        .put("count", new JSONObject().put("fansCount", fans(v.userId)).put("feedCount", feedsOf(v.userId)))
                        .put("followType", followState(me, v.userId)).put("visit_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(Long.parseLong(visitsOf(me.userId).get(i)[1])))));
            }
            return envelope(0, "", data.put("detail", list).put("total", list.length()));
        }
        if (path.endsWith("ugc/share/add") || path.endsWith("fileupload/shareImg")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            JSONObject feed = new JSONObject().put("id", nextId++).put("indexing", nextId)
                    .put("feed_type", parseInt(p.get("type"), 1)).put("owner", Long.parseLong(me.userId))
                    .put("owner_name", me.name).put("owner_company", me.company).put("owner_title", me.title)
                    .put("opinion", str(p.get("opinion"))).put("createtime", System.currentTimeMillis())
                    .put("comment_count", 0).put("like_count", 0).put("trans_count", 0);
            // the picture of fileupload/shareImg, kept and served back; the place of a hasPos feed
            String img = keepFile("imgPath", "feed.jpg");
            if (!img.isEmpty()) {
                feed.put("img", new JSONObject().put("simageurl", img).put("mimageurl", img).put("imageurl", img));
            }
            if ("1".equals(p.get("hasPos"))) {
                feed.put("geo", new JSONObject().put("lon", first(p, "lon")).put("lat", first(p, "lat")).put("address", first(p, "address")));
            }
            feeds.add(0, feed);
            return envelope(0, "", data.put("feedId", String.valueOf(feed.getLong("id"))));
        }
        if (path.endsWith("feed/home_timeline") || path.endsWith("feed/user_timeline") || path.endsWith("feed/friend_timeline")) {
            // another user's timeline names them as friendid
            JSONArray list = new JSONArray();
            String owner = path.endsWith("home_timeline") ? null : first(p, "friendid", "targetId", "targetUserId", "userId");
            for (JSONObject f : feeds) {
                String by = String.valueOf(f.optLong("owner"));
                boolean visible = owner != null ? by.equals(owner)
                        : me != null && (by.equals(me.userId) || me.follows.contains(by));
                if (visible) {
                    list.put(f);
                }
            }
            // a page of count feeds: the newest (pageflag 0), or those older than feed feedindex (pageflag 1)
            int from = 0, count = parseInt(p.get("count"), list.length());
            for (int i = 0; "1".equals(p.get("pageflag")) && i < list.length(); i++) {
                from = String.valueOf(list.getJSONObject(i).optLong("id")).equals(p.get("feedindex")) ? i + 1 : from;
            }
            JSONArray shown = new JSONArray();
            for (int i = from; i < list.length() && i < from + count; i++) {
                shown.put(list.get(i));
            }
            String next = from + count < list.length() && shown.length() > 0 ? String.valueOf(shown.getJSONObject(shown.length() - 1).optLong("id")) : "";
            return envelope(0, "", data.put("feeds", shown).put("total_count", String.valueOf(list.length())).put("next_index", next));
        }
        if (path.endsWith("ugc/comment/add")) {
            // the feed is the resource; a reply names the comment answered as commentId
            String feedId = first(p, "resourceId");
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            if (deletedFeeds.contains(feedId)) {
                return envelope(131, "feed deleted", null);
            }
            JSONObject c = new JSONObject().put("id", nextId++).put("content", first(p, "content"))
                    .put("owner", Long.parseLong(me.userId)).put("ownerName", me.name).put("ownerCompany", me.company)
                    .put("ownerTitle", me.title).put("createTime", System.currentTimeMillis())
                    .put("resourceId", parseLong(feedId)).put("resourceOwner", parseLong(p.get("resourceOwner")))
                    .put("resourceType", parseInt(p.get("resourceType"), 1)).put("canDel", true);
            for (JSONObject target : commentsOf(feedId)) {
                if (String.valueOf(target.optLong("id")).equals(first(p, "commentId"))) {
                    c.put("replyTargetOwner", target.optLong("owner")).put("replyTargetName", target.optString("ownerName"));
                }
            }
            commentsOf(feedId).add(0, c);
            JSONObject f = feedById(feedId);
            if (f != null) {
                f.put("comment_count", commentsOf(feedId).size());
            }
            return envelope(0, "", data.put("comment", c).put("total", commentsOf(feedId).size()));
        }
        if (path.endsWith("ugc/comment/list")) {
            // newest first, a page of limit from offset
            List<JSONObject> all = commentsOf(first(p, "resourceId"));
            int offset = parseInt(p.get("offset"), 0), limit = parseInt(p.get("limit"), 20);
            JSONArray list = new JSONArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                list.put(all.get(i));
            }
            return envelope(0, "", data.put("comlist", list).put("total", all.size()));
        }
        if (path.endsWith("ugc/at/feed/list") || path.endsWith("ugc/at/comment/list")) {
            // feeds and comments whose text mentions the caller ("@name$©id©$"), newest first
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            String mark = "$©" + me.userId + "©$";
            List<JSONObject> all = new ArrayList<JSONObject>();
            if (path.endsWith("feed/list")) {
                for (JSONObject f : feeds) {
                    if (f.optString("opinion").contains(mark)) {
                        all.add(f);
                    }
                }
            } else {
                for (Map.Entry<String, List<JSONObject>> e : comments.entrySet()) {
                    JSONObject f = feedById(e.getKey());
                    for (JSONObject c : e.getValue()) {
                        if (c.optString("content").contains(mark)) {
                            all.add(new JSONObject().put("comment", c).put("target", new JSONObject()
                                    .put("desc", f != null ? f.optString("opinion") : ""))
                                    .put("user", new JSONObject().put("userId", c.optLong("owner")).put("userName", c.optString("ownerName"))
                                            .put("headUrl", "").put("company", c.optString("ownerCompany"))
                                            .put("department", "").put("title", c.optString("ownerTitle")).put("vip", vip(accounts.get(c.optString("owner"))))));
                        }
                    }
                }
                all.sort((a, b) -> Long.compare(b.optJSONObject("comment").optLong("createTime"), a.optJSONObject("comment").optLong("createTime")));
            }
            int offset = parseInt(p.get("offset"), 0), limit = parseInt(p.get("limit"), 10);
            JSONArray list = new JSONArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                list.put(all.get(i));
            }
            return envelope(0, "", data.put(path.endsWith("feed/list") ? "feedList" : "commentList", list).put("total", all.size()));
        }
        if (path.endsWith("ugc/like/add") || path.endsWith("ugc/like/cancel")
                || path.endsWith("ugc/unlike/add") || path.endsWith("ugc/unlike/cancel")) {
            // status 112: already in that state; the answer still carries the total
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            String kind = path.contains("unlike/") ? "unlike" : "like";
            String feedId = first(p, "resourceId");
            Set<String> who = likersOf(kind + feedId);
            boolean changed = path.endsWith("/add") ? who.add(me.userId) : who.remove(me.userId);
            JSONObject f = feedById(feedId);
            if (f != null) {
                f.put(kind + "_count", who.size());
            }
            return envelope(changed ? 0 : 112, changed ? "" : "unchanged", data.put("total", who.size()));
        }
        if (path.endsWith("feed/showfeed")) {
            JSONObject f = feedById(first(p, "feedid"));
            return f == null ? envelope(131, "feed deleted", null) : envelope(0, "", data.put("feed", f));
        }
        if (path.endsWith("feed/count")) {
            String feedId = first(p, "feedid");
            if (deletedFeeds.contains(feedId)) {
                return envelope(131, "feed deleted", null);
            }
            String uid = me != null ? me.userId : "";
            return envelope(0, "", data.put("feedId", feedId).put("like", likersOf("like" + feedId).contains(uid))
                    .put("unlike", likersOf("unlike" + feedId).contains(uid)).put("like_count", likersOf("like" + feedId).size())
                    .put("unlike_count", likersOf("unlike" + feedId).size()).put("comment_count", commentsOf(feedId).size())
                    .put("trans_count", forwardsOf(feedId).size()));
        }
        if (path.endsWith("ugc/share/forward/list")) {
            List<JSONObject> all = forwardsOf(first(p, "resourceId"));
            int offset = parseInt(p.get("offset"), 0), limit = parseInt(p.get("limit"), 20);
            JSONArray list = new JSONArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                list.put(all.get(i));
            }
            return envelope(0, "", data.put("feedlist", list).put("total", all.size()));
        }
        if (path.endsWith("ugc/share/forward/feed")) {
            // a forward is a feed of type 9 that carries the original as trans_feed
            String feedId = first(p, "feedId");
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            if (deletedFeeds.contains(feedId)) {
                return envelope(130, "feed deleted", null);
            }
            JSONObject original = feedById(feedId);
            if (original == null) {
                original = new JSONObject().put("id", parseLong(feedId)).put("feed_type", 1)
                        .put("owner", parseLong(p.get("feedOwner")));
            }
            JSONObject forward = new JSONObject().put("id", nextId++).put("indexing", nextId).put("feed_type", 9)
                    .put("owner", Long.parseLong(me.userId)).put("owner_name", me.name).put("owner_company", me.company)
                    .put("owner_title", me.title).put("opinion", first(p, "content")).put("createtime", System.currentTimeMillis())
                    .put("comment_count", 0).put("like_count", 0).put("trans_count", 0).put("trans_feed", original);
            feeds.add(0, forward);
            original.put("trans_count", forwardsOf(feedId).size());
            return envelope(0, "", data.put("feed", forward).put("forwardTotal", forwardsOf(feedId).size()));
        }
        if (path.endsWith("feed/delfeed")) {
            JSONObject f = feedById(first(p, "feedid"));
            if (f == null) {
                return envelope(131, "feed deleted", null);
            }
            if (me == null || f.optLong("owner") != parseLong(me.userId)) {
                return envelope(1, "not your feed", null);
            }
            feeds.remove(f);
            deletedFeeds.add(first(p, "feedid"));
            return envelope(0, "", data);
        }
        if (path.endsWith("contact/match")) {
            // the uploaded contacts whose mobile numbers ("@@@"-joined) belong to users, keyed by user id
            JSONArray contacts = new JSONArray(first(p, "contacts").isEmpty() ? "[]" : p.get("contacts"));
            JSONObject users = new JSONObject();
            JSONArray matched = new JSONArray();
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                for (String mobile : c.optString("mobile").split("@@@")) {
                    Account a = byMobile(mobile.replaceAll("[^0-9]", ""));
                    if (a != null && a != me) {
                        users.put(a.userId, new JSONObject().put("name", a.name).put("company", a.company).put("title", a.title)
                                .put("department", "").put("headPic", "").put("contactsName", c.optString("name"))
                                .put("vip", vip(a)).put("followType", followCode(me, a.userId)));
                        matched.put(c.optString("contactId"));
                    }
                }
            }
            return envelope(0, "", data.put("user", users).put("contextIds", matched)).put("remain", 0);
        }
        if (path.endsWith("follow/followusers")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            for (String uid : first(p, "uids").split(",")) {
                if (accounts.containsKey(uid) && !me.follows.contains(uid) && FriendRoutes.followLimit(this, me) != null) {
                    return FriendRoutes.followLimit(this, me);
                }
                if (accounts.containsKey(uid) && me.follows.add(uid)) {
                    me.followChanged.put(uid, System.currentTimeMillis());
                }
            }
            return envelope(0, "", data);
        }
        if (path.endsWith("follow/followuser") || path.endsWith("follow/addfollow")
                || path.endsWith("follow/cancelfollow") || path.endsWith("follow/delfollow")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            String target = first(p, "targetId", "targetUserId", "followId", "uid");
            if (path.endsWith("cancelfollow") || path.endsWith("delfollow")) {
                me.follows.remove(target);
            } else if (!me.follows.contains(target) && FriendRoutes.followLimit(this, me) != null) {
                return FriendRoutes.followLimit(this, me);
            } else {
                me.follows.add(target);
            }
            me.followChanged.put(target, System.currentTimeMillis());
            return envelope(0, "", data.put("followed", me.follows.contains(target) ? "1" : "0"));
        }
        if (path.endsWith("follow/getmyfollow") || path.endsWith("follow/myfollows") || path.endsWith("follow/myfollowsbypage")
                || path.endsWith("follow/getmyfan") || path.endsWith("follow/getusersofcompany") || path.endsWith("follow/getfollowedcompany")) {
            // whose list: another profile's (ouid/uid), a company page's (cpmid), else the caller's own
            String owner = first(p, "cpmid", "ouid", "uid");
            if (owner.isEmpty() && me != null) {
                owner = me.userId;
            }
            boolean fansWanted = path.endsWith("getmyfan") || path.endsWith("getusersofcompany");
            // the follow sync (myfollows, myfollowsbypage) reads followType as the change: 1 followed,
            // -1 unfollowed; with its timestamp, the changes since then, else all the follows
            boolean sync = path.endsWith("myfollows") || path.endsWith("myfollowsbypage");
            long since = parseLong(p.get("timestamp"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            if (path.endsWith("getfollowedcompany")) {
                Account of = accounts.get(owner);
                for (Map.Entry<String, String> c : companies().entrySet()) {
                    if (of != null && of.follows.contains(c.getKey())) {
                        all.add(new JSONObject().put("userId", c.getKey()).put("userName", c.getValue())
                                .put("company", c.getValue()).put("headUrl", "").put("followType", followCode(me, c.getKey())));
                    }
                }
            } else {
                for (Account a : accounts.values()) {
                    boolean in = fansWanted ? a.follows.contains(owner)
                            : accounts.containsKey(owner) && accounts.get(owner).follows.contains(a.userId);
                    Long changed = accounts.containsKey(owner) ? accounts.get(owner).followChanged.get(a.userId) : null;
                    if (sync && since > 0 ? changed != null && changed >= since : in) {
                        all.add(new JSONObject().put("userId", a.userId).put("userName", a.name).put("headUrl", "")
                                .put("title", a.title).put("company", a.company).put("department", "")
                                .put("fansCount", fans(a.userId)).put("dynamicCount", feedsOf(a.userId))
                                .put("followType", sync ? (in ? 1 : -1) : followCode(me, a.userId)).put("vip", vip(a)).put("time", "")
                                // the same person as FollowerListResponse reads a hit
                                .put("id", a.userId).put("name", a.name).put("img", "").put("followed", followState(me, a.userId)));
                    }
                }
            }
            int size = parseInt(p.get("count"), 20);
            List<JSONObject> shown = page(all, parseInt(p.get("offset"), 1), size);
            JSONArray list = new JSONArray(shown);
            // UserListResponse reads userList and total; FollowerListResponse pager and detail.hits
            JSONObject pager = new JSONObject().put("count", list.length()).put("current", Math.max(1, parseInt(p.get("offset"), 1)))
                    .put("limit", size).put("offset", 0).put("total", all.size());
            return envelope(0, "", data.put("userList", list).put("total", all.size()).put("timestamp", System.currentTimeMillis())
                    .put("pager", pager).put("detail", new JSONObject().put("numHits", all.size()).put("hits", list)));
        }
        if (path.contains("resys/mobile/sns/") || path.contains("resys/mobile/companypage/")) {
            // recommendations: the people (or company pages) the caller doesn't follow yet;
            // current is the page, total the number of pages (the app stops at current >= total)
            boolean people = path.contains("/sns/");
            String uid = path.substring(path.lastIndexOf('/') + 1);
            Account viewer = me != null ? me : accounts.get(uid);
            List<JSONObject> all = new ArrayList<JSONObject>();
            if (people) {
                for (Account a : accounts.values()) {
                    if (viewer != null && !a.userId.equals(viewer.userId) && !viewer.follows.contains(a.userId)) {
                        all.add(card(a, viewer).put("vip", vip(a) ? 1 : 0));
                    }
                }
            } else {
                for (Map.Entry<String, String> c : companies().entrySet()) {
                    if (viewer != null && !viewer.follows.contains(c.getKey())) {
                        all.add(companyCard(c.getKey(), c.getValue(), viewer));
                    }
                }
            }
            int pageNo = Math.max(1, parseInt(p.get("page"), 1)), size = parseInt(p.get("limit"), 20);
            JSONObject answer = envelope(viewer == null ? 211 : 0, viewer == null ? "invalid login" : "", null)
                    .put("current", pageNo).put("total", pages(all.size(), size)).put("data", new JSONArray(page(all, pageNo, size)));
            return people ? answer.put("serialNo", "s" + (nextId++)) : answer;
        }
        if (path.endsWith("search/seniorSearch")) {
            // type 0 = people and companies, 1 = companies, 2 = people; words match as parts, any case
            int type = parseInt(p.get("type"), 0), pageNo = Math.max(1, parseInt(p.get("page"), 1)), size = 20;
            JSONObject answer = FriendRoutes.searchLimit(this, me, data, pageNo, size);
            if (answer != null) {
                return answer;
            }
            answer = envelope(0, "", data);
            if (type != 1) {
                List<JSONObject> hits = new ArrayList<JSONObject>();
                for (Account a : accounts.values()) {
                    if ((me == null || !a.userId.equals(me.userId)) && matches(a.name, p.get("name"))
                            && matches(a.company, p.get("company")) && matches(a.title, p.get("title"))
                            && matches("", p.get("department"))) {
                        hits.add(card(a, me));
                    }
                }
                JSONObject section = searchSection(hits, pageNo, size);
                answer.put("peopleData", section);
                // the people's page also under data, where the one-list readers (FollowerListResponse) read it
                data.put("pager", section.get("pager")).put("detail", section.get("detail"));
            }
            if (type != 2) {
                List<JSONObject> hits = new ArrayList<JSONObject>();
                String wanted = first(p, "company").isEmpty() ? p.get("name") : p.get("company");
                for (Map.Entry<String, String> c : companies().entrySet()) {
                    if (matches(c.getValue(), wanted)) {
                        hits.add(companyCard(c.getKey(), c.getValue(), me));
                    }
                }
                JSONObject section = searchSection(hits, pageNo, size);
                answer.put("companyData", section);
                if (type == 1) {
                    // the pages alone: under data, where the one-list reader (SearchResultResponse) reads them
                    data.put("pager", section.get("pager")).put("detail", section.get("detail"));
                }
            }
            return answer;
        }
        if (path.endsWith("search/keywordSearch")) {
            // people other than the caller whose name, company or title holds the key, any case
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (Account a : accounts.values()) {
                if ((me == null || !a.userId.equals(me.userId))
                        && (matches(a.name, p.get("key")) || matches(a.company, p.get("key")) || matches(a.title, p.get("key")))) {
                    hits.add(card(a, me));
                }
            }
            JSONObject section = searchSection(hits, Math.max(1, parseInt(p.get("page"), 1)), 20);
            JSONObject refused = FriendRoutes.searchLimit(this, me, data, parseInt(p.get("page"), 1), 20);
            return refused != null ? refused : envelope(hits.isEmpty() ? 10 : 0, "", data.put("pager", section.get("pager")).put("detail", section.get("detail")));
        }
        if (path.endsWith("profile/getPrivacyInfo") || path.endsWith("profile/updatePrivacy")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            // saved as sent (basePrivacy, mobilePrivacy, ...); read back as basicProfilePrivacy, ...
            String[] names = { "basePrivacy", "mobilePrivacy", "emailPrivacy", "phonePrivacy", "addressPrivacy",
                    "websitePrivacy", "imPrivacy", "allowSearchPrivacy", "pushNewsPrivacy" };
            String[] defaults = { "0", "10", "40", "40", "40", "0", "40", "0", "0" };
            for (int i = 0; i < names.length; i++) {
                if (path.endsWith("updatePrivacy") && p.get(names[i]) != null) {
                    me.privacy.put(names[i], p.get(names[i]));
                }
                String value = me.privacy.containsKey(names[i]) ? me.privacy.get(names[i]) : defaults[i];
                data.put(i == 0 ? "basicProfilePrivacy" : names[i], parseInt(value, 0));
            }
            return envelope(0, "", data.put("publicProfilePrivacy", data.getInt("basicProfilePrivacy")));
        }
        if (path.endsWith("profile/getUserPushSetting") || path.endsWith("profile/saveUserPushSetting")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            // switches are 1 (on) until saved otherwise; quiet hours from 20:00 to 05:00
            String[] names = { "mynewsP", "followP", "letterP", "forwardP", "commentP", "visitProfileP", "recommendFollowP",
                    "renmaiP", "startTime", "endTime" };
            for (String n : names) {
                if (path.endsWith("saveUserPushSetting") && p.get(n) != null) {
                    me.push.put(n, p.get(n));
                }
                String value = me.push.containsKey(n) ? me.push.get(n) : n.equals("startTime") ? "20:00" : n.equals("endTime") ? "05:00" : "1";
                data.put(n, n.endsWith("Time") ? (Object) value : (Object) parseInt(value, 0));
            }
            return envelope(0, "", data);
        }
        if (path.endsWith("app/suggest")) {
            return first(p, "suggest").trim().isEmpty() ? envelope(1, "empty suggestion", null) : envelope(0, "", data);
        }
        if (path.endsWith("profile/getStaticVersion")) {
            return envelope(0, "", data.put("industryVersion", "1.0.3").put("regionVersion", "1.0.1").put("schoolVersion", "2"));
        }
        if (path.endsWith("profile/getAllIndustries")) {
            // a small plain data set: top industries with their children
            String[][] industries = { { "01", "互联网", "0101", "电子商务", "0102", "软件" }, { "20", "新能源", "2001", "光伏", "2002", "风电" } };
            JSONArray list = new JSONArray();
            for (String[] top : industries) {
                JSONArray children = new JSONArray();
                for (int i = 2; i < top.length; i += 2) {
                    children.put(new JSONObject().put("id", top[i]).put("name", top[i + 1]).put("parentId", top[0]));
                }
                list.put(new JSONObject().put("levelOneIndustry", new JSONObject().put("id", top[0]).put("name", top[1])
                        .put("parentId", "-1")).put("children", children));
            }
            return envelope(0, "", null).put("data", list);
        }
        if (path.endsWith("profile/getBizRegion")) {
            return envelope(0, "", null).put("data", new JSONArray()
                    .put(new JSONObject().put("province", "北京").put("city", new JSONArray().put("北京")))
                    .put(new JSONObject().put("province", "广东").put("city", new JSONArray().put("广州").put("深圳"))));
        }
        if (path.endsWith("profile/getSchoolVersion")) {
            // school list version 2 changed the schools of Beijing (country 1, province 11)
            if (parseInt(p.get("localVersion"), 0) >= 2) {
                return envelope(0, "", data.put("version", 2));
            }
            return envelope(0, "", data.put("version", 2).put("countryChangeSet", new JSONArray())
                    .put("provinceChangeArray", new JSONArray().put(new JSONObject().put("countryId", 1).put("provinceId", 11))));
        }
        if (path.endsWith("profile/schoolPick")) {
            // schools by id, of one province
            boolean beijing = "1".equals(p.get("countryId")) && "11".equals(p.get("provinceId"));
            return envelope(0, "", beijing ? data.put("10001", "北京大学").put("10003", "清华大学") : data);
        }
        if (path.endsWith("app/version") || path.endsWith("app/desc")) {
            // the newest release offered (the app's own version while none is); its notes say
            // whether it is forced and where its APK is. The app's common "version" (the version
            // installed) replaces the one desc names, so desc answers the update from that version.
            String newest = RELEASE;
            for (String v : releases.keySet()) {
                newest = v;
            }
            if (path.endsWith("app/version")) {
                return envelope(0, "", data.put("newversion", newest).put("url", releases.containsKey(newest) ? releases.get(newest)[1] : ""));
            }
            if (newest.equals(first(p, "version")) || !releases.containsKey(newest)) {
                return envelope(1, "no newer version", null);
            }
            return envelope(0, "", data.put("version", newest).put("forceUpdate", releases.get(newest)[0]).put("url", releases.get(newest)[1]));
        }
        if (path.endsWith("letter/letters")) {
            JSONArray list = new JSONArray();
            for (JSONObject l : letters) {
                if (me != null && me.userId.equals(l.optString("to"))) {
                    list.put(l);
                }
            }
            // the message centre's notices: one follow reminder naming who follows the caller
            JSONArray notifys = new JSONArray();
            JSONArray fans = new JSONArray();
            for (Account a : accounts.values()) {
                if (me != null && a.follows.contains(me.userId)) {
                    fans.put(a.name);
                }
            }
            if (fans.length() > 0) {
                String now = String.valueOf(System.currentTimeMillis());
                notifys.put(new JSONObject().put("maxId", "fans" + me.userId + "x" + fans.length()).put("type", 10000)
                        .put("createTime", now).put("updateTime", now).put("totalCount", fans.length())
                        .put("unreadCount", fans.length()).put("userNames", fans));
            }
            // new connections: colleagues (same company) the caller doesn't follow, newer than maxRid
            JSONArray recommends = new JSONArray();
            for (Account a : accounts.values()) {
                if (me != null && a != me && !me.company.isEmpty() && me.company.equals(a.company)
                        && !me.follows.contains(a.userId) && parseLong(a.userId) > parseLong(p.get("maxRid"))) {
                    recommends.put(new JSONObject().put("userId", a.userId).put("userName", a.name).put("title", a.title)
                            .put("company", a.company).put("department", "").put("headUrl", "").put("msgId", a.userId)
                            .put("from", "13").put("followType", followCode(me, a.userId)).put("vip", vip(a)));
                }
            }
            FriendRoutes.notices(this, me, notifys, recommends);
            return envelope(0, "", data.put("letters", list).put("notifys", notifys).put("recommends", recommends));
        }
        if (path.endsWith("letter/leaveMsgP")) {
            // the templates a leave message is picked from, while the grade's quota lasts
            if (FriendRoutes.leaveQuota(this, me) != null) {
                return FriendRoutes.leaveQuota(this, me);
            }
            JSONArray msgs = new JSONArray();
            for (int i = 0; i < LEAVE_TEMPLATES.length; i++) {
                msgs.put(new JSONObject().put("templateId", String.valueOf(i + 1)).put("content", LEAVE_TEMPLATES[i])
                        .put("typeName", "card"));
            }
            return envelope(0, "", data.put("msgs", msgs).put("isMax", false));
        }
        if (path.endsWith("letter/addLeaveMsg")) {
            if (FriendRoutes.leaveQuota(this, me) != null) {
                return FriendRoutes.leaveQuota(this, me);
            }
            int template = parseInt(p.get("templateId"), 0);
            String content = template > 0 && template <= LEAVE_TEMPLATES.length ? LEAVE_TEMPLATES[template - 1]
                    : first(p, "content", "msg");
            letters.add(FriendRoutes.leaveLetter(this, me, first(p, "targetId", "toUserId", "uid", "cardId"), content));
            return envelope(0, "", data);
        }
        if (path.contains("epay/")) {
            int money = me != null && balance.containsKey(me.userId) ? balance.get(me.userId) : 0;
            int level = me != null && grade.containsKey(me.userId) ? grade.get(me.userId) : 0;
            // grade n (0-2) costs 30*n a month and gives 10*n paid messages; level 0 is free
            String[] names = { "free", "VIP1", "VIP2" };
            int amount = ChatRoutes.paidMessages(this, me);
            if (path.endsWith("epay/getuserinfo")) {
                // use records are the letters the user sent (paid messages)
                return envelope(0, "", data.put("level", String.valueOf(level)).put("name", names[level])
                        .put("money", String.valueOf(money)).put("amount", String.valueOf(amount))
                        .put("used", String.valueOf(sentLetters(me).length())));
            }
            if (path.endsWith("epay/getuserecord")) {
                JSONArray used = sentLetters(me);
                return envelope(0, "", data.put("total", used.length()).put("list", used));
            }
            if (path.endsWith("epay/getserviceinfo")) {
                // the grade list (index = level) and the account, unpaid until a test credits it
                JSONArray services = new JSONArray();
                for (int l = 0; l < names.length; l++) {
                    services.put(new JSONObject().put("name", names[l])
                            .put("level", String.valueOf(l)).put("money", String.valueOf(30 * l))
                            .put("price", String.valueOf(30 * l)).put("amount", String.valueOf(10 * l))
                            .put("search", "" + FriendRoutes.SEARCH[l]).put("maxCommentInDay", "" + FriendRoutes.DAY[l]).put("maxCommentInMonth", "" + FriendRoutes.MONTH[l]));
                }
                return envelope(0, "", data.put("info", new JSONObject().put("myMoney", String.valueOf(money))
                        .put("myLevel", String.valueOf(level)).put("myAmount", String.valueOf(amount))).put("services", services));
            }
            if (path.endsWith("epay/upgrade") || path.endsWith("epay/custom") || path.endsWith("epay/unsubscribe")) {
                if (me == null) {
                    return envelope(211, "invalid login", null);
                }
                int newLevel = path.endsWith("epay/upgrade") ? parseInt(first(p, "level"), -1) : 0;
                int count = path.endsWith("epay/custom") ? parseInt(first(p, "amount"), 0) : 0;
                // only the grade list's levels are sold, and messages only at a paid grade's price
                if (newLevel < 0 || newLevel >= names.length || path.endsWith("epay/custom") && (level == 0 || count < 1)) {
                    return envelope(2, "no such grade or order", null);
                }
                int cost = path.endsWith("epay/upgrade") ? 30 * newLevel : 30 * level * count;
                // Nothing is paid: an order the balance doesn't cover is refused as insufficient (status 1).
                if (!path.endsWith("epay/unsubscribe") && money < cost) {
                    return envelope(1, "insufficient balance", null);
                }
                money -= cost;
                balance.put(me.userId, money);
                me.bought += count;
                if (!path.endsWith("epay/custom")) {
                    level = newLevel;
                    grade.put(me.userId, level);
                    me.gradeEnd = level > 0 ? System.currentTimeMillis() + PaymentRoutes.TERM : 0;
                }
                return envelope(0, "", data.put("myMoney", String.valueOf(money)).put("myLevel", String.valueOf(level))
                        .put("myAmount", String.valueOf(ChatRoutes.paidMessages(this, me))));
            }
        }
        if (path.equals("oauth/authorize")) {
            // the social sign-in page's answer: a token for the app (client_id) and the scope
            String token = "rr" + (nextId++);
            oauthTokens.put(token, first(p, "client_id"));
            return new JSONObject().put("access_token", token).put("scope", first(p, "scope"));
        }
        if (path.equals("restserver.do")) {
            if ("lbs.locate".equals(p.get("method"))) {
                return locate(p);
            }
            if ("lbs.reverseGeocode".equals(p.get("method"))) {
                // no map data here: the place is named by its coordinates (lat, lon in 1e-6 degrees)
                double lat = parseInt(p.get("lat"), 0) / 1e6, lon = parseInt(p.get("lon"), 0) / 1e6;
                return new JSONObject().put("country", "").put("province", "").put("city", "").put("district", "")
                        .put("area", "").put("town", "").put("street_name", String.format(java.util.Locale.US, "%.6f,%.6f", lat, lon));
            }
            if (!oauthTokens.containsKey(first(p, "access_token"))) {
                return new JSONObject().put("error_code", 2002).put("error_msg", "invalid access_token");
            }
            if ("client.getLoginInfo".equals(p.get("method"))) {
                String token = p.get("access_token");
                return new JSONObject().put("uid", Long.parseLong(token.substring(2))).put("user_name", "user" + token.substring(2))
                        .put("session_key", "s" + token).put("secret_key", "k" + token).put("now", System.currentTimeMillis());
            }
            return new JSONObject().put("error_code", 3).put("error_msg", "unknown method " + p.get("method"));
        }
        if (path.endsWith("upload/check") || path.startsWith("upload/put/") || path.endsWith("upload/save")) {
            return videoUpload(path, p);
        }
        if (path.endsWith("sdk/app_video")) {
            // the video SDK's activation: a signed request names the app; its saved uploads come back
            if (p.get("sign") == null || p.get("appkey") == null) {
                return new JSONObject().put("err", "unsigned request").put("errno", "000002").put("api", "app_video");
            }
            JSONArray videos = new JSONArray();
            for (Map<String, String> up : uploads.values()) {
                if (up.containsKey("vid") && p.get("appkey").equals(up.get("appkey"))) {
                    videos.put(new JSONObject().put("vid", up.get("vid")).put("file_name", up.get("file_name"))
                            .put("title", up.get("title")).put("url", up.get("url")));
                }
            }
            return new JSONObject().put("api", "app_video").put("appkey", p.get("appkey")).put("videos", videos);
        }
        return envelope(404, "no such path: " + path, null);
    }

    /** Account endpoints: numbers get texted codes (see lastCode), passwords arrive as "secret". */
    JSONObject passport(String op, Map<String, String> p, Account me) throws JSONException {
        String mobile = first(p, "username", "mobile", "phone");
        Account owner = byMobile(mobile);
        String code = first(p, "verifyCode");
        if (op.equals("login")) {
            String secret = first(p, "secret", "password");
            if (owner == null || owner.password == null || !owner.password.equals(secret)) {
                return envelope(1, "wrong mobile or password", null);
            }
            return envelope(0, "", accountData(owner));
        }
        if (op.equals("register")) {
            String secret = first(p, "secret");
            if (secret.isEmpty()) {
                if (owner != null) {
                    return envelope(107, "already registered", null);
                }
                sendCode(mobile);
                return envelope(0, "", new JSONObject());
            }
            if (owner != null) {
                return envelope(107, "already registered", null);
            }
            if (!code.isEmpty() && !code.equals(codes.get(mobile))) {
                return envelope(108, "wrong code", null);
            }
            String id = String.valueOf(nextId++);
            addAccount(id, mobile, secret, first(p, "name", "userName"));
            return envelope(0, "", accountData(accounts.get(id)));
        }
        if (op.equals("touristlogin")) {
            // a guest account, with no number or password, for browsing the trial feed
            String id = String.valueOf(nextId++);
            addAccount(id, null, null, "");
            return envelope(0, "", accountData(accounts.get(id)));
        }
        if (op.equals("validateverifycode")) {
            return code.equals(codes.get(mobile)) ? envelope(0, "", new JSONObject()) : envelope(108, "wrong code", null);
        }
        if (op.equals("newfindpassword") || op.equals("acbind")) {
            if (owner == null && op.equals("newfindpassword")) {
                return envelope(112, "no such number", null);
            }
            sendCode(mobile);
            return envelope(0, "", new JSONObject());
        }
        if (op.equals("acrebind")) {
            if (byMobile(first(p, "username")) != null && me != null && !first(p, "username").equals(me.mobile)) {
                return envelope(107, "already registered", null);
            }
            sendCode(first(p, "username"));
            return envelope(0, "", new JSONObject());
        }
        if (op.equals("acrebindconfirm")) {
            String newMobile = first(p, "newUsername");
            if (me == null || !code.equals(codes.get(newMobile))) {
                return envelope(108, "wrong code", null);
            }
            me.mobile = newMobile;
            return envelope(0, "", new JSONObject().put("mobile", newMobile));
        }
        if (op.equals("newresetpassword")) {
            if (owner == null || !code.equals(codes.get(mobile))) {
                return envelope(108, "wrong code", null);
            }
            owner.password = first(p, "password");
            return envelope(0, "", accountData(owner));
        }
        if (op.equals("getmyaccounts")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            // mainType 1: the mobile number is the user name
            return envelope(0, "", new JSONObject().put("myAccounts", new JSONObject().put("mobile", str(me.mobile))
                    .put("email", "").put("sinaweibo", me.weibo).put("renren", me.renren).put("mainType", "1")
                    .put("setPassword", me.password != null && !me.password.isEmpty() ? "1" : "0")));
        }
        if (op.matches("(wb|rr)(re)?bind|(wb|rr)unbind")) {
            // a Weibo or Renren account is bound to one user (202 = bound to another); unbinding
            // needs a password to sign in with (201)
            boolean weibo = op.startsWith("wb");
            String name = op.endsWith("unbind") ? "" : first(p, weibo ? "wbName" : "rrName");
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            for (Account a : accounts.values()) {
                if (a != me && !name.isEmpty() && name.equals(weibo ? a.weibo : a.renren)) {
                    return envelope(202, "bound to another user", null);
                }
            }
            if (op.endsWith("unbind") && str(me.password).isEmpty()) {
                return envelope(201, "no password set", null);
            }
            me.weibo = weibo ? name : me.weibo;
            me.renren = weibo ? me.renren : name;
            // the user id signs in to this user from now on (A6)
            String uid = op.endsWith("unbind") ? "" : first(p, weibo ? "wbUserId" : "rrUserId");
            me.weiboUid = weibo ? uid : me.weiboUid;
            me.renrenUid = weibo ? me.renrenUid : uid;
            return envelope(0, "", new JSONObject());
        }
        if (op.equals("modifypassword")) {
            if (me == null || !me.password.equals(first(p, "oldPassword"))) {
                return envelope(1, "wrong password", null);
            }
            me.password = first(p, "password");
            return envelope(0, "", new JSONObject());
        }
        return null;
    }

    JSONObject accountData(Account a) throws JSONException {
        return new JSONObject().put("userId", a.userId).put("token", a.token).put("username", a.mobile)
                .put("isComplete", a.name.isEmpty() || a.company.isEmpty() || a.title.isEmpty() ? 0 : 1)
                .put("filledindustry", a.favIndustry.isEmpty() ? 0 : 1)
                .put("cards", ProfileRoutes.claimable(this, a))
                .put("setPassword", str(a.password).isEmpty() ? "0" : "1")
                .put("myAccounts", new JSONObject().put("mobile", a.mobile).put("company", a.company).put("renren", a.renren));
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    void sendCode(String mobile) {
        codes.put(mobile, String.valueOf(100000 + (nextId++ % 900000)));
    }

    /** The last code texted to a number (the phone's inbox, for tests). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The letters the user sent, as use records (time, receiver and the receiver's card). */
    JSONArray sentLetters(Account me) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject l : letters) {
            Account to = accounts.get(l.optString("to"));
            if (me != null && me.userId.equals(l.optString("from")) && to != null) {
                list.put(new JSONObject().put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(l.optLong("createTime")))).put("receiver", to.userId)
                        .put("name", to.name).put("company", to.company).put("title", to.title).put("isVip", vip(to)));
            }
        }
        return list;
    }

    Account caller(Map<String, String> p) {
        String token = p.get("token");
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** The viewer's relation to an account or page, as the app's followed/followType texts name it. */
    String followState(Account viewer, String id) {
        if (viewer == null) {
            return "FOLLOW_NULL";
        }
        if (viewer.userId.equals(id)) {
            return "MYSELF";
        }
        Account other = accounts.get(id);
        boolean follows = viewer.follows.contains(id), followed = other != null && other.follows.contains(viewer.userId);
        return follows && followed ? "FOLLOW_EACH" : follows ? "FOLLOW" : followed ? "FOLLOWED" : "FOLLOW_NULL";
    }

    /** Whether the account has a paid grade (the cards' and lists' vip). */
    boolean vip(Account a) {
        return FriendRoutes.level(this, a) > 0;
    }

    /** The same relation as the number the app keeps (CommonUtil.followStateCode). */
    int followCode(Account viewer, String id) {
        String[] states = { "FOLLOW_NULL", "MYSELF", "FOLLOW", "FOLLOWED", "FOLLOW_EACH" };
        return java.util.Arrays.asList(states).indexOf(followState(viewer, id)) - 1;
    }

    /** Company pages: one per company name the accounts give, by id (numbers from 1,500,000,000, as the app reads page ids). */
    Map<String, String> companies() {
        for (Account a : accounts.values()) {
            if (!a.company.isEmpty() && !companyIds.containsKey(a.company)) {
                companyIds.put(a.company, String.valueOf(1500000000L + companyIds.size()));
            }
        }
        Map<String, String> byId = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : companyIds.entrySet()) {
            byId.put(e.getValue(), e.getKey());
        }
        return byId;
    }

    /** One page of a list: page numbers start at 1 (0 or "" = 1), a size of 0 or less = all. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int pages(int count, int size) {
        return size <= 0 ? 1 : Math.max(1, (count + size - 1) / size);
    }

    /** An account's card as the search and recommendation lists read it. */
    JSONObject card(Account a, Account viewer) throws JSONException {
        return new JSONObject().put("id", a.userId).put("name", a.name).put("company", a.company).put("title", a.title)
                .put("department", "").put("industry", "").put("img", "").put("headURL", "").put("vip", vip(a))
                .put("followed", followState(viewer, a.userId)).put("r", "")
                .put("count", new JSONObject().put("fansCount", fans(a.userId)).put("followersCount", a.follows.size())
                        .put("feedCount", feedsOf(a.userId)).put("newsCount", 0));
    }

    /** A company page as the search and recommendation lists read it (type 1 = company). */
    JSONObject companyCard(String id, String name, Account viewer) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("img", "").put("type", 1).put("size", "")
                .put("followed", followState(viewer, id)).put("r", "");
    }

    /** One section of a search answer: its pager (total = number of pages) and the page's hits (numHits = all matches). */
    static JSONObject searchSection(List<JSONObject> all, int pageNo, int size) throws JSONException {
        List<JSONObject> shown = page(all, pageNo, size);
        JSONObject pager = new JSONObject().put("count", all.size()).put("current", pageNo).put("limit", size)
                .put("offset", (pageNo - 1) * size).put("total", pages(all.size(), size));
        return new JSONObject().put("pager", pager)
                .put("detail", new JSONObject().put("numHits", all.size()).put("hits", new JSONArray(shown)));
    }

    static boolean matches(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || value.toLowerCase().contains(wanted.toLowerCase());
    }

    int fans(String userId) {
        int n = 0;
        for (Account a : accounts.values()) {
            if (a.follows.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    int feedsOf(String userId) {
        int n = 0;
        for (JSONObject f : feeds) {
            if (String.valueOf(f.optLong("owner")).equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** A stored feed by id, or null (deleted or never published here). */
    JSONObject feedById(String feedId) {
        for (JSONObject f : feeds) {
            if (String.valueOf(f.optLong("id")).equals(feedId)) {
                return f;
            }
        }
        return null;
    }

    /** The stored forwards of a feed, newest first. */
    List<JSONObject> forwardsOf(String feedId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject f : feeds) {
            JSONObject original = f.optJSONObject("trans_feed");
            if (original != null && String.valueOf(original.optLong("id")).equals(feedId)) {
                list.add(f);
            }
        }
        return list;
    }

    List<String[]> visitsOf(String userId) {
        if (!visits.containsKey(userId)) {
            visits.put(userId, new ArrayList<String[]>());
        }
        return visits.get(userId);
    }

    Set<String> likersOf(String key) {
        Set<String> set = likers.get(key);
        if (set == null) {
            set = new LinkedHashSet<String>();
            likers.put(key, set);
        }
        return set;
    }

    List<JSONObject> commentsOf(String feedId) {
        List<JSONObject> list = comments.get(feedId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            comments.put(feedId, list);
        }
        return list;
    }

    static JSONObject envelope(int status, String message, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("status", status).put("message", message);
        return data != null ? o.put("data", data) : o;
    }

    static final String[] LEAVE_TEMPLATES = {"Glad to meet you, please keep my card.", "I would like to talk about working together."};

    static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.get(n) != null) {
                return p.get(n);
            }
        }
        return "";
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The location SDK's locate service: the position is the device's own fix in lat_lon
     * ("&ll=g|lon|lat|accuracy|..", 1e-6 degrees; Base64 of DES of gzip when cl is 1, the SDK's
     * transport). With no fix (cells and Wi-Fi only) it answers 0,0, which the SDK reports as failed.
     */
    static JSONObject locate(Map<String, String> p) throws JSONException {
        String data = first(p, "lat_lon");
        if ("1".equals(p.get("cl"))) {
            try {
                javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES");
                des.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                        .generateSecret(new javax.crypto.spec.DESKeySpec("XXXXXXXX".getBytes(StandardCharsets.UTF_8))));
                data = new String(readAll(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(
                        des.doFinal(java.util.Base64.getDecoder().decode(data))))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return new JSONObject().put("error_code", 100).put("error_msg", "unreadable lat_lon");
            }
        }
        java.util.regex.Matcher fix = java.util.regex.Pattern.compile("&ll=[gn]\\|(-?\\d+)\\|(-?\\d+)\\|(\\d+)\\|").matcher(data);
        JSONObject answer = new JSONObject().put("latitude", 0).put("longitude", 0);
        if (fix.find()) {
            double lat = Long.parseLong(fix.group(2)) / 1e6, lon = Long.parseLong(fix.group(1)) / 1e6;
            answer.put("latitude", lat).put("longitude", lon).put("accuracy", Integer.parseInt(fix.group(3)));
        }
        return answer;
    }

    /**
     * The video SDK's upload: check (signed) names where to send the file and gives a ticket, the
     * bytes arrive at upload/put/NAME with that ticket, and save turns a complete upload whose md5
     * matches into a video.
     */
    JSONObject videoUpload(String path, Map<String, String> p) throws JSONException {
        if (path.endsWith("upload/check")) {
            if (p.get("sign") == null || p.get("appkey") == null || first(p, "file_name").isEmpty()) {
                return new JSONObject().put("err", "unsigned request").put("errno", "000002");
            }
            String tk = "tk" + (nextId++);
            Map<String, String> up = new LinkedHashMap<String, String>();
            up.put("file_name", p.get("file_name"));
            up.put("md5", first(p, "md5"));
            up.put("appkey", p.get("appkey"));
            uploads.put(tk, up);
            String base = System.getProperty("api.server");
            String userHex = first(p, "user_hex").isEmpty() ? "u" + p.get("appkey") : p.get("user_hex");
            return new JSONObject().put("host", base + "/upload/put").put("save_url", base + "/upload/save")
                    .put("tk", tk).put("video_type", "mp4").put("user_hex", userHex);
        }
        Map<String, String> up = uploads.get(first(p, "tk"));
        if (path.startsWith("upload/put/")) {
            if (up == null || !path.substring(11).equals(up.get("file_name"))) {
                return new JSONObject().put("err", "unknown ticket");
            }
            up.put("received", p.get("body_md5"));
            up.put("url", keepFile("video", up.get("file_name")));
            return new JSONObject().put("received", p.get("body_md5"));
        }
        if (up == null || !first(p, "file_name").equals(up.get("file_name"))
                || !up.get("md5").equals(up.get("received")) || !up.get("md5").equals(first(p, "md5"))) {
            return new JSONObject().put("err", "file not uploaded").put("errno", "000003");
        }
        String vid = "v" + (nextId++);
        videoUrls.put(vid, up.get("url"));
        up.put("vid", vid);
        up.put("title", first(p, "title"));
        return new JSONObject().put("vid", vid).put("file_name", p.get("file_name"))
                .put("title", first(p, "title")).put("appkey", first(p, "appkey"));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Reads the text fields of a multipart body; file parts are kept as their file names, their bytes in files. */
    static void parseMultipart(byte[] body, String type, Map<String, String> into, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            String value = file >= 0 && file < head ? part.substring(file + 10, part.indexOf('"', file + 10))
                    : part.substring(head + 4).replaceAll("\r\n$", "");
            if (file >= 0 && file < head) {
                String content = part.substring(head + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            into.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
