package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P7: a new work entry is added on the server and then kept locally. */
@RunWith(RobolectricTestRunner.class)
public class EditProfessionActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10016");
        PreferenceUtil.putString("token", server.addAccount("10016", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newWorkEntryIsAddedThenStored() throws Exception {
        EditProfessionActivity activity = Robolectric.buildActivity(EditProfessionActivity.class).setup().get();
        // the base screen's first two fields hold the title and the company here
        activity.schoolEditText.setContent("Engineer");
        activity.majorEditText.setContent("Acme");
        activity.startTimeValueView.setText("2010-03");

        activity.findViewById(R.id.btnRight).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.requests().contains("profile/addUserCompany"));
        Profession stored = ProfessionDao.getProfession(activity, "10016", activity.profession.getProfessionId());
        assertNotNull(stored);
        assertEquals("Engineer", stored.getTitle());
    }
}
