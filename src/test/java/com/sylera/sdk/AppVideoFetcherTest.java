package com.sylera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pellezo.standin.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppVideoFetcherTest {
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void activationStoresTheKeysAndSendsASignedRequest() {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject reply = AppVideoFetcher.fetchAppVideo(context, "key1", "secret1");
        assertEquals("key1", reply.optString("appkey"));
        assertEquals("getAPPVideo", reply.optString("api"));
        assertEquals("secret1", ApiClient.getPreference("appInfo", context, "secret"));
        assertTrue(server.requests().contains("sdk/app_video"));
    }

    /** the client keeps two connections per host: error answers must give theirs back */
    @Test
    public void requestsAfterErrorAnswersStillGetThrough() throws Exception {
        for (int i = 0; i < 2; i++) {
            assertNull(ApiClient.httpGet(System.getProperty("api.server") + "/files/none", null));
        }
        JSONObject reply = AppVideoFetcher.fetchAppVideo(RuntimeEnvironment.getApplication(), "key1", "secret1");
        assertEquals("key1", reply.optString("appkey"));
    }
}
