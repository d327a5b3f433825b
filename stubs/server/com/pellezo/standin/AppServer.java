/*
 * Stand-in for the app's servers (api.*.example), which can't be had. A plain HTTP server on
 * 127.0.0.1 that routes by path (the host is ignored) and answers each endpoint the jobs call in
 * the JSON shape the app's parsers read: {"status":0,"message":"","data":{...}}. Answers are
 * built from the request and from what earlier requests stored (accounts, feeds, comments,
 * follows, letters). Payment endpoints answer unpaid: the balance is 0 unless a test credits it
 * with credit(). Paths no job here needs get a plain accepted answer with empty data.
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
        String userId, mobile, password, token, name = "", company = "", title = "";
        final Set<String> follows = new LinkedHashSet<String>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final List<JSONObject> feeds = new ArrayList<JSONObject>();
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<String, List<JSONObject>>();
    private final List<JSONObject> letters = new ArrayList<JSONObject>();
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private final Map<String, String> oauthTokens = new LinkedHashMap<String, String>();
    private final Map<String, Integer> balance = new LinkedHashMap<String, Integer>();
    private final Map<String, Integer> grade = new LinkedHashMap<String, Integer>();
    /** video uploads by ticket: the expected name, length and md5, then the md5 of what arrived */
    private final Map<String, Map<String, String>> uploads = new LinkedHashMap<String, Map<String, String>>();
    private final List<String> requests = new ArrayList<String>();
    private HttpServer http;
    private long nextId = 1000;

    /** Starts on 127.0.0.1 (port 0 = any free port) and sets api.server; returns its base URL. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("api.server", url);
        return url;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        System.clearProperty("api.server");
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

    /** Only tests call this: credits a user's balance. */
    public synchronized void credit(String userId, int amount) {
        Integer old = balance.get(userId);
        balance.put(userId, (old == null ? 0 : old) + amount);
    }

    /** Paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, p);
        } else if (body.length > 0) {
            if ("application/octet-stream".equals(type)) {
                // a video upload: its ticket header and the md5 of the bytes
                p.put("tk", str(ex.getRequestHeaders().getFirst("tk")));
                p.put("body_md5", md5(body));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        JSONObject answer;
        try {
            synchronized (this) {
                requests.add(path);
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

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        Account me = caller(p);
        JSONObject data = new JSONObject();
        if (path.startsWith("passport/") || path.contains("/passport/")) {
            JSONObject answer = passport(path.substring(path.lastIndexOf('/') + 1), p, me);
            if (answer != null) {
                return answer;
            }
        }
        if (path.endsWith("profile/myProfile") || path.endsWith("profile/otherProfile")) {
            Account a = path.endsWith("otherProfile") ? accounts.get(first(p, "targetId", "targetUserId", "uid")) : me;
            if (a == null) {
                return envelope(211, "invalid login", null);
            }
            JSONObject basic = new JSONObject().put("userId", a.userId).put("name", a.name)
                    .put("company", a.company).put("title", a.title).put("xUrl", "");
            JSONObject count = new JSONObject().put("fansCount", fans(a.userId)).put("followersCount", a.follows.size())
                    .put("feedCount", feedsOf(a.userId)).put("newsCount", 0);
            return envelope(0, "", data.put("userBasic", basic).put("count", count));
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
            feeds.add(0, feed);
            return envelope(0, "", data.put("feedId", String.valueOf(feed.getLong("id"))));
        }
        if (path.endsWith("feed/home_timeline") || path.endsWith("feed/user_timeline")) {
            JSONArray list = new JSONArray();
            String owner = path.endsWith("user_timeline") ? first(p, "targetId", "targetUserId", "userId") : null;
            for (JSONObject f : feeds) {
                String by = String.valueOf(f.optLong("owner"));
                boolean visible = owner != null ? by.equals(owner)
                        : me != null && (by.equals(me.userId) || me.follows.contains(by));
                if (visible) {
                    list.put(f);
                }
            }
            return envelope(0, "", data.put("feeds", list).put("total_count", String.valueOf(list.length())).put("next_index", ""));
        }
        if (path.endsWith("ugc/comment/add")) {
            String feedId = first(p, "feedId", "feedid", "id");
            JSONObject c = new JSONObject().put("id", String.valueOf(nextId++)).put("content", first(p, "content", "comment"))
                    .put("userId", me != null ? me.userId : "").put("name", me != null ? me.name : "")
                    .put("createTime", System.currentTimeMillis());
            commentsOf(feedId).add(c);
            for (JSONObject f : feeds) {
                if (String.valueOf(f.optLong("id")).equals(feedId)) {
                    f.put("comment_count", commentsOf(feedId).size());
                }
            }
            return envelope(0, "", data.put("comment", c).put("total", commentsOf(feedId).size()));
        }
        if (path.endsWith("ugc/comment/list")) {
            JSONArray list = new JSONArray(commentsOf(first(p, "feedId", "feedid", "id")));
            return envelope(0, "", data.put("comments", list).put("total", list.length()));
        }
        if (path.endsWith("follow/followuser") || path.endsWith("follow/addfollow")
                || path.endsWith("follow/cancelfollow") || path.endsWith("follow/delfollow")) {
            if (me == null) {
                return envelope(211, "invalid login", null);
            }
            String target = first(p, "targetId", "targetUserId", "followId", "uid");
            if (path.endsWith("cancelfollow") || path.endsWith("delfollow")) {
                me.follows.remove(target);
            } else {
                me.follows.add(target);
            }
            return envelope(0, "", data.put("followed", me.follows.contains(target) ? "1" : "0"));
        }
        if (path.endsWith("follow/getmyfollow") || path.endsWith("follow/myfollows") || path.endsWith("follow/getmyfan")) {
            boolean fansWanted = path.endsWith("getmyfan");
            JSONArray hits = new JSONArray();
            for (Account a : accounts.values()) {
                boolean in = me != null && (fansWanted ? a.follows.contains(me.userId) : me.follows.contains(a.userId));
                if (in) {
                    hits.put(new JSONObject().put("id", a.userId).put("name", a.name).put("company", a.company)
                            .put("title", a.title).put("img", "").put("followed", "1"));
                }
            }
            JSONObject pager = new JSONObject().put("count", hits.length()).put("current", 1).put("limit", 20)
                    .put("offset", 0).put("total", hits.length());
            return envelope(0, "", data.put("pager", pager)
                    .put("detail", new JSONObject().put("numHits", hits.length()).put("hits", hits)));
        }
        if (path.endsWith("letter/letters")) {
            JSONArray list = new JSONArray();
            for (JSONObject l : letters) {
                if (me != null && me.userId.equals(l.optString("to"))) {
                    list.put(l);
                }
            }
            return envelope(0, "", data.put("letters", list));
        }
        if (path.endsWith("letter/leaveMsgP")) {
            // the templates a leave message is picked from
            JSONArray msgs = new JSONArray();
            for (int i = 0; i < LEAVE_TEMPLATES.length; i++) {
                msgs.put(new JSONObject().put("templateId", String.valueOf(i + 1)).put("content", LEAVE_TEMPLATES[i])
                        .put("typeName", "card"));
            }
            return envelope(0, "", data.put("msgs", msgs).put("isMax", false));
        }
        if (path.endsWith("letter/addLeaveMsg")) {
            int template = parseInt(p.get("templateId"), 0);
            String content = template > 0 && template <= LEAVE_TEMPLATES.length ? LEAVE_TEMPLATES[template - 1]
                    : first(p, "content", "msg");
            letters.add(new JSONObject().put("from", me != null ? me.userId : "").put("to", first(p, "targetId", "toUserId", "uid", "cardId"))
                    .put("content", content).put("createTime", System.currentTimeMillis()));
            return envelope(0, "", data);
        }
        if (path.contains("epay/")) {
            int money = me != null && balance.containsKey(me.userId) ? balance.get(me.userId) : 0;
            int level = me != null && grade.containsKey(me.userId) ? grade.get(me.userId) : 0;
            // grade n (0-2) costs 30*n a month and gives 10*n paid messages; level 0 is free
            String[] names = { "free", "VIP1", "VIP2" };
            if (path.endsWith("epay/getuserinfo")) {
                // use records are the letters the user sent (paid messages)
                return envelope(0, "", data.put("level", String.valueOf(level)).put("name", names[level])
                        .put("money", String.valueOf(money)).put("amount", String.valueOf(10 * level))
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
                            .put("search", "0").put("maxCommentInDay", "0").put("maxCommentInMonth", "0"));
                }
                return envelope(0, "", data.put("info", new JSONObject().put("myMoney", String.valueOf(money))
                        .put("myLevel", String.valueOf(level)).put("myAmount", String.valueOf(10 * level))).put("services", services));
            }
            if (path.endsWith("epay/upgrade") || path.endsWith("epay/custom") || path.endsWith("epay/unsubscribe")) {
                if (me == null) {
                    return envelope(211, "invalid login", null);
                }
                int newLevel = path.endsWith("epay/upgrade") ? Integer.parseInt(first(p, "level")) : 0;
                int cost = path.endsWith("epay/upgrade") ? 30 * newLevel
                        : path.endsWith("epay/custom") ? 30 * level * Integer.parseInt(first(p, "amount")) : 0;
                // Nothing is paid: an order the balance doesn't cover is refused as insufficient (status 1).
                if (!path.endsWith("epay/unsubscribe") && (money <= 0 || money < cost)) {
                    return envelope(1, "insufficient balance", null);
                }
                money -= cost;
                balance.put(me.userId, money);
                if (!path.endsWith("epay/custom")) {
                    level = newLevel;
                    grade.put(me.userId, level);
                }
                return envelope(0, "", data.put("myMoney", String.valueOf(money)).put("myLevel", String.valueOf(level))
                        .put("myAmount", String.valueOf(10 * level)));
            }
            return envelope(0, "", data);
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
            // the video SDK's activation: a signed request names the app; its videos come back
            if (p.get("sign") == null || p.get("appkey") == null) {
                return new JSONObject().put("err", "unsigned request").put("errno", "000002").put("api", "app_video");
            }
            return new JSONObject().put("api", "app_video").put("appkey", p.get("appkey")).put("videos", new JSONArray());
        }
        return envelope(0, "", data);
    }

    /** Account endpoints: numbers get texted codes (see lastCode), passwords arrive as "secret". */
    private JSONObject passport(String op, Map<String, String> p, Account me) throws JSONException {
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
        if (op.equals("modifypassword")) {
            if (me == null || !me.password.equals(first(p, "oldPassword"))) {
                return envelope(1, "wrong password", null);
            }
            me.password = first(p, "password");
            return envelope(0, "", new JSONObject());
        }
        return null;
    }

    private JSONObject accountData(Account a) throws JSONException {
        return new JSONObject().put("userId", a.userId).put("token", a.token).put("username", a.mobile)
                .put("isComplete", 1).put("filledindustry", 1)
                .put("myAccounts", new JSONObject().put("mobile", a.mobile).put("company", a.company));
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private void sendCode(String mobile) {
        codes.put(mobile, String.valueOf(100000 + (nextId++ % 900000)));
    }

    /** The last code texted to a number (the phone's inbox, for tests). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The letters the user sent, as use records (time, receiver and the receiver's card). */
    private JSONArray sentLetters(Account me) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject l : letters) {
            Account to = accounts.get(l.optString("to"));
            if (me != null && me.userId.equals(l.optString("from")) && to != null) {
                list.put(new JSONObject().put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(l.optLong("createTime")))).put("receiver", to.userId)
                        .put("name", to.name).put("company", to.company).put("title", to.title).put("isVip", false));
            }
        }
        return list;
    }

    private Account caller(Map<String, String> p) {
        String token = p.get("token");
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private int fans(String userId) {
        int n = 0;
        for (Account a : accounts.values()) {
            if (a.follows.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    private int feedsOf(String userId) {
        int n = 0;
        for (JSONObject f : feeds) {
            if (String.valueOf(f.optLong("owner")).equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private List<JSONObject> commentsOf(String feedId) {
        List<JSONObject> list = comments.get(feedId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            comments.put(feedId, list);
        }
        return list;
    }

    private static JSONObject envelope(int status, String message, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("status", status).put("message", message);
        return data != null ? o.put("data", data) : o;
    }

    private static final String[] LEAVE_TEMPLATES = {"Glad to meet you, please keep my card.", "I would like to talk about working together."};

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.get(n) != null) {
                return p.get(n);
            }
        }
        return "";
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * The location SDK's locate service: the position is the device's own fix in lat_lon
     * ("&ll=g|lon|lat|accuracy|..", 1e-6 degrees; Base64 of DES of gzip when cl is 1, the SDK's
     * transport). With no fix (cells and Wi-Fi only) it answers 0,0, which the SDK reports as failed.
     */
    private static JSONObject locate(Map<String, String> p) throws JSONException {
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
            answer.put("latitude", lat).put("longitude", lon).put("accuracy", Integer.parseInt(fix.group(3)))
                    .put("address", String.format(java.util.Locale.US, "%.4f,%.4f", lat, lon));
        }
        return answer;
    }

    /**
     * The video SDK's upload: check (signed) names where to send the file and gives a ticket, the
     * bytes arrive at upload/put/NAME with that ticket, and save turns a complete upload whose md5
     * matches into a video.
     */
    private JSONObject videoUpload(String path, Map<String, String> p) throws JSONException {
        if (path.endsWith("upload/check")) {
            if (p.get("sign") == null || p.get("appkey") == null || first(p, "file_name").isEmpty()) {
                return new JSONObject().put("err", "unsigned request").put("errno", "000002");
            }
            String tk = "tk" + (nextId++);
            Map<String, String> up = new LinkedHashMap<String, String>();
            up.put("file_name", p.get("file_name"));
            up.put("md5", first(p, "md5"));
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
            return new JSONObject().put("received", p.get("body_md5"));
        }
        if (up == null || !first(p, "file_name").equals(up.get("file_name"))
                || !up.get("md5").equals(up.get("received")) || !up.get("md5").equals(first(p, "md5"))) {
            return new JSONObject().put("err", "file not uploaded").put("errno", "000003");
        }
        return new JSONObject().put("vid", "v" + (nextId++)).put("file_name", p.get("file_name"))
                .put("title", first(p, "title")).put("appkey", first(p, "appkey"));
    }

    private static String md5(byte[] data) {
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Reads the text fields of a multipart body; file parts are kept as their file names. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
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
            into.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
