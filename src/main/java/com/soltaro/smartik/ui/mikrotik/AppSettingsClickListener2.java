/*
 * Opens the system app-details settings screen for this app's own package when clicked, then
 * dismisses the given SnackbarHelper with the argument 3. Both mode branches run the same steps,
 * so any mode value gives the same result.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class AppSettingsClickListener2 implements View.OnClickListener {
    public final ReportActivityDB activity;

    public final SnackbarHelper dialog;
    public final int mode;

    public AppSettingsClickListener2(ReportActivityDB activity, SnackbarHelper dialog, int mode) {
        this.mode=mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
                case 0:
                {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package scheme with the app's own package name selects which app's
                    // details screen is shown.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // NEW_TASK starts the settings screen in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // The snackbar is dismissed only after startActivity returns; an exception
                    // from startActivity skips the dismissal.
                    dialog.dismiss(3);
                    break;
                }
                default: {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    dialog.dismiss(3);
                    break;
                }
        }
    }


}
