package com.pellezo.mobile.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.LoginActivity;
import com.pellezo.mobile.activity.account.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A1: the intro story pages, then Login or Register. */
@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

	@Test
	public void introLeadsToLoginOrRegister() {
		StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
		assertEquals(4, activity.pager.getAdapter().getCount());

		activity.findViewById(R.id.lead_btn_register).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		activity.findViewById(R.id.lead_btn_login).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
