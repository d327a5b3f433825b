/*
 * Handles delete confirmation in EditProfessionActivity. With AppConfig.debug set, the activity's
 * deleteProfession runs. Otherwise the profession is marked deleted and saved locally,
 * MessageService is started with the "mobile.sync.start" action, and the screen returns RESULT_OK
 * and closes.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.Logger;

/**
 * Confirm-delete handler for the profession. Which path runs depends only on AppConfig.debug; the
 * pressed button (which) is not checked.
 */
final class ProfessionDialogClickListener implements
		DialogInterface.OnClickListener {
	final EditProfessionActivity activity;
	
	ProfessionDialogClickListener(EditProfessionActivity activity) {
		this.activity = activity;
	}

		@Override
		public final void onClick(final DialogInterface dialog, int which) {
			if(AppConfig.debug){
				activity.deleteProfession();
			}else{
				EditProfessionActivity owner=activity;
					// The local row is updated, not removed, so it keeps existing with its deleted
					// mark once updateProfession writes it.
					owner.profession.markDeleted();
					Logger.debug("test resume",owner.profession.toString());
					ProfessionDao.updateProfession(owner.getApplicationContext(), owner.profession);
					Intent syncIntent = new Intent(owner.getApplicationContext(), MessageService.class);
					syncIntent.setAction("mobile.sync.start");
					owner.startService(syncIntent);
					// -1 equals Activity.RESULT_OK.
					owner.setResult(Activity.RESULT_OK);
					owner.finish();
			}
		}
}
