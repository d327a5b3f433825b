package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P6: from the Me tab, two educations added (school picked), one edited, one deleted from its editor: the card shows what is left, also after the tab's reload. */
@RunWith(RobolectricTestRunner.class)
public class EditEducationActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        MeTab.signIn(server, "10015", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void save(ProfileActivity me, View opener, String school, String major) throws InterruptedException {
        EditEducationActivity activity = MeTab.editor(me, opener, EditEducationActivity.class);
        if (school != null) {
            activity.findViewById(R.id.layout_school_select).performClick();
            Intent picked = new Intent().putExtra("schoolId", school.length()).putExtra("schoolName", school);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
            activity.degreeEditText.setContent("Bachelor");
            activity.startTimeValueView.setText("2001-09");
        }
        activity.majorEditText.setContent(major);
        activity.findViewById(R.id.btnRight).performClick();
        MeTab.saved(me, activity);
    }

    private static void shows(String rows, ProfileActivity me) throws InterruptedException {
        Waits.until(() -> rows.equals(MeTab.rows(MeTab.card(me).educationListLayout)));
        assertEquals(rows, MeTab.rows(MeTab.card(me).educationListLayout));
    }

    @Test
    public void educationsAddedEditedAndDeletedShowAfterReload() throws Exception {
        ProfileActivity me = MeTab.open("10015", "Li Lei");
        LinearLayout list = MeTab.card(me).educationListLayout;
        save(me, me.findViewById(R.id.add_more_education), "Tsinghua", "Physics");
        save(me, me.findViewById(R.id.add_more_education), "Peking", "Physics");
        shows("Peking Physics   Bachelor;Tsinghua Physics   Bachelor;", me);
        save(me, list.getChildAt(1).findViewById(R.id.layout_inner), null, "Chemistry");
        // the other deleted from its editor through the confirm dialog
        MeTab.delete(me, list.getChildAt(2), EditEducationActivity.class);
        shows("Peking Chemistry   Bachelor;", me);
        assertTrue(server.requests().contains("profile/deleteUserSchool"));
        shows("Peking Chemistry   Bachelor;", MeTab.open("10015", "Li Lei"));
    }
}
