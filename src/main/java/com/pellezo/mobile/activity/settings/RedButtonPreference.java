/*
 * A preference row where only a click on the title view counts. When enabled, such a click runs
 * onClick, then the preference's click listener, and starts the preference's intent only when
 * there is no listener or the listener returns false.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Context;
import android.preference.MyPreference;
import android.util.AttributeSet;
import android.view.View;

public class RedButtonPreference extends MyPreference implements
		View.OnClickListener {

	public RedButtonPreference(Context context) {
		this(context, null);
	}

	public RedButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		View titleView = view.findViewById(android.R.id.title);
		titleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.title && isEnabled()) {
			onClick();

			if ((getOnPreferenceClickListener() == null ||
					!getOnPreferenceClickListener().onPreferenceClick(this)) ){
				if(getIntent() != null){
					getContext().startActivity(getIntent());
				}
			}
		}
	}

}
