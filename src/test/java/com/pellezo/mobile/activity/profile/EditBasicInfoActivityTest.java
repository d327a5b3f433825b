package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** P4: from the Me tab, a new name and department are saved on the server and shown at once and after a restart; an empty name is refused, and a save the server refuses says so. */
@RunWith(RobolectricTestRunner.class)
public class EditBasicInfoActivityTest {
    private final AppServer server = new AppServer();
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        server.start(0);
        MeTab.signIn(server, "10013", "13800000000", "Li Lei");
        // the launcher's start with the stored user adds the self row
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopServer() {
        main.pause().stop().destroy();
        server.stop();
    }

    /** Rows of the editor: 0 the photo, 1 name, 2 company, 3 department, 4 title. */
    private EditBasicInfoActivity edit(ProfileActivity me, String name, String department) throws InterruptedException {
        EditBasicInfoActivity activity = MeTab.editor(me, me.findViewById(R.id.layout_content), EditBasicInfoActivity.class);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layout_basic_info);
        ((WithClearerEditText) rows.getChildAt(1).findViewById(R.id.et_content)).setContent(name);
        ((WithClearerEditText) rows.getChildAt(3).findViewById(R.id.et_content)).setContent(department);
        activity.findViewById(R.id.btn_save).performClick();
        Waits.until(() -> activity.isFinishing() || activity.findViewById(R.id.layout_empty_field).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void newNameAndDepartmentAreSavedAndShownAtOnceAndAfterARestart() throws Exception {
        ProfileActivity me = MeTab.open("10013", "Li Lei");
        EditBasicInfoActivity editor = edit(me, "李小雷", "研发部");
        // a changed department also adds the work entry: the editor answers 1015
        assertEquals(1015, shadowOf(editor).getResultCode());
        shadowOf(me).receiveResult(editor.getIntent(), 1015, null);
        assertEquals("李小雷", ((TextView) me.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) me.findViewById(R.id.tvTitle)).getText().toString().matches("Engineer\\W+研发部"));
        assertEquals("Acme", ((TextView) me.findViewById(R.id.tvCompany)).getText().toString());
        assertTrue(server.requests().contains("profile/updateUserProfile"));
        try (Cursor self = me.getContentResolver().query(JwProvider.USER_URI, new String[] {"targetid"}, "userid=? and usertype='1'",
                new String[] {"10013"}, null)) {
            assertEquals(1, self.getCount());
            self.moveToFirst();
            assertEquals("10013", self.getString(0));
        }
        MeTab.open("10013", "李小雷");
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        EditBasicInfoActivity activity = edit(MeTab.open("10013", "Li Lei"), "", "研发部");
        assertEquals(activity.getString(R.string.empty_field_notice, activity.getString(R.string.display_name)),
                ((TextView) activity.findViewById(R.id.tv_empty_field)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(server.requests().contains("profile/updateUserProfile"));
    }

    /** The server refuses the save (it no longer knows the session): the progress closes, a message shows, the editor stays. */
    @Test
    public void aRefusedSaveClosesTheProgressAndSaysSo() throws Exception {
        ProfileActivity me = MeTab.open("10013", "Li Lei");
        EditBasicInfoActivity activity = MeTab.editor(me, me.findViewById(R.id.layout_content), EditBasicInfoActivity.class);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layout_basic_info);
        ((WithClearerEditText) rows.getChildAt(1).findViewById(R.id.et_content)).setContent("李小雷");
        ApiClient.setToken("ended");
        activity.findViewById(R.id.btn_save).performClick();
        Waits.until(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(activity.isFinishing());
    }
}
