package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class ContactCancelListener
implements android.content.DialogInterface.OnClickListener {
    final EditContactInfoActivity owner;

    ContactCancelListener(EditContactInfoActivity editcontactinfoactivity) {
        owner = editcontactinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Cancelling takes the same path as ContactDialogCloseListener: the profile is saved.
        owner.saveProfile();
    }
}
