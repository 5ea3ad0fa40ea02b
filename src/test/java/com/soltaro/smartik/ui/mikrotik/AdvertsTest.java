/*
 * Checks the login screen's adverts banner. The setup starts the adverts service and builds the
 * login activity, and the adverts request begins during that setup. The first test waits for the
 * answer to fill the banner pager in place of the slider, then taps a page and checks the view
 * intent it opens. The second test feeds answers straight to the listener and checks that each one
 * brings the slider back.
 */
package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.ImageFragment;

/** The adverts of the login screen, from the web stand-in's adverts service. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    private Host host;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, because the first test triggers nothing itself and
        // only waits for the answer.
        Stubs.start();
        host = new Host();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The three adverts become banner pages in place of the slider; a tap opens the advert's target. */
    @Test
    public void advertsFillTheBannerAndATapOpensTheTarget() {
        // The answer arrives off the main thread, so the test waits up to 15 seconds for both the
        // visibility and the adapter.
        assertTrue(host.runUntil(() -> login.bannerPager.getVisibility() == View.VISIBLE
                && login.bannerPager.getAdapter() != null, 15000));
        assertEquals(View.GONE, login.bannerSlider.getVisibility());
        assertEquals(3, login.bannerPager.getAdapter().getItemCount());

        // Pages attach after the adapter is set; this wait is not asserted, and assertNotNull
        // below catches a missing page.
        host.runUntil(() -> !login.getSupportFragmentManager().getFragments().isEmpty(), 3000);
        ImageFragment page = null;
        // Only fragments with a view can be clicked; if several qualify, the last one found is
        // used.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageFragment && f.getView() != null) {
                page = (ImageFragment) f;
            }
        }
        assertNotNull(page);
        assertTrue(page.imageUrl.startsWith(Stubs.webUrl + "/images/advert"));
        // The tap starts the activity through the application context, so it is read from the
        // application's shadow.
        page.getView().findViewById(com.Soltaro.smartik.R.id.imageViewFrag).performClick();
        Intent open = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Stubs.webUrl + "/ar/users/", open.getDataString());
    }

    /** An empty list, an advert without id and a failed request all leave the local slider shown. */
    @Test
    public void answersThatGiveNoBannerShowTheSlider() throws Exception {
        AdvertResponseListener listener = new AdvertResponseListener(login);
        JSONArray noId = new JSONArray().put(new JSONObject().put("image", "http://127.0.0.1/a.png").put("target_url", ""));
        Runnable[] answers = {
                () -> listener.onResponse(new JSONArray()),
                () -> listener.onResponse(noId),
                () -> listener.onErrorResponse(new VolleyError("offline")),
        };
        for (Runnable answer : answers) {
            // Set to the banner state before each answer, so every answer must switch back to the
            // slider by itself.
            login.bannerPager.setVisibility(View.VISIBLE);
            login.bannerSlider.setVisibility(View.GONE);
            answer.run();
            assertEquals(View.VISIBLE, login.bannerSlider.getVisibility());
            assertEquals(View.GONE, login.bannerPager.getVisibility());
        }
    }
}
