package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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

/** P5: an edited mobile number is sent with the profile and kept in the local card. */
@RunWith(RobolectricTestRunner.class)
public class EditContactInfoActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10014");
        PreferenceUtil.putString("token", server.addAccount("10014", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
        User self = new User();
        self.setTargetId("10014");
        self.setUserType("1");
        self.setMobile("[{\"p\":\"10\",\"v\":\"13800000000\"}]");
        UserDao.insertUser(RuntimeEnvironment.getApplication(), self);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void editedMobileIsSavedOnTheServerAndLocally() throws Exception {
        EditContactInfoActivity activity = Robolectric.buildActivity(EditContactInfoActivity.class).setup().get();
        WithClearerEditText mobile = (WithClearerEditText) activity.itemContainer.getChildAt(0)
                .findViewById(R.id.et_content);
        assertEquals("13800000000", mobile.getContent());
        mobile.setContent("13911112222");

        activity.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.requests().contains("profile/updateUserProfile"));
        assertTrue(UserDao.getSelfUser(activity, "10014").getMobile().contains("13911112222"));
    }
}
