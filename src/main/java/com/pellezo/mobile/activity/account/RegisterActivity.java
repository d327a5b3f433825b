package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;

/**
 * Registration in three pages of a ViewPager that the user can't swipe: the phone number
 * (RegistAccountFragment), the SMS code (RegisterVericodeFragment) and the password
 * (RegistSetFragment). All pages stay alive, so the "start_verfy_code" event reaches the code page.
 * A page leaves itself through onUnselected(position), which shows the next page;
 * onSelected(position) goes back to the page before it. Started with EXTRA_WEIBO_BIND, the same pages bind a phone number to a Weibo
 * login (WeiboBindVericodeFragment and WeiboBindSetPswFragment).
 */
public class RegisterActivity extends BaseActivity implements OnPageSelectListener {
	static final String EXTRA_WEIBO_BIND = "weibo_bind";

	GestureDetector gestureDetector;
	private Fragment[] pages;
	private ViewPager pager;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	static void startWeiboBind(Activity activity) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra(EXTRA_WEIBO_BIND, true);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				hideKeyboard();
				return false;
			}
		});
		pager = (ViewPager) findViewById(R.id.register_pager);
		pager.setOnTouchListener(new RegisterActivityTouchListener(this));
		boolean weiboBind = getIntent().getBooleanExtra(EXTRA_WEIBO_BIND, false);
		pages = new Fragment[] { new RegistAccountFragment(),
				weiboBind ? new WeiboBindVericodeFragment() : new RegisterVericodeFragment(),
				weiboBind ? new WeiboBindSetPswFragment() : new RegistSetFragment() };
		for (int i = 0; i < pages.length; i++) {
			Bundle args = new Bundle();
			args.putInt("position", i);
			pages[i].setArguments(args);
		}
		pager.setOffscreenPageLimit(pages.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	final void hideKeyboard() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void showPage(int position) {
		if (position >= 0 && position < pages.length && !isFinishing()) {
			pager.setCurrentItem(position);
		}
	}

	/** Goes back to the page before position (e.g. the code page when the code was refused). */
	@Override
	public void onSelected(int position) {
		showPage(position - 1);
	}

	/** The page at position is done: the next one shows. */
	@Override
	public void onUnselected(int position) {
		showPage(position + 1);
	}

	@Override
	public void onBackPressed() {
		if (pager.getCurrentItem() > 0) {
			showPage(pager.getCurrentItem() - 1);
		} else {
			super.onBackPressed();
		}
	}
}
