package com.soltaro.smartik.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.mikrotik.AppState;
import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.ResourceInfo;
import app.model.UserEntry;

/** The row rules the user-manager fetch applies to each user (ServiceGetUM helpers). */
@RunWith(RobolectricTestRunner.class)
public class ServiceGetUMTest {
    /**
     * Captured when the test is constructed and restored after it, so other tests see the original
     * resource list.
     */
    private final List<ResourceInfo> resource = AppState.resource;

    @After
    public void restore() {
        AppState.resource = resource;
    }

    private static void version(String v) {
        // The version string is what the helpers read to choose between the v6 and v7 rules.
        AppState.resource = Collections.singletonList(new ResourceInfo("1d", v, "cpu", "1", "arch"));
    }

    /**
     * A user's sales point: on v6 its location, looked up by router id; on v7 the comment text
     * after the first '%', "0" for a comment without one or no comment, null for an unknown id.
     * The print mark reads "1"/"0" as printed/not printed, and the payment date turns the
     * router's month name into its number.
     */
    @Test
    public void salesPointPrintMarkAndPaymentDate() {
        version("6.49.10 (long-term)");
        // "7" is the location the v6 lookup should return for id *5.
        AppState.allusermanger = new ArrayList<>(Collections.singletonList(new UserEntry("*5", "u5", "p", null, null,
                null, null, "false", null, "1", "admin", null, null, null, "7", null, null)));
        assertEquals("7", ServiceGetUM.getSessionPos(null, "*5"));
        assertNull(ServiceGetUM.getSessionPos(null, "*6"));

        version("7.12 (stable)");
        AppState.allusermanger7 = new ArrayList<>(Arrays.asList(new MikrotikUserRecord7("*1", "a", "p", "false", "batch%12"),
                new MikrotikUserRecord7("*2", "b", "p", "false", "no sign"), new MikrotikUserRecord7("*3", "c", "p", "false", null),
                new MikrotikUserRecord7("*4", "d", "p", "false", "a%b%c")));
        assertEquals("12", ServiceGetUM.getSessionPos(null, "*1"));
        assertEquals("0", ServiceGetUM.getSessionPos(null, "*2"));
        assertEquals("0", ServiceGetUM.getSessionPos(null, "*3"));
        // Only the first '%' splits the comment, so "a%b%c" gives "b%c".
        assertEquals("b%c", ServiceGetUM.getSessionPos(null, "*4"));

        assertEquals("مطبوع", ServiceGetUM.getPrintedStatus(null, new String("1").intern()));
        assertEquals("غير مطبوع", ServiceGetUM.getPrintedStatus(null, new String("0").intern()));
        // Any value other than "1" or "0" gives null.
        assertNull(ServiceGetUM.getPrintedStatus(null, "2"));

        AppState.PAYMENT = new ArrayList<>(Collections.singletonList(new PaymentRecord("*1", "u5", "100", "mar/05/2026 10:15:30")));
        // Only the month name changes: "mar" becomes "03", and the day, year and time stay as they
        // were.
        assertEquals("03/05/2026 10:15:30", ServiceGetUM.getPaymentDate(null, "u5"));
        // A user with no payment record gives null.
        assertNull(ServiceGetUM.getPaymentDate(null, "nobody"));
    }
}
