package com.pellezo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.mobile.activity.account.LogoActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.ChatServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start in its host (README: start command). Starts the server stand-in, starts the
 * launcher with no user stored and follows it, then again with a stored user; prints what each
 * screen shows and saves a PNG of it under target/. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start(0);
        ChatServer chat = new ChatServer(server);
        chat.start(0);
        try {
            report("no-user", follow(LogoActivity.class));
            String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
            PreferenceUtil.putString("userID", "10001");
            PreferenceUtil.putString("token", token);
            PreferenceUtil.putString("login", "1");
            PreferenceUtil.commit();
            report("user", follow(LogoActivity.class));
        } finally {
            chat.stop();
            server.stop();
        }
    }

    private static ActivityController<? extends Activity> shown;

    /** Starts cls and follows each activity it starts, until one stays; returns that one. */
    public static Activity follow(Class<? extends Activity> cls) throws Exception {
        close();
        shown = Robolectric.buildActivity(cls).setup();
        Activity activity = shown.get();
        for (int hop = 0; hop < 5; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextClass, next).setup();
            activity = shown.get();
        }
        return activity;
    }

    /** Destroys the screen follow() ended on, so its loaders end with it. */
    public static void close() {
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void report(String name, Activity activity) throws Exception {
        System.out.println("== screen " + name + ": " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "screen-" + name + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        System.out.println("   saved " + out.getPath());
    }
}
