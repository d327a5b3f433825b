/*
 * Expands or collapses a profile introduction on each tap, with the arrow image's background as
 * the only record of which state is showing. PublicProfileFragment builds one per introduction and
 * lends its resources for the comparison.
 */
package com.pellezo.mobile.activity.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;

class IntroductionToggleListener implements View.OnClickListener {

    final PublicProfileFragment fragment;
    final ImageView arrowView;
    final TextView textView;
    final String fullText;

    IntroductionToggleListener(PublicProfileFragment fragment,
                               ImageView arrowView,
                               TextView textView,
                               String fullText) {
        this.fragment = fragment;
        this.arrowView = arrowView;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onClick(View v) {
        // Drawables are compared by constant state because getDrawable returns a fresh object each
        // time; a down arrow means the text is collapsed, so this tap expands it to all lines.
        if (arrowView.getBackground()
                .getConstantState()
                .equals(fragment.getResources().getDrawable(R.drawable.arrow_down).getConstantState())) {
            arrowView.setBackgroundResource(R.drawable.arrow_up);
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
            textView.setText(fullText);
        } else {
            arrowView.setBackgroundResource(R.drawable.arrow_down);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(fullText);
        }
    }

}
