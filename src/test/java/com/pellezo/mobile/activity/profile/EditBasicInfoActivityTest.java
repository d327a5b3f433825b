package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P4: a new display name is sent with the profile and kept in the local card. */
@RunWith(RobolectricTestRunner.class)
public class EditBasicInfoActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10013");
        PreferenceUtil.putString("token", server.addAccount("10013", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
        User self = new User();
        self.setTargetId("10013");
        self.setUserType("1");
        self.setDisplayName("Li Lei");
        self.setCompany("Acme");
        self.setTitle("Engineer");
        self.setArea("Beijing");
        self.setIndustry("{\"levelOneIndustry\":{\"id\":\"1\",\"name\":\"IT\",\"parentId\":\"-1\"},"
                + "\"levelTwoIndustry\":{\"id\":\"11\",\"name\":\"Software\",\"parentId\":\"1\"}}");
        UserDao.insertUser(RuntimeEnvironment.getApplication(), self);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newDisplayNameIsSavedOnTheServerAndLocally() throws Exception {
        EditBasicInfoActivity activity = Robolectric.buildActivity(EditBasicInfoActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layout_basic_info);
        // row 0 is the photo; row 1 the display name
        WithClearerEditText name = (WithClearerEditText) rows.getChildAt(1).findViewById(R.id.et_content);
        assertEquals("Li Lei", name.getContent());
        name.setContent("Han Meimei");

        activity.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.requests().contains("profile/updateUserProfile"));
        assertEquals("Han Meimei", UserDao.getSelfUser(activity, "10013").getDisplayName());
    }
}
