/*
 * Opens the system app-details settings page for the app that owns userman, then calls dismiss(3)
 * on the snackbar helper. The default and kind 1 branches are identical, so kind does not change
 * what a click does.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

/**
 * Click listener opening the Android app settings page for this app. The callback
 * is dismissed after opening.
 */
public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final DisplayUserman userman;
    public final SnackbarHelper callback;
    public final int kind;

    public PermissionSettingsClickListener(DisplayUserman userman, SnackbarHelper callback, int kind) {
        this.kind = kind;
        this.userman = userman;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default: {
                Intent in = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming the app whose
                // page to show.
                Uri uri = Uri.fromParts("package", userman.getPackageName(), null);
                in.setData(uri);
                // NEW_TASK lets the settings screen start in its own task.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                userman.startActivity(in);
                // The helper is dismissed only after startActivity returns; if that call throws,
                // the snackbar stays.
                callback.dismiss(3);
                break;
            }
            case 1: {
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", userman.getPackageName(), null));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                userman.startActivity(i);
                callback.dismiss(3);
                break;
            }
        }
    }
}
