package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P6: a new education entry goes to the server and, once accepted, into the local store. */
@RunWith(RobolectricTestRunner.class)
public class EditEducationActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10015");
        PreferenceUtil.putString("token", server.addAccount("10015", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newEducationIsSentThenStored() throws Exception {
        EditEducationActivity activity = Robolectric.buildActivity(EditEducationActivity.class).setup().get();
        activity.findViewById(R.id.layout_school_select).performClick();
        Intent picked = new Intent().putExtra("schoolId", 7).putExtra("schoolName", "Tsinghua");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        activity.majorEditText.setContent("Physics");
        activity.degreeEditText.setContent("Bachelor");
        activity.startTimeValueView.setText("2001-09");

        activity.findViewById(R.id.btnRight).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.requests().contains("profile/addUserSchool"));
        List<Education> stored = EducationDao.queryEducations(activity, "10015");
        assertEquals(1, stored.size());
        assertEquals("Tsinghua", stored.get(0).getSchool());
        assertEquals("7", stored.get(0).getSchoolId());
    }
}
