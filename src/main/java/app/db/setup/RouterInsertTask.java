/*
 * Runs as the task queued by DbCreateCallback, reading the software id and base URL held in
 * AppState and writing them as one RouterConfig row through the DAO exposed by RoomDb.instance.
 */
package app.db.setup;

import android.util.Log;

import com.soltaro.smartik.db.RoomClass.RoomDb;

import app.session.query.ApiCommand;

import entities.RouterConfig;

// Inserts the configured software id and base URL into the database.
public final class RouterInsertTask implements Runnable {
    @Override
    public final void run() {
        // Reads the static instance when the task runs, so it must be set by then or the DAO
        // lookup throws a NullPointerException.
        com.soltaro.smartik.db.RoomClass.RoomDb roomDb = RoomDb.instance;
        ApiCommand apiCommand = roomDb.getRouterDao();
        Log.e("TAG", "Thread before create DB insert Router Soft-id= " + app.mikrotik.AppState.SOFTWAREID + " URL " + app.mikrotik.AppState.URL_BASE);
        apiCommand.insert(new RouterConfig(app.mikrotik.AppState.SOFTWAREID
                , app.mikrotik.AppState.URL_BASE));
    }
}
