/*
 * Opens one of three screens from MainActivity based on mode. Mode 0 opens DetailReports, mode 1
 * opens ActiveUserActivity, and 2 or any other value opens ReportActivity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class MainNavigationClickListener implements View.OnClickListener {
   public final int mode;

   public final MainActivity activity;

   public MainNavigationClickListener(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      Context context = this.activity;
      switch (mode) {
         case 0:
            // The intent is built with the application context but started from the activity
            // itself, so no new-task flag is needed.
            context.startActivity(new Intent(context.getApplicationContext(), DetailReports.class));
            break;
         case 1:
            context.startActivity(new Intent(context.getApplicationContext(), ActiveUserActivity.class));
            break;
         case 2:
         default:
            context.startActivity(new Intent(context.getApplicationContext(), ReportActivity.class));
      }

   }
}
