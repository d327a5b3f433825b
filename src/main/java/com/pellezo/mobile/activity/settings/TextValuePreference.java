/*
 * A preference drawn with the textvalue layout that can show an optional icon. setImageResId may
 * be called before or after binding: the id is kept, and refreshIcon applies it once the icon view
 * exists.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Context;
import android.preference.MyPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.mobile.R;

public class TextValuePreference extends MyPreference {

	private ImageView iconView;
	private int imageResId = -1;
	
	public TextValuePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutResource(R.layout.settings_preference_textvalue);
	}
	
	public TextValuePreference(Context context){
		this(context, null);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		iconView = (ImageView)view.findViewById(android.R.id.icon);
		refreshIcon();
	}
	
	public final void setImageResId(int resId){
		imageResId = resId;
		refreshIcon();
	}
	
	/**
	 * Only a positive id shows the icon; the initial -1, or 0, hides it.
	 */
	private void refreshIcon(){
		if(imageResId > 0 && iconView != null){
			iconView.setImageResource(imageResId);
			iconView.setVisibility(View.VISIBLE);
		}else if(iconView != null){
			iconView.setVisibility(View.GONE);
		}
	}
}
