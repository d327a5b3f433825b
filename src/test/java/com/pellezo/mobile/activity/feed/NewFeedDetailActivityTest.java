package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.core.AccessTokenManager;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.WebBrowseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F4-F7, F10, F12, X1: the detail screen of a feed with its comments, forwards, likes and unlikes. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedDetailActivityTest {
	private final AppServer server = new AppServer();
	private String base;
	private String token;
	private String hanToken;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		hanToken = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putInt("10001", "iscomplete", 1);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A request straight to the server, as another device would send it. */
	private JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Han Meimei publishes a text feed; returns its id. */
	private String publish(String text) throws Exception {
		return post("/ugc/share/add", "token=" + hanToken + "&type=1&opinion=" + text).getJSONObject("data").getString("feedId");
	}

	/** Opens the detail screen on a published feed. */
	private NewFeedDetailActivity open(String id) throws Exception {
		JSONObject json = post("/feed/showfeed", "feedid=" + id).getJSONObject("data").getJSONObject("feed");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedDetailActivity.class)
				.putExtra("feed", (Parcelable) FeedParser.parseFeed(json));
		NewFeedDetailActivity activity = Robolectric.buildActivity(NewFeedDetailActivity.class, intent).setup().get();
		Waits.until(() -> server.requests().contains("feed/count"));
		return activity;
	}

	/** The rows of the shown tab that are of that type. */
	private static <T> List<T> rows(NewFeedDetailActivity activity, Class<T> type) {
		ListAdapter adapter = activity.listView.getAdapter();
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (type.isInstance(adapter.getItem(i))) {
				rows.add(type.cast(adapter.getItem(i)));
			}
		}
		return rows;
	}

	private static String tabText(NewFeedDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** F4, F5: my comment is listed; I delete it and it is gone after a reload. */
	@Test
	public void commentIsListedThenDeleted() throws Exception {
		String id = publish("Our team is hiring");
		post("/ugc/comment/add", "token=" + token + "&resourceId=" + id + "&resourceType=1&content=Congratulations");
		NewFeedDetailActivity activity = open(id);
		Waits.until(() -> rows(activity, Comment.class).size() == 1);
		assertEquals("Congratulations", rows(activity, Comment.class).get(0).getContent());

		ListAdapter adapter = activity.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Comment) {
				activity.listView.performItemClick(null, i, i);
			}
		}
		// the menu of my comment: delete, reply, cancel
		((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, 0, 0);
		Waits.until(() -> server.requests().contains("ugc/comment/del"));
		Waits.until(() -> tabText(activity, R.id.feed_detail_comment_count).equals(activity.getString(R.string.comment, 0)));
		NewFeedDetailActivity again = open(id);
		Waits.until(() -> server.requests().lastIndexOf("ugc/comment/list") > server.requests().indexOf("ugc/comment/del"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(again, Comment.class).size());
	}

	/** F6: back from forwarding, the forward tab lists the forward and counts it. */
	@Test
	public void forwardShowsInTheDetail() throws Exception {
		NewFeedDetailActivity activity = open(publish("Our team is hiring"));
		activity.tabIndicator.selectTab(activity.findViewById(R.id.feed_detail_list_tab_forward));
		// the first load lands before the reload below (a load still running blocks another)
		Waits.until(() -> activity.forwardTab.hasItems());
		// seen empty, then back to the comments; the forward is made from there
		activity.tabIndicator.selectTab(activity.findViewById(R.id.feed_detail_list_tab_comment));
		post("/ugc/share/forward/feed", "token=" + token + "&feedId=" + activity.feed.getFeedId() + "&content=Worth+a+look");
		activity.onActivityResult(16, Activity.RESULT_OK, null);
		Waits.until(() -> rows(activity, Feed.class).size() == 1);
		assertEquals(activity.getString(R.string.forward, 1), tabText(activity, R.id.feed_detail_forward_count));
	}

	/** F7: my like shows in the like count and list; Han's unlike in the unlike tab. */
	@Test
	public void likeAndUnlikeAreCountedAndListed() throws Exception {
		NewFeedDetailActivity activity = open(publish("Our team is hiring"));
		post("/ugc/unlike/add", "token=" + hanToken + "&resourceId=" + activity.feed.getFeedId() + "&resourceType=1");
		activity.findViewById(R.id.layout_like).performClick();
		Waits.until(() -> rows(activity, BaseUser.class).size() == 1);
		assertTrue(server.requests().contains("ugc/like/add"));
		assertEquals("Li Lei", rows(activity, BaseUser.class).get(0).getDisplayName());
		assertEquals(activity.getString(R.string.like_list, 1), tabText(activity, R.id.feed_detail_like_count));

		activity.tabIndicator.selectTab(activity.findViewById(R.id.feed_detail_list_tab_unlike));
		Waits.until(() -> rows(activity, BaseUser.class).size() == 1 && "Han Meimei".equals(rows(activity, BaseUser.class).get(0).getDisplayName()));
		assertEquals(activity.getString(R.string.unlike_list, 1), tabText(activity, R.id.feed_detail_unlike_count));
	}

	/** X1: a video uploaded through the video service and published plays from its detail. */
	@Test
	public void videoFeedPlays() throws Exception {
		byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8);
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(video)) {
			md5.append(String.format("%02x", b & 0xff));
		}
		String tk = post("/upload/check", "sign=s&appkey=k&file_name=v.mp4&md5=" + md5).getString("tk");
		HttpURLConnection put = (HttpURLConnection) new URL(base + "/upload/put/v.mp4").openConnection();
		put.setDoOutput(true);
		put.setRequestProperty("Content-Type", "application/octet-stream");
		put.setRequestProperty("tk", tk);
		put.getOutputStream().write(video);
		put.getInputStream().close();
		String vid = post("/upload/save", "tk=" + tk + "&file_name=v.mp4&md5=" + md5).getString("vid");
		NewFeedDetailActivity activity = open(post("/fileupload/videoupload", "token=" + hanToken + "&vid=" + vid + "&opinion=Our+launch")
				.getJSONObject("data").getString("feedId"));

		((DetailNormalView) activity.detailView).contentImage.performClick();
		// on a mobile network the player starts once the user confirms
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		try (InputStream in = new URL(play.getDataString()).openStream()) {
			assertArrayEquals(video, in.readAllBytes());
		}
	}

	/** F12: shared to Renren while signed out: the sign-in page, then the feed's text is posted and the result shown. */
	@Test
	public void renrenShareAfterSignIn() throws Exception {
		for (Class<?> kept : new Class<?>[] { RMConnectCenter.class, AccessTokenManager.class }) {
			Field instance = kept.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		NewFeedDetailActivity activity = open(post("/ugc/share/add", "token=" + hanToken + "&type=2&opinion=Our+new+office")
				.getJSONObject("data").getString("feedId"));
		activity.findViewById(R.id.feed_detail_more_operate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_renren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(OAuthActivity.class.getName(), signIn.getComponent().getClassName());
		OAuthActivity page = Robolectric.buildActivity(OAuthActivity.class, signIn).setup().get();
		Waits.until(page::isFinishing);
		shadowOf(activity).receiveResult(signIn, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Waits.until(() -> server.requests().contains("statistics/share"));
		assertEquals(activity.getString(R.string.sharesuccess), ((TextView) ShadowToast.getLatestToast().getView()).getText());
		String token = RMConnectCenter.getInstance(activity).getUserInfo().getAccessToken();
		String posted = post("/v2/status/list", "access_token=" + token).getJSONArray("response").getJSONObject(0).toString();
		assertTrue(posted, posted.contains("Our new office") && posted.contains("id=" + activity.feed.getFeedId() + "&f=10001&t=renren"));
		RMConnectCenter.getInstance(activity).logout();
	}

	/** F10: a link in the feed's text opens the in-app browser on that address. */
	@Test
	public void linkInTheTextOpensTheBrowser() throws Exception {
		NewFeedDetailActivity activity = open(publish("Read http://news.example/a1 today"));
		TextView text = ((DetailNormalView) activity.detailView).contentText;
		Spanned spanned = (Spanned) text.getText();
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(text);
		Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebBrowseActivity.class.getName(),
				activity.getPackageManager().resolveActivity(browse, 0).activityInfo.name);
		assertEquals("http://news.example/a1", browse.getDataString());
	}
}
