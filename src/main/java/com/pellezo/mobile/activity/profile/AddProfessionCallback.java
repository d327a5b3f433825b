/*
 * Completes an add-profession request for EditProfileBaseActivity. On success it writes the
 * server's id, page id, name and any colleague count into the pending Profession, stores it
 * locally and closes with result code 1015.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.TopicResponse;
import com.pellezo.mobile.util.CommonUtil;

/**
 * Saves a new profession. The ids and name from the server are copied into profession before the local
 * insert. Either failure path closes the activity without writing anything.
 */
final class AddProfessionCallback extends JsonHandler<TopicResponse> {
	final EditProfileBaseActivity activity;
	final Profession profession;
	
	/**
	 * The callback keeps the caller's Profession reference and fills it in place, so the object
	 * the activity passed in carries the server values afterwards.
	 */
	AddProfessionCallback(EditProfileBaseActivity activity,Profession po) {
		this.activity=activity;
		profession=po;
	}
	@Override
	public final void onModelFailure(TopicResponse model) {
		CommonUtil.dismissDialog(activity, activity.progressDialog);
		activity.finish();
	}
	
	@Override
	public final void onModelSuccess(TopicResponse model) {
		TopicResponse response= model;
		if(response==null)return;
		
		long proid = response.getId();
		long count =response.getCount();
		profession.setProfessionId(String.valueOf(proid));
		profession.setPageId(String.valueOf(response.getPageId()));
		profession.setFatherCompanyName(response.getName());
		// A zero count leaves colleagueCount and hasColNotice as they were. For example, count 3
		// stores "3" and sets hasColNotice to "1".
		if(count!=0){
			profession.setColleagueCount(String.valueOf(count));
			profession.setHasColNotice("1");
		}
		ProfessionDao.insertProfession(activity.context, profession);
		// The result code has to be set before finish() for the launching activity to receive it
		// in onActivityResult.
		activity.setResult(1015);
		CommonUtil.dismissDialog(activity, activity.progressDialog);
		activity.finish();
	}
	
	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		CommonUtil.dismissDialog(activity, activity.progressDialog);
		activity.finish();
		// The base handler runs last, after the dialog is dismissed and finish() has been
		// requested.
		super.onRequestFailed(exception, errorMessage);
	}
}
