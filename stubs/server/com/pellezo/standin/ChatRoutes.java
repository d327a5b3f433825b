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
        return null;
    }
}
