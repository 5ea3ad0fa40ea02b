/*
 * Shows the outcome of a Volley JSON request from the Order screen as a long Toast. A successful
 * response shows its message field, and an error response with a JSON body goes through the same
 * path.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

public final class OrderCallback  implements Listener, ErrorListener {
    public final Order order;
    public OrderCallback(Order order) {
        this.order = order;
    }
    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            // getString throws JSONException when message is absent, which leads to the generic
            // invalid-response toast.
            String message = response.getString("message");
            Toast.makeText(order.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(order.getApplicationContext(), "Error: Invalid response", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // Handle error response
        // A refusal (4xx) carries the server's {"message"} in its body: it is shown as an answer's is.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The body is decoded as UTF-8. If it parses but has no message field, onResponse
                // shows the invalid-response toast, and the return still skips the generic error
                // toast.
                onResponse(new JSONObject(new String(error.networkResponse.data, java.nio.charset.StandardCharsets.UTF_8)));
                return;
            } catch (JSONException e) {
                // no JSON body: the error itself is shown
            }
        }
        // Reached when there is no network response, no body, or a body that is not JSON; string
        // concatenation prints a null error message as "null".
        Toast.makeText(order.getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
