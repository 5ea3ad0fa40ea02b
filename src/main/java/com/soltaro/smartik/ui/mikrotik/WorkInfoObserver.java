/*
 * Observer of WorkManager status lists that updates a screen as background work progresses, with
 * mode choosing both the behavior and the activity type it casts to. Mode 0, on a ProfileAddEdit,
 * enqueues the profile work when no status exists yet and shows progress while it is running or
 * enqueued. Mode 1, on a ProfileAddEdit, fills the profile list once the work succeeds, choosing
 * an adapter by the leading digit of the version in AppState.resource. Any other mode, on a
 * DisplayUsermanDB, shows progress only while the work runs and closes the screen if it fails.
 * Each mode reads only the first WorkInfo in the list.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;

import com.soltaro.smartik.Api.BaseActivity;

import java.util.List;

public final class WorkInfoObserver implements Observer<List<WorkInfo>> {
    public final int mode;
    public final BaseActivity activity;

    public WorkInfoObserver(BaseActivity instance, int i) {
        mode = i;
        activity = instance;

    }

    @Override
    public void onChanged(@Nullable List<WorkInfo> workInfos) {


        switch (mode) {
            case 0:
                // The cast throws ClassCastException if the activity passed with mode 0 is not a
                // ProfileAddEdit.
                ProfileAddEdit context = (ProfileAddEdit) activity;

                // No work info yet, so start the work
                if (workInfos == null || workInfos.isEmpty()) {
                    context.enqueueProfileWork();
                    return;
                }

                // Only the first entry is checked, even when several works match.
                WorkInfo.State state = workInfos.get(0).getState();
                if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                    // We'll show "loading" here, so return
                    context.progressBar.setVisibility(View.VISIBLE);

                    Toast.makeText(context, "Work is still running", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Succeeded, failed, cancelled and blocked states reach here and leave the
                // progress bar as it was.
                break;
            case 1: {
                ProfileAddEdit getProfileCon = (ProfileAddEdit) activity;
                // If there are no matching work info, do nothing
                if (workInfos == null || workInfos.isEmpty())
                    return;

                WorkInfo workInfo = workInfos.get(0);

                // Only SUCCEEDED counts, so FAILED or CANCELLED work takes the else branch and
                // keeps the progress bar visible.
                boolean finished = workInfo.getState() == WorkInfo.State.SUCCEEDED;
                if (finished) {
                    // The first character of the version string picks the adapter, e.g. a version
                    // starting with 6 uses UMProfile with type 7 and one starting with 7 uses
                    // UMProfile7 with type 6; any other digit sets no adapter, and a leading
                    // non-digit makes Integer.valueOf throw NumberFormatException.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                        getProfileCon.adapterV6 = new MultiTypeAdapter(AppState.UMProfile, getProfileCon, 7, 0);
                        getProfileCon.profileList.setAdapter(getProfileCon.adapterV6);
                        // Single choice mode lets the list keep one selected profile at a time.
                        getProfileCon.profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                        getProfileCon.adapterV7 = new MultiTypeAdapter(AppState.UMProfile7, getProfileCon, 6, 0);
                        getProfileCon.profileList.setAdapter(getProfileCon.adapterV7);
                        getProfileCon.profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    }
                    // The progress bar is hidden after success even when neither version branch
                    // set an adapter.
                    getProfileCon.progressBar.setVisibility(View.GONE);
                } else {
                    getProfileCon.progressBar.setVisibility(View.VISIBLE);
                }

                break;
            }
            default: {
                DisplayUsermanDB getUmcon = (DisplayUsermanDB) activity;

                // If there are no matching work info, do nothing
                if (workInfos == null || workInfos.isEmpty()) {
                    return;
                }

                // We only care about the first output status.
                WorkInfo workInfo = workInfos.get(0);

                boolean running = workInfo.getState() == WorkInfo.State.RUNNING;
                boolean failed = workInfo.getState() == WorkInfo.State.FAILED;
                // isFinished is true for SUCCEEDED, FAILED and CANCELLED; here it only triggers a
                // log line.
                boolean finishedCheckWork = workInfo.getState().isFinished();
                WorkInfo.State state2 = workInfo.getState();

                // ENQUEUED and BLOCKED states hide the progress bar too, since only RUNNING shows
                // it.
                getUmcon.progressBarGetUM.setVisibility(running ? View.VISIBLE : View.GONE);
                if (failed) {
                    Log.e("TAG", "Error :Error اخرج من التطبيق ثم ادخل من جديد");
                    // On failure a long toast with a fixed message is shown and the activity is
                    // finished, so the user leaves this screen.
                    Toast.makeText(getUmcon.getApplicationContext(), "Error اخرج من التطبيق ثم ادخل من جديد", Toast.LENGTH_LONG).show();
                    getUmcon.finish();

                    Log.e("TAG", "Error Worker: FAILED-FAILED ");
                }
                if (finishedCheckWork) {
                    Log.e("TAG", "finishedCheckWork: finished-finished ");

                }
                break;
            }
        }
    }
}
