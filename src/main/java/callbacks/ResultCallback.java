package callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.mikrotik.AppState;
import app.model.ResponseListener;

/**
 * Two small jobs under one name. Built as (kind, owner) it is the run-once usage counter the
 * active-users screens hand to their view model: 26 (ActiveUserFragment) and 29
 * (ActiveUserActivity) send "OpenActiveCount". Built as (context, 28) it keeps the initial-sync
 * flags of the report worker in the "SyncDB" preferences: isSynced/markSynced per table
 * ("sessions", "userManager", "payments"); LoginActivity clears them for a new router.
 */
public final class ResultCallback implements ResponseListener {
    public final int kind;
    /** The owner of a counter callback (kinds 26, 29), or what the caller handed over. */
    public final Object value;
    public final SharedPreferences prefs;

    public ResultCallback(int kind, Object value) {
        this.kind = kind;
        this.value = value;
        // The counter form has no preferences, so isSynced and markSynced throw
        // NullPointerException on it.
        this.prefs = null;
    }

    public ResultCallback(Context context, int kind) {
        this.kind = kind;
        this.value = context;
        // The private "SyncDB" file; value keeps the context.
        this.prefs = context.getSharedPreferences("SyncDB", Context.MODE_PRIVATE);
    }

    @Override
    public void perform() {
        switch (kind) {
            case 26:
            case 29:
                AppState.UPDATE_FIELDS.add("OpenActiveCount");
                AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
                break;
            // Every other kind, including 28, does nothing on perform.
            default:
                break;
        }
    }

    public boolean isSynced(String table) {
        // A table never marked reads as not synced.
        return prefs.getBoolean(table, false);
    }

    public void markSynced(String table, boolean synced) {
        // apply() updates the in-memory value at once and writes to disk later, so a read right
        // after sees the new flag.
        prefs.edit().putBoolean(table, synced).apply();
    }
}
