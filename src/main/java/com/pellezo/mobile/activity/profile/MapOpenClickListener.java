/*
 * Handles a choice in an address dialog. Item 0 opens a map screen for the address held in the
 * fragment's dialogTitle, and any other item does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pellezo.mobile.activity.MapViewActivity;
import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.util.StringUtil;

final class MapOpenClickListener implements DialogInterface.OnClickListener {
    MapOpenClickListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
        case 0:
            try {
                // An address that StringUtil.isChinaAddress accepts opens SoSoMapActivity, and any
                // other address opens MapViewActivity. Both receive the same "address" string
                // inside a Bundle.
                if(StringUtil.isChinaAddress(owner.dialogTitle)) {
                    Intent intent = new Intent(owner.appContext, SoSoMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", owner.dialogTitle);
                    intent.putExtras(bundle);
                    owner.startActivity(intent);
                } else {
                    Intent intent = new Intent(owner.appContext, MapViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", owner.dialogTitle);
                    intent.putExtras(bundle);
                    owner.startActivity(intent);
                }
            } catch(Exception exception) {
                // Any exception while building or starting the intent is only printed, so the
                // click then has no visible effect.
                exception.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    final BaseOtherProfileFragment owner;
}
