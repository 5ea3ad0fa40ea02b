/*
 * Sends the user from a ReportActivity snackbar to the system app-details settings screen for this
 * app, then dismisses the snackbar. The case 0 and default branches are identical, so any action
 * value behaves the same.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class SettingsOpenClickListener implements View.OnClickListener {
    public final int action;
    public final ReportActivity activity;
    public final SnackbarHelper snackbar;

    public SettingsOpenClickListener(ReportActivity reportActivity, SnackbarHelper snackbarHelper, int action) {
        this.action = action;
        this.activity = reportActivity;

        this.snackbar = snackbarHelper;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SnackbarHelper target = this.snackbar;
        Context context = this.activity;
        switch(i) {
            case 0: {
                // The intent's package: URI is built from the activity's own package name, and
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK. If startActivity throws, dismiss(3) is
                // never reached.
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
