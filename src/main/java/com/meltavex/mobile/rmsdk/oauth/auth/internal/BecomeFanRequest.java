package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * Makes the logged-in user a fan of the page with the given id.
 */
@RestMethodName("pages.becomeFan")
public class BecomeFanRequest extends RequestBase<BecomeFanResponse> {
	@RequiredParam("page_id")
	private Long pageId;

	public BecomeFanRequest(long pageId) {
		this.pageId = pageId;
	}

	@Override
	public Class<BecomeFanResponse> getGenericType() {
		return BecomeFanResponse.class;
	}
}
