package com.pellezo.mobile.activity.profile;

final class EducationFinishTask implements Runnable {
    final EditEducationActivity owner;

    EducationFinishTask(EditEducationActivity editeducationactivity) {
        owner = editeducationactivity;
    }

    @Override
    public final void run() {
        // RESULT_OK must be set before finish() to reach the caller.
        owner.setResult(-1);
        owner.finish();
    }
}
