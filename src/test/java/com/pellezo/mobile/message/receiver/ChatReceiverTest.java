package com.pellezo.mobile.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** G5: losing the network closes the chat connection; when it is back the chat service connects again. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiverTest {

	private static void network(Context context, boolean wifiUp) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifiUp ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, wifiUp, wifiUp ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		new ChatReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void networkLossDisconnectsAndItsReturnConnects() throws Exception {
		AppServer server = new AppServer();
		ChatServer chat = new ChatServer(server);
		try {
			server.start(0);
			chat.start(0);
			String token = server.addAccount("10181", "13800000181", "pw", "Li Lei");
			SignedIn.store("10181", token);
			Application app = RuntimeEnvironment.getApplication();
			app.startService(new Intent(app, MessageService.class));
			Services.runStarted();
			Waits.until(() -> MessageManager.getInstance().isConnected());
			assertTrue(MessageManager.getInstance().isConnected());

			network(app, false);
			assertFalse(MessageManager.getInstance().isConnected());
			assertEquals(0, Services.runStarted());

			network(app, true);
			Services.runStarted();
			Waits.until(() -> MessageManager.getInstance().isConnected());
			assertTrue(MessageManager.getInstance().isConnected());
		} finally {
			ConnectionManager.getInstance().disconnect();
			chat.stop();
			server.stop();
		}
	}
}
