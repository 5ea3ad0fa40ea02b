/*
 * Popup-menu listener on the main screen that opens one of the report screens for the chosen item.
 * It returns true for every item, marking the click handled even when the id matches neither case.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.Soltaro.smartik.R;

public final class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MainNewActivity activity;

    public MainMenuItemListener(MainNewActivity mainNewActivity) {
        super();
        this.activity = mainNewActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            default:
                return true;
            case R.id.pop_show_um:
                MainNewActivity activity = this.activity;
                // syncState picks ReportActivityDB when true and ReportActivity when false.
                if (activity.syncState) {

                    intent = new Intent(activity.getApplicationContext(), ReportActivityDB.class);
                } else {
                    intent = new Intent(activity.getApplicationContext(), ReportActivity.class);
                }
                activity.startActivity(intent);
                return true;
            case R.id.pop_show_hs:
                activity = this.activity;
                intent = new Intent(activity.getApplicationContext(), ReportHS.class);
                activity.startActivity(intent);
                return true;
        }
    }
}
