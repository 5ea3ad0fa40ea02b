/*
 * Button handler that opens the system application details screen for this app and then dismisses
 * the snackbar with code 3.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class OpenAppSettingsClickListener implements View.OnClickListener {

    public final SnackbarHelper callback;
    /**
     * Mode 0 and all other values run identical code, so the value does not change the result.
     */
    public final int mode;
    public final DisplayHotspot context;

    public OpenAppSettingsClickListener(DisplayHotspot context, SnackbarHelper helper, int i) {
        this.mode = i;
        this.context = context;
        this.callback = helper;
    }

    @Override
    public final void onClick(View v) {

        switch (this.mode) {
            default: {
                Intent appSettingsIntent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds a package URI from the app's own package name, which
                // selects this app's page in the system settings.
                appSettingsIntent4.setData(Uri.fromParts("package", context.getPackageName(), null));
                appSettingsIntent4.setFlags(268435456);
                context.startActivity(appSettingsIntent4);
                // Runs after startActivity, so the snackbar closes once the settings screen has
                // been requested.
                callback.dismiss(3);
                break;
            }
            case 0: {
                Intent appSettingsIntent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                appSettingsIntent2.setData(Uri.fromParts("package", context.getPackageName(), null));
                appSettingsIntent2.setFlags(268435456);
                context.startActivity(appSettingsIntent2);
                callback.dismiss(3);
                break;
            }
        }
    }
}
