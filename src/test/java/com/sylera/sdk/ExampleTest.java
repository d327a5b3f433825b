package com.sylera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExampleTest {
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** the media picker's provider: the picked item's "_data" is the file's path */
    private static ContentProvider mediaWithFile(final String path) {
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
                cursor.addRow(new Object[] { 1, path });
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "video/mp4";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    @Test
    public void pickedFileIsCheckedUploadedWithProgressAndSaved() throws Exception {
        Example example = Robolectric.buildActivity(Example.class).setup().get();
        Waits.until(() -> server.requests().contains("sdk/app_video"));
        assertTrue(server.requests().contains("sdk/app_video"));

        File video = new File(example.getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[200 * 1024];
        new Random(7).nextBytes(bytes);
        FileOutputStream out = new FileOutputStream(video);
        out.write(bytes);
        out.close();
        ShadowContentResolver.registerProviderInternal("media", mediaWithFile(video.getAbsolutePath()));

        example.onActivityResult(1, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("success").isEmpty()
                && ShadowLog.getLogsForTag("error").isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertTrue(ShadowLog.getLogsForTag("error").toString(), ShadowLog.getLogsForTag("error").isEmpty());
        List<ShadowLog.LogItem> progress = ShadowLog.getLogsForTag("progress");
        assertTrue(progress.size() > 1);
        assertEquals("100", progress.get(progress.size() - 1).msg);
        JSONObject saved = new JSONObject(ShadowLog.getLogsForTag("success").get(0).msg);
        assertFalse(saved.has("err"));
        assertTrue(saved.optString("vid").length() > 0);
        assertEquals("YOUR_APP_KEY", saved.optString("appkey"));
        assertTrue(server.requests().contains("upload/check"));
        // L3: the key's list holds the saved video, another key's does not
        JSONObject videos = AppVideoFetcher.fetchAppVideo(example, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        assertEquals(saved.optString("vid"), videos.getJSONArray("videos").getJSONObject(0).optString("vid"));
        assertEquals(0, AppVideoFetcher.fetchAppVideo(example, "key2", "secret2").getJSONArray("videos").length());
    }

    @Test
    public void aCancelledPickUploadsNothing() throws Exception {
        Example example = Robolectric.buildActivity(Example.class).setup().get();
        example.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        Thread.sleep(500);
        assertTrue(ShadowLog.getLogsForTag("error").toString(), ShadowLog.getLogsForTag("error").isEmpty());
    }
}
