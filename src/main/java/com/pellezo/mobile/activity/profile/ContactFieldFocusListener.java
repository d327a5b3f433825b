/*
 * Dialog button handler that moves input focus to the et_content field of the itemContainer row at
 * emailIndex; that index must name an existing child holding such a view.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;

final class ContactFieldFocusListener
implements android.content.DialogInterface.OnClickListener {
    final EditContactInfoActivity owner;

    ContactFieldFocusListener(EditContactInfoActivity editcontactinfoactivity) {
        owner = editcontactinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        owner.itemContainer.getChildAt(owner.emailIndex).findViewById(R.id.et_content).requestFocus();
    }
}
