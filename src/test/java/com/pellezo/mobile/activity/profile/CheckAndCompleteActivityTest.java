package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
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

/** P9: a completed card is uploaded, marks the profile complete and leads to the photo step. */
@RunWith(RobolectricTestRunner.class)
public class CheckAndCompleteActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10011");
        PreferenceUtil.putString("token", server.addAccount("10011", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
        ApiClient.setToken(PreferenceUtil.getString("token", ""));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void completedCardIsSavedAndOpensPhotoSetting() throws Exception {
        CheckAndCompleteActivity activity = Robolectric.buildActivity(CheckAndCompleteActivity.class).setup().get();
        ((WithClearerEditText) activity.findViewById(R.id.etName)).setContent("李雷");
        ((WithClearerEditText) activity.findViewById(R.id.etCompany)).setContent("Acme");
        ((WithClearerEditText) activity.findViewById(R.id.etTitle)).setContent("Engineer");
        ((TextView) activity.findViewById(R.id.tvArea)).setText("Beijing");
        ((TextView) activity.findViewById(R.id.tvIndustry)).setText("IT");

        activity.findViewById(R.id.btnSave).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertTrue(server.requests().contains("passport/adduserprofile"));
        assertEquals(1, PreferenceUtil.getInt("10011", "iscomplete", 0));
        // stored as the self row: targetid = userid
        assertEquals("Acme", UserDao.getSelfUser(activity, "10011").getCompany());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !PhotoSettingActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    @Test
    public void claimedCardKeepsItsIndustry() throws Exception {
        User card = new User();
        card.setDisplayName("李雷");
        card.setCompany("Acme");
        card.setTitle("Engineer");
        card.setArea("Beijing");
        card.setIndustry("{\"levelOneIndustry\":{\"id\":\"1\",\"name\":\"IT\",\"parentId\":\"-1\"},"
                + "\"levelTwoIndustry\":{\"id\":\"12\",\"name\":\"Software\",\"parentId\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAndCompleteActivity.class).putExtra("user", (android.os.Parcelable) card);
        CheckAndCompleteActivity activity = Robolectric.buildActivity(CheckAndCompleteActivity.class, intent).setup().get();
        assertEquals("IT   Software", ((TextView) activity.findViewById(R.id.tvIndustry)).getText().toString());

        activity.findViewById(R.id.btnSave).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals("IT   Software", UserDao.getSelfUser(activity, "10011").getIndustryPath());
    }
}
