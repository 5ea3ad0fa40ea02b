package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.Soltaro.smartik.Host;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.model.PosItem;

/** Sales points: kept in prefs POSdata/listPOS by the POS screen, set on users by ActivitySetPos. */
@RunWith(RobolectricTestRunner.class)
public class SalesPointTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Once the router date check closes the login connection, signedIn throws. These tests go
        // on without its result.
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private List<PosItem> stored() {
        // Returns null when no point has been saved yet.
        String json = host.app.getSharedPreferences("POSdata", 0).getString("listPOS", null);
        return new Gson().fromJson(json, new TypeToken<List<PosItem>>() {
        }.getType());
    }

    private static void save(POS pos, String name, String address) {
        pos.nameField.setText(name);
        pos.addressField.setText(address);
        pos.saveButton.performClick();
    }

    /** Two points saved, the first edited from the list, the second deleted. */
    @Test
    public void salesPointIsSavedEditedAndDeleted() {
        POS pos = Robolectric.buildActivity(POS.class).setup().get();
        save(pos, "north", "street 1");
        save(pos, "south", "street 2");
        assertEquals(2, stored().size());

        // Tapping a row loads it into the form and shows delete. Saving then replaces that row, so
        // the count stays at 2.
        pos.listView.performItemClick(null, 0, 0);
        assertEquals("north", pos.nameField.getText().toString());
        assertEquals(View.VISIBLE, pos.deleteButton.getVisibility());
        save(pos, "north2", "street 9");
        List<PosItem> afterEdit = stored();
        assertEquals(2, afterEdit.size());
        // cardName holds the point's name and cardSn its address.
        assertEquals("north2", afterEdit.get(0).cardName);
        assertEquals("street 9", afterEdit.get(0).cardSn);

        // Row 1 is "south". Deleting it must shrink both the stored list and the screen's list to
        // one.
        pos.listView.performItemClick(null, 1, 1);
        pos.deleteButton.performClick();
        List<PosItem> afterDelete = stored();
        assertEquals(1, afterDelete.size());
        assertEquals("north2", afterDelete.get(0).cardName);
        assertEquals(1, pos.items.size());
    }

    /**
     * ActivitySetPos sets the chosen sales point (its position after the blank entry) as the
     * location of each user-manager user of the id range, through ServiceEditPosUser's own
     * connection.
     */
    @Test
    public void setPosSetsTheLocationOfTheUsersInTheRange() throws Exception {
        List<PosItem> points = new ArrayList<>();
        // The spinner's entry 0 is blank, so selection 2 is the second point, "b", and the
        // location expected on the users is its last field, "2".
        points.add(new PosItem("a", "", "north", "", "1"));
        points.add(new PosItem("b", "", "south", "", "2"));
        host.app.getSharedPreferences("POSdata", 0).edit().putString("listPOS", new Gson().toJson(points)).commit();

        // two users with neighbouring ids the form takes: decimal digits only in the hex id, and at
        // least two digits in the decimal id the form asks for
        ApiClient api = Host.open();
        String first;
        // The test keeps adding users until two consecutive ids are "*" plus two or more decimal
        // digits with no leading zero. For example, "*10" and "*11" are typed into the form as 16
        // and 17.
        String second = api.execute("/tool/user-manager/user/add username=sp-a customer=admin").get(0).get("ret");
        do {
            first = second;
            second = api.execute("/tool/user-manager/user/add username=sp-b customer=admin").get(0).get("ret");
        } while (!(first + second).matches("\\*[1-9][0-9]+\\*[1-9][0-9]+"));
        api.close();
        final String firstId = first;

        ActivitySetPos screen = Robolectric.buildActivity(ActivitySetPos.class).setup().get();
        screen.binding.firstIdInput.setText(String.valueOf(Integer.parseInt(first.substring(1), 16)));
        screen.binding.secondIdInput.setText(String.valueOf(Integer.parseInt(second.substring(1), 16)));
        screen.binding.optionSpinner.setSelection(2);
        screen.findViewById(com.Soltaro.smartik.R.id.set_pos_button).performClick();
        // The test waits for the first user to change, then runs a further second so the second
        // user's edit lands too.
        host.runUntil(() -> location(firstId).equals("2"), 10000);
        host.run(1000);

        assertEquals("2", location(first));
        assertEquals("2", location(second));
        // No error was recorded by the service.
        assertNull(AppState.result);
    }

    /** A range with an empty second id submits nothing: no ServiceEditPosUser is started. */
    @Test
    public void setPosWithAnEmptySecondIdSubmitsNothing() {
        ActivitySetPos screen = Robolectric.buildActivity(ActivitySetPos.class).setup().get();
        screen.binding.firstIdInput.setText("12");
        screen.binding.secondIdInput.setText("");
        screen.findViewById(com.Soltaro.smartik.R.id.set_pos_button).performClick();
        assertNull(shadowOf(host.app).getNextStartedService());
    }

    private static String location(String id) {
        try {
            ApiClient api = Host.open();
            String location = "";
            for (Map<String, String> row : api.execute("/tool/user-manager/user/print")) {
                if (id.equals(row.get(".id"))) {
                    // String.valueOf gives "null" for a user without a location. An id not found
                    // leaves "".
                    location = String.valueOf(row.get("location"));
                }
            }
            api.close();
            return location;
        } catch (Exception e) {
            // Wrapped unchecked so location can be called inside the runUntil lambda.
            throw new AssertionError(e);
        }
    }
}
