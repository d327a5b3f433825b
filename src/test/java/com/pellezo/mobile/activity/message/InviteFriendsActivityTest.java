package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** R6: inviting friends hands the invitation to the SMS app, to a mail app and to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

	@Test
	public void invitationGoesOutBySmsMailAndWeChat() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

		activity.findViewById(R.id.btn_sms).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.getStringExtra("sms_body").contains("uid=10001"));

		activity.findViewById(R.id.btn_email).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("uid=10001"));

		// WeChat takes the share and answers through the app's WXEntryActivity
		activity.findViewById(R.id.btn_wechat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertTrue(answer.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
		assertEquals(0, answer.getIntExtra("_wxapi_errcode", -1));
	}
}
