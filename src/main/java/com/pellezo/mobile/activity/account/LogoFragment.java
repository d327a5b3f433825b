package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * The splash picture of LogoActivity. It reads the stored login state and, after a short delay,
 * lets NavigateRunnable pick the next screen.
 */
public class LogoFragment extends Fragment {
	static final long SPLASH_DELAY = 1500L;

	LogoActivity loginActivity;
	String loginFlag;
	String token;
	int position;
	private final Handler handler = new Handler();
	private Runnable navigator;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginActivity = (LogoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_logo, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		loginFlag = PreferenceUtil.getString("login", "0");
		token = PreferenceUtil.getString("token", "");
		position = PreferenceUtil.getInt("story_current_page", 0);
		navigator = new NavigateRunnable(this);
		handler.postDelayed(navigator, SPLASH_DELAY);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(navigator);
		super.onPause();
	}
}
