/*
 * Takes the server's company-association answer, saves it as the user's follow flag, then
 * refreshes the settings preferences so they show the new value.
 */
package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.AssociateResponse;
import com.pellezo.mobile.model.response.BaseResponse;

final class UpdateStatusCallback extends JsonHandler<AssociateResponse> {

	final MainSettingActivity activity;

	UpdateStatusCallback(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(AssociateResponse resp) {
		boolean isAssociate = resp.isAssociated();
		activity.followSettings.setFollowCompany(isAssociate);

		activity.refreshPreferences();
	}

}
