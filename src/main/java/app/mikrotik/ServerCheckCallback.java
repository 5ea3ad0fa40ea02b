package app.mikrotik;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Answer of the partner "get/" check that MikrotikSyncThread.requestServerInfo sends for the
 * "check" and "session" tasks. A "data" object's RunScript value is kept in DATAJSON as it
 * came (encoded, as the sign-in's partner answer keeps it); an error is only logged.
 */
public final class ServerCheckCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final MikrotikSyncThread thread;

    public ServerCheckCallback(MikrotikSyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // Only a RunScript key that is present overwrites the value; an answer without it keeps
        // the one already held.
        if (data != null && data.has("RunScript")) {
            // Changes only the in-memory DATAJSON; save() is not called, so preferences keep the
            // older value.
            AppState.DATAJSON.setRunScript(data.optString("RunScript"));
        }
        // Logs only the number of top-level keys, not their content.
        Log.d("TAG", "ServerCheck (" + thread.task + "): " + response.length());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "ServerCheck (" + thread.task + ") error: " + error.getMessage());
    }
}
