package app.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;
import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import callbacks.ResultCallback;

/** The usage counters the app sends to the partner server (here the web stand-in). */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseTest {

    private static String webLog() throws Exception {
        try (InputStream in = new URL(Stubs.webUrl + "/__log").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether this JVM's HttpURLConnection, which Volley sends with, can send a PATCH at all. */
    private static boolean jvmSendsPatch() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Stubs.webUrl).openConnection();
        try {
            // setRequestMethod rejects a method it does not accept with a ProtocolException, and
            // openConnection has not connected yet, so nothing is sent.
            c.setRequestMethod("PATCH");
            return true;
        } catch (ProtocolException e) {
            return false;
        }
    }

    /**
     * An active-users screen's counter (ResultCallback 26) goes out as a PATCH of
     * {"update_fields":[...]} to this router's increment-logs address, and the shared field list
     * is emptied; the web stand-in records it where the JVM can send a PATCH.
     */
    @Test
    public void usageCounterIsSentToThePartnerServer() throws Exception {
        Stubs.start();
        Host host = new Host();
        AppState.context = host.app;
        // A router id unique to this run makes the logged path unique, so an entry from an earlier
        // run cannot satisfy the log check.
        AppState.URL_BASE = "HG-J-" + System.nanoTime();
        List<Request<?>> finished = new ArrayList<>();
        // The listener is registered before perform, so the request cannot finish unseen.
        RequestManager.getInstance(host.app).getRequestQueue().addRequestFinishedListener(finished::add);

        new ResultCallback(26, null).perform();
        // perform empties the field list at once, before the queue has run.
        assertTrue(AppState.UPDATE_FIELDS.isEmpty());
        assertTrue(host.runUntil(() -> !finished.isEmpty(), 10000));
        Request<?> sent = finished.get(0);
        String path = "/ar/users/partners/" + AppState.URL_BASE + "/increment-logs/";
        String body = "{\"update_fields\":[\"OpenActiveCount\"]}";
        assertEquals(Request.Method.PATCH, sent.getMethod());
        assertEquals(Stubs.webUrl + path, sent.getUrl());
        assertEquals(body, new String(sent.getBody(), StandardCharsets.UTF_8));
        assertTrue(webLog().contains("PATCH " + path + " " + body) || !jvmSendsPatch());
    }
}
