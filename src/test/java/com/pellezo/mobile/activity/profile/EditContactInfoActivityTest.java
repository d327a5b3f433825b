package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P5: from the Me tab, an edited mobile number is saved with the profile and still on the card after the tab reloads. */
@RunWith(RobolectricTestRunner.class)
public class EditContactInfoActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        OtherUser.ask(server, "profile/updateUserProfile", "token", MeTab.signIn(server, "10014", "13800000000", "Li Lei"),
                "mobileJson", "[{\"p\":\"10\",\"v\":\"13800000000\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void editedMobileIsSavedOnTheServerAndStaysAfterReload() throws Exception {
        MeTab.open("10014", "Li Lei");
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
        MeTab.open("10014", "Li Lei");
        assertTrue(UserDao.getSelfUser(activity, "10014").getMobile().contains("13911112222"));
    }
}
