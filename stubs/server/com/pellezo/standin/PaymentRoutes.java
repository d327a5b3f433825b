/*
 * Part of the server stand-in (see AppServer): the routes of the payment, settings and update jobs.
 */
package com.pellezo.standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentRoutes {
    private PaymentRoutes() {
    }

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        if (path.endsWith("follow/isassociatecompany") || path.endsWith("follow/updateassociatecompany")) {
            // the settings switch "follow my companies": kept per account, read at the top level
            if (me == null) {
                return AppServer.envelope(211, "invalid login", null);
            }
            if (path.endsWith("updateassociatecompany")) {
                me.associate = "1".equals(p.get("onoff")) ? "1" : "0";
            }
            return AppServer.envelope(0, "", new JSONObject()).put("isassociate", Integer.parseInt(me.associate));
        }
        return null;
    }

    /** A paid grade's term: a month from its upgrade (the grades are priced per month). */
    static final long TERM = 30L * 24 * 60 * 60 * 1000;

    /**
     * Whether the account's paid grade has run out its term: it is then back at grade 0. It stays
     * so (true) until the chat stand-in has sent the member-expiry notice and cleared the end.
     */
    static boolean lapsed(AppServer s, AppServer.Account a) {
        if (a == null || a.gradeEnd == 0 || a.gradeEnd > System.currentTimeMillis()) {
            return false;
        }
        s.grade.put(a.userId, 0);
        return true;
    }

    /**
     * The recharge page (epay/recharge/, a billing stand-in): shows the amount asked for and the
     * balance, and answers unpaid: nothing is charged and no money is credited.
     */
    static byte[] rechargePage(AppServer s, Map<String, String> p) {
        AppServer.Account me = s.caller(p);
        int money = AppServer.parseInt(p.get("money"), 0);
        String text = me == null ? "Invalid login."
                : money <= 0 ? "No amount to recharge."
                : "Recharge " + money + ".00: unpaid, no payment service here. Balance: "
                        + (s.balance.containsKey(me.userId) ? s.balance.get(me.userId) : 0) + ".";
        return ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
