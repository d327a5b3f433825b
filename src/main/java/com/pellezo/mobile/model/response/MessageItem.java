package com.pellezo.mobile.model.response;

import org.json.JSONObject;

/**
 * ItemBundle's item list element; built with a type and a body it is a message to forward.
 */
public final class MessageItem extends Letter {
	public MessageItem() {
	}

	public MessageItem(String type, String body) {
		super(type, body);
	}

	public MessageItem(JSONObject json) {
		super(json);
	}
}
