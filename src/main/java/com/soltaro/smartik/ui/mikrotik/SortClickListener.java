/*
 * Sorts the shared AppState.REPORT list in place with a ReportComparator, then puts a new
 * MultiTypeAdapter over it on the report screen. mode picks the comparator: 0 uses 3, 1 uses 0, 2
 * uses 1 and any other value uses 2. Because the list is shared, the new order is also seen by any
 * other code that holds AppState.REPORT.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;

import java.util.Collections;

public final class SortClickListener implements View.OnClickListener {
    public final int mode;
    public final ReportManager manager;

    public SortClickListener(ReportManager manager,int mode) {
        this.mode=mode;
        this.manager = manager;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {

            case 1:
                // Each click sets a new adapter, built with the arguments 12 and 0, rather than
                // notifying the existing one.
                Collections.sort(AppState.REPORT, new ReportComparator(0));
                MultiTypeAdapter adapter2 = new MultiTypeAdapter(AppState.REPORT, manager.getApplicationContext(),12,0);
                manager.reportList.setAdapter(adapter2);
                break;
            case 2:
                Collections.sort(AppState.REPORT, new ReportComparator(1));
                MultiTypeAdapter adapter3 = new MultiTypeAdapter(AppState.REPORT, manager.getApplicationContext(),12,0);
                manager.reportList.setAdapter(adapter3);
                break;
            // default sits before case 0, but Java still matches case 0 exactly, so only negative
            // values and values from 3 up land here.
            default:
                Collections.sort(AppState.REPORT, new ReportComparator(2));
                MultiTypeAdapter adapter4 = new MultiTypeAdapter(AppState.REPORT, manager.getApplicationContext(),12,0);
                manager.reportList.setAdapter(adapter4);
                break;
            case 0:
                Collections.sort(AppState.REPORT, new ReportComparator(3));
                MultiTypeAdapter adapter5 = new MultiTypeAdapter(AppState.REPORT, manager.getApplicationContext(),12,0);
                manager.reportList.setAdapter(adapter5);
                break;
        }

    }

}
