/*
 * Each instance is bound to one menu position through action. A click starts the matching screen
 * with an explicit intent built on the application context.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.view.View;

// Opens the hotspot screen that belongs to the clicked menu entry.
public final class HotspotMenuClickListener2 implements View.OnClickListener {
    public final int action;
    public final MainActivityHots activity;

    public HotspotMenuClickListener2(MainActivityHots activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // 0 opens CreateOneUserHotspot, 1 CreateMoreUserHotspot and 2 DisplayHotspot. Every other
        // value, negatives included, falls through to HotspotSetting, so no action value goes
        // unhandled.
        switch (action) {
            case 0: activity.startActivity(new Intent(activity.getApplicationContext(), CreateOneUserHotspot.class));    break;
            case 1: activity.startActivity(new Intent(activity.getApplicationContext(), CreateMoreUserHotspot.class));   break;
            case 2: activity.startActivity(new Intent(activity.getApplicationContext(), DisplayHotspot.class));           break;
            default:activity.startActivity(new Intent(activity.getApplicationContext(), HotspotSetting.class));          break;
        }
    }
}
