/*
 * Drives the signed-in main screen, the hotspot menu and the stats screen under Robolectric, and
 * checks which activity each tile, button, popup item or menu item starts. Each test gets a fresh
 * Host that setUp signs in, and reads launches back from the application's shadow queue of started
 * intents. Most tests build MainNewActivity with create only, so the onStart router-date check
 * cannot finish it before the clicks. The log-out test also checks that the stored DataJson
 * preferences are emptied and that a later LoginActivity shows its form.
 */
package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.ActiveHostActivityFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;

import app.mikrotik.AppState;
import codec.CodecUtil;

/** The main screen after sign-in: its tiles, buttons and menu, and the hotspot menu it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.signedIn();
    }

    /**
     * Pops the next started intent from the application's queue and returns its target class name,
     * or null when nothing was started; each call consumes one intent, so a test calls it once per
     * expected launch or later checks would read an earlier intent.
     */
    private String opened() {
        Intent next = shadowOf(host.app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Created only: onStart is where the router-date check closes the screen. */
    private MainNewActivity created() {
        return Robolectric.buildActivity(MainNewActivity.class).create().get();
    }

    /** Past 12/30/2025 by the router's clock the sign-in clears binfo and the main screen closes at onStart. */
    @Test
    public void mainScreenClosesOnStartWhenTheRouterDateIsPastTheCheck() {
        // The expected result depends on the test machine's date: before the cutoff binfo stays
        // true and the screen keeps running, after it binfo is false and the onStart run by setup
        // finishes the activity.
        boolean past = LocalDate.now().isAfter(LocalDate.of(2025, 12, 30));
        assertEquals(!past, AppState.binfo);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertEquals(past, main.isFinishing());
    }

    @Test
    public void tilesAndButtonsOpenTheirScreens() {
        MainNewActivity main = created();
        // Each row pairs a clickable view with the activity class its click should start; the text
        // and the icon of every tile are both checked.
        Object[][] tiles = {
                {main.hotspotText, MainActivityHots.class}, {main.hotspotIcon, MainActivityHots.class},
                {main.neighborText, JeeranActivity.class}, {main.neighborIcon, JeeranActivity.class},
                {main.templateText, ActivityCardTemplets.class}, {main.templateIcon, ActivityCardTemplets.class},
                {main.settingsText, DatabaseCards.class}, {main.settingsIcon, DatabaseCards.class},
                {main.activeHostText, ActiveHostActivityFrg.class}, {main.activeHostIcon, ActiveHostActivityFrg.class},
                {main.umText, MainActivityUM.class}, {main.umIcon, MainActivityUM.class},
        };
        for (Object[] tile : tiles) {
            ((View) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), opened());
        }

        // the report tiles open a popup: sessions (live or from the database) or hotspot report
        main.reportIcon.performClick();
        // The report icon's popup is the latest one shown; its click listener is called directly
        // with menu items instead of clicking views in the popup.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener reports = shadowOf(popup).getOnMenuItemClickListener();
        reports.onMenuItemClick(popup.getMenu().findItem(R.id.pop_show_hs));
        assertEquals(ReportHS.class.getName(), opened());
        reports.onMenuItemClick(popup.getMenu().findItem(R.id.pop_show_um));
        assertEquals(ReportActivity.class.getName(), opened());

        // Both handlers are called directly with a null view, as a layout onClick would call them
        // with the clicked view.
        main.RecyclerActivity(null);
        assertEquals(RecyclerActivity.class.getName(), opened());
        main.DisplayUserMan(null);
        assertEquals(DisplayUserman.class.getName(), opened());
        // With syncState true, the same sessions item and the same DisplayUserMan handler switch
        // to the database-backed screens, as the last two checks confirm.
        main.syncState = true;
        reports.onMenuItemClick(popup.getMenu().findItem(R.id.pop_show_um));
        assertEquals(ReportActivityDB.class.getName(), opened());
        main.DisplayUserMan(null);
        assertEquals(DisplayUsermanDB.class.getName(), opened());
    }

    @Test
    public void menuOpensOrderSearchAndSupport() {
        MainNewActivity main = created();
        shadowOf(main).clickMenuItem(R.id.order);
        assertEquals(Order.class.getName(), opened());
        shadowOf(main).clickMenuItem(R.id.bar_search);
        assertEquals(SearchUserman.class.getName(), opened());
        shadowOf(main).clickMenuItem(R.id.about);
        // The about item starts an intent whose data carries a hash of the serial value joined
        // with the base URL; the test compares it as a string through getData.
        Intent about = shadowOf(host.app).getNextStartedActivity();
        assertEquals("http://api.whatsapp.com/send?phone=15550100100&text=" + CodecUtil.hash(AppState.SERIALMAC + AppState.URL_BASE),
                String.valueOf(about.getData()));
    }

    /** With the licence refused the menu asks to sign in again; log-out forgets the partner values and the sign-in, and closes. */
    @Test
    public void licenceItemAndLogOut() {
        MainNewActivity main = created();
        // A popup menu supplies an empty Menu to inflate the options menu into, so
        // onPrepareOptionsMenu can run and its title and visibility changes can be read back.
        Menu menu = new PopupMenu(main, main.hotspotText).getMenu();
        main.getMenuInflater().inflate(R.menu.menu_main2, menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.LicensedItem).getTitle().toString().endsWith("أعد تسجيل الدخول"));
        assertFalse(menu.findItem(R.id.telegramLinkTextView).isVisible());

        shadowOf(main).clickMenuItem(R.id.LicensedItem);
        AlertDialog licence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.loginAgen), shadowOf(licence).getMessage().toString());
        // Confirming the licence dialog and running the host for 100 ms must start no activity.
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertNull(opened());

        // Seeds a stored user, host and port so that log-out has saved values to clear; afterwards
        // the whole DataJson file must be empty.
        host.app.getSharedPreferences("DataJson", 0).edit().putString("HostUser", "x").commit();
        app.prefs.DateConverter.saveHost(host.app, "127.0.0.1");
        app.prefs.DateConverter.savePort(host.app, String.valueOf(com.Soltaro.smartik.Stubs.routerPort));
        shadowOf(main).clickMenuItem(R.id.log_out);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertTrue(host.app.getSharedPreferences("DataJson", 0).getAll().isEmpty());
        assertTrue(main.isFinishing());
        // a new start shows the form instead of signing in again by itself
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The port field showing 8728 rather than the stub router's saved port shows that the
        // saved port was cleared and the form was not filled from it.
        assertEquals("8728", login.portInput.getText().toString());
    }

    @Test
    public void hotspotMenuOpensItsScreens() {
        MainActivityHots hots = Robolectric.buildActivity(MainActivityHots.class).setup().get();
        // The two arrays are parallel: the button at index i must start the screen at the same
        // index of screens.
        int[] buttons = {R.id.btn_hots_add_one, R.id.btn_hots_add_more, R.id.btn_hots_display, R.id.btn_hots_setting};
        Class<?>[] screens = {CreateOneUserHotspot.class, CreateMoreUserHotspot.class, DisplayHotspot.class, HotspotSetting.class};
        for (int i = 0; i < buttons.length; i++) {
            hots.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), opened());
        }
    }

    @Test
    public void statsScreenShowsItsSevenCards() {
        RecyclerActivity stats = Robolectric.buildActivity(RecyclerActivity.class).setup().get();
        RecyclerView cards = stats.findViewById(R.id.recyclerView);
        // Seven cards in all; the first card's text and the seventh card's fontName are
        // spot-checked.
        assertEquals(7, cards.getAdapter().getItemCount());
        assertEquals("النشطين", stats.items.get(0).text);
        assertEquals("11000", stats.items.get(6).fontName);
    }
}
