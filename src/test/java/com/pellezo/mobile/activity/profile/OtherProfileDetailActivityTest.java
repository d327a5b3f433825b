package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P2 (full details) and R4: following a person from their detail card, and undoing it. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileDetailActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The answer comes back on a client thread; the main looper runs it once it is posted. */
	private static void waitForText(Button button, String text) throws InterruptedException {
		for (int i = 0; i < 300 && !text.contentEquals(button.getText()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void followThenUnfollowSwitchesTheButtonAndTheStoredRow() throws Exception {
		BaseUser target = new BaseUser();
		target.setTargetId("10002");
		target.setDisplayName("Han Meimei");
		target.setFollowType(-1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherProfileDetailActivity.class);
		intent.putExtra("user", (android.os.Parcelable) target);
		intent.putExtra("targetId", "10002");
		OtherProfileDetailActivity activity = Robolectric.buildActivity(OtherProfileDetailActivity.class, intent)
				.setup().get();
		Button follow = (Button) activity.findViewById(R.id.btnConcern);
		assertEquals(activity.getString(R.string.concern), follow.getText().toString());

		follow.performClick();
		waitForText(follow, activity.getString(R.string.hasfollowed));
		assertEquals(activity.getString(R.string.hasfollowed), follow.getText().toString());
		assertNotNull(UserDao.getUser(activity, "10001", "10002"));
		assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("followType"));

		follow.performClick();
		waitForText(follow, activity.getString(R.string.concern));
		assertEquals(activity.getString(R.string.concern), follow.getText().toString());
		assertEquals("-1", shadowOf(activity).getResultIntent().getStringExtra("followType"));
	}
}
