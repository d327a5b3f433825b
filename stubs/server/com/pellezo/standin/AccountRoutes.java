/*
 * Part of the server stand-in (see AppServer): the routes of the account jobs.
 */
package com.pellezo.standin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        String op = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("statistics/backtofront")) {
            // the signed-in user's heartbeat
            return me == null ? AppServer.envelope(211, "invalid login", null) : AppServer.envelope(0, "", new JSONObject());
        }
        if (path.endsWith("statistics/activeClient")) {
            // the launcher's report of this install (its uniqid, among the common params)
            return AppServer.first(p, "uniqid").isEmpty() ? AppServer.envelope(1, "no client id", null) : AppServer.envelope(0, "", new JSONObject());
        }
        if (!path.contains("passport/")) {
            return null;
        }
        if (op.equals("rrlogin") || op.equals("wblogin")) {
            // the identity the sign-in stand-in issued: Renren's token is the server's own (its
            // number is the Renren user id); Weibo's is the SDK's, only its user id is known here
            boolean weibo = op.equals("wblogin");
            String uid = AppServer.first(p, weibo ? "wbUserId" : "rrUserId"), token = AppServer.first(p, "accessToken");
            boolean known = weibo ? !token.isEmpty() : s.oauthTokens.containsKey(token) && token.substring(2).equals(uid);
            if (uid.isEmpty() || !known) {
                return AppServer.envelope(1, "invalid access token", null);
            }
            AppServer.Account a = null;
            for (AppServer.Account b : s.accounts.values()) {
                a = uid.equals(weibo ? b.weiboUid : b.renrenUid) ? b : a;
            }
            boolean first = a == null;
            if (first) {
                // a first sign-in: a new account, bound to that identity
                String id = String.valueOf(s.nextId++), name = AppServer.first(p, weibo ? "wbName" : "rrName");
                s.addAccount(id, null, null, name);
                a = s.accounts.get(id);
                a.weiboUid = weibo ? uid : "";
                a.renrenUid = weibo ? "" : uid;
                a.weibo = weibo ? name : "";
                a.renren = weibo ? "" : name;
            }
            return AppServer.envelope(0, "", s.accountData(a).put("isFirst", first ? 1 : 0));
        }
        if (op.equals("wbconfirm") || op.equals("wbsetpassword")) {
            // a Weibo (or Renren) user's phone check and first password
            if (me == null) {
                return AppServer.envelope(211, "invalid login", null);
            }
            if (op.equals("wbsetpassword")) {
                String uid = AppServer.first(p, "wbUserId"), password = AppServer.first(p, "password");
                if (uid.isEmpty() || !uid.equals(me.weiboUid) && !uid.equals(me.renrenUid)) {
                    return AppServer.envelope(1, "not this user's account", null);
                }
                if (password.isEmpty() || !password.equals(p.get("repeatPassword"))) {
                    return AppServer.envelope(1, "passwords differ", null);
                }
                me.password = password;
                return AppServer.envelope(0, "", s.accountData(me));
            }
            String mobile = AppServer.first(p, "username").replaceFirst("^86\\+", "");
            if (!AppServer.first(p, "verifyCode").equals(s.codes.get(mobile))) {
                return AppServer.envelope(108, "wrong code", null);
            }
            if (s.byMobile(mobile) != null && s.byMobile(mobile) != me) {
                return AppServer.envelope(107, "already registered", null);
            }
            me.mobile = mobile;
            return AppServer.envelope(0, "", s.accountData(me));
        }
        return null;
    }
}
