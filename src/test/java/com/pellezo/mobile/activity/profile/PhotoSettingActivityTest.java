package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.standin.AppServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8: a picked photo becomes the avatar through the upload (the Me tab; the completion steps' photo screen). */
@RunWith(RobolectricTestRunner.class)
public class PhotoSettingActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		MeTab.signIn(server, "10001", "13800000000", "Li Lei");
		User self = new User();
		self.setUserId("10001");
		self.setTargetId("10001");
		self.setUserType("1");
		UserDao.insertUser(RuntimeEnvironment.getApplication(), self);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static File photo() throws Exception {
		File photo = File.createTempFile("avatar", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		out.close();
		return photo;
	}

	/** P8 from the Me tab: the photo picked there is uploaded and is the card's avatar after the tab reloads. */
	@Test
	public void avatarPickedOnTheMeTabIsShownAfterReload() throws Exception {
		MyProfileFragment card = (MyProfileFragment) MeTab.card(MeTab.open("10001", "Li Lei"));
		card.onPictureResult(10003, photo());
		Waits.until(() -> card.user.getAvatar().contains("/files/"));
		String avatar = card.user.getAvatar();
		assertTrue(avatar, avatar.contains("/files/"));
		assertEquals(avatar, ((MyProfileFragment) MeTab.card(MeTab.open("10001", "Li Lei"))).user.getAvatar());
	}

	@Test
	public void pickedPhotoIsUploadedAndTheScreenCloses() throws Exception {
		File photo = photo();
		PhotoSettingActivity activity = Robolectric.buildActivity(PhotoSettingActivity.class).setup().get();

		activity.onPictureResult(10003, photo);
		activity.findViewById(R.id.btnFinish).performClick();
		// The answer comes back on a client thread; the main looper runs it once it is posted.
		for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("HeadPic"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishWithoutAPhotoSendsNothing() {
		PhotoSettingActivity activity = Robolectric.buildActivity(PhotoSettingActivity.class).setup().get();
		activity.findViewById(R.id.btnFinish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests().isEmpty());
		assertFalse(activity.isFinishing());
	}
}
