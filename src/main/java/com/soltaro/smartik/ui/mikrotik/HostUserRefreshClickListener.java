/*
 * Button handler that empties the shared AppState.HOST_USER_CARD list and then starts
 * ActiveUserLoadTask with type 4 for the host user activity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

import background.ActiveUserLoadTask;
import app.mikrotik.AppState;

public final class HostUserRefreshClickListener implements View.OnClickListener {

    public final HostUserActivity activity;

    public HostUserRefreshClickListener(HostUserActivity hostUserActivity) {
        this.activity = hostUserActivity;
    }

    @Override
    public final void onClick(View view) {

        AppState.HOST_USER_CARD.clear();
        new ActiveUserLoadTask(4, activity).execute();

    }
}
