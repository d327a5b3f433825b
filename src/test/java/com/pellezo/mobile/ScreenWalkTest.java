package com.pellezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.account.LogoActivity;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens within three touches of the start, on a phone of 360 x 740 dp, reached by touch:
 * intro, login, the people offered to follow, the four tabs and what each tab's first button
 * opens. On each screen (and a dialog it shows) every shown control and text must have a size, lie
 * on the screen (or in what scrolls it) and be the view that a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final AppServer server = new AppServer();
    private final StringBuilder faults = new StringBuilder();

    @After
    public void stopServer() {
        HostRunner.close();
        server.stop();
    }

    @Test
    public void screensWithinThreeTouchesAreUsable() throws Exception {
        server.start(0);
        for (int i = 1; i <= 3; i++) {
            server.addAccount("2000" + i, "1390000000" + i, "x", "Colleague " + i);
        }
        String token = server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
        // an account that has picked its industry enters the tabs at login
        OtherUser.ask(server, "profile/updateFavIndustry", "token", token, "favIndustry", "[{\"id\":\"1\"}]");
        Activity intro = HostRunner.follow(LogoActivity.class);
        check("intro", intro);
        Activity login = touchTo(intro, R.id.lead_btn_login);
        check("login", login);
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_password)).setText("secret1");
        // a user with few follows is offered people to follow first, and goes on after three
        Activity recommend = touchTo(login, R.id.login_btn);
        ListView people = (ListView) recommend.findViewById(R.id.friends_list);
        Waits.until(() -> people.getChildCount() >= 3);
        check("recommend", recommend);
        for (int i = 0; i < 3; i++) {
            // the row scrolled to, as a finger would
            people.setSelection(i);
            idle();
            touch(people.getChildAt(i - people.getFirstVisiblePosition()).findViewById(R.id.btn_follow));
            long follows = i + 1;
            Waits.until(() -> server.requests().stream().filter(r -> r.endsWith("followuser")).count() == follows);
        }
        Activity entered = touchTo(recommend, R.id.btn_finish);
        assertTrue("the tabs were not reached by touch:\n" + faults, entered instanceof MainActivity);
        MainActivity main = (MainActivity) entered;
        TabWidget tabs = main.tabHost.getTabWidget();
        int[] firstButtons = { R.id.feed_btn_create_new, R.id.btn_search, R.id.start_chat, R.id.btnSettings };
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            touch(tabs.getChildTabViewAt(tab));
            assertEquals(tab, main.tabHost.getCurrentTab());
            check("tab " + tab, main);
            Activity opened = touchTo(main, firstButtons[tab]);
            String name = "tab " + tab + " > " + main.getResources().getResourceEntryName(firstButtons[tab]);
            if (opened == null) {
                check(name, main);
            } else {
                check(name, opened);
                opened.finish();
                HostRunner.next(opened);
            }
        }
        assertEquals("", faults.toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger's tap in the middle of view, sent to its window as the screen would. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the view with id on from's screen; returns the screen that the tap opens (null if none). */
    private static Activity touchTo(Activity from, int id) throws Exception {
        touch(shown(from.getWindow().getDecorView(), id));
        for (int i = 0; i < 50 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return HostRunner.next(from);
    }

    /** Notes each fault of the screen's window and of a dialog it shows; a dialog is then closed. */
    private void check(String screen, Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        walk(screen, root, root, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            walk(screen + " (dialog)", dialogRoot, dialogRoot, false, false);
            dialog.dismiss();
            idle();
        }
    }

    private void walk(String screen, View root, View view, boolean scrollsAcross, boolean scrollsDown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if ((view.isClickable() && view.isEnabled()) || text) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = screen + ": " + describe(view);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.append(name).append(" is 0 px\n");
            } else if ((!scrollsAcross && (at[0] < 0 || at[0] + view.getWidth() > root.getWidth()))
                    || (!scrollsDown && (at[1] < 0 || at[1] + view.getHeight() > root.getHeight()))) {
                faults.append(name).append(" is off the screen\n");
            } else if (view.isClickable() && !scrollsAcross && !scrollsDown) {
                View reached = reached(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (!isWithin(reached, view)) {
                    faults.append(name).append(" is covered by ").append(describe(reached)).append('\n');
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean across = scrollsAcross || view instanceof ViewPager || view instanceof HorizontalScrollView;
            boolean down = scrollsDown || view instanceof ScrollView || view instanceof AbsListView;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(screen, root, group.getChildAt(i), across, down);
            }
        }
    }

    /** The shown view with id (a hidden one may hold the same id). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that a touch at x, y in the window goes to: the top-most clickable one there. */
    private static View reached(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = reached(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean isWithin(View reached, View view) {
        for (View v = reached; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
