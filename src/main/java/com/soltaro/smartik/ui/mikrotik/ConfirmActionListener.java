/*
 * Runs the confirmed action behind a dialog's positive button. In mode 0 it shows a wait toast on
 * DatabaseCards and then either starts the named operation service at once or, on newer API
 * levels, records the action in lastOperation and asks for notification permission first, leaving
 * the start to whatever handles that check. In any other mode it hands the stored update info to
 * LoginActivity's update flow.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.soltaro.smartik.Api.BaseActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Dialog click handler whose mode picks the target: 0 casts to DatabaseCards and expects a String
 * action, anything else casts to LoginActivity and expects the AppUpdateInfo of the update dialog.
 */
public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int mode;
    public final Object payload;

    public ConfirmActionListener(BaseActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.mode;
        Object payload = this.payload;
        BaseActivity activity = this.activity;
        switch (i) {
            case 0:
                DatabaseCards m = (DatabaseCards) activity;
                String action = (String) payload;
                // The wait toast appears before the action is matched, so it shows even for an
                // unrecognised action, which then returns with nothing started; a null action
                // makes the string switch throw NullPointerException.
                Toast.makeText(m.getApplicationContext(), " يتم القيام بالعملية...\nالرجاء الانتظار... ", Toast.LENGTH_SHORT).show();
                switch (action) {
                    case "delete":
                        // On the listed API levels the action is parked in lastOperation and
                        // deferred until permission is requested; elsewhere it runs at once.
                        // "delete" gates on 33 or 35 and up, while the other actions gate on 33 or
                        // 34 and up, so API 34 runs delete directly.
                        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 35) {
                            m.lastOperation = "delete";
                            m.checkNotificationPermission("delete");
                            return;
                        }
                        m.startOperationService("delete");
                        return;
                    case "reboot":
                        // Being 33 or at least 34 is the same as being 33 or higher, so reboot,
                        // and likewise backupConf, SAVE and rebuild, defer on every level from 33
                        // up; on 32 and below they start immediately.
                        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34) {
                            m.lastOperation = "reboot";
                            m.checkNotificationPermission("reboot");
                            return;
                        }
                        m.startOperationService("reboot");
                        return;
                    case "backupConf":
                        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34) {
                            m.lastOperation = "backupConf";
                            m.checkNotificationPermission("backupConf");
                            return;
                        }
                        m.startOperationService("backupConf");
                        return;
                    case "SAVE":
                        Log.e("TAG", "alirtConferm: ");
                        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34) {
                            m.lastOperation = "SAVE";
                            m.checkNotificationPermission("SAVE");
                            return;
                        }
                        m.startOperationService("SAVE");
                        return;
                    case "rebuild":
                        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34) {
                            m.lastOperation = "rebuild";
                            m.checkNotificationPermission("rebuild");
                            return;
                        }
                        m.startOperationService("rebuild");
                        return;
                    default:
                        return;
                }
            default:
                // The activity and payload casts are unchecked, so passing a mismatched activity
                // or a payload that is not AppUpdateInfo throws ClassCastException here.
                LoginActivity loginActivity = (LoginActivity) activity;
                loginActivity.startUpdateFlow((AppUpdateInfo) payload);
                return;
        }
    }
}
