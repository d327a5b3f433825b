/*
 * Activity counterpart of DialogSupportFragment: showManagedDialog and dismissManagedDialog go
 * through one lazily built DialogManager, which calls back into createDialog and prepareDialog by
 * dialog id.
 */
package com.pellezo.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DialogSupprotFragmentActivity extends FragmentActivity implements DialogHost {

    public final boolean showManagedDialog(int id, Bundle args) {
        return getDialogHelper().showDialog(id, args);
    }

    public final void dismissManagedDialog(int id) {
        getDialogHelper().dismissDialog(id);
    }

    DialogManager dialogHelper;

    private DialogManager getDialogHelper() {
        // Created on the first show or dismiss and kept for the activity's life, so every managed
        // dialog here shares one manager.
        if (dialogHelper == null) {
            dialogHelper = new DialogManager(this);
        }
        return dialogHelper;
    }

    @Override
    public Dialog createDialog(int which, Bundle argument) {
        return null;
    }

    @Override
    public void prepareDialog(int which, Dialog dialog, Bundle argument) {
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }
}
