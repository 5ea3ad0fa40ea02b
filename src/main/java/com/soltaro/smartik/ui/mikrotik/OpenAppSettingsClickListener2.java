/*
 * Opens the system app-details settings page for this application from a TransferReportActivity,
 * then calls dismiss(3) on the given SnackbarHelper. Both mode values take the same path.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.snackbar.SnackbarHelper;

public final class OpenAppSettingsClickListener2 implements View.OnClickListener {
   public final int mode;

   public final TransferReportActivity activity;

   public final SnackbarHelper action;

   public OpenAppSettingsClickListener2(TransferReportActivity activity, SnackbarHelper action, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.action = action;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      SnackbarHelper action = this.action;
      Context context = this.activity;
      Intent intent;
      // Both modes do the same thing: open this app's system settings page, then call action.dismiss(3).
      switch (mode) {
         case 0:
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The data URI has the form package:<this app's package name>, and that is how the
            // settings action knows which app's page to show.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setFlags(268435456);
            context.startActivity(intent);
            // dismiss runs right after startActivity returns. The snackbar is therefore dismissed
            // whether or not the user changes anything in settings.
            action.dismiss(3);
            break;
         case 1:
         default:
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setFlags(268435456);
            context.startActivity(intent);
            action.dismiss(3);
      }

   }
}
