/*
 * Drives the app from its launcher screen through sign-in, printing each screen and saving a PNG
 * of it. Each step of launch runs Host for about half a second, prints a new toast, and switches
 * to any activity the app started. The login form is filled once, when the login screen first
 * becomes current. The screens and toasts counters outlive single steps, so numbering and toast
 * detection carry across the whole run.
 */
package com.Soltaro.smartik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltaro.smartik.ui.mikrotik.LoginActivity;
import com.soltaro.smartik.ui.mikrotik.Splash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as Android does, under Robolectric: the application class, the launcher
 * Splash, then each activity the app's own intents start. It signs in through the login form to
 * the router stand-in (user and password: -Dlogin.user, -Dlogin.password; defaults admin and an
 * empty password), prints each screen (its texts, toasts) and writes a picture of it under
 * target/screens/.
 * <p>
 * mvn -q test -Dtest=AppLauncher   (or main(), which runs this class with JUnit)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Numbers each shown screen and prefixes its picture, e.g. the third screen, a LoginActivity,
     * becomes 03-LoginActivity.png.
     */
    private int screens;
    /**
     * Count of toasts already printed, compared with Robolectric's running total.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        Stubs.start();
        System.out.println("Router stand-in on 127.0.0.1:" + Stubs.routerPort + ", web stand-in on " + Stubs.webUrl);
        Host host = new Host();
        Activity current = Robolectric.buildActivity(Splash.class).setup().get();
        show(current);
        boolean signedIn = false;
        // At most 60 steps of about 500 ms each; an early stop needs sign-in done, a step past 40,
        // and no new activity on that step.
        for (int step = 0; step < 60; step++) {
            host.run(500);
            toasts();
            Activity next = host.startNextActivity();
            if (next != null) {
                current = next;
                show(current);
            }
            // The flag keeps the form from being refilled if the login screen comes back.
            if (current instanceof LoginActivity && !signedIn) {
                signedIn = true;
                signIn((LoginActivity) current);
            } else if (next == null && signedIn && step > 40) {
                break;
            }
        }
        show(current);
    }

    private void signIn(LoginActivity login) {
        login.ipInput.setText("127.0.0.1");
        login.portInput.setText(String.valueOf(Stubs.routerPort));
        login.userNameInput.setText(System.getProperty("login.user", "admin"));
        login.passwordInput.setText(System.getProperty("login.password", ""));
        System.out.println("-> login form filled (127.0.0.1:" + Stubs.routerPort + "), pressing login");
        login.loginButton.performClick();
    }

    private void toasts() {
        // Only the latest toast is printed, so when several appear in one step the earlier ones
        // are skipped while the count still catches up.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void show(Activity a) throws Exception {
        screens++;
        System.out.println("== Screen " + screens + ": " + a.getClass().getName()
                + (a.isFinishing() ? " (finishing)" : "") + " '" + a.getTitle() + "'");
        View root = a.getWindow().getDecorView();
        texts(root, "   ");
        // A decor view not yet laid out has zero size; no bitmap can be made then, so only its
        // texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Two-digit numbering keeps files in screen order when sorted by name.
            File f = new File(dir, String.format("%02d-%s.png", screens, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + f.getPath());
        }
    }

    /**
     * Hidden views and all their children are skipped; an empty EditText is reported by its hint.
     */
    private static void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((EditText) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    /**
     * Exits 0 when the test passes and 1 otherwise, after printing each failure's trace to
     * standard error.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
