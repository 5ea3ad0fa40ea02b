/*
 * Observes a list of WorkManager WorkInfo and reflects the first entry's state in
 * ReportActivityDB. The progress bar is shown while the work runs and hidden once it is cancelled,
 * succeeded or failed. On success or failure the observer also writes worker_completed to the
 * getreportum preferences, true only for success.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

public final class WorkInfoObserver2 implements Observer {
   public final ReportActivityDB activity;

   public WorkInfoObserver2(ReportActivityDB activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      List infos = (List) value;
      // Only the first WorkInfo is examined, and any others in the list are ignored. A null or
      // empty list does nothing.
      if (infos != null && !infos.isEmpty()) {
         boolean completed = false;
         WorkInfo info = (WorkInfo) infos.get(0);
         WorkInfo.State state = info.getState();
         ReportActivityDB activity = this.activity;
         if (state == WorkInfo.State.RUNNING) {
            activity.progressBar.setVisibility(View.VISIBLE);
         } else {
            if (state == WorkInfo.State.CANCELLED) {
               Log.d("WorkManagerRUM ", "تم إلغاء المهمة: " + info.getId());
               activity.progressBar.setVisibility(View.GONE);
            } else {
               SharedPreferences.Editor editor;
               if (info.getState() == WorkInfo.State.SUCCEEDED) {
                  activity.progressBar.setVisibility(View.GONE);
                  editor = activity.getSharedPreferences("getreportum", 0).edit();
                  completed = true;
               } else {
                  // The ENQUEUED and BLOCKED states return here, leaving the progress bar and the
                  // stored flag untouched.
                  if (info.getState() != WorkInfo.State.FAILED) {
                     return;
                  }

                  activity.progressBar.setVisibility(View.GONE);
                  editor = activity.getSharedPreferences("getreportum", 0).edit();
               }

               // A cancelled run never reaches this write, so it leaves any earlier
               // worker_completed value in place.
               editor.putBoolean("worker_completed", completed);
               editor.apply();
            }

         }
      }
   }
}
