package com.soltaro.smartik.ui.mikrotik;

import android.widget.TextView;

import java.util.List;

import app.model.HotspotUserRecord;

/**
 * Sorts the hotspot report by the tapped column header through ReportSortClickListener: the price
 * header uses its mode 0, the profile header mode 1 and the user header the default mode.
 */
public final class SortListUtil {

    public static void sortArrayListForReports(List<HotspotUserRecord> list, ReportHS reportHS, int viewId,
                                               TextView priceText, TextView profileText, TextView userText) {
        // Any id that is neither the price nor the profile header falls to mode 2, so the user
        // header needs no check of its own.
        int mode;
        if (viewId == priceText.getId()) {
            mode = 0;
        } else if (viewId == profileText.getId()) {
            mode = 1;
        } else {
            mode = 2;
        }
        new ReportSortClickListener(reportHS, mode).onClick(userText);
    }
}
