package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.mikrotik.AppState;

/** The sign-in job: the login form filled and pressed, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Host host;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Stubs.start runs before the Host and login screen are built.
        Stubs.start();
        // a fresh process: no router id from an earlier sign-in in this JVM
        AppState.URL_BASE = null;
        AppState.SERIALNUMBER = null;
        host = new Host();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String port, String user, String password) {
        login.ipInput.setText("127.0.0.1");
        login.portInput.setText(port);
        login.userNameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // The sign-in can end in four ways: the screen finishing, an address or user error, or a
        // started screen. The test waits up to 20 s for any of them.
        host.runUntil(() -> login.isFinishing() || login.ipLayout.getError() != null || login.userNameLayout.getError() != null
                || shadowOf(host.app).peekNextStartedActivity() != null, 20000);
    }

    /**
     * After 12/30/2025 by the router's clock MikrotikSyncThread marks the licence off and closes
     * its connection, so no router id comes back and the login screen closes without the main
     * screen; before that date the main screen opens.
     */
    @Test
    public void signInGivesTheOutcomeOfTheRouterDate() {
        signIn(String.valueOf(Stubs.routerPort), "admin", "");
        Intent next = shadowOf(host.app).getNextStartedActivity();
        // The branch follows the local date against the same cut-off the licence check applies.
        if (LocalDate.now().isAfter(LocalDate.of(2025, 12, 30))) {
            assertFalse(AppState.binfo);
            assertTrue(login.isFinishing());
            assertNull(next);
        } else {
            assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Bad credentials mark the user and password fields; any other failure the address and port. */
    @Test
    public void refusedSignInMarksTheFieldsAtFault() throws Exception {
        signIn(String.valueOf(Stubs.routerPort), "admin", "wrong");
        // The field errors are fixed texts: "USERNAME" and "PASSWORD" here, "Ip" and "Port" below.
        assertEquals("USERNAME", String.valueOf(login.userNameLayout.getError()));
        assertEquals("PASSWORD", String.valueOf(login.passwordLayout.getError()));
        assertNull(login.ipLayout.getError());

        // A fresh screen, so the field errors from the first attempt are gone.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A free port closed again, so the connection is refused rather than failing on
        // credentials.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        signIn(String.valueOf(port), "admin", "");
        assertEquals("Ip", String.valueOf(login.ipLayout.getError()));
        assertEquals("Port", String.valueOf(login.portLayout.getError()));
    }

    /** Saved logins are listed in white text on a background that the text can be read on. */
    @Test
    public void savedLoginsCanBeRead() {
        login.ipInput.setText("127.0.0.1");
        login.portInput.setText("8728");
        login.userNameInput.setText("admin");
        login.saveButton.performClick();
        // Measure and layout make the list create its rows. Without them getChildAt(0) is null.
        login.savedLoginsList.measure(0, 0);
        login.savedLoginsList.layout(0, 0, 480, 480);
        android.widget.TextView row = (android.widget.TextView) login.savedLoginsList.getChildAt(0).findViewById(android.R.id.text1);
        int background = ((android.graphics.drawable.ColorDrawable) login.savedLoginsList.getBackground()).getColor();
        // The background is made opaque because calculateContrast rejects a translucent
        // background. A ratio above 3 is required.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(row.getCurrentTextColor(), background | 0xFF000000) > 3);
    }

    /** The form refuses to start a sign-in without a user name, or with a port that is no int. */
    @Test
    public void emptyUserNameIsRefused() {
        login.ipInput.setText("127.0.0.1");
        login.portInput.setText(String.valueOf(Stubs.routerPort));
        login.userNameInput.setText("");
        login.loginButton.performClick();
        assertEquals(login.getString(com.Soltaro.smartik.R.string.muser), ShadowToast.getTextOfLatestToast());
        // No sign-in was attempted, so no error was recorded.
        assertNull(login.lastError);

        login.userNameInput.setText("admin");
        // 99999999999 is beyond the int range, so parsing it fails.
        login.portInput.setText("99999999999");
        login.loginButton.performClick();
        assertEquals("Port must be a number", String.valueOf(login.portLayout.getError()));
    }
}
