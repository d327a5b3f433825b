/*
 * For a connectivity-change broadcast, it chooses between two paths. When both the mobile and wifi
 * network infos exist and neither is connected, it drops the ConnectionManager singleton's
 * connection and posts the string "network_unable" on the default EventBus. Otherwise it starts
 * MessageService.
 */
package com.pellezo.mobile.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.Logger;

import de.greenrobot.event.EventBus;

public class ChatReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = null;
			NetworkInfo wifi = null;
			if (connManager != null) {
				mobile = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				wifi = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI);
			}
			// If the connectivity service or either info is null, for example on a device with no
			// mobile radio, this check fails and the service is started instead.
			if (null != mobile && null != wifi
					&& !mobile.isConnected()
					&& !wifi.isConnected()) {

				Logger.debug("XMPP", "network disconnect");
				ConnectionManager.getInstance().disconnect();
				String s = "network_unable";
				EventBus.getDefault().post(s);

			} else {
				Logger.debug("XMPP", "network connect");
				Intent background = new Intent(context, MessageService.class);
				context.startService(background);
			}

		} else {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {

				String s = "network_changed";
				EventBus.getDefault().post(s);
			}
		}

	}

}
