/*
 * Runs an order form that is pre-filled from shared app state and saved preferences, and can fill
 * a result field from a QR code scan. onCreate wires three buttons to one OrderClickListener type,
 * told apart by the mode numbers 0, 1 and 2, and creates a Volley request queue. startBarcodeScan
 * builds the scanner intent by hand and starts it with REQUEST_SCAN. onActivityResult turns that
 * reply into a LoaderComponents and hands it on. When camera permission is granted for request
 * code 100, onRequestPermissionsResult starts the scan.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.mikrotik.AppState;
import androidx.appcompat.app.AlertDialog;

import app.session.query.LoaderComponents;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;

public class Order extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code passed to startActivityForResult when the scanner is launched.
     */
    public static final int REQUEST_SCAN = IntentIntegrator.REQUEST_CODE;
    public String networkValue;
    public String usernameValue;
    public String phoneValue;
    public String addressValue;
    public String countryValue;


    public Button orderButton;
    public Button snButton;
    public Button paypalButton;
    public EditText resultView;
    /**
     * Holds the Volley request queue created at the end of onCreate.
     */
    public RequestQueue progressDialog;

    public TextInputEditText usernameField;
    public TextInputEditText networkField;
    public TextInputEditText addressField;
    public TextInputEditText phoneField;
    public TextInputEditText remarkField;
    public EditText activationCodeField;
    public AlertDialog scanResultHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        orderButton = findViewById(R.id.order_button_order);
        snButton = findViewById(R.id.order_button_SN);
        paypalButton = findViewById(R.id.order_button_paypal);

        ProgressBar progressBar = findViewById(R.id.progressBarWaite);
        usernameField = findViewById(R.id.order_editText_username);
        networkField = findViewById(R.id.order_editText_network);
        addressField = findViewById(R.id.order_editText_address);
        phoneField = findViewById(R.id.order_editText_phone);
        remarkField = findViewById(R.id.order_editText_country);
        activationCodeField = findViewById(R.id.activation_code_editText);


        // The phone is copied only when it is neither Java null nor the literal text "null", so an
        // absent value never shows up as the word "null" in the field.
        if (AppState.DATAJSON.phone != null &&
                !AppState.DATAJSON.phone.equals("null") ){
            phoneField.setText(AppState.DATAJSON.phone.toString());
        }
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // An empty string is the default, so on a first run the activation field starts blank
        // instead of receiving null.
        String savedCode = prefs.getString("activation_code", "");
        activationCodeField.setText(savedCode);

        Log.d("TAG", "setupButtons:DATAJSON.getPhone() "+AppState.DATAJSON.phone);


        // The second argument tells OrderClickListener which of the three buttons fired: 0 for
        // order, 1 for the SN button and 2 for the PayPal button.
        orderButton.setOnClickListener(new OrderClickListener(this,0));
        snButton.setOnClickListener(new OrderClickListener(this,1));
        paypalButton.setOnClickListener(new OrderClickListener(this,2));
        progressDialog = Volley.newRequestQueue(this);

    }

    public final void startBarcodeScan() {
        IntentIntegrator options = new IntentIntegrator(this);
        List<String> desiredFormats = Arrays.asList("QR_CODE");
        options.setDesiredBarcodeFormats(desiredFormats);
        // Extras put into this map are copied onto the intent by the loop further down, so they
        // only take effect if they are added before that loop runs.
        Map extras = options.getMoreExtras();
        extras.put("PROMPT_MESSAGE", "Scan a QR Code");
        extras.put("SCAN_CAMERA_ID", 0);
        extras.put("BEEP_ENABLED", Boolean.FALSE);
        extras.put("BARCODE_IMAGE_ENABLED", Boolean.TRUE);
        // Falls back to the library's default CaptureActivity when no capture activity has been
        // set, so the Intent below always has a target class.
        if (options.getCaptureActivity() == null) {
            options.setCaptureActivity(CaptureActivity.class);
        }
        Activity activity = this;
        Intent intent = new Intent(activity, options.getCaptureActivity());
        intent.setAction("com.google.zxing.client.android.SCAN");
        // With the single format "QR_CODE" the joined value is just "QR_CODE". A list such as
        // QR_CODE and EAN_13 would become "QR_CODE,EAN_13".
        if (desiredFormats != null) {
            // Comma-separated list of the requested barcode formats
            StringBuilder formats = new StringBuilder();
            for (String format : desiredFormats) {
                if (formats.length() > 0) {
                    formats.append(',');
                }
                formats.append(format);
            }
            intent.putExtra("SCAN_FORMATS", formats.toString());
        }
        // If the capture activity is already in the task, the activities above it are cleared
        // instead of another copy being stacked, and the scanner is dropped when the task is
        // reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Each extra goes through the putExtra overload that matches its runtime type.
        // SCAN_CAMERA_ID (0) goes as an int and BEEP_ENABLED as a boolean. PROMPT_MESSAGE is a
        // String, which is not in the list, so it reaches the toString branch at the end.
        for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof int[]) {
                intent.putExtra(key, (int[]) value);
            } else if (value instanceof long[]) {
                intent.putExtra(key, (long[]) value);
            } else if (value instanceof boolean[]) {
                intent.putExtra(key, (boolean[]) value);
            } else if (value instanceof double[]) {
                intent.putExtra(key, (double[]) value);
            } else if (value instanceof float[]) {
                intent.putExtra(key, (float[]) value);
            } else if (value instanceof String[]) {
                intent.putExtra(key, (String[]) value);
            } else {
                intent.putExtra(key, value.toString());
            }
        }
        // The scan result comes back through onActivityResult with REQUEST_SCAN.
        activity.startActivityForResult(intent, REQUEST_SCAN);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int defaultRequestCode = IntentIntegrator.REQUEST_CODE;
        LoaderComponents result = null;
        // Only replies carrying request code 49374 are read as scan results. For any other code
        // result stays null and the superclass handles the reply.
        if (requestCode == 49374) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                // Integer.MIN_VALUE is the marker for a missing orientation, so an absent extra
                // becomes null instead of a real angle.
                int orientationExtra = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                Integer orientation = orientationExtra != Integer.MIN_VALUE ? Integer.valueOf(orientationExtra) : null;
                String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                result = new LoaderComponents(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath, intent);
            } else {
                // A cancelled or failed scan still gets a LoaderComponents, built from the intent
                // alone, so the check below can tell it apart by its contents.
                result = new LoaderComponents(intent);
            }
        }
        if (result != null) {
            // Null contents mean the scan produced no text, and the user gets a long toast saying
            // the scan was cancelled.
            if (result.contents == null) {
                Toast.makeText(this, "تم إلغاء المسح", Toast.LENGTH_LONG).show();
            } else {
                // The scanned text is written only when both scanResultHandler and resultView have
                // been assigned. Otherwise it is dropped without a message.
                if (scanResultHandler != null && resultView != null ) {
                    resultView.setText(result.contents);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant for request 100 starts the scan right away. A denial, or an empty result array,
        // shows a toast saying camera permission is needed to scan.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScan();
            } else {
                Toast.makeText(this, "يجب منح إذن الكاميرا لمسح QR Code", Toast.LENGTH_LONG).show();
            }
        }
    }
}
