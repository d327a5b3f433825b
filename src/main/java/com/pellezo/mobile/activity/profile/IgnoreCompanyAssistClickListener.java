/*
 * Handles the ignore icon on one company-assist row: it swaps the icon for that row's spinner and
 * sends the profession's page id for the user to ProfileApi.cancelQuestion.
 * IgnoreCompanyAssistCallback receives that same row's views, so the reply updates only the row
 * that was tapped.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.model.entity.Profession;

class IgnoreCompanyAssistClickListener implements View.OnClickListener {
    final MyProfileFragment fragment;
    final ProgressBar progressBar;
    final ImageView ignoreIcon;
    final Profession profession;
    final View itemView;
    
    /**
     * Each row built by showCompanyAssistItems gets its own instance, holding that row's spinner,
     * icon, profession and item view.
     */
    IgnoreCompanyAssistClickListener(MyProfileFragment fragment, ProgressBar bar, ImageView view, Profession profession, View itemView) {
        super();
        this.fragment = fragment;
        progressBar = bar;
        ignoreIcon = view;
        this.profession = profession;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        ignoreIcon.setVisibility(View.GONE);
        ProfileApi.cancelQuestion(fragment.userId, "2", profession.getPageId(), new IgnoreCompanyAssistCallback(
                fragment, progressBar, itemView, profession.getPageId(), ignoreIcon));
    }
}
