package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class ContactDialogCloseListener
implements android.content.DialogInterface.OnClickListener {
    final EditContactInfoActivity owner;

    ContactDialogCloseListener(EditContactInfoActivity editcontactinfoactivity) {
        owner = editcontactinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // This button saves the profile the same way ContactCancelListener does.
        owner.saveProfile();
    }
}
