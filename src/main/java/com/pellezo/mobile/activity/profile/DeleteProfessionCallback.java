/*
 * Handles the reply to a delete-profession request from EditProfessionActivity. A failure shows
 * the delete_fail toast and keeps the screen open. A success returns RESULT_OK with the removed id
 * under "deleted_professionid", deletes that profession's local row for activity.userId, and
 * closes the screen.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class DeleteProfessionCallback extends JsonHandler<BaseResponse> {
	final EditProfessionActivity activity;
	DeleteProfessionCallback(EditProfessionActivity activity, Activity cxt, boolean showProgress) {
		super(cxt, true);
		this.activity = activity;
	}
	
	@Override
	public final void onModelFailure(BaseResponse res) {
		ToastUtil.showMessage(activity.getApplication(), activity.getString(R.string.delete_fail));
	}
	@Override
	public final void onModelSuccess(BaseResponse res) {
		Intent resultIntent = new Intent();
		// The intent and result are set before finish(), because the result is delivered when the
		// activity finishes.
		resultIntent.putExtra("deleted_professionid",activity.profession.getProfessionId());
		activity.setResult(Activity.RESULT_OK,resultIntent);
		ProfessionDao.deleteProfession(activity.getApplicationContext(), activity.userId, activity.profession.getProfessionId());
		activity.finish();
	}
	
}
