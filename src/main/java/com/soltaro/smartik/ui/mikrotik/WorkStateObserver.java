package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.text.ParseException;

public final class WorkStateObserver implements Observer {

    public final ReportActivityDB activity;

    public WorkStateObserver(final ReportActivityDB activity) {
        super();
        this.activity = activity;
    }

    // Hides the progress bar and reloads the report once the background work has finished.
    @Override
    public final void onChanged(final Object o) {
        // Assumes the observed LiveData delivers WorkInfo values. Any other type throws
        // ClassCastException.
        final WorkInfo workInfo = (WorkInfo) o;
        Log.e("TAG", "onChanged: finishedCheckWork() celled ");
        Log.e("TAG", ">>>>.WorkMAN = " + workInfo.getState());
        // Reloads only on a terminal state, so succeeded, failed and cancelled work all trigger
        // it.
        if (workInfo.getState().isFinished()) {
            activity.progressBar.setVisibility(View.GONE);
            try {
                activity.getReport2();
            } catch (ParseException e) {
                // A parse failure in the report is only printed.
                e.printStackTrace();
            }
        }
    }
}
