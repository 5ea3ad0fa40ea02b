/*
 * Runs the confirm action of several alert dialogs, picking it by kind and casting target to the
 * matching host type: kinds 0 and 1 show a toast, kind 2 posts a license check for the code typed
 * on an Order screen, and any other kind finishes the activity held by a dialog.ActivityFinisher.
 * A target of the wrong type for its kind fails with a ClassCastException.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import codec.CodecUtil;
import app.mikrotik.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler shared by several alert dialogs; {@code kind} selects the action
 * performed on the {@code target} object.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (kind) {
            case 0: { // Activity_card
                Activity_card host = (Activity_card) target;
                Toast.makeText(host.getApplicationContext(), " Your Code Not Complets ", Toast.LENGTH_LONG).show();
                break;
            }
            case 1: { // CreateMoreUserHotspot
                CreateMoreUserHotspot host = (CreateMoreUserHotspot) target;
                Toast.makeText(host.getApplicationContext(), " Your Code Not Complets ", Toast.LENGTH_LONG).show();
                break;
            }
            case 2: { // Order - license activation
                Order host = (Order) target;
                // Spaces and every character other than ASCII letters, digits and hyphens are
                // removed, so " AB-12 #x" becomes "AB-12x".
                String codee = host.resultView.getText().toString().trim()
                        .replaceAll("[^a-zA-Z0-9-]", "");
                // Below API 26 no request is built or sent, and the click does nothing further.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String router = CodecUtil.encode(AppState.URL_BASE.trim());
                    String md5 = CodecUtil.encode(AppState.SERIALMAC + AppState.URL_BASE);
                    String seril = CodecUtil.encode(AppState.SERIALMAC);
                    String licensekey = CodecUtil.encode(codee);
                    String urlCalleadr = AppState.web("https://licensing.example/ar/users/check-license/");
                    JSONObject js = new JSONObject();
                    try {
                        js.put("routerSerial", router);
                        js.put("licenseKey", licensekey);
                        js.put("Ciphertext", md5);
                        js.put("EtherMac", seril);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same listener type is passed for both success and error, so one
                    // OrderCallback handles both outcomes of the check.
                    JsonObjectRequest stringRequest = new JsonObjectRequest(1, urlCalleadr, js,
                            new OrderCallback(host),
                            new OrderCallback(host));
                    // The request uses Volley method code 1, which is POST, and goes out only once
                    // it is added through host.progressDialog.
                    host.progressDialog.add(stringRequest);
                }
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, so an unexpected kind finishes the host
            // activity rather than being ignored.
            default: { // ActivityFinisher
                dialog.ActivityFinisher host = (dialog.ActivityFinisher) target;
                host.activity.finish();
                break;
            }
        }
    }
}
