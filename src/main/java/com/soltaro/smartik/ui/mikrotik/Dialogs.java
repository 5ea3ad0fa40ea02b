package com.soltaro.smartik.ui.mikrotik;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

/**
 * Small popups shown from list rows.
 */
public final class Dialogs {

    /**
     * Shows a popup on the tapped row with one entry that opens the user's details; choosing it
     * runs openDetails.
     */
    public static void showPopupMenu(Activity activity, View anchor, int position, AdapterView<?> parent, Runnable openDetails) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add("عرض تفاصيل المستخدم");
        // The menu has only one entry, so any click runs openDetails; returning true marks the
        // click as handled.
        popupMenu.setOnMenuItemClickListener(item -> {
            openDetails.run();
            return true;
        });
        popupMenu.show();
    }
}
