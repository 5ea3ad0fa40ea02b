/*
 * Drives the app from its splash screen to the login screen, signs in, then taps every touchable
 * view on the main screen and on the screens those taps open, checking each screen with usable.
 * The tap helper sends a real down and up pair through the root view, so a touch is only counted
 * if it reaches the view. tapped and opened work as a pair: tapped peeks at the intent a touch
 * started, and opened starts the next activity through the shared host and checks it. Views are
 * checked with a recursive walk (check) that uses its own hit test (hit).
 */
package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;
import com.Soltaro.smartik.Stubs;
import com.soltaro.smartik.ActiveHostActivityFrg;

import java.util.ArrayList;
import java.util.Collections;

import app.mikrotik.AppState;
import app.model.HotspotUserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Walks the screens by touch on a 360 x 740 dp phone, from the start to the screens three touches
 * in: each view the code looks up has a size, lies on the screen (or in a scrolling list) and
 * is the one a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final Host host = new Host();

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() throws Exception {
        // The loop allows at most 20 rounds of host.run(500), starting whatever activity was asked
        // for each time, until a LoginActivity appears.
        Stubs.start();
        Robolectric.buildActivity(Splash.class).setup();
        LoginActivity login = null;
        for (int i = 0; i < 20 && login == null; i++) {
            host.run(500);
            Activity next = host.startNextActivity();
            login = next instanceof LoginActivity ? (LoginActivity) next : null;
        }
        assertNotNull(login);
        usable(login);
        login.ipInput.setText("127.0.0.1");
        login.portInput.setText(String.valueOf(Stubs.routerPort));
        login.userNameInput.setText("admin");
        tap(login.loginButton);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.witeLogin))); // the sign-in started
        host.signedIn();
        shadowOf(host.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Activity main = opened(Robolectric.buildActivity(MainNewActivity.class).setup().get());
        for (View touch : main.findViewById(android.R.id.content).getTouchables()) {
            if (touch instanceof ImageView || touch instanceof RecyclerView) {
                continue; // each tile's icon opens what its text opens; the overflow button opens the options menu
            }
            // A tap that opens a popup leaves a different latest popup than before, so that tap is
            // handled as a menu rather than a screen.
            PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
            tap(touch);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != before) { // the report tile: each item of its menu
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    // The listener is called directly for each item, and the activity each item
                    // started is opened and checked.
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                    opened(shadowOf(host.app).peekNextStartedActivity());
                }
                continue;
            }
            Activity menu = opened(tapped(touch));
            // Only these two screens are walked a third touch deep.
            if (menu instanceof MainActivityHots || menu instanceof MainActivityUM) {
                for (View button : menu.findViewById(android.R.id.content).getTouchables()) {
                    // a user in the hotspot list, so that its rows are walked too
                    AppState.userHotSpot = new ArrayList<>(Collections.singletonList(
                            new HotspotUserRecord("*1", "hs1001", "1234", "1hour", "10m", "0", "0", null, null, null, "false", null)));
                    tap(button);
                    opened(tapped(button));
                }
            } else if (menu instanceof ActiveHostActivityFrg) {
                ActiveHostActivityFrg tabbed = (ActiveHostActivityFrg) menu;
                // Child 0 of the tab layout holds the tab views, so child 1 of it is the second
                // tab, and the pager should then be on page 1.
                tap(((ViewGroup) tabbed.tabLayout.getChildAt(0)).getChildAt(1));
                host.run(300);
                assertEquals(1, tabbed.viewPager.getCurrentItem());
                usable(menu);
            }
        }
    }

    /** Shows the screen the intent names, as Android does, and checks it. */
    private Activity opened(Object screen) {
        // An intent is not started directly; the host starts the next activity that was asked for.
        Activity a = screen instanceof Intent ? host.startNextActivity() : (Activity) screen;
        assertNotNull(a);
        host.run(300);
        usable(a);
        return a;
    }

    /** The screen a touch on v started. */
    private Intent tapped(View v) {
        // Peeking leaves the intent queued, so opened can then start it through the host.
        Intent next = shadowOf(host.app).peekNextStartedActivity();
        assertNotNull(v.getContext().getClass().getSimpleName() + ": touch on " + name(v) + " opened nothing", next);
        return next;
    }

    private static void tap(View v) {
        // With immediate set to true, the scrolling parents move the view into sight before its
        // position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click the view posts on the up event, so its effects are
        // visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown view with an id of the app's has a size, lies on the screen and is the one a touch at its centre and around it reaches. */
    private static void usable(Activity a) {
        View root = a.getWindow().getDecorView();
        // Checking starts at the content view, so the decor's own views are skipped, but the decor
        // stays the root for positions and hit tests.
        check(a.getClass().getSimpleName(), root, root.findViewById(android.R.id.content), false);
    }

    private static void check(String screen, View root, View v, boolean scrolls) {
        // Views that are INVISIBLE or GONE are skipped, along with all the views inside them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids from the app's own resources are checked: their top byte is 0x7f (for example
        // 0x7f0a0012 >>> 24 is 0x7f), while framework ids start with 0x01.
        if (v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f) {
            String what = screen + ": " + name(v);
            assertTrue(what + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
            // A view inside a scrolling container may lie outside the window; such views are only
            // checked for size, because the point list below is empty for them.
            assertTrue(what + " is off the screen", onScreen || scrolls);
            for (int[] f : onScreen ? new int[][] {{2, 2}, {1, 1}, {1, 3}, {3, 1}, {3, 3}} : new int[0][]) {
                // The points are the centre and the four quarter points: for a view at 100,200 of
                // size 80 by 40 they are 140,220, then 120,210, 120,230, 160,210 and 160,230.
                View hit = hit(root, at[0] + v.getWidth() * f[0] / 4, at[1] + v.getHeight() * f[1] / 4);
                // The view the touch reached must be v or lie inside it; if the climb reaches the
                // window before reaching v, something else covers that point.
                for (View p = hit; p != v; p = (View) p.getParent()) {
                    assertTrue(what + " is covered by " + name(hit), p.getParent() instanceof View);
                }
            }
        }
        if (v instanceof ViewGroup && !v.getClass().getName().startsWith("com.daimajia")) { // the slider's own pages
            // Once a scrolling container is passed, every view below it is counted as scrolling.
            boolean inner = scrolls || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                    || v instanceof RecyclerView || v.getClass().getName().contains("ViewPager");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) v).getChildAt(i), inner);
            }
        }
    }

    /** The view a touch at x, y reaches: the last drawn shown view there, deepest first. */
    private static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The bounds are half-open, so a point on the right or bottom edge belongs to the next
        // view.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first because later children are drawn on top.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return v;
    }

    private static String name(View v) {
        // Gives the resource entry name when the view has an id and the class name otherwise, for
        // use in failure messages.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
