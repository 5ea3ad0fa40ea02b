/*
 * Checks how the sign-in partner configuration is handled when it cannot be read. In one test a
 * MikrotikSyncTask fetches it from the partner server, which refuses it. In the other a
 * PartnerResponseListener is handed an answer that lacks keys. In both, AppState.DATAJSON,
 * replaced in setUp, must keep licenseType null and the "DataJson" preferences must not gain
 * "license_type".
 */
package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;
import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mikrotik.AppState;
import app.mikrotik.RequestManager;
import app.model.DataJson;

/** The partner configuration asked for at sign-in, from the refusing partner server. */
@RunWith(RobolectricTestRunner.class)
public class PartnerConfigTest {
    private Host host;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        host = new Host();
        host.signedIn();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new DataJson per test, so the null checks see only what this test's call wrote.
        AppState.DATAJSON = new DataJson();
    }

    /**
     * The presence of the license_type key in the DataJson preferences file is taken as the sign
     * that a configuration was stored.
     */
    private boolean stored() {
        return host.app.getSharedPreferences("DataJson", Context.MODE_PRIVATE).contains("license_type");
    }

    /** The request for this router's configuration is refused; nothing is taken or stored and the licence stays unset. */
    @Test
    public void refusedConfigurationLeavesTheAppUnlicensed() {
        // A thread-safe list, because the queue's finished listener adds to it while the polling
        // lambda reads it.
        List<Request<?>> finished = new CopyOnWriteArrayList<>();
        RequestManager.getInstance(host.app).getRequestQueue().addRequestFinishedListener(finished::add);
        new MikrotikSyncTask(login, 0).fetchPartnerConfig();
        // The expected request URL is webUrl, then /ar/users/partners/, then this router's
        // URL_BASE, then /get/.
        String url = Stubs.webUrl + "/ar/users/partners/" + AppState.URL_BASE + "/get/";
        // Waits up to 15000 ms for that exact URL to finish; any other request on the shared queue
        // is ignored.
        assertTrue(host.runUntil(() -> finished.stream().anyMatch(r -> r.getUrl().equals(url)), 15000));
        // A further 200 ms lets the refusal's response handling run before the state is checked.
        host.run(200);
        assertNull(AppState.DATAJSON.licenseType);
        assertNull(AppState.DATAJSON.maxCardPrinted);
        assertFalse(stored());
    }

    /** An answer missing any of the keys stops the reading before anything is stored. */
    @Test
    public void incompleteAnswerIsNotStored() throws Exception {
        // The answer carries only Profile and ProfileLimitation under data, so the reading stops
        // at the first missing key.
        JSONObject answer = new JSONObject().put("data", new JSONObject().put("Profile", "p").put("ProfileLimitation", "l"));
        new PartnerResponseListener(new MikrotikSyncTask(login, 0), 2).onResponse(answer);
        assertFalse(stored());
        assertEquals(null, AppState.DATAJSON.licenseType);
    }
}
