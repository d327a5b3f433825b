/*
 * Dialog list handler that passes the label at the clicked position to
 * EditContactInfoActivity.addTypeItem; the position must be a valid index into the array given at
 * construction.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class ContactTypeSelectListener
implements android.content.DialogInterface.OnClickListener {
    final EditContactInfoActivity owner;
    final String items[];

    ContactTypeSelectListener(EditContactInfoActivity editcontactinfoactivity, String as[]) {
        owner = editcontactinfoactivity;
        items = as;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        owner.addTypeItem(items[i]);
    }
}
