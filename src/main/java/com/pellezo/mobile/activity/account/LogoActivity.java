package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * The launcher: a splash screen (LogoFragment) that reports the client as active once and then
 * routes by login state, to the main screen or to the intro story.
 */
public class LogoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.logo_container, new LogoFragment()).commit();
		}
		// The client is reported only until the server has once accepted it.
		if (!"1".equals(PreferenceUtil.getString("activeclient", ""))) {
			new ActiveClientTask(this).execute();
		}
	}

	/** A stored user with a token: straight to the main screen. */
	final void onLoggedIn() {
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/** No stored login: the intro story, opened at the given page. */
	final void onNotLoggedIn(int position) {
		if (isFinishing()) {
			return;
		}
		PreferenceUtil.putInt("story_current_page", position);
		PreferenceUtil.commit();
		startActivity(new Intent(this, StoryActivity.class));
		finish();
	}
}
