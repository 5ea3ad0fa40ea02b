/*
 * Background task that fills the profile spinners of the single-user hotspot screen: action 0
 * loads hotspot profiles and any other code loads user-manager profiles. doInBackground starts a
 * MikrotikSyncThread with the screen's print command only when the matching AppState list is
 * empty. It waits on that thread with join and publishes progress strings. onProgressUpdate runs
 * on the UI thread and, on "done", builds adapters from the shared lists and sets them on the
 * spinners. At the end of doInBackground, cancel(true) is called on the screen's task field for
 * that mode.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.adapter.MultiTypeAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.ProfileItem;

import java.util.List;

public final class ProfileLoadTask extends AsyncTask {
    public final int action;
    public final CreateOneUserHotspot hotspot;

    public ProfileLoadTask(CreateOneUserHotspot createOneUserHotspot, int i) {
        super();
        this.action = i;
        this.hotspot = createOneUserHotspot;
    }

    @Override
    public final Object doInBackground(Object[] objectArr) {
        switch (action) {
            case 0:
                // The router is queried only when the cached list is empty; otherwise the task
                // goes straight to "done" with the cached profiles.
                if (AppState.USER_PROFILE_HOTSPOT.isEmpty()) {

                    MikrotikSyncThread createSyncThread = new MikrotikSyncThread(hotspot.profilePrintCommand, "profileHs");
                    // The thread is stored on the screen before it starts, and the join below
                    // waits on that same field.
                    hotspot.scriptRunner = createSyncThread;
                    createSyncThread.start();
                    // "ok" is published once the thread starts; the progress handler acts only on
                    // "error" and "done", so this one has no visible effect.
                    publishProgress("ok");
                    try {
                        // join blocks this background thread, not the UI thread, so "done" is
                        // published only after the fetch thread has finished.
                        hotspot.scriptRunner.join();
                    } catch (InterruptedException interruptedException) {
                        Log.e("TAG", interruptedException + "Error in call to threed of profile UM");
                        publishProgress("error", interruptedException.getMessage());
                    }
                }
                publishProgress("done");
                // Progress published before this call is already queued for the UI thread.
                hotspot.hotspotTask.cancel(true);
                break;

            default:
        // Either list being empty triggers a fetch, because the later branch may read either list
        // depending on the value checked there.
        if (AppState.UMProfile.isEmpty() || AppState.UMProfile7.isEmpty()) {
            MikrotikSyncThread createSyncThread = new MikrotikSyncThread(hotspot.profilePrintCommand, "profile");
            hotspot.scriptRunner = createSyncThread;
            createSyncThread.start();
            publishProgress("ok");
            try {
                hotspot.scriptRunner.join();
            } catch (InterruptedException interruptedException) {
                Log.e("TAG", interruptedException + "Error in call to threed of profile UM");
                publishProgress("error", interruptedException.getMessage());
            }
        }
        publishProgress("done");
        hotspot.userProfileTask.cancel(true);
        break;
    }
        return null;
    }

    @Override
    public final void onPreExecute() {
        switch (action) {
            case 0:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] objectArr) {
        switch (action) {
            case 0:
                super.onProgressUpdate(objectArr);
                // == compares references; it matches here because the published values are the
                // same string literals, which Java interns.
                if (objectArr[0] == "error") {
                    Context context = hotspot.getApplicationContext();
                    StringBuilder sb = new StringBuilder("Error in call to threed of usermanger ");
                    ErrorLogger.toastAppended(sb, objectArr[1], context, 1);
                }
                if (objectArr[0] == "done") {
                    // Both spinners are rebuilt from the shared lists each time "done" arrives, so
                    // they show whatever this fetch or an earlier one stored there.
                    MultiTypeAdapter arrayAdapter1 = new MultiTypeAdapter(hotspot.getApplicationContext(), AppState.USER_PROFILE_HOTSPOT,18);
                    hotspot.hotspotProfileSpinner.setAdapter(arrayAdapter1);
                    hotspot.userNameField.requestFocus();
                    MultiTypeAdapter customArrayAdapter2 = new MultiTypeAdapter(AppState.context, AppState.SERVER_HOTSPOTS,15);
                    hotspot.serverSpinner.setAdapter(customArrayAdapter2);
                    hotspot.userNameField.requestFocus();
                }
                break;
            default:
                super.onProgressUpdate(objectArr);
                if (objectArr[0] == "error") {
                    Context context2 = hotspot.getApplicationContext();
                    StringBuilder sb = new StringBuilder("Error in call to threed of usermanger ");
                    ErrorLogger.toastAppended(sb, objectArr[1], context2, 1);
                }
                if (objectArr[0] == "done") {
                    // The value parseSubstring returns for the first resource entry picks the
                    // list: 6 uses UMProfile with type 10, 7 uses UMProfile7 with type 9, and any
                    // other value leaves the spinner's adapter unchanged.
                    if (ErrorLogger.parseSubstring(AppState.resource.get(0), 0, 1) == 6) {
                        MultiTypeAdapter arrayAdapter = new MultiTypeAdapter(AppState.UMProfile, AppState.context,10, 0);
                        hotspot.profileSpinner.setAdapter(arrayAdapter);
                    } else if (ErrorLogger.parseSubstring(AppState.resource.get(0), 0, 1) == 7) {
                        MultiTypeAdapter arrayAdapter7 = new MultiTypeAdapter(AppState.UMProfile7, AppState.context,9, 0);
                        hotspot.profileSpinner.setAdapter(arrayAdapter7);
                        List<ProfileItem> profiles = AppState.UMProfile7;
                        // Each profile's fields are printed to standard output; a null or empty
                        // list prints a single notice instead.
                        if (profiles != null && !profiles.isEmpty()) {
                            for (ProfileItem item : profiles) {
                                String name = item.name;
                                String ownerAddress = item.nameForUsers;
                                String focus = item.overrideSharedUsers;
                                String server = item.validity;

                                System.out.println("Profile7 Name: " + name + " <<>> " + ownerAddress + " <<>> " + focus + " <<>> " + server);
                            }
                        } else {
                            System.out.println("لا توجد عناصر في UMProfile7.");
                        }

                    }
                    // Focus returns to the user-name field after either spinner update, so typing
                    // can start at once.
                    hotspot.userNameField.requestFocus();
                }
                break;
        }

    }
}
