/*
 * Checks that refusing the notification permission on the set-sales-point screen sends the user to
 * the app's settings page. A filled id range and a press of the set button make the screen ask for
 * the permission, the test answers as denied, then presses the snackbar's action and reads the
 * intent started.
 */
package app.zentatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.ui.mikrotik.ActivitySetPos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The notification-permission answer of a screen that starts a service, on the set-sales-point screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionResultCallbackTest {

    /** Denied, the screen explains it and its snackbar's "modifed" opens the app's settings. */
    @Test
    public void deniedPermissionLeadsToTheAppsSettings() {
        ActivitySetPos screen = Robolectric.buildActivity(ActivitySetPos.class).setup().get();
        screen.binding.firstIdInput.setText("10");
        screen.binding.secondIdInput.setText("12");
        // With both ids filled, this press is what asks for POST_NOTIFICATIONS.
        screen.findViewById(R.id.set_pos_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);

        // The recorded request code and permissions go back unchanged, so the screen's callback
        // matches them to its own request.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the toast and snackbar posted by the callback appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.medit), ShadowToast.getTextOfLatestToast());
        // snackbar_action is the Material library's id for a snackbar's action button.
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }
}
