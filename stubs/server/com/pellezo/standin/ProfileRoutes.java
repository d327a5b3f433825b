/*
 * Part of the server stand-in (see AppServer): the routes of the profile jobs.
 */
package com.pellezo.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    /** verify_status as CommonUtil.mapErrorCode reads it; NOT_APPLIED (1) is none of its codes. */
    static final int NOT_APPLIED = 1, REVIEWING = 0, TO_CONFIRM = 12, VERIFIED = 8, FAILED = -1;
    /** the card's contact lists, as updateUserProfile sends them (NAMEJson) and the card answers them (NAMEList) */
    static final String[] LISTS = { "mobile", "email", "phone", "address", "website" };

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        String[] parts = path.split("/");
        String key = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
        if (!key.matches("profile/(auth|confirmVerifyInfo|sendSmsVerifyCode|sendEmailVerifyCode|verifyCode|reVerify|reportWrong"
                + "|reCertification|(add|update|delete)User(School|Company)|pageBasic|pageEmployee|getRelCompany|pageDetail"
                + "|cancelQuestion|updatePerfectFlag)|passport/isProfileComplete|fileupload/(updateHeadPic|uploadHeadPic|loadcard)")) {
            return null;
        }
        if (me == null) {
            return AppServer.envelope(211, "invalid login", null);
        }
        JSONObject data = new JSONObject();
        String op = parts[parts.length - 1];
        if (op.equals("auth") || op.equals("confirmVerifyInfo")) {
            if (op.equals("confirmVerifyInfo") && me.verifyStatus != TO_CONFIRM) {
                return AppServer.envelope(1, "nothing to confirm", null);
            }
            JSONObject profile = new JSONObject().put("name", me.name).put("company", me.company).put("title", me.title)
                    .put("department", AppServer.str(me.card.get("department")));
            return ok(data.put("verify_status", me.verifyStatus).put("userInfo", lists(me, new JSONObject()).put("userProfile", profile)));
        }
        if (op.equals("isProfileComplete")) {
            return ok(data.put("result", me.name.isEmpty() || me.company.isEmpty() ? 0 : 1).put("cards", claimable(s, me)));
        }
        if (op.endsWith("HeadPic") || op.equals("loadcard")) {
            String url = s.keepFile("file", op.equals("loadcard") ? "card.jpg" : "avatar.jpg");
            url = url.isEmpty() ? AppServer.first(p, "headurl") : url;
            if (url.isEmpty()) {
                return AppServer.envelope(1, "no picture", null);
            }
            if (op.equals("loadcard")) {
                // the stand-in reviews at once: a picture (JPEG or PNG) reads as the profile, to be confirmed; anything else fails
                byte[] b = s.fileParts.get("file");
                me.cardPhoto = url;
                boolean picture = b != null && b.length > 1 && (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == (byte) 0x89 && b[1] == 'P');
                me.verifyStatus = picture ? TO_CONFIRM : FAILED;
            } else {
                me.avatar = url;
            }
            return ok(data).put("middle", url);
        }
        if (op.matches("(add|update|delete)User(School|Company)")) {
            boolean school = op.endsWith("School");
            List<JSONObject> list = school ? me.schools : me.works;
            JSONObject e = op.startsWith("add") ? new JSONObject().put("id", (int) s.nextId++).put("userId", me.userId) : null;
            for (JSONObject o : list) {
                e = String.valueOf(o.opt("id")).equals(p.get("id")) ? o : e;
            }
            if (e == null) {
                return AppServer.envelope(1, "no such entry", null);
            }
            if (op.startsWith("delete")) {
                list.remove(e);
                return ok(data);
            }
            for (String f : school ? new String[] { "schoolId", "school", "major", "degree" }
                    : new String[] { "company", "title", "department", "isCurrent" }) {
                e.put(f, AppServer.first(p, f));
            }
            e.put("workDesc", AppServer.first(p, "work_desc")).put("startTime", time(p.get("start_time"))).put("endTime", time(p.get("end_time")));
            if (!school) {
                // the company's page id (0: no company), a number as the app's Profession stores it
                e.put("companyId", AppServer.parseLong(pageId(s, e.getString("company"))));
            }
            if (!list.contains(e)) {
                list.add(e);
            }
            if (school) {
                return ok(null).put("data", e.getInt("id"));
            }
            // the colleagues already at that company (the card's colleague prompt), unless that prompt was dismissed
            String company = e.getString("company"), page = pageId(s, company);
            int colleagues = staff(s, company, false).size() - (staff(s, company, false).contains(me) ? 1 : 0);
            return ok(data.put("id", e.getInt("id")).put("name", company).put("page_id", AppServer.parseLong(page))
                    .put("count", me.cancelled.contains("1/" + page) ? 0 : colleagues));
        }
        if (op.equals("updatePerfectFlag")) {
            for (JSONObject o : me.works) {
                if (String.valueOf(o.opt("id")).equals(p.get("uc_id"))) {
                    o.put("isPerfect", 1);
                }
            }
            return ok(data);
        }
        if (op.equals("cancelQuestion")) {
            me.cancelled.add(AppServer.first(p, "flag") + "/" + AppServer.first(p, "companyId"));
            return ok(data);
        }
        if (op.startsWith("page") || op.equals("getRelCompany")) {
            String id = AppServer.first(p, "page_id"), name = s.companies().get(id);
            if (name == null) {
                return AppServer.envelope(1, "no such page", null);
            }
            JSONObject page = new JSONObject().put("id", id).put("name", name).put("origLogo", "").put("province", "")
                    .put("city", "").put("size", String.valueOf(staff(s, name, false).size())).put("detail", "")
                    .put("orgRegisterTime", "").put("industry", new JSONArray());
            if (op.equals("pageDetail")) {
                return ok(page);
            }
            List<JSONObject> people = new ArrayList<JSONObject>();
            for (AppServer.Account a : staff(s, name, "1".equals(p.get("type")))) {
                people.add(new JSONObject().put("userId", a.userId).put("name", a.name).put("title", a.title)
                        .put("company", a.company).put("department", AppServer.str(a.card.get("department")))
                        .put("vip", s.vip(a)).put("headUrl", a.avatar).put("followType", s.followState(me, a.userId)));
            }
            List<JSONObject> related = new ArrayList<JSONObject>();
            for (Map.Entry<String, String> c : s.companies().entrySet()) {
                // related: another page that shares a person (now or once) with this one
                boolean shared = false;
                for (AppServer.Account a : s.accounts.values()) {
                    shared |= !c.getKey().equals(id) && at(a, name) && at(a, c.getValue());
                }
                if (shared) {
                    related.add(new JSONObject().put("pageId", c.getKey()).put("resourceId", c.getKey()).put("company", c.getValue())
                            .put("name", c.getValue()).put("logo", "").put("middleLogo", "").put("size", "")
                            .put("followType", s.followState(me, c.getKey())));
                }
            }
            int pageNo = AppServer.parseInt(p.get("page"), 1);
            JSONObject pager = new JSONObject().put("total", AppServer.pages(op.equals("getRelCompany") ? related.size() : people.size(), 20));
            if (op.equals("pageEmployee")) {
                return ok(data.put("employee", new JSONArray(AppServer.page(people, pageNo, 20))).put("pager", pager)
                        .put("oldEmployeeCount", staff(s, name, true).isEmpty() ? "" : String.valueOf(staff(s, name, true).size())));
            }
            if (op.equals("getRelCompany")) {
                return ok(data.put("relCompany", new JSONArray(AppServer.page(related, pageNo, 20))).put("pager", pager));
            }
            // the page's feeds are its people's (as topic_news keeps them), its news those but forwards;
            // its follows are those kept under its id (a page follows no one here, as its follow list shows)
            int feeds = 0, news = 0;
            for (JSONObject f : s.feeds) {
                AppServer.Account owner = s.accounts.get(String.valueOf(f.optLong("owner")));
                feeds += owner != null && owner.company.equals(name) ? 1 : 0;
                news += owner != null && owner.company.equals(name) && f.optInt("feed_type") != 9 ? 1 : 0;
            }
            AppServer.Account self = s.accounts.get(id);
            return ok(data.put("pageProfile", page).put("followType", s.followState(me, id)).put("employee", new JSONArray(people))
                    .put("relCompanys", new JSONArray(related)).put("count", new JSONObject().put("fansCount", s.fans(id))
                            .put("followersCount", self == null ? 0 : self.follows.size()).put("feedCount", feeds).put("newsCount", news)));
        }
        // verification: a code to one of the confirmed card's numbers or addresses, then the code back
        if (op.startsWith("send")) {
            String value = AppServer.first(p, "mobile", "email");
            if (me.verifyStatus != TO_CONFIRM || !lists(me, new JSONObject()).toString().contains("\"" + value + "\"")) {
                return AppServer.envelope(1, "not on the card", null);
            }
            me.verifyValue = value;
            s.sendCode(value);
            return ok(data);
        }
        if (op.equals("verifyCode")) {
            if (me.verifyValue.isEmpty() || !AppServer.first(p, "code").equals(s.codes.get(me.verifyValue))) {
                return AppServer.envelope(108, "wrong code", null);
            }
            me.verifyStatus = VERIFIED;
            return ok(data);
        }
        // reportWrong: the card goes back to review; reVerify and reCertification start again
        me.verifyStatus = op.equals("reportWrong") ? REVIEWING : NOT_APPLIED;
        me.verifyValue = "";
        return ok(data);
    }

    static JSONObject ok(JSONObject data) throws JSONException {
        return AppServer.envelope(0, "", data);
    }

    /** The people at a company: those there now (their company or a current work entry), or those once there. */
    static List<AppServer.Account> staff(AppServer s, String company, boolean former) {
        List<AppServer.Account> list = new ArrayList<AppServer.Account>();
        for (AppServer.Account a : s.accounts.values()) {
            boolean now = a.company.equals(company) || worksAt(a, company, false);
            if (former ? !now && worksAt(a, company, true) : now) {
                list.add(a);
            }
        }
        return list;
    }

    static boolean at(AppServer.Account a, String company) {
        return a.company.equals(company) || worksAt(a, company, true);
    }

    static boolean worksAt(AppServer.Account a, String company, boolean any) {
        for (JSONObject w : a.works) {
            if (w.optString("company").equals(company) && (any || "1".equals(w.optString("isCurrent")))) {
                return true;
            }
        }
        return false;
    }

    /** A company's page id (numbers from 1,500,000,000, as CommonUtil.accountType reads page ids). */
    static String pageId(AppServer s, String company) {
        s.companies();
        if (!company.isEmpty() && !s.companyIds.containsKey(company)) {
            s.companyIds.put(company, String.valueOf(1500000000L + s.companyIds.size()));
        }
        return AppServer.str(s.companyIds.get(company));
    }

    /** The card's contact lists (NAMEList arrays, imMap) put into an answer object. */
    static JSONObject lists(AppServer.Account a, JSONObject into) throws JSONException {
        for (String l : LISTS) {
            into.put(l + "List", array(a.card.get(l + "Json")));
        }
        // imJson comes flat ([{p,t,v}]); the card reads it grouped by type ({"QQ":[{p,v}]})
        JSONObject im = new JSONObject();
        JSONArray flat = array(a.card.get("imJson"));
        for (int i = 0; i < flat.length(); i++) {
            JSONObject o = flat.getJSONObject(i);
            String t = o.optString("t").toUpperCase();
            im.put(t, (im.has(t) ? im.getJSONArray(t) : new JSONArray()).put(new JSONObject().put("p", o.opt("p")).put("v", o.opt("v"))));
        }
        return into.put("imMap", im);
    }

    /** The card an account answers: its lists, avatar, work and schools, put into the profile answer. */
    static void card(AppServer.Account a, JSONObject basic, JSONObject data) throws JSONException {
        basic.put("xUrl", a.avatar).put("department", AppServer.str(a.card.get("department")))
                .put("province", AppServer.str(a.card.get("province"))).put("city", AppServer.str(a.card.get("city")));
        if (AppServer.str(a.card.get("industry")).startsWith("{")) {
            basic.put("industry", new JSONObject(a.card.get("industry")));
        }
        JSONObject wrap = data.getJSONObject("userDetail").getJSONObject("userProfileWrap");
        lists(a, wrap);
        lists(a, data);
        JSONArray works = new JSONArray(a.works), schools = new JSONArray(a.schools);
        data.put("userCompanyList", works).put("userSchoolList", schools);
        data.getJSONObject("userDetail").put("userCompanyList", works).put("userSchoolList", schools);
    }

    /** Cards to claim: card photos others uploaded that carry this account's mobile number. */
    static JSONArray claimable(AppServer s, AppServer.Account me) throws JSONException {
        JSONArray cards = new JSONArray();
        for (AppServer.Account a : s.accounts.values()) {
            if (a != me && !a.cardPhoto.isEmpty() && me.mobile != null
                    && array(a.card.get("mobileJson")).toString().contains("\"" + me.mobile + "\"")) {
                cards.put(new JSONObject().put("id", a.userId).put("name", a.name).put("company", a.company).put("title", a.title)
                        .put("department", AppServer.str(a.card.get("department"))).put("address", "")
                        .put("mobile", array(a.card.get("mobileJson"))).put("email", array(a.card.get("emailJson")))
                        .put("sourceImg", a.cardPhoto));
            }
        }
        return cards;
    }

    static JSONArray array(String json) {
        try {
            return json == null || json.isEmpty() ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** A month as the app sends it ("2001-09") in milliseconds, as the card reads it; null (left out) when empty. */
    static Long time(String month) {
        try {
            return month == null || month.isEmpty() ? null : new SimpleDateFormat("yyyy-MM").parse(month).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
