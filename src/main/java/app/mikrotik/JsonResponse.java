package app.mikrotik;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's usage counters and router facts to the partner server for this router
 * (URL_BASE) as a PATCH to its increment-logs address; the answer is not read.
 */
public class JsonResponse {

    /**
     * Asks the server to increment the named counters: {"update_fields": [...]}.
     */
    public void updateFields(List<String> fields) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("update_fields", fields);
        send(body);
        // The request holds its own copy; emptying the list keeps a counter from being sent again.
        fields.clear();
    }

    /**
     * Sends the collected values as they are.
     */
    public void updateFields(HashMap values) {
        // Goes out unchanged; the keys must be strings for the JSONObject built in send.
        send(values);
    }

    /**
     * One key and value sent as its own PATCH.
     */
    public void updateField(String key, String value) {
        HashMap<String, String> body = new HashMap<>();
        body.put(key, value);
        send(body);
    }

    public void send(Map values) {
        // The address is built on every call, so a changed URL_BASE applies to the next send.
        String url = AppState.web("https://api.example/ar/users/partners/" + AppState.URL_BASE + "/increment-logs/");
        // Both listeners are null, so neither the answer nor a network error reaches the app.
        RequestManager.getInstance(AppState.context).getRequestQueue()
                .add(new JsonObjectRequest(Request.Method.PATCH, url, new JSONObject(values), null, null));
    }
}
