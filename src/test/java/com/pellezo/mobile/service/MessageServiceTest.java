package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G4: "mobile.sync.start" pushes a profession kept locally and clears its mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@Test
	public void localProfessionIsPushed() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		try {
			String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
			PreferenceUtil.putString("userID", "10001");
			PreferenceUtil.putString("token", token);
			PreferenceUtil.commit();
			ApiClient.setToken(token);
			Context context = RuntimeEnvironment.getApplication();
			Profession profession = new Profession();
			profession.setUserId("10001");
			profession.setProfessionId("local-1");
			profession.setCompany("Acme");
			profession.setTitle("Engineer");
			profession.markNew();
			ProfessionDao.insertProfession(context, profession);

			Intent intent = new Intent(context, MessageService.class).setAction("mobile.sync.start");
			Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
			for (int i = 0; i < 300 && !ProfessionDao.getSyncedProfessions(context, "10001").isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}

			assertTrue(server.requests().toString().contains("profile/addUserCompany"));
			assertEquals(0, ProfessionDao.getSyncedProfessions(context, "10001").size());
		} finally {
			server.stop();
		}
	}
}
