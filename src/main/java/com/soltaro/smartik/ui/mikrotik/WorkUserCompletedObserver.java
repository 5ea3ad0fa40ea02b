/*
 * Observes a WorkManager job list and sets worker_user_completed to true in the private
 * getreportum preferences when the first listed job has succeeded.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

public final class WorkUserCompletedObserver implements Observer<List<WorkInfo>> {
    public final MainNewActivity activity;

    @Override
    public final void onChanged(List<WorkInfo> list) {
        // A null or empty list is ignored, and only element 0 is examined; apply saves the flag
        // asynchronously.
        if (list != null && !list.isEmpty()) {
            WorkInfo workInfo = list.get(0);
            if (workInfo.getState() != WorkInfo.State.RUNNING && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("getreportum", 0).edit();
                edit.putBoolean("worker_user_completed", true);
                edit.apply();
            }
        }
    }

    public WorkUserCompletedObserver(MainNewActivity activity) {
        this.activity = activity;
    }
}
