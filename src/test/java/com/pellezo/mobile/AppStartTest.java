package com.pellezo.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.account.LogoActivity;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.PreferenceUtil;

import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A2: the launcher routes by the stored login: intro without a user, the main tabs with one. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        server.start(0);
    }

    @After
    public void stopServer() {
        HostRunner.close();
        server.stop();
    }

    @Test
    public void withoutUserTheLauncherOpensTheIntro() throws Exception {
        Activity shown = HostRunner.follow(LogoActivity.class);
        assertEquals(StoryActivity.class, shown.getClass());
    }

    @Test
    public void withStoredUserTheLauncherOpensTheMainTabs() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().delete(JwProvider.USER_URI, null, null);
        PreferenceUtil.putString("userID", "10001");
        PreferenceUtil.putString("token", server.addAccount("10001", "13800000000", "s", "Li Lei"));
        PreferenceUtil.putString("login", "1");
        PreferenceUtil.commit();
        // as on a device after a restart: the app's start runs with the user stored
        HostRunner.restart();
        Activity shown = HostRunner.follow(LogoActivity.class);
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(4, ((MainActivity) shown).tabHost.getTabWidget().getTabCount());
        // the tabs' requests carry the stored token: the own card came back
        assertEquals("Li Lei", UserDao.getSelfUser(shown, "10001").getName());
    }
}
