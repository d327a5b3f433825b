/*
 * Holds one dialog managed by DialogManager, the arguments it was last shown with, and the manager
 * that owns it.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;

public final class DialogEntry {
    final DialogManager manager;
    Dialog dialog;
    Bundle arguments;

    public DialogEntry(DialogManager manager) {
        this.manager = manager;
    }

}
