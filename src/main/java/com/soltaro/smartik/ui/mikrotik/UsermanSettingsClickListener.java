/*
 * Serves the message bar shown in DisplayUsermanDB. A click sends the user to the system
 * application-details page for this app, using the activity's package name and the activity itself
 * to start the intent, then dismisses the bar through the SnackbarHelper. The dismiss call follows
 * startActivity, so an exception while starting leaves the bar up.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

// Opens the app's system settings page and closes the message bar.
public final class UsermanSettingsClickListener implements View.OnClickListener {
    /**
     * Chooses a branch in onClick, but 0 and every other value run the same steps.
     */
    public final int action;
    public final DisplayUsermanDB activity;
    public final SnackbarHelper callback;

    public UsermanSettingsClickListener(
            final DisplayUsermanDB activity,
            final SnackbarHelper snackCallback,
            final int action) {
        this.action = action;
        this.activity = activity;
        this.callback = snackCallback;
    }

    @Override
    public void onClick(final View view) {
        if (action == 0) {
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts builds package: followed by the app's package name, with a null
            // fragment, which is the form the application-details settings action reads.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            intent.setFlags(268435456);
            activity.startActivity(intent);
            callback.dismiss(3);
        } else {
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            intent.setFlags(268435456);
            activity.startActivity(intent);
            callback.dismiss(3);
        }
    }
}
