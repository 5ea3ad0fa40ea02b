/*
 * Watches a WorkManager job list and, once the first job in it has succeeded, records a
 * worker_completed flag in the getreportum preferences of MainNewActivity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

public final class WorkCompletedObserver implements Observer<List<WorkInfo>> {
    public final MainNewActivity activity;

    @Override
    public final void onChanged(List<WorkInfo> list) {
        if (list != null && !list.isEmpty()) {
            WorkInfo workInfo = list.get(0);
            // Succeeded already excludes running, so only the SUCCEEDED state writes the flag;
            // failure or cancellation leaves it untouched, and nothing here ever sets it back to
            // false.
            if (workInfo.getState() != WorkInfo.State.RUNNING && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("getreportum", 0).edit();
                edit.putBoolean("worker_completed", true);
                edit.apply();
            }
        }
    }

    public WorkCompletedObserver(MainNewActivity activity) {
        this.activity = activity;
    }
}
