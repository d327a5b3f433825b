package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;

final class ContactItemFocusListener
implements android.content.DialogInterface.OnClickListener {
    final EditContactInfoActivity owner;

    ContactItemFocusListener(EditContactInfoActivity editcontactinfoactivity) {
        owner = editcontactinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Throws if there is no child at index2 or it has no et_content view.
        owner.itemContainer.getChildAt(owner.index2).findViewById(R.id.et_content).requestFocus();
    }
}
