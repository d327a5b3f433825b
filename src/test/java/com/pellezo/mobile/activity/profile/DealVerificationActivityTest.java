package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P11: the verification screen follows the status broadcasts the card upload sends. */
@RunWith(RobolectricTestRunner.class)
public class DealVerificationActivityTest {

    @Test
    public void waitingStatusIsStoredAndClosesTheScreen() {
        PreferenceUtil.putString("userID", "10012");
        PreferenceUtil.commit();
        DealVerificationActivity activity = Robolectric.buildActivity(DealVerificationActivity.class).setup().get();
        User self = new User();
        self.setTargetId("10012");
        self.setUserType("1");
        UserDao.insertUser(activity, self);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_apply).getVisibility());

        activity.sendBroadcast(new Intent("action_status_waiting"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, UserDao.getVeriStatus(activity, "10012"));
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "refreshVeriStatus".equals(i.getAction())));
    }
}
