package com.pellezo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Test-only: a request as another user's app sends it (an upload carries a small file part), answered by the stand-in. */
public final class OtherUser {
    private OtherUser() {
    }

    public static JSONObject ask(AppServer server, String path, String... namesAndValues) throws JSONException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            p.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        synchronized (server) {
            server.fileParts = new LinkedHashMap<String, byte[]>();
            if (path.startsWith("fileupload/")) {
                server.fileParts.put("file", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
            }
            return server.route(path, p);
        }
    }
}
