package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.LocationHelper;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.picture.Picture;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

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

/** F3, X1, X3: feeds written in FeedPublishActivity are published and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class FeedPublishActivityTest {
	private final AppServer server = new AppServer();
	private FeedPublishActivity publish;
	private String base, token;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putInt("10001", "iscomplete", 1);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		// Each test is a fresh start of the app: a tap of an earlier test (on the same reset
		// clock) must not count against the double-tap guard of the push button.
		Field lastTap = CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, 0L);
		// the locate SDK keeps its managers in static singletons, bound to the device of an earlier test
		for (String name : new String[] { "locate.RenRenLocationManager", "lbstools.GPSManager", "lbstools.WiFiManager",
				"lbstools.StationManager", "locate.util.LocationCache" }) {
			Field instance = Class.forName("com.meltavex.mobile.rmsdk." + name).getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() throws Exception {
		// the screen starts locating on the SDK's own threads: end it, so no late result of it
		// reaches the next test
		if (publish != null) {
			Field locator = BaseActivity.class.getDeclaredField("requestManager");
			locator.setAccessible(true);
			LocationHelper helper = (LocationHelper) locator.get(publish);
			if (helper != null) {
				helper.stop();
			}
		}
		server.stop();
	}

	/** Writes the text and taps publish; waits for the screen to close. */
	private void publish(String text) throws Exception {
		publish.contentEditText.setText(text);
		publish.findViewById(R.id.feed_push_new_push_btn).performClick();
		Waits.until(() -> publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
	}

	/** F3: empty text can't be published; with the Weibo box left off, text goes out without Weibo sign-in. */
	@Test
	public void publishedTextReachesTheServer() throws Exception {
		PreferenceUtil.putBoolean("10001", "last_uncompleted_feed_share_sina", false);
		PreferenceUtil.putBoolean("10001", "needLocation", false);
		publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(((CheckBox) publish.findViewById(R.id.feed_push_new_sync_sns_check)).isChecked());
		assertFalse(publish.findViewById(R.id.feed_push_new_push_btn).isEnabled());
		publish("Hello colleagues");
		assertTrue(server.requests().toString().contains("ugc/share/add"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** F3: a video picked as a plain file path (no provider host) is turned down with a message. */
	@Test
	public void aVideoPickedAsAFilePathIsTurnedDown() throws Exception {
		PreferenceUtil.putBoolean("10001", "needLocation", false);
		publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
		publish.onActivityResult(1015, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:/sdcard/clip.mp4")));
		Waits.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(publish.getString(R.string.netdriver_not_supported), ((TextView) ShadowToast.getLatestToast().getView()).getText());
	}

	/** F3, X3: the place is located and geocoded; a picture + place feed comes back from the timeline with both. */
	@Test
	public void pictureAndPlaceComeBackWithTheFeed() throws Exception {
		PreferenceUtil.putBoolean("10001", "last_uncompleted_feed_share_sina", false);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
		// the helper hands on its latest fix when its time is up, on the main looper's clock
		for (int i = 0; i < 300 && publish.locating; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// the locate service names no address: the helper geocodes the position
		assertEquals("39.904200,116.407400", publish.locateView.getText().toString());

		File picture = File.createTempFile("office", ".png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		publish.onActivityResult(1105, 1105, new Intent().putExtra("filepath", picture.getPath()));
		publish("Our office");

		JSONObject page = new JSONObject(read(new URL(base + "/feed/home_timeline?token=" + token)));
		Feed published = FeedParser.parseFeed(page.getJSONObject("data").getJSONArray("feeds").getJSONObject(0));
		ImageEntity feed = (ImageEntity) published.getEntity();
		assertEquals("Our office", feed.getText());
		assertEquals("39.904200,116.407400", feed.getGeo().getAddress());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), read(new URL(feed.getImage().getImageUrl())).getBytes(StandardCharsets.ISO_8859_1));

		// X1: in the feed's detail a tap on the picture opens it full screen
		NewFeedDetailActivity detail = Robolectric.buildActivity(NewFeedDetailActivity.class,
				new Intent().putExtra("feed", (Parcelable) published)).setup().get();
		((DetailNormalView) detail.detailView).contentImage.performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatImageActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(feed.getImage().getImageUrl(), full.getStringExtra("path"));
	}

	/** The media store: the camera's output file, scanned as the camera is started, keeps its URI. */
	public static class MediaScan extends ContentProvider {
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/** X1: a camera photo taken upright (landscape pixels, EXIF rotation 90) and the same photo picked from the gallery are sent upright. */
	@Test
	public void cameraAndGalleryPhotosAreSentUpright() throws Exception {
		PreferenceUtil.putBoolean("10001", "last_uncompleted_feed_share_sina", false);
		PreferenceUtil.putBoolean("10001", "needLocation", false);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResolveInfo());
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		for (int source = 0; source < 2; source++) {
			Thread.sleep(500); // past the double-tap guard of the push button (real time)
			publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
			publish.findViewById(R.id.feed_push_new_add_image_btn).performClick();
			((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, source, source);
			Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
			Picture picture = Robolectric.buildActivity(Picture.class, pick).setup().get();
			Intent taking = shadowOf(picture).getNextStartedActivityForResult().intent;
			File photo = source == 0 ? new File(taking.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()) : File.createTempFile("pick", ".jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			ExifInterface exif = new ExifInterface(photo.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
			exif.saveAttributes();
			shadowOf(picture).receiveResult(taking, Activity.RESULT_OK, source == 0 ? null : new Intent().setData(Uri.fromFile(photo)));
			shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picture).getResultIntent());
			publish("Our office");

			JSONObject feed = new JSONObject(read(new URL(base + "/feed/home_timeline?token=" + token))).getJSONObject("data").getJSONArray("feeds").getJSONObject(0);
			BufferedImage sent = ImageIO.read(new URL(feed.getJSONObject("img").getString("imageurl")));
			assertEquals("source " + source, 20, sent.getWidth());
			assertEquals(40, sent.getHeight());
		}
	}

	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}
}
