/*
 * Loads MikroTik user lists off the UI thread and feeds them into list screens, with `taskType`
 * choosing both which screen `target` is cast to and which shared `AppState` lists are used.
 * `doInBackground` starts a `MikrotikSyncThread`, joins it, and reports progress with the tags
 * "ok", "error" (plus a message) and "done". `onProgressUpdate` runs on the UI thread, reacts to
 * those tags, and builds a new adapter over the `AppState` list that the fetch filled. The
 * `sortCards…` and `sortHotspotUsers` methods reorder a list the caller passes in, notify the
 * current adapter, and share one `reversed` flag that flips between ascending and descending
 * order. Each branch casts `target` without a check, so `target` must match its `taskType`.
 */
package background;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.adapter.UserHotspotAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.init.AppInitializer;
import app.background.ActiveUserComparator;
import app.background.ActiveUserFragment;
import app.background.HostUserFieldComparator;
import app.background.HostUserFragment;
import com.soltaro.smartik.ui.mikrotik.ActiveUserActivity;
import com.soltaro.smartik.ui.mikrotik.DisplayHotspot;
import com.soltaro.smartik.ui.mikrotik.HostUserActivity;
import com.soltaro.smartik.ui.mikrotik.ProfileComparator;
import com.soltaro.smartik.ui.mikrotik.RecordItemComparator;
import com.soltaro.smartik.ui.mikrotik.ReportHS;
import com.soltaro.smartik.ui.mikrotik.RowComparator;
import com.soltaro.smartik.ui.mikrotik.TextFieldComparator;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The same `taskType` switch repeats in every method. Value 0 pairs with `ActiveUserFragment`, 1
 * with `HostUserFragment`, 2 with `ActiveUserActivity`, 3 with `DisplayHotspot` and 4 with
 * `HostUserActivity`. Any other value reaches the `ReportHS` branches in the lifecycle methods.
 * The sort methods route their `default` branches differently, so each method lists its own
 * accepted values.
 */
public final class ActiveUserLoadTask extends AsyncTask {
    /**
     * Equal to the `taskType` value that selects the `ActiveUserFragment` branches.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Fixed at construction. Every override and sort method switches on it, so one instance always
     * serves one screen type.
     */
    public final int taskType;
    /**
     * Held as a plain `Object` and cast in each branch. A `target` whose class does not match the
     * branch for `taskType` throws `ClassCastException` at the first cast, in whichever method
     * runs first.
     */
    public final Object target;

    // toggles between the sorted order and its reverse on repeated sorts
    public boolean reversed = false;

    /**
     * Only stores the two values. No work starts until the caller executes the task, at which
     * point `onPreExecute`, `doInBackground`, `onProgressUpdate` and `onPostExecute` run in the
     * usual `AsyncTask` order.
     */
    public ActiveUserLoadTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Sorts `cardList` in place with a comparator picked by `taskType`, then toggles. On the first
     * call with an adapter present, the list stays ascending and `reversed` becomes true; on the
     * next call it is sorted ascending again, then reversed to descending, and `reversed` goes
     * back to false. Because `reversed` is one field shared by every sort method, the direction
     * depends on the previous call to any of them. Accepted `taskType` values are 0, 1, 2 and 4.
     */
    public void sortCardsByKey(List cardList) {
        switch (taskType) {
            case 0:
                Collections.sort(cardList, new ActiveUserComparator(3));
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                // With a null adapter neither branch runs. The list is still sorted, but
                // `reversed` keeps its value and no redraw is requested.
                if (activeUserFragment.adapter != null && !reversed) {
                    activeUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserFragment.adapter != null && reversed) {
                    reversed = false;
                    // The reverse must follow the fresh ascending sort above. Reversing first
                    // would be undone by the sort.
                    Collections.reverse(cardList);
                    activeUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                Collections.sort(cardList, new HostUserFieldComparator(5));
                final HostUserFragment hostUserFragment = (HostUserFragment) target;
                if (hostUserFragment.adapter != null && !reversed) {
                    hostUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (hostUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    hostUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                Collections.sort(cardList, new TextFieldComparator(3));
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                if (activeUserActivity.activeUserHelper != null && !reversed) {
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserActivity.activeUserHelper != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                }
                break;
            // Reached by every `taskType` other than 0, 1 and 2, and each of them casts `target`
            // to `HostUserActivity`.
            default:
                Collections.sort(cardList, new ProfileComparator(4));
                final HostUserActivity hostUserActivity = (HostUserActivity) target;
                if (hostUserActivity.hostAdapter != null && !reversed) {
                    hostUserActivity.hostAdapter.notifyDataSetChanged();
                    reversed = true;
                } else if (hostUserActivity.hostAdapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    hostUserActivity.hostAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Handles only two screens: `taskType` 0 uses the fragment, and every other value uses
     * `ActiveUserActivity`. Unlike `sortCardsByKey`, the sort, cast and notify are wrapped in a
     * `try`, so a failing comparison or cast is printed and the call returns without rethrowing.
     */
    public void sortCardsSafelyByBytes(List cardList) {
        switch (taskType) {
            case 0:
                try {
                    Collections.sort(cardList, new ActiveUserComparator(5));
                    final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                    if (activeUserFragment.adapter != null && !reversed) {
                        activeUserFragment.adapter.notifyDataSetChanged();
                        reversed = true;
                    } else if (activeUserFragment.adapter != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        activeUserFragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // If the sort itself threw, `Collections.sort` leaves the list unchanged and
                    // `reversed` keeps its value. If the cast threw, the list is already sorted
                    // but no adapter is notified.
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    Collections.sort(cardList, new TextFieldComparator(5));
                    final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                    if (activeUserActivity.activeUserHelper != null && !reversed) {
                        activeUserActivity.activeUserHelper.notifyDataSetChanged();
                        reversed = true;
                    } else if (activeUserActivity.activeUserHelper != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Same structure and exception handling as `sortCardsSafelyByBytes`. Only the comparator
     * argument differs, so the two methods order the list by different keys of the same cards and
     * share the toggle state.
     */
    public void sortCardsSafely(List cardList) {
        switch (taskType) {
            case 0:
                try {
                    Collections.sort(cardList, new ActiveUserComparator(6));
                    final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                    if (activeUserFragment.adapter != null && !reversed) {
                        activeUserFragment.adapter.notifyDataSetChanged();
                        reversed = true;
                    } else if (activeUserFragment.adapter != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        activeUserFragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    Collections.sort(cardList, new TextFieldComparator(6));
                    final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                    if (activeUserActivity.activeUserHelper != null && !reversed) {
                        activeUserActivity.activeUserHelper.notifyDataSetChanged();
                        reversed = true;
                    } else if (activeUserActivity.activeUserHelper != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Follows the same four-way split as `sortCardsByKey`, with `taskType` values 0, 1, 2 and 4
     * accepted. Each branch passes its own comparator argument and then applies the shared
     * ascending/descending toggle.
     */
    public void sortCardsByName(List cardList) {
        switch (taskType) {
            case 0:
                Collections.sort(cardList, new ActiveUserComparator(0));
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                if (activeUserFragment.adapter != null && !reversed) {
                    activeUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                Collections.sort(cardList, new HostUserFieldComparator(2));
                final HostUserFragment hostUserFragment = (HostUserFragment) target;
                if (hostUserFragment.adapter != null && !reversed) {
                    hostUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (hostUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    hostUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                Collections.sort(cardList, new TextFieldComparator(0));
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                if (activeUserActivity.activeUserHelper != null && !reversed) {
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserActivity.activeUserHelper != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                }
                break;
            default:
                Collections.sort(cardList, new ProfileComparator(1));
                final HostUserActivity hostUserActivity = (HostUserActivity) target;
                if (hostUserActivity.hostAdapter != null && !reversed) {
                    hostUserActivity.hostAdapter.notifyDataSetChanged();
                    reversed = true;
                } else if (hostUserActivity.hostAdapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    hostUserActivity.hostAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only `taskType` 0 reaches the fragment branch. Any other value casts `target` to
     * `ActiveUserActivity`, and nothing here catches a failed cast.
     */
    public void sortCardsByLimit(List cardList) {
        switch (taskType) {
            case 0:
                Collections.sort(cardList, new ActiveUserComparator(4));
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                if (activeUserFragment.adapter != null && !reversed) {
                    activeUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
                Collections.sort(cardList, new TextFieldComparator(4));
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                if (activeUserActivity.activeUserHelper != null && !reversed) {
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserActivity.activeUserHelper != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Same two-way split as `sortCardsByLimit`: the fragment for 0, and `ActiveUserActivity` for
     * everything else. Only the comparator argument differs.
     */
    public void sortCardsByUptime(List cardList) {
        switch (taskType) {
            case 0:
                Collections.sort(cardList, new ActiveUserComparator(2));
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                if (activeUserFragment.adapter != null && !reversed) {
                    activeUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
                Collections.sort(cardList, new TextFieldComparator(2));
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                if (activeUserActivity.activeUserHelper != null && !reversed) {
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserActivity.activeUserHelper != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * `taskType` 1 and 4 have no case here and fall into the `default` branch with the report
     * comparator. So this method suits only 0, 2 and the report screen's values.
     */
    public void sortCardsByLicense(List cardList) {
        switch (taskType) {
            case 0:
                Collections.sort(cardList, new ActiveUserComparator(1));
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                if (activeUserFragment.adapter != null && !reversed) {
                    activeUserFragment.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserFragment.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                Collections.sort(cardList, new TextFieldComparator(1));
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                if (activeUserActivity.activeUserHelper != null && !reversed) {
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                    reversed = true;
                } else if (activeUserActivity.activeUserHelper != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    activeUserActivity.activeUserHelper.notifyDataSetChanged();
                }
                break;
            default:
                Collections.sort(cardList, new RowComparator(2));
                // The list is sorted whatever the status is. The adapter is notified and the
                // toggle flipped only when DATAJSON.licenseType equals "licensed". Otherwise the new
                // order shows up only at the next redraw.
                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                    // The cast sits inside the license check. When the status is not "licensed",
                    // `target` is never cast, so a non-`ReportHS` target does not throw on that
                    // path.
                    final ReportHS reportHS = (ReportHS) target;
                    if (reportHS.reportAdapter != null && !reversed) {
                        reportHS.reportAdapter.notifyDataSetChanged();
                        reversed = true;
                    } else if (reportHS.reportAdapter != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        reportHS.reportAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * `taskType` 3 sorts the `DisplayHotspot` list with no exception handling. Every other value
     * treats `target` as `ReportHS` and runs inside a `try`, so a bad cast or comparison there is
     * only printed.
     */
    public void sortHotspotUsers(List cardList) {
        switch (taskType) {
            case 3:
                Collections.sort(cardList, new RecordItemComparator(0));
                final DisplayHotspot displayHotspot = (DisplayHotspot) target;
                if (displayHotspot.adapter != null && !reversed) {
                    displayHotspot.adapter.notifyDataSetChanged();
                    reversed = true;
                } else if (displayHotspot.adapter != null && reversed) {
                    reversed = false;
                    Collections.reverse(cardList);
                    displayHotspot.adapter.notifyDataSetChanged();
                }
                break;
            default:
                try {
                    // The whole sort-and-notify sequence sits in one `try`. When the comparator
                    // throws, the list keeps its prior order and the toggle stays where it was.
                    Collections.sort(cardList, new RowComparator(1));
                    final ReportHS reportHS = (ReportHS) target;
                    if (reportHS.reportAdapter != null && !reversed) {
                        reportHS.reportAdapter.notifyDataSetChanged();
                        reversed = true;
                    } else if (reportHS.reportAdapter != null && reversed) {
                        reversed = false;
                        Collections.reverse(cardList);
                        reportHS.reportAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The active-count label the screens show while a load runs (ActiveUserActivity's refresh).
     */
    public String getLimeAdd() {
        // Builds the same online-count label that `onProgressUpdate` writes on "ok": the current
        // `AppState.ON_LINE` value followed by a space and a fixed suffix.
        return String.valueOf(AppState.ON_LINE) + " نشط";
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before the fetch. It shows the count already held in `AppState`,
        // so the label shows the previous load's figure until "ok" or "done" replaces it.
        switch (taskType) {
            case 0:
                super.onPreExecute();
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                activeUserFragment.countText.setText(String.valueOf(AppState.ON_LINE));
                break;
            case 1:
                super.onPreExecute();
                final HostUserFragment hostUserFragment = (HostUserFragment) target;
                hostUserFragment.connectedCountText.setText(String.valueOf(AppState.HOST_USER)+" متصل");
                break;
            case 2:
                super.onPreExecute();
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                // Unlike the "ok" handler for this screen, this sets only the bare number without
                // the suffix.
                activeUserActivity.showText.setText(String.valueOf(AppState.ON_LINE));
                break;
            // Value 3 has no case and falls to `default`, so the `DisplayHotspot` screen and the
            // report screen get no count label before loading.
            case 4:
                super.onPreExecute();
                final HostUserActivity hostUserActivity = (HostUserActivity) target;
                hostUserActivity.hostCountText.setText(String.valueOf(AppState.HOST_USER)+" متصل");
                break;
            default:
                super.onPreExecute();
                break;



        }
    }


    @Override
    public Object doInBackground(Object[] values) {
        // Every branch runs on the worker thread and blocks it on `join`. So "done" is published
        // only after the sync thread finishes or the wait is interrupted. The result is always
        // null; all data reaches the screens through `AppState` and progress tags.
        switch (taskType) {
            case 0:
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                //        make thread for get data
                Thread t = new MikrotikSyncThread(activeUserFragment.command, "useractive");
                t.start(); // start thread
                publishProgress("ok"); // tell main thread the fetch has started
                try {
                    // Blocks this worker until the sync thread ends. This ordering guarantees that
                    // the "done" handler reads the lists after the fetch thread has stopped
                    // writing them.
                    t.join(); // wait for thread to finish
                } catch (InterruptedException e) {
                    Log.e("TAG", e + "Error in call to threed of useractive : ");
                    // An interrupt publishes "error" with the exception message as the second
                    // value. Execution then falls through to "done", so the list is still rebuilt
                    // from whatever `AppState` holds.
                    publishProgress("error", e.getMessage());
                }
                publishProgress("done");
                break;
            case 1:
                // The thread gets the value produced by `AppInitializer.loadDataJson` from the
                // stored host-user entry, not a field of the target screen. Branches 1 and 4
                // therefore fetch the same data.
                Thread t2 = new MikrotikSyncThread(AppInitializer.loadDataJson(AppState.DATAJSON.getHostUser()), "host");
                // A thread that has just been constructed and not started reports `isAlive` as
                // false, so this block runs on every call.
                if (!t2.isAlive()) {
                    t2.start(); // start thread
                    publishProgress("ok"); // tell main thread the fetch has started
                    try {
                        t2.join(); // wait for thread to finish
                    } catch (InterruptedException e) {
                        Log.e("TAG", e + "Error in call to threed of Host_Users : ");
                        publishProgress("error", e.getMessage());
                    }
                    publishProgress("done");
                }
                break;
            case 2:
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                // Same pattern as branch 0, but the command comes from the activity's
                // `hotspotCommand` field.
                Thread s = new MikrotikSyncThread(  activeUserActivity.hotspotCommand, "useractive");

                s.start(); // start thread
                publishProgress("ok"); // tell main thread the fetch has started
                try {
                    s.join(); // wait for thread to finish
                } catch (InterruptedException e) {
                    Log.e("TAG", e + "Error in call to threed of useractive : ");
                    publishProgress("error", e.getMessage());
                }
                publishProgress("done");
                break;
            case 3:
                // fetch only when the data is empty or incomplete
                    if (AppState.userHotSpot.isEmpty() || AppState.userHotSpot.size() != AppState.LAST_INDEX_USERHOTSPOT) {
                        final DisplayHotspot displayHotspot = (DisplayHotspot) target;

                        // The running thread is stored on the screen in `hotspotCache`, so the
                        // screen holds a reference to the same thread this task joins.
                        displayHotspot.hotspotCache = new MikrotikSyncThread(displayHotspot.baseUrl, "userhost");
                        displayHotspot.hotspotCache.start();
                        publishProgress("ok");
                    try {

                        displayHotspot.hotspotCache.join();

                    } catch (InterruptedException e) {
                        Log.e("TAG", e + "Error in call to threed of hospot in backroundGetProf ");
                        publishProgress("error", e.getMessage());

                    }

                }

                // Published whether or not a fetch ran, so the hotspot list and progress bar are
                // always refreshed.
                publishProgress("done");
                break;
            case 4:
                Thread t3 = new MikrotikSyncThread(AppInitializer.loadDataJson(AppState.DATAJSON.getHostUser()), "host");
                if (!t3.isAlive()) {
                    t3.start(); // start thread
                    publishProgress("ok"); // tell main thread the fetch has started
                    try {
                        t3.join(); // wait for thread to finish
                    } catch (InterruptedException e) {
                        Log.e("TAG", e + "Error in call to threed of Host_Users : ");
                        publishProgress("error", e.getMessage());
                    }
                    publishProgress("done");
                }
                break;
            default:
                // The report path fetches only when no hotspot users are cached at all. Unlike
                // branch 3, it does not compare the cached count with `LAST_INDEX_USERHOTSPOT`.
                final ReportHS reportHS = (ReportHS) target;
                try {

                    // The fetch thread is kept in `reportState` on the screen, then joined here so
                    // the report is built only after it ends.
                    if (AppState.userHotSpot.isEmpty()) {
                        reportHS.reportState = new MikrotikSyncThread(reportHS.reportUrl, "userhost");
                        reportHS.reportState.start();
                        Log.v("TAG", "ANSUCCESS get script for got User for hotspot");
                        publishProgress("ok");

                        try {
                            reportHS.reportState.join();
                        } catch (InterruptedException e) {
                            Log.e("TAG", e + "Error in call to annnnny of hotspot");
                            publishProgress("error", e.getMessage());
                        }
                    } else if (!AppState.userHotSpot.isEmpty()) {
                        // With data already cached, "done" is sent right away, and no "ok" toast
                        // appears.
                        publishProgress("done");
                    }

                } catch (Exception e) {
                    // Catches failures from creating or starting the thread. After logging,
                    // execution continues to the update flag and the final "done" below.
                    Log.e("TAG", e + "Error in call to any of userHotSpotReport");
                    e.printStackTrace();
                }
                // Adds "OpenReportCount" to the shared `UPDATE_FIELDS` collection after the fetch
                // step, on every path through this branch.
                AppState.UPDATE_FIELDS.add("OpenReportCount");
                publishProgress("done");
                // Called last, after the progress messages are queued. Those messages are handed
                // to the UI thread before this call.
                reportHS.reportTask.cancel(true);

                break;
        }
        // No result is produced. `onPostExecute` receives null and does not read it.
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        switch (taskType) {
            case 0:
                super.onPostExecute(result);
                cancel(true);
                break;
            case 2:
                super.onPostExecute(result);
                cancel(true);
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (taskType) {
            case 0:
                final ActiveUserFragment activeUserFragment = (ActiveUserFragment) target;
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    Toast.makeText(activeUserFragment.getActivity(), " Error in call to threed of useractive " + values[1], Toast.LENGTH_LONG).show();

                }
                if (values[0] == "ok") {
                    activeUserFragment.countText.setText(String.valueOf(AppState.ON_LINE)+" نشط");
                }
                if (values[0] == "done") {
                    Log.e("TAG", "onProgressUpdate: last values.Length " + values.length + AppState.ACTIVE_USER_CARD_DISPLAY.size());

                    // When the fetch returns no cards, the previous adapter (possibly null) stays
                    // in place. The progress bar is still hidden below.
                    if (!AppState.ACTIVE_USER_CARD_DISPLAY.isEmpty()) {
                        activeUserFragment.adapter = new MultiTypeAdapter(AppState.ACTIVE_USER_CARD_DISPLAY, activeUserFragment.getActivity(), 0, 0);
                        activeUserFragment.listView.setAdapter(activeUserFragment.adapter);
                        activeUserFragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        activeUserFragment.countText.setText(String.valueOf(AppState.ACTIVE_USER_CARD_DISPLAY.size())+" نشط");

                    }
                    // Hidden after any "done", including one that follows an error, so the spinner
                    // never outlives the task.
                    activeUserFragment.progressBar.setVisibility(View.GONE);
                }
                break;
            case 1:
                final HostUserFragment hostUserFragment = (HostUserFragment) target;
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    Toast.makeText(hostUserFragment.getActivity(), " Error in call to threeded of Host_User " + values[1], Toast.LENGTH_LONG).show();

                }
                if (values[0] == "ok") {
                    hostUserFragment.connectedCountText.setText(String.valueOf(AppState.HOST_USER)+" متصل");
                }
                if (values[0] == "done") {
                    ErrorLogger.logValues(new StringBuilder("onProgressUpdate: values.Length Host_Users "), values.length, "TAG");
                    // This screen keeps its old adapter when `HOST_USER_CARD` is empty. The count
                    // line below still runs and shows 0.
                    if (!AppState.HOST_USER_CARD.isEmpty()) {
                        hostUserFragment.adapter = new MultiTypeAdapter(AppState.HOST_USER_CARD, hostUserFragment.getActivity(), 2, 0);
                        hostUserFragment.listView.setAdapter(hostUserFragment.adapter);
                        hostUserFragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    }
                    hostUserFragment.connectedCountText.setText(String.valueOf(AppState.HOST_USER_CARD.size())+" متصل");
                    hostUserFragment.progressBar.setVisibility(View.GONE);
                }
                break;
            case 2:
                final ActiveUserActivity activeUserActivity = (ActiveUserActivity) target;
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder(" Error in call to threed of useractive "), values[1], activeUserActivity.getApplicationContext(), Toast.LENGTH_LONG);
                }
                if (values[0] == "ok") {
                    activeUserActivity.showText.setText(String.valueOf(AppState.ON_LINE)+" نشط");
                    ErrorLogger.showMessage(new StringBuilder("please wait to get All User : "), values[0], activeUserActivity.getApplicationContext(), Toast.LENGTH_LONG);
                }
                if (values[0] == "done") {
                    ErrorLogger.logValues(new StringBuilder("onProgressUpdate: values.Length "), values.length, "TAG");

                    // Unlike the fragment branch, this always builds a new adapter, even over an
                    // empty list, and uses the activity's `self` field as the context.
                    activeUserActivity.activeUserHelper = new MultiTypeAdapter(AppState.ACTIVE_USER_CARD_DISPLAY, activeUserActivity.self, 0, 0);
                    activeUserActivity.activeUsersList.setAdapter(activeUserActivity.activeUserHelper);
                    activeUserActivity.activeUsersList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    activeUserActivity.showText.setText(String.valueOf(AppState.ACTIVE_USER_CARD_DISPLAY.size())+" نشط");
                    activeUserActivity.progressBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                final DisplayHotspot displayHotspot = (DisplayHotspot) target;
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to async of Hotspot "), values[1], displayHotspot.getApplicationContext(), Toast.LENGTH_LONG);
                }
                if (values[0] == "ok") {
                    ErrorLogger.showMessage(new StringBuilder("please wait to get All User : "), values[0], displayHotspot.getApplicationContext(), Toast.LENGTH_LONG);
                }
                if (values[0] == "done") {
                    // Wraps the shared `userHotSpot` list directly in a `UserHotspotAdapter`.
                    // Sorting that list through `sortHotspotUsers` with `taskType` 3 then changes
                    // what this adapter shows.
                    displayHotspot.adapter = new UserHotspotAdapter(displayHotspot.hostActivity, AppState.userHotSpot);
                    displayHotspot.listView.setAdapter(displayHotspot.adapter);
                    displayHotspot.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    displayHotspot.processProgressBar.setVisibility(View.GONE);
                }
                break;
            case 4:
                final HostUserActivity hostUserActivity = (HostUserActivity) target;
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder(" Error in call to threeded of Host_User "), values[1], hostUserActivity.getApplicationContext(), Toast.LENGTH_LONG);
                }
                if (values[0] == "ok") {
                    hostUserActivity.hostCountText.setText(String.valueOf(AppState.HOST_USER)+" متصل");
                    ErrorLogger.showMessage(new StringBuilder("please wait to get All Host_Users : "), values[0], hostUserActivity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                if (values[0] == "done") {
                    ErrorLogger.logValues(new StringBuilder("onProgressUpdate: values.Length Host_Users "), values.length, "TAG");
                    // Always replaces the adapter, as branch 2 does, using the activity's
                    // `activity` field as the context.
                    hostUserActivity.hostAdapter = new MultiTypeAdapter(AppState.HOST_USER_CARD, hostUserActivity.activity, 2, 0);
                    hostUserActivity.hostList.setAdapter(hostUserActivity.hostAdapter);
                    hostUserActivity.hostList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    hostUserActivity.hostCountText.setText(String.valueOf(AppState.HOST_USER_CARD.size())+" متصل");
                    hostUserActivity.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                super.onProgressUpdate(values);
                final ReportHS reportHS = (ReportHS) target;
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to async of Hotspot "), values[1], reportHS.getApplicationContext(), Toast.LENGTH_LONG);

                }
                if (values[0] == "ok") {

                    Toast.makeText(reportHS.getApplicationContext(), "سيتم جلب التقارير في الخلفيه...", Toast.LENGTH_LONG).show();

                }
                if (values[0] == "done") {
                    Toast.makeText(reportHS.getApplicationContext(), "تم جلب الجلسات بنجاح\n تم جلب الجلسات بعدد\t" + AppState.userHotSpotReport.size(), Toast.LENGTH_SHORT).show();

                    try {
                        // Each bound is built from the date input text, a space, and the time
                        // input text. `filterReportByDate` parses that combined string and may
                        // throw `ParseException`.
                        final String stringStartDate = reportHS.startDateInput.getText().toString() + " " + reportHS.startTimeInput.getText().toString();
                        final String stringEndDate = reportHS.endDateInput.getText().toString() + " " + reportHS.endTimeInput.getText().toString();

                        // Filters the full `userHotSpotReport` into `userHotSpotReportDate`, then
                        // calls `loadReport`. Both calls happen only when parsing succeeds.
                        AppState.userHotSpotReportDate = reportHS.filterReportByDate(stringStartDate, stringEndDate, AppState.userHotSpotReport);
                        reportHS.loadReport();

                    } catch (ParseException e) {
                        // On a parse failure, `userHotSpotReportDate` keeps its previous contents,
                        // and the adapter below is built from them.
                        e.printStackTrace();
                    }

                    // Built after the `try`, so it runs even when parsing fails.
                    reportHS.reportAdapter = new MultiTypeAdapter(AppState.userHotSpotReportDate, reportHS.getApplicationContext(), 14, 0);
                    reportHS.reportList.setAdapter(reportHS.reportAdapter);
                    reportHS.progressBar.setVisibility(View.GONE);
                }
                break;
        }

    }

}
