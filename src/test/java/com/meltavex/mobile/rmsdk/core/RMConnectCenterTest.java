package com.meltavex.mobile.rmsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.pellezo.standin.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RMConnectCenterTest {
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        // the SDK keeps its managers (and a login of an earlier test) in static singletons
        for (Class<?> kept : new Class<?>[] { RMConnectCenter.class, AccessTokenManager.class }) {
            java.lang.reflect.Field instance = kept.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void oauthLoginStoresTheTokenAndLogoutClearsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RMConnectCenter center = RMConnectCenter.getInstance(host);
        center.setClientInfo("key1", "secret1", "app1");
        assertFalse(center.hasLogin());

        center.loginWithOAuth(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        OAuthActivity page = Robolectric.buildActivity(OAuthActivity.class, started.intent).setup().get();
        waitFor(page::isFinishing);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        center.onActivityResult(started.requestCode, Activity.RESULT_OK, result);
        waitFor(center::hasLogin);
        assertTrue(center.hasLogin());

        center.logout();
        assertFalse(center.hasLogin());
    }
}
