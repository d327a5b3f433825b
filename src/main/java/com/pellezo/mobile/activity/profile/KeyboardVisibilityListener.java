package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.view.DualIntCallback;

final class KeyboardVisibilityListener implements DualIntCallback {
    final SelectSchoolActivity activity;

    KeyboardVisibilityListener(SelectSchoolActivity selectschoolactivity)
    {
        this.activity = selectschoolactivity;
    }

    @Override
    public final void onSizeChanged(int height, int oldHeight)
    {
        try
        {
            // This acts only when the first size exceeds the second and the search input has
            // content. While the keyboard is open with the overlay visible, it hides
            // the keyboard; otherwise it moves focus to the title.
            if ((activity.keyboardOpen) && (height > oldHeight) && (activity.searchBar.hasContent()) && (activity.backgroundView.getVisibility() == View.VISIBLE)) {
                activity.onFocusLost();
            } else if ((height > oldHeight) && (activity.searchBar.hasContent())) {
                activity.titleText.requestFocus();
            }
        } catch (Exception e) {
            // Any failure is only printed.
            e.printStackTrace();
        }
    }
}
