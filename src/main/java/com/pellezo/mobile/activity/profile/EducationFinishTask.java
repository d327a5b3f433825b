/*
 * Runnable that closes EditEducationActivity with RESULT_OK; the result is set before finish so
 * the caller receives it.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

final class EducationFinishTask implements Runnable {
    final EditEducationActivity owner;

    EducationFinishTask(EditEducationActivity editeducationactivity) {
        owner = editeducationactivity;
    }

    @Override
    public final void run() {
        owner.setResult(Activity.RESULT_OK);
        owner.finish();
    }
}
