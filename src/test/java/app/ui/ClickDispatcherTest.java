/*
 * Runs a LoginActivity under Robolectric: clicking an ImageFragment whose target URL is empty must
 * start no activity. The delete confirmation dialog must then close through its cancel button,
 * which is found by its label in the dialog's view tree.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Soltaro.smartik.Stubs;
import com.soltaro.smartik.ui.mikrotik.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clicks routed through the shared dispatcher: an advert without target, a dialog's cancel. */
@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {

    /**
     * Depth-first search that returns the first Button, in child order, whose text matches
     * exactly, or null if none does; contentEquals compares the characters whatever CharSequence
     * type the text is.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An advert page with an empty target opens nothing; the delete dialog's cancel closes it. */
    @Test
    public void emptyAdvertOpensNothingAndCancelClosesTheDialog() throws Exception {
        // Started before Stubs.webUrl is read to build the advert image address.
        Stubs.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageFragment page = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", Stubs.webUrl + "/images/advert1.png");
        args.putString("targetUrl", "");
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        login.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(com.Soltaro.smartik.R.id.imageViewFrag).performClick();
        // A null next started activity means the click launched nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.deleteButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // If no button carries this label, button() returns null and the click throws
        // NullPointerException rather than failing an assertion.
        button(confirm.getWindow().getDecorView(), "إلغاء").performClick();
        assertFalse(confirm.isShowing());
    }
}
