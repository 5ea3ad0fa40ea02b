/*
 * Opens the system app-details settings screen for this app when a snackbar action is tapped, then
 * dismisses the snackbar; both kind values run the same steps.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class AppSettingsClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick, though every value runs identical steps.
     */
    public final int kind;
    public final ActivityDetailUserHotspot hotspot;
    public final SnackbarHelper listener;

    public AppSettingsClickListener(final ActivityDetailUserHotspot hotspot, final SnackbarHelper listener, int kind) {
        this.kind = kind;
        this.hotspot = hotspot;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI built from the activity's own package name makes the settings
                // screen show this app rather than a list of apps.
                settingsIntent.setData(Uri.fromParts("package", this.hotspot.getPackageName(), null));
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.hotspot.startActivity(settingsIntent);
                // Dismissal comes after startActivity, so the snackbar closes only once the
                // settings screen has been requested.
                this.listener.dismiss(3);
                break;

            }
            default: {
                Intent settingsIntent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                settingsIntent2.setData(Uri.fromParts("package", this.hotspot.getPackageName(), null));
                settingsIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.hotspot.startActivity(settingsIntent2);
                this.listener.dismiss(3);
                break;

            }
        }

    }
}
