/*
 * Sort buttons for the hotspot report screen, all acting on the shared userHotSpotReportDate list.
 * Code 0 sorts with RowComparator(0). For a licensed install it flips between ascending and
 * reversed order on each press, using the task's reversed flag. Code 1 and any other code sort
 * through the report's ActiveUserLoadTask. Every branch then builds a new MultiTypeAdapter over
 * the list and sets it on the report's list view.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

import app.adapter.MultiTypeAdapter;
import background.ActiveUserLoadTask;
import app.mikrotik.AppState;
import app.model.HotspotUserRecord;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ReportSortClickListener implements View.OnClickListener {
    public final int action;
    public final ReportHS report;

    public ReportSortClickListener(ReportHS reportHS, int i) {
        super();
        this.action = i;
        this.report = reportHS;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                 ActiveUserLoadTask rep = report.reportTask;
                List<HotspotUserRecord> list = AppState.userHotSpotReportDate;
                try {
                    // The task's target is cast to ReportHS; a failing cast or sort error is
                    // caught and printed, and the adapter is still rebuilt below.
                    ReportHS reportHS = (ReportHS) rep.target;
                    Collections.sort(list, new RowComparator(0));
                    // Without the licensed type the list stays in ascending order and reversed is
                    // left untouched.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        // reversed records the last order shown: one press keeps ascending order
                        // and sets it, the next reverses the freshly sorted list and clears it, so
                        // presses alternate ascending and descending.
                        if (reportHS.reportAdapter != null && !rep.reversed) {
                            reportHS.reportAdapter.notifyDataSetChanged();
                            rep.reversed = true;
                        } else if (reportHS.reportAdapter != null && rep.reversed) {
                            rep.reversed = false;
                            Collections.reverse(list);
                            reportHS.reportAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ReportHS screen = report;
                // A new adapter is created every time, so the view shows the list's current order
                // even when the notify calls above were skipped.
                screen.reportAdapter = new MultiTypeAdapter(AppState.userHotSpotReportDate, screen.getApplicationContext(),14, 0);
                report.reportList.setAdapter(report.reportAdapter);
                return;
            default:
                 rep = report.reportTask;
                 list = AppState.userHotSpotReportDate;
                int i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                rep.sortCardsByLicense(list);
                 screen = report;
                screen.reportAdapter = new MultiTypeAdapter(AppState.userHotSpotReportDate, screen.getApplicationContext(),14, 0);
                report.reportList.setAdapter(report.reportAdapter);
                return;
            case 1:
                 rep = report.reportTask;
                 list = AppState.userHotSpotReportDate;
                 i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                rep.sortHotspotUsers(list);
                 screen = report;
                screen.reportAdapter = new MultiTypeAdapter(AppState.userHotSpotReportDate, screen.getApplicationContext(),14, 0);
                report.reportList.setAdapter(report.reportAdapter);
                return;
        }
    }
}
