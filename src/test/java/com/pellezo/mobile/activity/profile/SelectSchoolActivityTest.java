package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.JwProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P6: picking a school by typing part of its name. */
@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {

	@Test
	public void typedPinyinListsTheStoredSchoolAndPickingItReturnsIt() {
		ContentValues school = new ContentValues();
		school.put("schoolId", 1001);
		school.put("name", "北京大学");
		school.put("nameHead", "bjdx");
		school.put("namePinyin", "beijingdaxue");
		school.put("provinceId", 1);
		school.put("countryId", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(JwProvider.SCHOOL_URI, school);

		SelectSchoolActivity activity = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
		activity.onTextChanged(new SpannableStringBuilder("beijing"));
		shadowOf(Looper.getMainLooper()).idle();

		ListView results = (ListView) activity.findViewById(R.id.search_list);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());

		results.performItemClick(null, 0, 0);
		Intent picked = shadowOf(activity).getResultIntent();
		assertEquals(1001, picked.getIntExtra("schoolId", -1));
		assertEquals("北京大学", picked.getStringExtra("schoolName"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keywordWithoutLocalMatchShowsTheEmptyState() {
		SelectSchoolActivity activity = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
		activity.onTextChanged(new SpannableStringBuilder("nowhere"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.search_list).getVisibility());
	}
}
