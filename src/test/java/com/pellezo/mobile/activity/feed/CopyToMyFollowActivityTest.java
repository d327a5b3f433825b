package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F11: two of the people I follow are picked (e.g. for a mention) and handed back; people found by a search page on. */
@RunWith(RobolectricTestRunner.class)
public class CopyToMyFollowActivityTest {
	private final AppServer server = new AppServer();
	private String base;
	private String token;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** More people match than one page: "load more" shows; an unpaid user's next page names his grade and the one needed. */
	@Test
	public void searchPastTheUnpaidLimitAsksForTheNextGrade() throws Exception {
		for (int i = 0; i < 21; i++) {
			server.addAccount("2000" + i, "1390000000" + i, "pw", "Wang " + i);
		}
		CopyToMyFollowActivity activity = Robolectric.buildActivity(CopyToMyFollowActivity.class).setup().get();
		Waits.until(() -> server.requests().contains("follow/myfollows") && !activity.contactLoader.isRunning());
		EditText search = (EditText) ((ViewGroup) activity.findViewById(R.id.copy_to_search_bar)).getChildAt(0);
		search.requestFocus();
		search.setText("Wang");
		search.clearFocus();
		Waits.until(() -> !activity.loadingMore);
		assertEquals(20, activity.pageUsers.size());
		assertEquals(1, activity.contactList.getFooterViewsCount());
		assertEquals(View.VISIBLE, activity.footerView.getVisibility());
		assertEquals(activity.getString(R.string.load_more), activity.footerText.getText().toString());

		activity.footerView.findViewById(R.id.foot_root).performClick();
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(activity.getString(R.string.friends_search_level_lack_msg, "free", "VIP1"),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	/** 10001 follows the user on the server, as done earlier from another screen. */
	private void follow(String userId, String mobile, String name) throws Exception {
		server.addAccount(userId, mobile, "pw", name);
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/follow/followuser?token=" + token
				+ "&targetId=" + userId).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** The contact rows on screen, letter headers left out. */
	private static List<Integer> contactRows(CopyToMyFollowActivity activity) {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < activity.contactAdapter.getCount(); i++) {
			if (!"-100".equals(((BaseUser) activity.contactAdapter.getItem(i)).getUserId())) {
				rows.add(i);
			}
		}
		return rows;
	}

	@Test
	public void pickedFollowsAreReturned() throws Exception {
		follow("10002", "13800000001", "Han Meimei");
		follow("10003", "13800000002", "Wang Wei");
		CopyToMyFollowActivity activity = Robolectric.buildActivity(CopyToMyFollowActivity.class).setup().get();
		// The follow list is fetched from the server, stored, then read back from the database.
		for (int i = 0; i < 300 && contactRows(activity).size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString().contains("follow/myfollows"));
		List<Integer> rows = contactRows(activity);
		assertEquals(2, rows.size());
		// typing filters the list (letter rows pass first); clearing it brings both back
		EditText search = (EditText) ((ViewGroup) activity.findViewById(R.id.copy_to_search_bar)).getChildAt(0);
		search.setText("Wang");
		assertEquals(1, contactRows(activity).size());
		search.setText("");
		assertEquals(rows, contactRows(activity));

		for (int row : rows) {
			activity.contactAdapter.getView(row, null, activity.contactList).findViewById(R.id.contact_item_root).performClick();
		}
		activity.sureButton.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		List<String> picked = new ArrayList<String>();
		for (BaseUser user : shadowOf(activity).getResultIntent().<BaseUser>getParcelableArrayListExtra("myfollows")) {
			picked.add(user.getUid());
		}
		assertEquals(2, picked.size());
		assertTrue(picked.toString(), picked.contains("10002") && picked.contains("10003"));
		assertTrue(activity.isFinishing());

		// the picked people become mentions that carry their own ids
		PreferenceUtil.putBoolean("10001", "needLocation", false);
		FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
		publish.onActivityResult(1, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		String text = publish.contentEditText.getText().toString();
		assertTrue(text, text.contains("$©10002©$") && text.contains("$©10003©$"));
	}
}
