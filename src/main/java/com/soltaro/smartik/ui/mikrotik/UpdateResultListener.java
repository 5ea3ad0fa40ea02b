/*
 * Acts on the AppUpdateInfo result of a Play in-app update check for LoginActivity. Action 0
 * offers a flexible update through showUpdateDialog when one is available, otherwise it starts the
 * immediate flow. Any other action logs the info, then chooses in order: a snackbar to install an
 * already downloaded update, a flexible update offer, or resuming an update in progress with
 * startUpdateFlow.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;

import app.ui.ClickDispatcher;
import app.snackbar.SnackbarHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class UpdateResultListener implements OnSuccessListener {
    public final int action;
    public final LoginActivity activity;

    public UpdateResultListener(LoginActivity loginActivity, int v) {
        this.action = v;
        this.activity = loginActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        int i = this.action;
        LoginActivity loginActivity = this.activity;
        switch(i) {
            case 0: {
                int versionCode = ((AppUpdateInfo)result).availableVersionCode();
                Log.i("UpdateFlow", "Available VersionCode: " + versionCode);
                // Availability 2 is UPDATE_AVAILABLE, and isUpdateTypeAllowed takes 0 for FLEXIBLE
                // and 1 for IMMEDIATE. Flexible therefore wins when both are allowed, and nothing
                // happens when neither is.
                if(((AppUpdateInfo)result).updateAvailability() == 2) {
                    Log.i("UpdateFlow", "Update is AVAILABLE!");
                    if(((AppUpdateInfo)result).isUpdateTypeAllowed(0)) {
                        Log.i("UpdateFlow", "FLEXIBLE update allowed");
                        loginActivity.showUpdateDialog(((AppUpdateInfo)result));
                    }
                    else if(((AppUpdateInfo)result).isUpdateTypeAllowed(1)) {
                        Log.i("UpdateFlow", "IMMEDIATE update allowed");
                        loginActivity.startUpdateFlow(((AppUpdateInfo)result));
                    }
                }
                else {
                    Log.e("UpdateFlow", "No update available");
                }
                return;
            }
            default: {
                Log.i("UpdateFlow", "UpdateAvailability: " + ((AppUpdateInfo)result).updateAvailability());
                Log.i("UpdateFlow", "UpdatePriority: " + ((AppUpdateInfo)result).updatePriority());
                Log.i("UpdateFlow", "PackageName: " + ((AppUpdateInfo)result).packageName());
                Log.i("UpdateFlow", "Available VersionCode: " + ((AppUpdateInfo)result).availableVersionCode());
                Log.i("UpdateFlow", "Is Immediate Allowed: " + ((AppUpdateInfo)result).isUpdateTypeAllowed(1));
                Log.i("UpdateFlow", "Is Flexible Allowed: " + ((AppUpdateInfo)result).isUpdateTypeAllowed(0));
                // Install status 11 is DOWNLOADED and is checked first, so a finished download
                // gets the install snackbar, whose action is handled by ClickDispatcher with 1 and
                // the activity. Availability 3 is an update already in progress, which
                // startUpdateFlow resumes.
                if(((AppUpdateInfo)result).installStatus() == 11) {
                    SnackbarHelper snackbarHelper = SnackbarHelper.make(loginActivity.findViewById(android.R.id.content), "تم تنزيل التحديث، انقر لتثبيته", -2);
                    snackbarHelper.setAction("تثبيت", new ClickDispatcher(1, loginActivity));
                    snackbarHelper.show();
                }
                else if(((AppUpdateInfo)result).updateAvailability() == 2 && ((AppUpdateInfo)result).isUpdateTypeAllowed(0)) {
                    Log.e("UpdateFlow", "Flexible update available!");
                    loginActivity.showUpdateDialog(((AppUpdateInfo)result));
                }
                else if(((AppUpdateInfo)result).updateAvailability() == 3) {
                    Log.e("UpdateFlow", "Resuming interrupted update...");
                    loginActivity.startUpdateFlow(((AppUpdateInfo)result));
                }
                else {
                    Log.e("UpdateFlow", "No update available or not allowed");
                }
            }
        }
    }
}
