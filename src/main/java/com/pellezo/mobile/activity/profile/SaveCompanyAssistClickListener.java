/*
 * Handles the save icon on one company-assist row: it hides the icon, shows that row's spinner and
 * passes the row's profession and views to MyProfileFragment.submitProfession, which sends them
 * through ProfileApi.addUserCompany.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellezo.mobile.model.entity.Profession;

class SaveCompanyAssistClickListener implements View.OnClickListener {
    final MyProfileFragment fragment;
    final ProgressBar progressBar;
    final ImageView saveIcon;
    final Profession profession;
    final View itemView;
    
    SaveCompanyAssistClickListener(MyProfileFragment fragment, ProgressBar bar, ImageView view, Profession profession, View itemView) {
        super();
        this.fragment = fragment;
        progressBar = bar;
        saveIcon = view;
        this.profession = profession;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        saveIcon.setVisibility(View.GONE);
        // The row's views are passed along so that SaveCompanyAssistCallback updates the same row
        // when the reply arrives.
        fragment.submitProfession(profession, itemView, saveIcon, progressBar);
    }
}
