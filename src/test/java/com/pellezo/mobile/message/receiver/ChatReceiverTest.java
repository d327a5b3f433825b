package com.pellezo.mobile.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pellezo.mobile.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G5: a network change with the network up (re)starts the chat service. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiverTest {

	@Test
	public void networkUpStartsChatService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		new ChatReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
	}
}
