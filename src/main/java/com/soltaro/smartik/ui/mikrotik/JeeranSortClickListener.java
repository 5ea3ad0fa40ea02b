/*
 * Handles taps on the neighbor screen: kind 0 launches a neighbor scan, while kinds 1 to 5 and the
 * default each sort the shared static list AppState.NEIGHBOR in place by one FieldItemComparator
 * column. Sort direction toggles through the running flag of the activity's syncTask, one flag
 * shared by every column: a sort made while the flag is false leaves the list ascending and sets
 * it, and the next sort reverses to descending and clears it. Redrawing and reversal need a
 * non-null neighborAdapter and, for every sort kind but 1, a licenseType of "licensed"; otherwise
 * the list is still reordered but not redrawn.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.mikrotik.AppState;

public final class JeeranSortClickListener implements View.OnClickListener {

    /**
     * 0 starts a scan; 1 sorts by identity, 2 interfaceName, 3 address, 4 macAddress, 5 platform,
     * anything else version.
     */
    public final int kind;
    /**
     * The screen whose syncTask, progressBar and neighborAdapter the branches use.
     */
    public final JeeranActivity activity;

    public JeeranSortClickListener(JeeranActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final JeeranActivity activity = this.activity;
                // A new task is built on every click, so its status here is always PENDING and
                // each tap executes a fresh scan.
                AsyncTask scanTask = (new NeighborScanTask(activity));
                if (scanTask.getStatus() == AsyncTask.Status.PENDING) {
                    scanTask.execute();
                    if (activity.progressBar.getVisibility() == View.GONE) {
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // execute() switches the task to RUNNING before it returns, so this check holds
                // right after the start and leaves the bar visible.
                if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (activity.progressBar.getVisibility() == View.GONE) {
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                }

                if (scanTask.getStatus() == AsyncTask.Status.FINISHED) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                // The toggle flag and the adapter are reached through syncTask, so syncTask must
                // be set on the activity before any sort click or this throws
                // NullPointerException.
                NeighborScanTask task = activity.syncTask;
                List neighbors = AppState.NEIGHBOR;
                int mode = NeighborScanTask.DEFAULT_MODE;
                task.getClass();
                // Kind 1 sorts by the identity field (comparator default kind 5) and is the only
                // sort that skips the licence check.
                Collections.sort(neighbors, new FieldItemComparator(5));

                JeeranActivity owner = task.activity;
                BaseAdapter adapter = owner.neighborAdapter;
                // Worked example: sorting by identity while running is false redraws ascending and
                // sets running to true; a second tap sorts ascending again, then the else branch
                // reverses to descending and clears the flag.
                if (adapter != null && !task.running) {
                    adapter.notifyDataSetChanged();
                    task.running = true;
                } else if (adapter != null && task.running) {
                    task.running = false;
                    Collections.reverse(neighbors);
                    owner.neighborAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 2: {
                NeighborScanTask task = activity.syncTask;
                List neighbors = AppState.NEIGHBOR;
                int mode = NeighborScanTask.DEFAULT_MODE;
                task.getClass();
                // Kind 2 orders by interfaceName, which is comparator kind 4.
                Collections.sort(neighbors, new FieldItemComparator(4));

                // When licenseType is anything other than "licensed", including null, the sort
                // above still reorders the shared list, but the adapter is not told and the
                // direction flag is untouched.
                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                    JeeranActivity owner = task.activity;
                    BaseAdapter adapter = owner.neighborAdapter;
                    if (adapter != null && !task.running) {
                        adapter.notifyDataSetChanged();
                        task.running = true;
                    } else if (adapter != null && task.running) {
                        task.running = false;
                        Collections.reverse(neighbors);
                        owner.neighborAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 3: {
                final NeighborScanTask task = activity.syncTask;
                final List neighbors = AppState.NEIGHBOR;
                final JeeranActivity owner = task.activity;

                // Unlike kinds 1, 2 and 5, this branch catches any exception from sorting or
                // redrawing and only prints its stack trace, so a null field in one item is logged
                // instead of ending the click with a crash.
                try {
                    // Kind 3 orders by address, which is comparator kind 3.
                    Collections.sort(neighbors, new FieldItemComparator(3));

                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        BaseAdapter adapter = owner.neighborAdapter;
                        if (adapter != null && !task.running) {
                            adapter.notifyDataSetChanged();
                            task.running = true;
                        } else if (adapter != null && task.running) {
                            task.running = false;
                            Collections.reverse(neighbors);
                            owner.neighborAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                final NeighborScanTask task = activity.syncTask;
                final List neighbors = AppState.NEIGHBOR;
                final JeeranActivity owner = task.activity;
                try {
                    // Kind 4 orders by macAddress, which is comparator kind 1.
                    Collections.sort(neighbors, new FieldItemComparator(1));

                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        BaseAdapter adapter = owner.neighborAdapter;
                        if (adapter != null && !task.running) {
                            adapter.notifyDataSetChanged();
                            task.running = true;
                        } else if (adapter != null && task.running) {
                            task.running = false;
                            Collections.reverse(neighbors);
                            owner.neighborAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                NeighborScanTask task = activity.syncTask;
                List neighbors = AppState.NEIGHBOR;
                task.getClass();
                // Kind 5 orders by platform, which is comparator kind 2, and lets exceptions from
                // sorting propagate.
                Collections.sort(neighbors, new FieldItemComparator(2));

                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                    JeeranActivity owner = task.activity;
                    BaseAdapter adapter = owner.neighborAdapter;
                    if (adapter != null && !task.running) {
                        adapter.notifyDataSetChanged();
                        task.running = true;
                    } else if (adapter != null && task.running) {
                        task.running = false;
                        Collections.reverse(neighbors);
                        owner.neighborAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default: {
                final NeighborScanTask task = activity.syncTask;
                final List neighbors = AppState.NEIGHBOR;
                final JeeranActivity owner = task.activity;
                try {
                    // The default (the version header) sorts by version, comparator kind 0.
                    Collections.sort(neighbors, new FieldItemComparator(0));

                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        BaseAdapter adapter = owner.neighborAdapter;
                        if (adapter != null && !task.running) {
                            adapter.notifyDataSetChanged();
                            task.running = true;
                        } else if (adapter != null && task.running) {
                            task.running = false;
                            Collections.reverse(neighbors);
                            owner.neighborAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
