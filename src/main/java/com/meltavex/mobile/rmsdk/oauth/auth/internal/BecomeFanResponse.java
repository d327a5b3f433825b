package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * Answer to BecomeFanRequest: 1 when the user is now a fan.
 */
public class BecomeFanResponse extends ResponseBase {
	private final int result;

	@JsonCreator
	public BecomeFanResponse(@JsonProperty("result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "BecomeFanResponse [result=" + result + "]";
	}
}
