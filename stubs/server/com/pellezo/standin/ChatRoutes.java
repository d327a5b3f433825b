/*
 * Part of the server stand-in (see AppServer): the routes of the chat jobs.
 */
package com.pellezo.standin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatRoutes {
    private ChatRoutes() {
    }

    /** The answer to a path of this area, or null when the path is not one of its routes. */
    static JSONObject route(AppServer s, String path, Map<String, String> p, AppServer.Account me) throws JSONException {
        if (path.endsWith("fileupload/chatFile")) {
            // a voice or picture of a chat message: kept and served back at the answered URL
            if (me == null) {
                return AppServer.envelope(211, "invalid login", null);
            }
            String url = s.keepFile("file", "audio".equals(p.get("type")) ? "chat.mp3" : "chat.jpg");
            return url.isEmpty() ? AppServer.envelope(1, "no file", null)
                    : AppServer.envelope(0, "", new JSONObject().put("url", url));
        }
        if (path.endsWith("letter/check")) {
            // a chat costs a paid message unless the receiver follows the caller
            AppServer.Account to = s.accounts.get(AppServer.first(p, "receiver"));
            if (me == null || to == null) {
                return AppServer.envelope(me == null ? 211 : 1, "invalid login or receiver", null);
            }
            return AppServer.envelope(0, "", new JSONObject().put("isNeedExpend", !to.follows.contains(me.userId))
                    .put("amountCount", paidLeft(s, me)));
        }
        return null;
    }

    /** Paid messages: 10 a month per grade and those bought. */
    static int paidMessages(AppServer s, AppServer.Account me) {
        return me == null ? 0 : 10 * FriendRoutes.level(s, me) + me.bought;
    }

    /** Paid messages left: paidMessages less the letters sent. */
    static int paidLeft(AppServer s, AppServer.Account me) {
        try {
            return Math.max(0, paidMessages(s, me) - s.sentLetters(me).length());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
