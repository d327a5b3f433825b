/*
 * Plain holder for a dialog's settings: title, button texts and their click listeners, cancel and
 * dismiss listeners, and a cancelable flag. It has no behavior of its own.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class DialogParams {

    public boolean cancelable;

    public String title;

    public DialogInterface.OnCancelListener cancelListener;

    public DialogInterface.OnClickListener negativeListener;

    public String negativeText;

    public DialogInterface.OnClickListener positiveListener;

    public String positiveText;

    public DialogInterface.OnDismissListener dismissListener;
}
