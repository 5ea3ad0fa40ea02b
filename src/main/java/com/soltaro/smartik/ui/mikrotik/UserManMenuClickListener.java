/*
 * Starts one of the user manager screens when a menu entry is clicked. The action number given at
 * construction picks the target activity, and each intent is built on the application context of
 * the MainActivityUM that created the listener. Only one entry depends on activity state, reading
 * its useDatabase flag at click time.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.view.View;

import com.soltaro.smartik.CreateOneUserMan;

public final class UserManMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivityUM activity;

    public UserManMenuClickListener(MainActivityUM activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Values 0 to 6 map to fixed screens; anything else, negatives included, opens
        // TransferReportActivity.
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity.getApplicationContext(), CreateOneUserMan.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity.getApplicationContext(), Activity_card.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity.getApplicationContext(), SearchUserman.class));
                return;
            case 3:
                // The flag is read on every click, so a later change to useDatabase switches
                // between DisplayUsermanDB and DisplayUserman without a new listener.
                activity.startActivity(activity.useDatabase ? new Intent(activity.getApplicationContext(), DisplayUsermanDB.class) : new Intent(activity.getApplicationContext(), DisplayUserman.class));
                return;
            case 4:
                activity.startActivity(new Intent(activity.getApplicationContext(), ProfileAddEdit.class));
                return;
            case 5:
                activity.startActivity(new Intent(activity.getApplicationContext(), ActivityCardTemplets.class));
                return;
            case 6:
                activity.startActivity(new Intent(activity.getApplicationContext(), ActivitySetPos.class));
                return;
            default:
                activity.startActivity(new Intent(activity.getApplicationContext(), TransferReportActivity.class));
                return;
        }
    }
}
