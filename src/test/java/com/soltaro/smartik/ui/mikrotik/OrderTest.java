/*
 * Exercises the Order screen under Robolectric, built fresh in each test after the stubs are
 * started and the host is signed in. Filling the form and pressing order must start a WhatsApp
 * view intent whose text ends in a hash of the router's serial and base URL. A licence code from
 * the code dialog goes to the licence server and its refusal is toasted. Short fields and the SN
 * button are refused. The QR button passes through the camera permission request before a scan
 * starts.
 */
package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mikrotik.AppState;
import codec.CodecUtil;

/** The licence order screen: the order sent by WhatsApp, and the licence code check. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private Host host;
    private Order order;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        host = new Host();
        host.signedIn();
        order = Robolectric.buildActivity(Order.class).setup().get();
    }

    /**
     * Every field but the name gets a value of at least three characters, so the name alone
     * decides the three-character rule: "Al" is refused and "Ali Order" passes.
     */
    private void fill(String name) {
        order.usernameField.setText(name);
        order.addressField.setText("Main street");
        order.networkField.setText("Net-one");
        order.phoneField.setText("5550100");
        order.remarkField.setText("Sanaa");
    }

    /** The filled form opens WhatsApp to the seller with the order and the router's code. */
    @Test
    public void orderOpensWhatsAppWithTheRoutersCode() {
        fill("Ali Order");
        order.orderButton.performClick();
        // The next intent Robolectric recorded as started for the app is the WhatsApp view.
        Intent whatsapp = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        Uri uri = whatsapp.getData();
        // The phone query parameter is the seller's number, not the form's 5550100; the form's
        // phone appears only inside the message text.
        assertEquals("15555550100", uri.getQueryParameter("phone"));
        String text = uri.getQueryParameter("text");
        assertTrue(text.contains("Ali Order") && text.contains("Sanaa") && text.contains("5550100"));
        // The message must end with the label, a newline, a space and CodecUtil.hash(SERIALMAC +
        // URL_BASE), so the code the seller receives is tied to this router.
        assertTrue(text.endsWith("My_Code-is\n " + CodecUtil.hash(AppState.SERIALMAC + AppState.URL_BASE)));
        // Pressing order also leaves the form's phone in the shared AppState map.
        assertEquals("5550100", AppState.stringHashMap.get("phone"));
    }

    /** A code sent from the code dialog is refused by the licence server, and its reason is shown. */
    @Test
    public void licenceCodeIsRefusedAndTheReasonShown() {
        // A bare EditText stands in for the dialog's field, so the handler can read the padded
        // code without showing the dialog.
        order.resultView = new EditText(order);
        order.resultView.setText(" ABCD-1234 ");
        // The dialog argument is null because the click is invoked directly rather than from a
        // shown dialog.
        new DialogClickHandler(2, order).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The server's answer arrives asynchronously, so the host loops for up to 10000 ms until
        // some toast exists; the test fails if none appears.
        assertTrue(host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Invalid license key", ShadowToast.getTextOfLatestToast());
    }

    /** A form with a field under three characters, and direct licensing without an order, are refused. */
    @Test
    public void incompleteOrderAndDirectLicensingAreRefused() {
        fill("Al");
        order.orderButton.performClick();
        assertEquals("عبئ جميع الحقول مطلوبه", ShadowToast.getTextOfLatestToast());
        // Refused, the order starts no activity at all.
        assertNull(shadowOf(host.app).getNextStartedActivity());

        order.snButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لا يمكن الترخيص مباشر"));
        // Licensing without an order only toasts; no dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The QR button asks for the camera first; a denial is explained, a grant starts a QR-only
     * scan, and a cancelled scan is reported.
     */
    @Test
    public void qrScanNeedsTheCameraAndReportsACancel() {
        new OrderClickListener(order, 3).onClick(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(order).getLastRequestedPermission();
        // The screen asks under request code 100, and the same code is fed back to
        // onRequestPermissionsResult below.
        assertEquals(100, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        order.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result only explains; no scan is started.
        assertEquals("يجب منح إذن الكاميرا لمسح QR Code", ShadowToast.getTextOfLatestToast());

        // The grant is recorded on the app's shadow as well as in the result array, so both report
        // the camera as allowed.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        order.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Order.REQUEST_SCAN, scan.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));

        // A cancelled scan with an empty result intent ends in the cancel toast.
        order.onActivityResult(Order.REQUEST_SCAN, Activity.RESULT_CANCELED, new Intent());
        assertEquals("تم إلغاء المسح", ShadowToast.getTextOfLatestToast());
    }
}
