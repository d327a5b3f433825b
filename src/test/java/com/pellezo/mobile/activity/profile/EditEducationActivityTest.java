package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.standin.AppServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P6: from the Me tab, two educations added (school picked), one edited, one deleted: what is left survives the tab's reload. */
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

    private static EditEducationActivity save(Intent open, String school, String major) throws InterruptedException {
        EditEducationActivity activity = Robolectric.buildActivity(EditEducationActivity.class, open).setup().get();
        if (school != null) {
            activity.findViewById(R.id.layout_school_select).performClick();
            Intent picked = new Intent().putExtra("schoolId", school.length()).putExtra("schoolName", school);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
            activity.degreeEditText.setContent("Bachelor");
            activity.startTimeValueView.setText("2001-09");
        }
        activity.majorEditText.setContent(major);
        activity.findViewById(R.id.btnRight).performClick();
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void educationsAddedEditedAndDeletedStayAfterReload() throws Exception {
        ProfileActivity me = MeTab.open("10015", "Li Lei");
        for (String school : new String[] { "Tsinghua", "Peking" }) {
            me.findViewById(R.id.add_more_education).performClick();
            save(shadowOf(me).getNextStartedActivity(), school, "Physics");
        }
        List<Education> stored = EducationDao.queryEducations(me, "10015");
        assertEquals(2, stored.size());
        String edited = stored.get(0).getSchool();
        save(new Intent().putExtra("extras", (java.io.Serializable) stored.get(0)), null, "Chemistry");
        EditEducationActivity delete = Robolectric.buildActivity(EditEducationActivity.class,
                new Intent().putExtra("extras", (java.io.Serializable) stored.get(1))).setup().get();
        delete.deleteEducation();
        Waits.until(delete::isFinishing);

        MeTab.open("10015", "Li Lei");
        stored = EducationDao.queryEducations(me, "10015");
        assertEquals(1, stored.size());
        assertEquals(edited + " Chemistry", stored.get(0).getSchool() + " " + stored.get(0).getMajor());
        assertTrue(server.requests().contains("profile/deleteUserSchool"));
    }
}
