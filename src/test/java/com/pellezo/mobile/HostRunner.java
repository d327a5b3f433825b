package com.pellezo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.activity.account.LogoActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start in its host (README: start command). Starts the server stand-in (with three
 * people to follow) and the launcher with no user stored, then signs up from the intro as a user
 * would: phone, the code the stand-in texted, password, industry, three follows, the main tabs.
 * Then quits and starts the app again (its start runs with the user stored) and follows the
 * launcher to the tabs. Runs the services the app starts as Android would; prints what each screen
 * shows and saves a PNG of it under target/. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start(0);
        if (System.getProperty("release") != null) {
            // -Drelease=VERSION (and -Drelease.forced=true): the update check offers that release
            server.release(System.getProperty("release"), Boolean.getBoolean("release.forced"), "PK".getBytes("UTF-8"));
        }
        ChatServer chat = new ChatServer(server);
        chat.start(0);
        try {
            for (int i = 1; i <= 3; i++) {
                server.addAccount("2000" + i, "1390000000" + i, "x", "Colleague " + i);
            }
            Activity shown = follow(LogoActivity.class);
            report("no-user", shown);
            report("signed-up", signUp(server, shown, "13800000000", "secret1"));
            restart();
            report("user", follow(LogoActivity.class));
        } finally {
            close();
            chat.stop();
            server.stop();
        }
    }

    /** The screens started and not yet destroyed, oldest first. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<ActivityController<? extends Activity>>();

    /** Starts cls and follows each activity it starts, until one stays; returns that one. */
    public static Activity follow(Class<? extends Activity> cls) throws Exception {
        close();
        shown.add(Robolectric.buildActivity(cls).setup());
        Activity activity = shown.get(0).get();
        for (int hop = 0; hop < 5 && activity != null; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity next = next(activity);
            if (next == null) {
                return activity;
            }
            activity = next;
        }
        return activity;
    }

    /**
     * Runs the services started so far, then starts the activity that from started last (null if
     * none) as Android would; screens that finished are destroyed.
     */
    public static Activity next(Activity from) throws Exception {
        Services.runStarted();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown.add(Robolectric.buildActivity(nextClass, next).setup());
            Services.runStarted();
        }
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(shown)) {
            if (c.get().isFinishing()) {
                shown.remove(c);
                c.pause().stop().destroy();
            }
        }
        return next == null ? null : shown.get(shown.size() - 1).get();
    }

    /** Destroys the screens still shown, so their loaders end with them (the user quits). */
    public static void close() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.remove(i).pause().stop().destroy();
        }
    }

    /**
     * The app's process starts again, as on a device after a restart: the screens are gone and the
     * application's start runs with what is stored (then its services).
     */
    public static void restart() throws Exception {
        close();
        RuntimeEnvironment.getApplication().onCreate();
        Services.runStarted();
    }

    /**
     * Signs up from the intro: phone, the code the stand-in texted to it, password, the first
     * industry, three follows; returns the screen it lands on (the main tabs).
     */
    static Activity signUp(AppServer server, Activity intro, String phone, String password) throws Exception {
        intro.findViewById(R.id.lead_btn_register).performClick();
        Activity page = next(intro);
        ((TextView) page.findViewById(R.id.Et_register_mobile)).setText(phone);
        page.findViewById(R.id.Bt_register_validate).performClick();
        ViewPager pages = (ViewPager) page.findViewById(R.id.register_pager);
        Waits.until(() -> pages.getCurrentItem() == 1);
        ((TextView) page.findViewById(R.id.Et_checking_verifycode_input)).setText(server.lastCode(phone));
        page.findViewById(R.id.Bt_checkingcode).performClick();
        Waits.until(() -> pages.getCurrentItem() == 2);
        ((TextView) page.findViewById(R.id.Et_register_password)).setText(password);
        ((TextView) page.findViewById(R.id.Et_register_password_confirm)).setText(password);
        page.findViewById(R.id.Bt_register_start).performClick();
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Activity industry = next(page);
        industry.findViewById(R.id.btn_finish).performClick();
        Waits.until(() -> shadowOf(industry).peekNextStartedActivity() != null);
        Activity recommend = next(industry);
        ListView people = (ListView) recommend.findViewById(R.id.friends_list);
        Waits.until(() -> people.getAdapter().getCount() >= 3);
        for (int i = 0; i < 3; i++) {
            // each row as the list shows it when scrolled to
            people.getAdapter().getView(i, null, people).findViewById(R.id.btn_follow).performClick();
            long follows = i + 1;
            Waits.until(() -> server.requests().stream().filter(r -> r.endsWith("followuser")).count() == follows);
        }
        recommend.findViewById(R.id.btn_finish).performClick();
        Waits.until(() -> shadowOf(recommend).peekNextStartedActivity() != null);
        return next(recommend);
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
