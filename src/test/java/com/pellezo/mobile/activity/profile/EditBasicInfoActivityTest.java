package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P4: from the Me tab, a new display name is saved on the server and shown after the tab reloads; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditBasicInfoActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        MeTab.signIn(server, "10013", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private EditBasicInfoActivity edit(String name) throws InterruptedException {
        ProfileActivity me = MeTab.open("10013", "Li Lei");
        me.findViewById(R.id.layout_content).performClick();
        EditBasicInfoActivity activity = Robolectric.buildActivity(EditBasicInfoActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        // row 0 is the photo; row 1 the display name
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layout_basic_info);
        ((WithClearerEditText) rows.getChildAt(1).findViewById(R.id.et_content)).setContent(name);
        activity.findViewById(R.id.btn_save).performClick();
        Waits.until(() -> activity.isFinishing() || activity.findViewById(R.id.layout_empty_field).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void newDisplayNameIsSavedOnTheServerAndShownAfterReload() throws Exception {
        assertTrue(edit("Han Meimei").isFinishing());
        assertTrue(server.requests().contains("profile/updateUserProfile"));
        MeTab.open("10013", "Han Meimei");
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        EditBasicInfoActivity activity = edit("");
        assertEquals(activity.getString(R.string.empty_field_notice, activity.getString(R.string.display_name)),
                ((TextView) activity.findViewById(R.id.tv_empty_field)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(server.requests().contains("profile/updateUserProfile"));
    }
}
