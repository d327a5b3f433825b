/*
 * Dialog listener that calls initAdapter on the owning fragment for whichever button is pressed.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class ReloadDialogClickListener
    implements android.content.DialogInterface.OnClickListener {
	
    final BaseOtherProfileFragment owner;

    ReloadDialogClickListener(BaseOtherProfileFragment baseotherprofilefragment) {
    	owner = baseotherprofilefragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    	owner.initAdapter();
    }
}
