package com.pellezo.mobile.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A8: the lead step ends only after three follows. */
@RunWith(RobolectricTestRunner.class)
public class FriendsRecommendActivityTest {

	@Test
	public void finishNeedsThreeFollows() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		FriendsRecommendActivity activity = Robolectric.buildActivity(FriendsRecommendActivity.class).create().get();
		assertEquals(2, PreferenceUtil.getInt("current_lead_step", 0));
		activity.followedIds.add("a");
		activity.followedIds.add("b");
		activity.findViewById(R.id.btn_finish).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.followedIds.add("c");
		activity.findViewById(R.id.btn_finish).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
