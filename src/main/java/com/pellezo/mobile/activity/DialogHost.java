/*
 * Callbacks DialogManager uses to build a dialog for an id, refresh it with arguments before
 * showing, and check the host activity.
 */
package com.pellezo.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public interface DialogHost {
    Dialog createDialog(int id, Bundle args);

    void prepareDialog(int id, Dialog dialog, Bundle args);

    Activity getHostActivity();
}
