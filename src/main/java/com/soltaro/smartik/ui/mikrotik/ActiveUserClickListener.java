/*
 * Handles more buttons of the active-user screen by action code. Code 0 opens the host-user screen
 * and closes this one. Code 1 repeats the refresh by clicking the refresh button. Codes 2 and 3
 * sort the shared display list by uptime or by license, and any other code sorts it by limit.
 * After each sort the activity's adapter is told to redraw.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.view.View;

import background.ActiveUserLoadTask;
import app.active.ActiveUserCard;
import app.mikrotik.AppState;

import java.util.List;

public final class ActiveUserClickListener implements View.OnClickListener {
    public final int action;
    public final ActiveUserActivity activity;

    public ActiveUserClickListener(ActiveUserActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default:
                // Every code outside 0 to 3, negative ones included, lands here and sorts by
                // limit.
                int state = ActiveUserActivity.INITIAL_STATE;
                activity.getClass();
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                ActiveUserActivity screen = activity;
                int i1 = ActiveUserLoadTask.DEFAULT_TYPE;
                screen.statusTask.sortCardsByLimit(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 2:
                 state = ActiveUserActivity.INITIAL_STATE;
                activity.getClass();
                 list = AppState.ACTIVE_USER_CARD_DISPLAY;
                 screen = activity;
                 i1 = ActiveUserLoadTask.DEFAULT_TYPE;
                screen.statusTask.sortCardsByUptime(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 3:
                 state = ActiveUserActivity.INITIAL_STATE;
                activity.getClass();
                 list = AppState.ACTIVE_USER_CARD_DISPLAY;
                 screen = activity;
                 i1 = ActiveUserLoadTask.DEFAULT_TYPE;
                screen.statusTask.sortCardsByLicense(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 0:
                 state = ActiveUserActivity.INITIAL_STATE;
                activity.getClass();
                Intent intent = new Intent(activity.getApplicationContext(), HostUserActivity.class);
                activity.startActivity(intent);
                // finish() closes this screen, so pressing back from the host-user screen does not
                // return here.
                activity.finish();
                return;
            case 1:
                // callOnClick runs the refresh button's own listener, so this path reloads just as
                // pressing that button would.
                activity.refreshButton.callOnClick();
                return;
        }
    }
}
