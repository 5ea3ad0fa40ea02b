/*
 * Turns the adverts request's JSON array into AdvertItem entries built from each object's image
 * and target_url strings, hands them to LoginActivity.setupBanner, and then shows bannerPager in
 * place of bannerSlider. A network error, an empty array or a JSON parsing error instead leaves
 * bannerSlider visible and bannerPager gone, so exactly one of the two views is shown after either
 * callback.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;

import app.ui.AdvertItem;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import text.StringFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the success and error callbacks of the adverts request and shows either
 * the banner pager or the fallback slider on the login screen.
 */
public final class AdvertResponseListener implements Listener, ErrorListener {
    public final LoginActivity activity;

    public AdvertResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError networkResponse) {
        LoginActivity host = activity;
        host.bannerSlider.setVisibility(View.VISIBLE);
        host.bannerPager.setVisibility(View.GONE);
        Log.e("MainActivity", "Error Response Volley error: " + networkResponse.getMessage());
    }

    @Override
    public final void onResponse(Object responseObject) {
        // The cast assumes the request delivers a JSONArray; a ClassCastException here is not
        // handled by the JSONException catch below.
        JSONArray response = (JSONArray) responseObject;
        LoginActivity host = activity;
        try {
            ArrayList<AdvertItem> advertItems = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                // The id value is discarded, but getInt still throws when id is missing or not a
                // number, which sends the whole response to the fallback slider rather than
                // skipping just that item.
                item.getInt("id");
                String imageUrl = StringFormatter.convert(item.getString("image"));
                String link = StringFormatter.convert(item.getString("target_url"));

                AdvertItem advertItem = new AdvertItem(imageUrl, link);
                advertItems.add(advertItem);

                Log.d("AdvertImageURL", imageUrl);
            }
            if (!advertItems.isEmpty()) {
                LoginActivity.setupBanner(host, advertItems);
                host.bannerSlider.setVisibility(View.GONE);
                host.bannerPager.setVisibility(View.VISIBLE);
            } else {
                host.bannerSlider.setVisibility(View.VISIBLE);
                host.bannerPager.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            host.bannerSlider.setVisibility(View.VISIBLE);
            host.bannerPager.setVisibility(View.GONE);

            Log.e("MainActivity", "JSON parsing error: " + e.getMessage());
        }
    }
}
