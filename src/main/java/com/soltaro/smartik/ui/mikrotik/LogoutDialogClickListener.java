/*
 * Handles MainActivity dialog buttons by mode. Modes 0 and 2 cancel the dialog, and mode 1
 * finishes the activity. Any other mode logs out: it clears the stored login data and the shared
 * AppState collections, opens LoginActivity and finishes MainActivity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.content.Intent;

import app.mikrotik.AppState;
import app.prefs.DateConverter;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;

   public final MainActivity activity;

   public LogoutDialogClickListener(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;
      MainActivity activity = this.activity;
      switch (mode) {
         case 0:
            dialog.cancel();
            break;
         case 1:
            activity.finish();
            break;
         case 2:
            dialog.cancel();
            break;
         default:
            // clear the stored session before returning to the login screen
            DateConverter.setIsLogin(activity.mainActivity, null);
            MainActivity mainActivity = activity.mainActivity;
            DateConverter.setPromotion(mainActivity, null);
            DateConverter.setDataLogin(mainActivity, null);
            DateConverter.setUser(mainActivity, null);
            // The shared AppState collections are emptied so that report, neighbor and user data
            // fetched under this login is not shown after the next one.
            activity.startActivity(new Intent(mainActivity, LoginActivity.class));
            AppState.REPORT.clear();
            AppState.NEIGHBOR.clear();
            AppState.HOST_USER_CARD.clear();
            AppState.ACTIVE_USER_CARD.clear();
            AppState.ACTIVE_USER_CARD_DISPLAY.clear();
            AppState.allusermanger.clear();
            AppState.HOST_USER_CARD.clear();
            activity.finish();
      }

   }
}
