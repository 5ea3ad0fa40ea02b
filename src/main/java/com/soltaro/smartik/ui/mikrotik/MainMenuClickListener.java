/*
 * Handles taps on MainNewActivity's main-menu views by the mode fixed at construction. Modes come
 * in pairs, and both values of a pair do the same thing. Modes 0–1, 8–9, 10–11 and 12 upward each
 * start an activity through an explicit Intent. Modes 2–3, 4–5 and 6–7 call the activity's
 * neighbor, template and showPopupreport methods, passing the tapped view along.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.view.View;

import com.soltaro.smartik.ActiveHostActivityFrg;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainNewActivity activity;

    /**
     * mode is final, so one listener always performs one action; any value not matched by the
     * cases below falls to the default branch.
     */
    public MainMenuClickListener(MainNewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The application context only names the package for the explicit component; the
                // launch itself goes through the activity's startActivity.
                Intent intentH1 = new Intent(this.activity.getApplicationContext(), MainActivityHots.class);
                this.activity.startActivity(intentH1);
                return;
            case 1:
                Intent intentH2 = new Intent(this.activity.getApplicationContext(), MainActivityHots.class);
                this.activity.startActivity(intentH2);
                return;
            case 2:
                // Modes 2 and 3 both hand the tapped view to the activity's neighbor method; modes
                // 4–5 and 6–7 pair up in the same way below.
                this.activity.neighbor(view);
                return;
            case 3:
                this.activity.neighbor(view);
                return;
            case 4:
                this.activity.template(view);
                return;
            case 5:
                this.activity.template(view);
                return;
            case 6:
                this.activity.showPopupreport(view);
                return;
            case 7:
                this.activity.showPopupreport(view);
                return;
            case 8:
                // Modes 8 and 9 open DatabaseCards, and modes 10 and 11 open
                // ActiveHostActivityFrg.
                Intent intentDB1 = new Intent(this.activity.getApplicationContext(), DatabaseCards.class);
                this.activity.startActivity(intentDB1);
                return;
            case 9:
                Intent intentDB2 = new Intent(this.activity.getApplicationContext(), DatabaseCards.class);
                this.activity.startActivity(intentDB2);
                return;
            case 10:
                Intent intentA1 = new Intent(this.activity.getApplicationContext(), ActiveHostActivityFrg.class);
                this.activity.startActivity(intentA1);
                return;
            case 11:
                Intent intentA2 = new Intent(this.activity.getApplicationContext(), ActiveHostActivityFrg.class);
                this.activity.startActivity(intentA2);
                return;
            case 12:
                Intent intentU1 = new Intent(this.activity.getApplicationContext(), MainActivityUM.class);
                this.activity.startActivity(intentU1);
                return;
            // Catches 13, every unlisted value and negative modes alike, and opens MainActivityUM
            // just as mode 12 does.
            default:
                Intent intentU2 = new Intent(this.activity.getApplicationContext(), MainActivityUM.class);
                this.activity.startActivity(intentU2);
                return;
        }
    }
}
