package com.pellezo.mobile.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog, made by {@link AlertDialogBuilder}: an AlertDialog with the title,
 * message, list and buttons that the builder was given.
 */
public class JwAlertDialog extends AlertDialog {

    JwAlertDialog(Context context) {
        super(context);
    }
}
