/*
 * Checks that the partner values written by save() come back unchanged through loadKey() on a
 * separate DataJson, and that logout() clears them so a later loadKey() finds nothing. The only
 * link between the three instances is what save() stored, so every assertion reads storage rather
 * than the saving object.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mikrotik.AppState;

/** The partner values kept in the preferences (PartnerResponseListener saves, MainNewActivity loads and logs out). */
@RunWith(RobolectricTestRunner.class)
public class DataJsonTest {

    /**
     * What save() stores loadKey() reads back unchanged (the encoded command values exactly as
     * given, spaces, quotes and line breaks included); after logout() nothing is left to load.
     */
    @Test
    public void savedValuesComeBackUntilLogout() {
        // Set before anything is saved or loaded; every DataJson below is built after it.
        AppState.context = RuntimeEnvironment.getApplication();
        // Leading and trailing spaces, an escaped quote and a line break: any trimming or
        // splitting on the way through storage breaks the equality check on getManagerUser().
        String manager = " U2FsdGVkX1+/aB==\n\"q\" ";
        DataJson saved = new DataJson();
        saved.setProfile("P+r/of==");
        saved.setManagerUser(manager);
        saved.setSession("S e s s\\ion");
        // An empty run script must read back as "", unlike the host user, which is never set and
        // reads back as null.
        saved.setRunScript("");
        saved.active = true;
        saved.routerDisabled = false;
        saved.maxCardPrinted = 50;
        saved.lastVersion = 7;
        saved.setLicenseType("free");
        saved.phone = "+967 700";
        saved.save();

        // A fresh instance, so every value read comes from storage and not from the fields of
        // saved.
        DataJson read = new DataJson();
        read.loadKey();
        assertTrue(read.keyLoaded);
        assertEquals("P+r/of==", read.getProfile());
        assertEquals(manager, read.getManagerUser());
        assertEquals("S e s s\\ion", read.getSession());
        assertEquals("", read.getRunScript());
        assertNull(read.getHostUser());
        assertEquals(Boolean.TRUE, read.active);
        assertEquals(Boolean.FALSE, read.routerDisabled);
        assertEquals(Integer.valueOf(50), read.maxCardPrinted);
        assertNull(read.maxCardPrintedLicensed);
        assertEquals(Integer.valueOf(7), read.lastVersion);
        assertEquals("free", read.licenseType);
        assertEquals("+967 700", read.phone);

        // Logout runs on the reading instance, and a third instance then shows that storage itself
        // was cleared.
        read.logout();
        DataJson after = new DataJson();
        after.loadKey();
        assertNull(after.getManagerUser());
        assertNull(after.active);
        assertNull(after.maxCardPrinted);
        assertNull(after.licenseType);
    }
}
