/*
 * Handles clicks on the order screen; the action number fixed at construction chooses what
 * happens. Action 0 reads the form and turns it down when the app is already licensed or when any
 * field is shorter than three characters. Otherwise it sends the details to the server and opens a
 * chat link that carries them. Action 1 works only once a license code exists and opens a dialog
 * with a code field and a scan button. That button is another instance of this listener with
 * action 3, which falls to the default branch and either asks for camera permission or starts the
 * barcode scan.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Soltaro.smartik.R;

import app.async.ErrorLogger;
import app.mikrotik.AppState;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import codec.CodecUtil;
import dialog.AlertDialogBuilder;
import dialog.AlertParams;

import java.util.Objects;

public final class OrderClickListener implements View.OnClickListener {

    public final int action;
    public final Order order;

    public OrderClickListener(Order order, int action) {
        this.action = action;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        final Order activity = this.order;
        switch (this.action) {

            case 0:

                // The remark field's text is stored as countryValue and goes into the message as
                // the city line.
                activity.usernameValue = ErrorLogger.textOf(activity.usernameField);
                activity.addressValue = ErrorLogger.textOf(activity.addressField);
                activity. networkValue = ErrorLogger.textOf(activity.networkField);
                activity. phoneValue = ErrorLogger.textOf(activity.phoneField);
                activity. countryValue = ErrorLogger.textOf(activity.remarkField);

                // Objects.equals accepts a null licenseType, which counts as unlicensed and lets
                // the form go through.
                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")){
                    Toast.makeText(activity.getApplicationContext(), "انت تستخدم النسخة المرخصة من التطبيق >>لا داعي للطلب<<" + AppState.VERSIONCODE, Toast.LENGTH_SHORT).show();
                }else {
                    // Each of the five values needs at least three characters: "abc" passes, while
                    // "ab" fails and shows the fill-all-fields toast.
                    if (activity.usernameValue.length() > 2 && activity.addressValue.length() > 2 && activity.networkValue.length() > 2 && activity.phoneValue.length() > 2 && activity.countryValue.length() > 2) {


                            if (!Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                try {
                                    String message = "اسم مقدم الطلب " + activity.usernameValue + "\n العنوان " + activity.addressValue + "\n اسم الشبكة " + activity.networkValue + " \n" + "رقم هاتف التواصل  " + activity.phoneValue + "\n المدينه " + activity.countryValue ;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        // The device code, a hash of SERIALMAC joined with
                                        // URL_BASE, is added only on API 26 and above.
                                        message = message +"\n My_Code-is\n " + CodecUtil.hash( AppState.SERIALMAC +  AppState.URL_BASE);
                                    }


                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Uri.encode escapes the spaces, newlines and Arabic text of
                                    // the message, so the whole message stays one query parameter.
                                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "15555550100" + "&text=" + Uri.encode(message)));
                                    Log.e("TAG",  "onClickOrdar: " + message );
                                    // The shared map gets the phone number and, under the address
                                    // key, the whole composed message. The map is sent before the
                                    // chat link is opened.
                                    AppState.stringHashMap.put("phone", activity.phoneValue );
                                    AppState.stringHashMap.put("address", message);


                                    AppState.jsonResponse.send( AppState.stringHashMap);
                                    activity.startActivity(intent);

                                } catch (Exception e) {
                                    // Any failure while building, sending or launching is only
                                    // printed, and the user sees no toast.
                                    e.printStackTrace();
                                }

                            }else {

                                try {
                                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                        Toast.makeText(activity.getApplicationContext(), "انت تستخدم النسخة المرخصة من التطبيق", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity.getApplicationContext(), "Error get getLicense_type \n" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    Log.d("TAG", "Error get getLicense_type : " + e.getMessage());
                                }

                            }


                    } else {
                        Toast.makeText(activity.getApplicationContext(), "عبئ جميع الحقول مطلوبه", Toast.LENGTH_SHORT).show();
                    }
                }




                return;
            case 1:
                int REQUEST_SCAN = Order.REQUEST_SCAN;
                activity.getClass();
                // A license code that is null, empty or the literal text "null" means no order has
                // been made yet, so the code dialog is not shown.
                if (AppState.DATAJSON.licenseCode == null || AppState.DATAJSON.licenseCode.equals("null") || AppState.DATAJSON.licenseCode.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "لا يمكن الترخيص مباشر اولا عبيء بياناتك ثم إعمل طلب ترخيص", Toast.LENGTH_LONG).show();
                    return;
                }

                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle("أدخل الكود");
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // The input view is stored on the activity so its text can still be reached after
                // this method returns; each click replaces it with a new EditText.
                activity.resultView = new EditText(activity);
                activity.resultView.setHint("أدخل الكود يدويًا أو الصقه هنا");
                layout.addView(activity.resultView);
                Button qrButton = new Button(activity);
                qrButton.setText("مسح QR Code");
                qrButton.setTextSize(18);
                qrButton.setTypeface(Typeface.DEFAULT_BOLD);
                qrButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.photo_camera_24), null, null, null);
                qrButton.setCompoundDrawablePadding(16);
                qrButton.setBackgroundResource(R.drawable.ripple_effect);
                qrButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                // The padding and margin values are raw pixels, not dp.
                qrButton.setPadding(32, 16, 32, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 16, 0, 0);
                qrButton.setLayoutParams(params);
                // Action 3 has no case of its own below, so it reaches the default branch, which
                // handles the camera permission and the scan.
                qrButton.setOnClickListener(new OrderClickListener(activity, 3));
                layout.addView(qrButton);
                // the dialog's view and negative button are set directly on the builder's params
                builder.params.view = layout;
                builder.setPositiveButton("ارسال", new DialogClickHandler(2, activity));
                CancelDialogListener3 cancelListener = new CancelDialogListener3(1);
                AlertParams alertParams = builder.params;
                alertParams.negativeButtonText = "إلغاء";
                alertParams.negativeButtonListener = cancelListener;
                // The built dialog is kept on the activity as scanResultHandler before it is
                // shown.
                activity.scanResultHandler = builder.create();
                activity.scanResultHandler.show();
                return;
            case 2:
                int REQUEST_SCAN2 = Order.REQUEST_SCAN;
                activity.getClass();

                return;

            default:
                int REQUEST_SCAN3 = Order.REQUEST_SCAN;

                // Without camera permission, only the request with code 100 is made, and this
                // click does not start the scan.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);}
                else {
                    activity.startBarcodeScan();
                }

                return;



        }

    }
}
