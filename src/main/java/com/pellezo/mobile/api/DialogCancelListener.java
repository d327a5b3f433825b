/*
 * Cancels the owning JsonHandler when its loading dialog is cancelled, which sets the flag that
 * stops the later result callbacks.
 */
package com.pellezo.mobile.api;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
        
        final JsonHandler owner;

        DialogCancelListener(JsonHandler jsonHandler) {
                owner = jsonHandler;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
               owner.cancel();
        }
}
