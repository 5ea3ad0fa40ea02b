/*
 * Turns the "Yes" click of a confirm dialog into router commands and then list updates. onClick
 * uses kind to pick the owner's screen and starts a worker thread. The worker builds one command
 * per id with buildScript and passes it to run, which blocks until the command thread ends and
 * reads the outcome from the shared AppState.result. Back on the main thread, only a success
 * changes the shared lists or the records. Every branch except kind 4 then clears the list's
 * checked choices, whether the command succeeded or not.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soltaro.smartik.ui.mikrotik.ActiveUserButtonListener;
import com.soltaro.smartik.ui.mikrotik.HotspotMenuClickListener;

import java.util.ArrayList;
import java.util.List;

import app.background.ActiveUserActionListener;
import app.background.HostUserClickListener;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.model.HotspotUserRecord;

/**
 * "Yes" button of the remove/disable/enable confirm dialogs. positions, rows and ids are the
 * checked list positions, the checked records and their router ids (or names), index-aligned.
 * 1 ActiveUserActionListener and 3 ActiveUserButtonListener remove active sessions
 * (/ip/hotspot/active/remove), 2 HostUserClickListener removes hosts (/ip/hotspot/host/remove),
 * 4/5/6 HotspotMenuClickListener remove, disable or enable hotspot users (/ip/hotspot/user/...).
 * The commands run on MikrotikCommandThread; a null AppState.result afterwards means success.
 * run waits for them on a background thread; its toasts and the list updates are posted to the
 * main thread.
 */
public final class HotspotConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * onClick casts this to the listener class that kind selects, on the main thread before any
     * worker starts. A kind that does not match the owner fails there with a ClassCastException.
     */
    public final Object owner;
    public final ArrayList positions;
    /**
     * On success these records are removed from the shared lists by equality through removeAll;
     * for kinds 5 and 6 they are cast to HotspotUserRecord and changed in place.
     */
    public final ArrayList rows;
    /**
     * Each element becomes one command sentence, so an empty list gives an empty script.
     */
    public final List ids;
    public final int kind;

    public HotspotConfirmClickListener(Object owner, ArrayList positions, ArrayList rows, List ids, int kind) {
        this.owner = owner;
        this.positions = positions;
        this.rows = rows;
        this.ids = ids;
        this.kind = kind;
    }

    /**
     * Joins one sentence per id, e.g. "/ip/hotspot/host/remove numbers=*1A;".
     */
    public final String buildScript(String path, String extra) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            // Double quotes inside an id are escaped so the value stays inside its quotes.
            // Example: ids *1A and *2B with path /ip/hotspot/user/remove and an empty extra give
            // /ip/hotspot/user/remove numbers="*1A";/ip/hotspot/user/remove numbers="*2B";
            sb.append(path).append(" numbers=\"").append(String.valueOf(id).replace("\"", "\\\"")).append("\"").append(extra).append(";");
        }
        return sb.toString();
    }

    /**
     * Runs the script and waits for it; true when the router reported no error.
     */
    public final boolean run(Context context, String script) {
        // join below blocks the caller until the command thread finishes, so run must be called
        // off the main thread, as each onClick branch does.
        Thread thread = new MikrotikCommandThread(script, 0);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e("TAG", "Error in confirm command: " + e.getMessage());
        }
        // The command thread leaves its error text in the static AppState.result; null after the
        // join counts as success.
        if (AppState.result == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(context, "Ok successfully:", Toast.LENGTH_LONG).show();
            });
            return true;
        }
        // On failure the message is read and reset inside the posted task, so AppState.result
        // stays set until the toast text is built and is null again for the next command.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(context, "Error is :" + AppState.result, Toast.LENGTH_LONG).show();
            AppState.result = null;
        });
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 1 to 5 have their own cases; kind 6 and any other value fall into the default
        // branch and are treated as enable.
        switch (kind) {
            case 1: {
                ActiveUserActionListener listener = (ActiveUserActionListener) owner;
                new Thread(() -> {
                    boolean ok = run(listener.fragment.getActivity(), buildScript("/ip/hotspot/active/remove", ""));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ok) {
                            // The rows leave both the displayed list and the full active-session
                            // list, so the two stay in step before the adapter redraws.
                            AppState.ACTIVE_USER_CARD_DISPLAY.removeAll(rows);
                            AppState.ACTIVE_USER_CARD.removeAll(rows);
                            listener.fragment.adapter.notifyDataSetChanged();
                        }
                        // Outside the if, so the checks are cleared after a failure too and the
                        // rows can be chosen again.
                        listener.fragment.listView.clearChoices();
                    });
                }).start();
                break;
            }
            case 2: {
                HostUserClickListener listener = (HostUserClickListener) owner;
                new Thread(() -> {
                    boolean ok = run(listener.fragment.getActivity(), buildScript("/ip/hotspot/host/remove", ""));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ok) {
                            AppState.HOST_USER_CARD.removeAll(rows);
                            listener.fragment.adapter.notifyDataSetChanged();
                        }
                        listener.fragment.listView.clearChoices();
                    });
                }).start();
                break;
            }
            case 3: {
                ActiveUserButtonListener listener = (ActiveUserButtonListener) owner;
                new Thread(() -> {
                    // This screen passes the application context to run, which the toasts posted
                    // there use.
                    boolean ok = run(listener.activity.getApplicationContext(), buildScript("/ip/hotspot/active/remove", ""));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ok) {
                            AppState.ACTIVE_USER_CARD_DISPLAY.removeAll(rows);
                            AppState.ACTIVE_USER_CARD.removeAll(rows);
                            listener.activity.activeUserHelper.notifyDataSetChanged();
                        }
                        listener.activity.activeUsersList.clearChoices();
                    });
                }).start();
                break;
            }
            case 4: {
                HotspotMenuClickListener listener = (HotspotMenuClickListener) owner;
                new Thread(() -> {
                    boolean ok = run(listener.hotspot.getApplicationContext(), buildScript("/ip/hotspot/user/remove", ""));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ok) {
                            // The listener updates its own list. The last-index marker is set
                            // afterwards, so it matches the shrunken size of AppState.userHotSpot.
                            listener.removeHotspotUsers(rows);
                            AppState.LAST_INDEX_USERHOTSPOT = AppState.userHotSpot.size();
                        }
                    });
                }).start();
                break;
            }
            case 5:
            default: {
                HotspotMenuClickListener listener = (HotspotMenuClickListener) owner;
                // Example: kind 5 sends /ip/hotspot/user/disable and marks the rows "true"; kind 6
                // sends /ip/hotspot/user/enable and marks them "false".
                boolean disable = kind == 5;
                new Thread(() -> {
                    boolean ok = run(listener.hotspot.getApplicationContext(), buildScript(disable ? "/ip/hotspot/user/disable" : "/ip/hotspot/user/enable", ""));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ok) {
                            // The flag is stored as text on each record, so the redraw below shows
                            // the new state without reloading from the router.
                            for (Object row : rows) {
                                ((HotspotUserRecord) row).disabled = disable ? "true" : "false";
                            }
                            listener.hotspot.adapter.notifyDataSetChanged();
                        }
                        listener.hotspot.listView.clearChoices();
                    });
                }).start();
                break;
            }
        }
    }
}
