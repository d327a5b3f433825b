/*
 * Click handler for one list position. If the message there is a location whose JSON content has
 * non-empty latitude and longitude, it opens the map screen with lat, lon and address extras.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** 位置消息被点击时触发的事件 */
public class LocationClickListener implements View.OnClickListener {
	/**
	 * Read through its package-private activityRef, so this class must stay in the adapter
	 * package.
	 */
	ChatMsgViewAdapter adapter;
	/**
	 * 在聊天主界面中的位置
	 */
	private int position;

	/**
	 * The position is fixed when the listener is created.
	 */
	LocationClickListener(ChatMsgViewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The message is fetched at click time, so it is whatever the adapter holds at this
		// position when the click happens.
		ChatMessage entity = (ChatMessage) adapter.getItem(position);
		if (entity.getMediaType() == MessageType.LOCATION) {
			try {
				JSONObject content = new JSONObject(entity.getContent());
				String lat = content.optString("latitude");
				String lon = content.optString("longitude");
				String text = content.optString("locationText");
				// Nothing opens if the activity has been collected or either coordinate is empty.
				if (adapter.activityRef.get() != null && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
					Intent loc = new Intent((Context) adapter.activityRef.get(), SoSoMapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lat", lat);
					bundle.putString("lon", lon);
					bundle.putString("address", text);
					loc.putExtras(bundle);
					adapter.activityRef.get().startActivity(loc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
