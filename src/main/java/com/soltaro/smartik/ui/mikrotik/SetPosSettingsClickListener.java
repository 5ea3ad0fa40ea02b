/*
 * Opens the system app-details settings screen for this app from a snackbar action in
 * ActivitySetPos, then dismisses that snackbar. Both switch branches run the same steps, so the
 * action value does not change what happens.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class SetPosSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ActivitySetPos activity;
    public final SnackbarHelper snackbar;

    public SetPosSettingsClickListener(ActivitySetPos activitySetPos, SnackbarHelper snackbarHelper, int action) {
        this.action = action;
        this.activity = activitySetPos;

        this.snackbar = snackbarHelper;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SnackbarHelper target = this.snackbar;
        Context context = this.activity;
        switch(i) {
            case 0: {
                // The intent names this app through a package: URI, and the flag 0x10000000
                // (FLAG_ACTIVITY_NEW_TASK) starts the settings screen in a new task. The snackbar
                // is dismissed with 3 only after startActivity returns.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null)).setFlags(0x10000000);
                context.startActivity(intent);
                target.dismiss(3);
                return;
            }
            default: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null)).setFlags(0x10000000);
                context.startActivity(intent);
                target.dismiss(3);
            }
        }
    }
}
