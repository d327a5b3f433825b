package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P3: a company's staff list asks the server for the page's employees; none gives the empty view. */
@RunWith(RobolectricTestRunner.class)
public class CompanyStaffActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10019");
        PreferenceUtil.putString("token", server.addAccount("10019", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void companyWithoutStaffShowsTheEmptyView() throws Exception {
        Intent open = new Intent().putExtra("targetId", "p77").putExtra("name", "Acme").putExtra("from", "once_worked");
        CompanyStaffActivity activity = Robolectric.buildActivity(CompanyStaffActivity.class, open).setup().get();
        for (int i = 0; i < 200 && activity.listView.getHeaderViewsCount() > 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests().contains("profile/pageEmployee"));
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        // the once-worked header is dropped; the pull-to-refresh header stays
        assertEquals(1, activity.listView.getHeaderViewsCount());
    }
}
