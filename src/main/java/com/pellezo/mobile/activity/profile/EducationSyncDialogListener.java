package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.service.MessageService;

final class EducationSyncDialogListener
implements android.content.DialogInterface.OnClickListener {
    final EditEducationActivity owner;

    EducationSyncDialogListener(EditEducationActivity editeducationactivity) {
        super();
        owner = editeducationactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Online the server deletes the entry, as the save path sends it; otherwise it is marked
        // and the sync service sends the delete later.
        if(AppConfig.syncEnabled)
        	owner.deleteEducation();
        else {
        	// The pending mark is saved to the database before the sync service is started.
        	owner.education.markSyncPending();
            EducationDao.updateEducation(owner.getApplicationContext(), owner.education);
            owner.setResult(Activity.RESULT_OK);
            Intent intent = new Intent(owner.getApplicationContext(), MessageService.class);
            intent.setAction("mobile.sync.start");
            owner.startService(intent);
            owner.finish();
        }
    }
}
