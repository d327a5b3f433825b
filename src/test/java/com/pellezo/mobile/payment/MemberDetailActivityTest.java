package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** B2: from the Me tab, grades, then a grade's detail; an unpaid user's upgrade is sent to recharge. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {
	private final AppServer server = new AppServer();
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void signIn() throws Exception {
		signIn(server);
	}

	@After
	public void stopServer() {
		close(server);
	}

	/** Signs a user (10001, card complete) in on the server and the app. */
	static void signIn(AppServer server) throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putInt("10001", "iscomplete", 1);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	/** Ends the screens opened and the server. */
	static void close(AppServer server) {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		opened.clear();
		server.stop();
	}

	/** Starts the screen the last one asked for. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<?> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		opened.add(screen);
		return screen.setup().get();
	}

	/** The main tabs, the Me tab's account button: my account screen. */
	static Activity myAccount() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		opened.add(main);
		main.setup().get().tabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.get().findViewById(R.id.btnChat).performClick();
		return next(main.get());
	}

	/** My account's grade row: the grade list, once the server's grades are in. */
	static CommodityDetailActivity grades() throws Exception {
		Activity account = myAccount();
		account.findViewById(R.id.layout_level).performClick();
		CommodityDetailActivity grades = (CommodityDetailActivity) next(account);
		ListView list = (ListView) grades.findViewById(R.id.commoditylist);
		Waits.until(() -> list.getAdapter().getCount() > 0);
		return grades;
	}

	@Test
	public void gradeDetailSendsAnUnpaidUpgradeToRecharge() throws Exception {
		CommodityDetailActivity grades = grades();
		ListView list = (ListView) grades.findViewById(R.id.commoditylist);
		list.getAdapter().getView(1, null, list).performClick();
		MemberDetailActivity detail = (MemberDetailActivity) next(grades);
		assertEquals("VIP1", ((TextView) detail.findViewById(R.id.vip_name)).getText().toString());

		detail.findViewById(R.id.btn_jike_pgrade).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("30"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // dialog buttons reach their listener through the looper

		PaymentActivity recharge = (PaymentActivity) next(detail);
		assertEquals("30", recharge.otherMoney.getText().toString());
		assertTrue(detail.isFinishing());
		assertTrue(!server.requests().contains("epay/upgrade"));
	}
}
