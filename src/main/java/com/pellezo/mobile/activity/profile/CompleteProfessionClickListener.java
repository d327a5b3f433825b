/*
 * Handles a tap on the complete-profession hint: it hides the hint, resets the stored
 * backToAppCount to 0 and opens EditProfessionActivity for the fragment's incompleteProfession.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.view.View;

import com.pellezo.mobile.util.PreferenceUtil;

class CompleteProfessionClickListener implements View.OnClickListener {
    final MyProfileFragment fragment;
    
    CompleteProfessionClickListener(MyProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.completeProfessionLayout.setVisibility(View.GONE);
        // The counter goes back to 0, so showCompleteProfessionHint shows nothing until it reaches
        // 30 again.
        PreferenceUtil.putInt("backToAppCount", 0);
        PreferenceUtil.commit();
        Intent intent = new Intent();
        intent.setClass(fragment.appContext, EditProfessionActivity.class);
        intent.putExtra("professionId", fragment.incompleteProfession.getProfessionId());
        // Request code 1004 is the one that onActivityResult handles by reloading the professions.
        fragment.startActivityForResult(intent, 1004);
    }
}
