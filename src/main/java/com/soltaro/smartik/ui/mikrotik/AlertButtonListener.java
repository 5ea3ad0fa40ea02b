/*
 * Dialog click handler that has the activity's sync view model load a smart_database_<year>.db3
 * file. Mode 0 names the file after the given year, and any other mode names it after a stored
 * year.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class AlertButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final int year;
    public final MainNewActivity activity;

    public AlertButtonListener(MainNewActivity activity, int year, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.year = year;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                MainNewActivity activity = this.activity;
                final int i = year;
                String fileName = "smart_database_" + i + ".db3";
                activity.syncViewModel.loadDatabase(fileName, i);
                break;
            }
            default: {
                // The file year comes from lastSavedYear in "AppPrefs", falling back to year when
                // that key is absent, but year is still passed as the second argument. For
                // example, year 2024 with 2023 stored loads smart_database_2023.db3 with 2024.
                int lastSavedYear = activity.getSharedPreferences("AppPrefs", 0).
                        getInt("lastSavedYear",year);
                String fileName = "smart_database_" + lastSavedYear + ".db3";
                activity.syncViewModel.loadDatabase(fileName, year);
                break;
            }
        }
    }
}
