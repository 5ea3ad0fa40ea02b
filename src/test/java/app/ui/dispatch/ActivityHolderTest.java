package app.ui.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltaro.smartik.ui.mikrotik.ActivitySetPos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.mikrotik.valuesClass;

/** A screen's receiver of its service's "complete" broadcast, on the set-sales-point screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHolderTest {
    /**
     * Must equal the action the screen's receiver is registered for, or nothing arrives.
     */
    private static final String COMPLETE = "com.soltaro.smartik.ui.mikrotik.action.COMPLETESETPOS";
    private ActivitySetPos screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(ActivitySetPos.class).setup().get();
        screen.binding.firstIdInput.setText("10");
        screen.binding.secondIdInput.setText("12");
    }

    private void complete(String error) {
        Intent done = new Intent(COMPLETE);
        // Without the "Complete" extra the broadcast means success.
        if (error != null) {
            done.putExtra("Complete", error);
        }
        LocalBroadcastManager.getInstance(screen).sendBroadcast(done);
        // The receiver runs on the main looper, so idle it before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's broadcast without an error reports success and clears the id range for the next one. */
    @Test
    public void completedServiceIsReportedAndTheFormCleared() {
        // Must be cleared on success.
        valuesClass.result = "left over";
        complete(null);
        assertEquals(" تم التعديل على الكرت بنجاح", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.binding.firstIdInput.getText().toString());
        assertEquals("", screen.binding.secondIdInput.getText().toString());
        assertEquals(null, valuesClass.result);
    }

    /** An error is shown from its 45th character on, a shorter one whole, and the form is kept. */
    @Test
    public void errorsAreShownPastTheirPrefix() {
        complete("timeout");
        assertEquals("خطاء في التعديل \ntimeout", ShadowToast.getTextOfLatestToast());
        String prefix = "me.legrange.mikrotik.MikrotikApiException: ";
        // The prefix is 43 characters. With "X" that makes 44 cut by substring(44), leaving "no
        // such item".
        complete(prefix + "X" + "no such item");
        assertEquals("خطاء في التعديل \n" + (prefix + "X" + "no such item").substring(44), ShadowToast.getTextOfLatestToast());
        // On an error the id range stays for another try.
        assertEquals("10", screen.binding.firstIdInput.getText().toString());
    }
}
