package com.soltaro.smartik.ui.mikrotik;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * Shows the server reply as a long toast; a reply without a "message" field shows a generic error
 * instead.
 */
public final class OrderCallback  implements Listener, ErrorListener {
    public final Order order;
    public OrderCallback(Order order) {
        this.order = order;
    }
    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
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
        Toast.makeText(order.getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
