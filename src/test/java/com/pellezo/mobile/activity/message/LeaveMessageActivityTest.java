package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.payment.CommodityDetailActivity;
import com.pellezo.mobile.view.CommonDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** M5: the templates load, the first is picked, and sending leaves it on the card, until the quota refuses. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {
    private final AppServer server = new AppServer();
    private String token;

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10018");
        token = server.addAccount("10018", "13800000000", "secret1", "Li Lei");
        PreferenceUtil.putString("token", token);
        PreferenceUtil.commit();
        ApiClient.setToken(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstTemplateIsSentToTheCard() throws Exception {
        Intent open = new Intent().putExtra("targetId", "10002");
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class, open).setup().get();
        for (int i = 0; i < 200 && activity.selectedTemplate == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.templates.size());
        assertTrue(activity.selectedTemplate.isEnabled());

        activity.findViewById(R.id.button_leave_message).performClick();
        String sent = activity.getString(R.string.leave_message_sended);
        for (int i = 0; i < 200 && !sent.equals(toastText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests().contains("letter/addLeaveMsg"));
        assertEquals(sent, toastText());
    }

    @Test
    public void theDaysQuotaOfAnUnpaidUserOffersAnUpgrade() throws Exception {
        // an unpaid user may leave two messages a day: both were sent
        for (int i = 0; i < 2; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.server")
                    + "/letter/addLeaveMsg?templateId=1&cardId=1000" + i + "&token=" + token).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        Intent open = new Intent().putExtra("targetId", "10002");
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class, open).setup().get();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof CommonDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CommonDialog limit = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.get_template_fail_day),
                ((TextView) limit.findViewById(R.id.dialog_message)).getText().toString());
        limit.findViewById(R.id.btn_i_konw).performClick();
        assertEquals(CommodityDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }
}
