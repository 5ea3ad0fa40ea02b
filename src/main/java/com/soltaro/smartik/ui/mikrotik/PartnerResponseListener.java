/*
 * Handles success and error callbacks of a Volley JSON request for a MikrotikSyncTask, whose
 * activity field must be a LoginActivity. Errors are only printed to standard output, with a
 * prefix that depends on the mode. Each success goes through handleResponse. Mode 0 only starts
 * the login's updateRequester. Other modes copy fields of the response's "data" object into the
 * shared AppState.DATAJSON, start the requester, and then save DATAJSON.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;

import org.json.JSONObject;

import app.init.AppInitializer;
import app.mikrotik.AppState;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PartnerResponseListener implements Response.Listener, Response.ErrorListener {
    /**
     * Also picks the error prefix: 1 prints "Error in fetch", and any other value prints the
     * onErrorResponse text.
     */
    public final int mode;
    public final MikrotikSyncTask activity;

    public PartnerResponseListener(MikrotikSyncTask activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.mode){
            case 1:
                System.out.println("TAG" + "Error in fetch :" + volleyError.getMessage());
                return;
            default:
                System.out.println("Error: onErrorResponse " + "LoginActivity.this" + " " + volleyError.getMessage());
                return;
        }

    }

    /**
     * Reached only through onResponse, after the body has been cast to JSONObject.
     */
    public final void handleResponse(JSONObject jposqqq) {
        // Mode 0 only (re)starts the login's request queue; every other mode parses the "data" object
        // into AppState.DATAJSON.
        switch (this.mode){
            default:
                Log.d("TAG", "login Response length is " + jposqqq.length());
                // The loop runs once per top-level key of the response but rereads the same "data"
                // object each time. For example, a body with two keys, "status" and "data", writes
                // the same values twice and calls updateRequester.start() twice.
                int i = 0;
                try {
                    while (i < jposqqq.length()) {
                        // getJSONObject throws JSONException if "data" is absent or not an object,
                        // and so does getString for any field below. Control then jumps to the
                        // catch, which logs the error and skips save.
                        JSONObject jSONObject = jposqqq.getJSONObject("data");
                        AppState.DATAJSON.setProfile(jSONObject.getString("Profile"));
                        AppState.DATAJSON.setProfileLimitation(jSONObject.getString("ProfileLimitation"));
                        AppState.DATAJSON.setActiveDisplay(jSONObject.getString("ActiveDisplay"));
                        AppState.DATAJSON.setHostUser(jSONObject.getString("HostUser"));
                        AppState.DATAJSON.setManagerUser(jSONObject.getString("ManagerUser"));
                        AppState.DATAJSON.setSession(jSONObject.getString("Session"));
                        AppState.DATAJSON.setPayment(jSONObject.getString("Payment"));
                        AppState.DATAJSON.setRunScript(jSONObject.getString("RunScript"));
                        // Notification, active, RouterDisabled, both card counters, license_type
                        // and phone pass through AppInitializer.normalize before they are stored.
                        // The setter fields above are stored as received.
                        String t = jSONObject.getString("Notification");
                        AppState.DATAJSON.notification = AppInitializer.normalize(t);
                        // Boolean.valueOf yields true only for the text "true" in any letter case.
                        // Any other text, such as "1" or "yes", gives false.
                        Boolean b = Boolean.valueOf(AppInitializer.normalize(jSONObject.getString("active")));
                        AppState.DATAJSON.active = b;
                        // Reload and Advertisement are read but not stored, yet they must exist in
                        // "data", or getString throws and nothing is saved.
                        b = Boolean.valueOf(jSONObject.getString("Reload"));
                        AppState.DATAJSON.getClass();
                        b = Boolean.valueOf(AppInitializer.normalize(jSONObject.getString("RouterDisabled")));
                        AppState.DATAJSON.routerDisabled = b;
                        // Integer.parseInt throws NumberFormatException on non-numeric text. The
                        // fields set earlier in this pass stay changed in memory, but save is not
                        // reached.
                        AppState.DATAJSON.maxCardPrinted = Integer.parseInt(AppInitializer.normalize(jSONObject.getString("MaxCardPrinted")));
                        AppState.DATAJSON.maxCardPrintedLicensed = Integer.parseInt(AppInitializer.normalize(jSONObject.getString("MaxCardPrintedLicensed")));
                        // LastVersion is parsed without normalize, unlike the two counters above.
                        AppState.DATAJSON.lastVersion = Integer.parseInt(jSONObject.getString("LastVersion"));
                        String str = AppInitializer.normalize(jSONObject.getString("license_type"));
                        AppState.DATAJSON.setLicenseType(str);
                        String str2 = jSONObject.getString("Advertisement");
                        AppState.DATAJSON.getClass();
                        str2 = AppInitializer.normalize(jSONObject.getString("phone"));
                        AppState.DATAJSON.phone = str2;
                        ((LoginActivity) this.activity.activity).updateRequester.start();
                        i++;
                    }
                    // Runs only when the loop ends without an exception, so a parse that fails
                    // part way is not persisted by this call. It also runs when the body is empty
                    // and the loop never executes.
                    AppState.DATAJSON.save();
                } catch (Exception e) {
                    Log.e(" Error : in " + "LoginActivity.this" + " catch ", e.getMessage());
                }
                return;
            case 0:
                Log.i("TAG", "onResponse: fetch good");
                ((LoginActivity) this.activity.activity).updateRequester.start();
                return;
        }

    }

    @Override
    public final void onResponse(Object obj) {
        switch (this.mode){
            case 0:
                // Both modes cast the body to JSONObject, so any other body type throws
                // ClassCastException here.
                handleResponse((JSONObject) obj);
                return;
            default:
                handleResponse((JSONObject) obj);
                return;
        }

    }

}
