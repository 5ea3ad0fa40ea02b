package com.soltaro.smartik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.MikrotikSyncThread;

/** Creating one user-manager user: the form, its confirm dialog and ServiceCreateOneUser. */
@RunWith(RobolectricTestRunner.class)
public class CreateOneUserManTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        // the profiles and customers the screen offers, loaded past the router-date check
        MikrotikSyncThread profiles = new MikrotikSyncThread("", "profile");
        profiles.api = Host.open();
        profiles.loadProfiles();
        profiles.loadCustomers();
        profiles.api.close();
        // Granted before any screen starts, so saving does not stop at a permission request.
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * The confirmed form starts ServiceCreateOneUser, which opens its own connection (no date
     * check on it), sends the v6 sentences and reports COMPLETEADDUM without an error; the user
     * is then in the router's user-manager table with the password and customer of the form.
     */
    @Test
    public void savedUserLandsInTheRouter() throws Exception {
        // The nanoTime suffix has at most five digits, for example "jone4217", so repeated runs
        // against the same router use new names.
        String name = "jone" + System.nanoTime() % 100000;
        AtomicReference<Intent> done = new AtomicReference<>();
        // Registered before the screen starts, so a fast completion is not missed.
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                done.set(i);
            }
        }, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEADDUM"));

        CreateOneUserMan screen = Robolectric.buildActivity(CreateOneUserMan.class).setup().get();
        // The form is filled only once the profile spinner has its adapter, that is, once the
        // profiles have loaded.
        assertTrue(host.runUntil(() -> screen.binding.spinnerProfum.getAdapter() != null, 30000));
        screen.userNameEdit.setText(name);
        screen.passwordEdit.setText("pw1");
        screen.saveButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> done.get() != null, 30000));

        // A null "Complete" extra means the service reported no error.
        assertNull(done.get().getStringExtra("Complete"));
        ApiClient api = Host.open();
        List<Map<String, String>> rows = api.execute("/tool/user-manager/user/print where username=" + name);
        api.close();
        // Exactly one row means the save created the user once.
        assertEquals(1, rows.size());
        assertEquals("pw1", rows.get(0).get("password"));
        // "admin" is the customer the form takes from the customers loaded in setUp.
        assertEquals("admin", rows.get(0).get("customer"));
    }

    /** The caller-id binding follows the box for each user: set for one, then unset for the next. */
    @Test
    public void callerIdBindingFollowsTheBoxForEachUser() throws Exception {
        String name = "jb" + System.nanoTime() % 100000;
        CreateOneUserMan screen = Robolectric.buildActivity(CreateOneUserMan.class).setup().get();
        assertTrue(host.runUntil(() -> screen.binding.spinnerProfum.getAdapter() != null, 30000));
        android.widget.CheckBox box = screen.findViewById(com.Soltaro.smartik.R.id.rBinde);
        for (String user : new String[] {name + "on", name + "off"}) {
            // The same screen is reused for both users, so the box is set for each one and must
            // not carry over.
            box.setChecked(user.endsWith("on"));
            screen.userNameEdit.setText(user);
            screen.saveButton.performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // done once the user is in the router and the screen took the completion (share shown)
            assertTrue(host.runUntil(() -> rows(user).size() == 1 && screen.shareButton.getVisibility() == android.view.View.VISIBLE, 30000));
        }
        assertEquals("true", rows(name + "on").get(0).get("caller-id-bind-on-first-use"));
        assertEquals("false", rows(name + "off").get(0).get("caller-id-bind-on-first-use"));
    }

    /**
     * Opens a fresh connection on each call. Checked failures become AssertionError so the helper
     * can run inside runUntil's lambda.
     */
    private static List<Map<String, String>> rows(String username) {
        try {
            ApiClient api = Host.open();
            List<Map<String, String>> rows = api.execute("/tool/user-manager/user/print where username=" + username);
            api.close();
            return rows;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
