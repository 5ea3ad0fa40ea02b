/*
 * Dialog button listener for the main screen, with the action code choosing the outcome. Codes 0,
 * 2 and 3 cancel the dialog and code 1 closes the main screen. Any other code logs out. It writes
 * null for the saved user, password, address and port, then empties or replaces the shared
 * AppState collections and objects listed below. Last, it opens the login screen and finishes the
 * main one.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.content.Intent;

import app.mikrotik.AppState;
import app.mikrotik.ServerFetcher;
import app.model.DataJson;
import app.prefs.DateConverter;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainNewActivity activity;

    public LogoutDialogListener(MainNewActivity mainNewActivity, int i) {
        super();
        this.action = i;
        this.activity = mainNewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent ;
        switch (action) {

            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.cancel();
                return;
            default:
                 MainNewActivity mainActivity = this.activity;
                 // All four saved connection values are set to null before any shared state is
                 // reset.
                 DateConverter.saveUser(mainActivity.activity,null);
                 DateConverter.savePassword(mainActivity.activity,null);
                DateConverter.saveAddress(mainActivity.activity,null);
                DateConverter.savePort(mainActivity.activity,null);
                intent = new Intent(this.activity.activity, LoginActivity.class);
                // These lists are emptied so the next session starts with no cards, sessions or
                // report filters from this one; clearing a list a second time has no further
                // effect.
                AppState.REPORT.clear();
                AppState.NEIGHBOR.clear();
                AppState.HOST_USER_CARD.clear();
                AppState.ACTIVE_USER_CARD.clear();
                AppState.ACTIVE_USER_CARD_DISPLAY.clear();
                AppState.allusermanger.clear();
                AppState.HOST_USER_CARD.clear();
                // DATAJSON and jsonResponse are replaced with new objects rather than cleared, so
                // later readers get fresh instances instead of the old session's data.
                AppState.DATAJSON = new DataJson();
                AppState.jsonResponse = new ServerFetcher();
                AppState.SESSIONS.clear();
                AppState.SESSIONS_USER.clear();
                AppState.SESSIONS_TRANSFER.clear();
                AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.clear();
                AppState.SESSIONS_AFTER_GROUP_AND_FILTER.clear();
                AppState.SESSIONS_AFTER_GROUP_AND_FILTER_MAP.clear();
                AppState.REPORT.clear();
                AppState.REPORT_FILTER_NSP_PORT_ID.clear();
                AppState.REPORT_FILTER_POS.clear();
                AppState.REPORT_FILTER.clear();
                AppState.REPORT_FILTER_PROFILE.clear();
                AppState.REPORT_FILTER_HS.clear();
                AppState.REPORT_FILTER_RADIUS.clear();
                // startActivity comes before finish, so the login screen is launched while this
                // activity is still alive.
                mainActivity.startActivity(intent);
                mainActivity.finish();
                return;
        }
    }
}
