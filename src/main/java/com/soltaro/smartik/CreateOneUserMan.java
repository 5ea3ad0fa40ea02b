/*
 * Screen for creating one user. onCreate derives userNameValue from the stored manager user
 * according to the major version digit of the first resource, and runs the load task once. It then
 * fills the profile spinners for major version 6 or 7, wires the share and save buttons, and
 * registers a local receiver for the completion action, which onDestroy unregisters. The
 * ServiceCreateOneUser service always receives the user name under the "commendsend" extra, but
 * the path to it depends on the API level. On 33 and 34, startServiceIfPermitted uses the activity
 * result launcher. Other levels go through startCreateService, which uses requestPermissions with
 * REQUEST_CODE, and onRequestPermissionsResult.
 */
package com.soltaro.smartik;

import app.async.BackgroundTask;
import app.async.ErrorLogger;
import app.async.DefaultValues;
import app.async.NotificationHelper;

import app.adapter.MultiTypeAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.FieldTextWatcher;

import app.mikrotik.AppState;

import app.init.AppInitializer;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceCreateOneUser;

import app.session.query.ViewModelProviderFactory;

import app.ui.dispatch.ActivityHolder;

import app.background.CreateUserClickListener;

import app.broadcast.LocalBroadcastHelper;

import app.binding.CreateUserBinding;

import app.utils.CheckedItem;

import app.snackbar.SnackbarHelper;

import app.async.ServiceStarter;

import app.model.TemplateViewModel;

import app.zentatra.PermissionResultCallback;

public class CreateOneUserMan extends BaseActivity {

    /**
     * callerIdBinding keeps a space on both sides. userNameValue is set only for major version 6
     * or 7; otherwise it stays null and is still what onRequestPermissionsResult passes to
     * startCreateService.
     */
    public String statusText = "", callerIdBinding = " caller-id-bind-on-first-use=no ", profileValue, userNameValue;
    public MultiTypeAdapter profileAdapter, profile7Adapter, customerAdapter;
    public EditText userNameEdit, passwordEdit;
    public Button saveButton, shareButton;
    public String pendingText;
    public CreateUserBinding binding;
    /**
     * Ties the requestPermissions calls in startCreateService to onRequestPermissionsResult, which
     * ignores any other request code.
     */
    public static final int REQUEST_CODE = 758;
    /**
     * Created once per activity instance, because an AsyncTask can be executed only once; onCreate
     * starts it only while it is still PENDING.
     */
    public final BackgroundTask loadTask = new BackgroundTask(this, 1);


    /**
     * Registered for the COMPLETEADDUM action in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(1, this);


    /**
     * Built as a field initializer so the launcher exists before the activity starts, which is
     * when activity result launchers must be registered. Its results go to a
     * PermissionResultCallback built with 2 and this activity.
     */
    public final ActivityResultLauncher<String> permissionLauncher = j(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(2, this));


    /**
     * Acts only on API 33 and 34; on any other level the call returns without doing anything. If
     * the permission is granted, it starts the service in the foreground. Otherwise it launches
     * the permission request, and the service does not start in that call.
     */
    public final void startServiceIfPermitted(String addUser) {
        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT == 34) {
            if (DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Intent iService = new Intent(this.getApplicationContext(), ServiceCreateOneUser.class);
                iService.putExtra("commendsend", addUser);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ServiceStarter.startForegroundService(this, iService);
                }
            } else {
                // The rationale check returns false both before the first request and after a
                // permanent denial, so the log line cannot tell these cases apart. The request is
                // launched either way.
                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    Log.e("TAG", " One UM shouldShowRequestPermissionRationale qer allow");
                }
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout and bind its views
        View customView = getLayoutInflater().inflate(R.layout.activity_creat_one_user_man, null, false);
        // The cast requires the layout's root to be a ScrollView. The binding is bound to that
        // same view, so the binding fields and the findViewById results refer to the same widgets.
        ScrollView rootLayout = (ScrollView) customView;
        binding = CreateUserBinding.bind(customView);
        setContentView(rootLayout);
        userNameEdit = findViewById(R.id.editTextUser);
        passwordEdit = findViewById(R.id.editTpass);
        saveButton = findViewById(R.id.SAVE);
        shareButton = findViewById(R.id.sharebtns);
        // The major version is the first character of the version string, so "6.48" gives 6 and a
        // two-digit major such as "10.1" gives 1. An empty resource list or a non-digit first
        // character throws here, outside the try below.
        String Mversion = AppState.resource.get(0).getVersion();
        String StringM = Mversion.substring(0, 1);
        int IntM = Integer.parseInt(StringM);
        if (IntM == 6) {
            String databaseCon = AppState.DATAJSON.getManagerUser();
            String inputRemove = AppInitializer.normalize(databaseCon);
            userNameValue = inputRemove;
        }
        // For version 7, the first five characters of the normalized manager user are dropped:
        // "xxxxxjohn" becomes "john". A normalized value shorter than five characters throws
        // StringIndexOutOfBoundsException.
        if ((ErrorLogger.parseDigits(AppState.resource.get(0), 0, 1) == 7)) {

            String databaseCon = AppState.DATAJSON.getManagerUser();
            String inputRemove = AppInitializer.normalize(databaseCon);
            int myTotalLength = inputRemove.length();
            int startDigit = 5;
            String slice = inputRemove.substring(startDigit, myTotalLength);
            userNameValue = slice;

        }

        TemplateViewModel viewModel = new ViewModelProviderFactory(this).get(TemplateViewModel.class);
        // The view model runs this once per screen; it hands no value over, so statusText keeps
        // its empty start value until a user is submitted.
        viewModel.setCallback(() -> {

            statusText = "";
        });

        // The catch covers only the loading and spinner setup. Any failure there is logged and
        // shown as a long toast, and onCreate still goes on to wire the buttons and the receiver.
        try {
            // Calling execute on a task that is no longer PENDING throws IllegalStateException, so
            // the status check guards the single allowed start.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute();
            }
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {

            }

            // Version 6 fills both the profile spinner and the customer spinner, but only when
            // UMProfile has entries; with an empty list the spinners keep no adapter.
            if ((Integer.parseInt(String.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)))) == 6) {
                if (!AppState.UMProfile.isEmpty()) {
                    binding.spinnerProfum.setAdapter(profileAdapter);
                    binding.spinnerUmCustomer.setAdapter(customerAdapter);
                    userNameEdit.requestFocus();
                }
            }
            // Version 7 logs each profile's name, limitation and transfer limit. Then, if the list
            // is not empty, it sets the version-7 adapter on the profile spinner and hides the
            // customer spinner, its label and rBinde.
            if ((Integer.parseInt(String.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)))) == 7) {

                for (int i7 = 0; i7 < AppState.UMProfile7.size(); i7++) {
                    Log.e("TAG", "onProgressUpdate: " + AppState.UMProfile7.get(i7).name + " >> " + AppState.UMProfile7.get(i7).limitation + " <<getTransfer_limits>> " + AppState.UMProfile7.get(i7).transferLimit);
                }
                if (!AppState.UMProfile7.isEmpty()) {
                    binding.spinnerProfum.setAdapter(profile7Adapter);
                    binding.spinnerUmCustomer.setVisibility(View.GONE);
                    binding.textUmcastomer.setVisibility(View.GONE);
                    binding.rBinde.setVisibility(View.GONE);
                    userNameEdit.requestFocus();
                }
            }

        } catch (Exception e) {
            String message7 = e.getMessage();
            Log.e("TAG", "Error in call to threed in onCreat   " + message7);

            Toast.makeText(getApplicationContext(), "Error in call to threed but      " + message7, Toast.LENGTH_LONG).show();
        }

        // One listener class serves both buttons, told apart by its int argument: 0 for share and
        // 1 for save.
        shareButton.setOnClickListener(new CreateUserClickListener(this, 0));
        saveButton.setOnClickListener(new CreateUserClickListener(this, 1));
        // Only broadcasts sent through the same local helper with exactly this action string reach
        // completeReceiver.
        IntentFilter completeFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEADDUM");

        LocalBroadcastHelper ab1 = LocalBroadcastHelper.getInstance(getApplicationContext());
        ab1.register(completeReceiver, completeFilter);


        FieldTextWatcher value_status = new FieldTextWatcher(this, 1);
        userNameEdit.addTextChangedListener(value_status);

    }

    /**
     * Handles only REQUEST_CODE. An empty grant array means the request was interrupted, so it is
     * only logged. For each granted entry, API P and above only logs, and lower levels start the
     * service. A denied entry does nothing on 33 and 34, and shows a wait toast when a rationale
     * is due. Otherwise, on API O and above it shows the snackbar if notifications are off and
     * starts the service if they are on. For example, on API 30 with a denial, no rationale and
     * notifications on, startCreateService(userNameValue) runs.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grant) {
        super.onRequestPermissionsResult(requestCode, permissions, grant);

        if (requestCode == REQUEST_CODE) {

            if (grant.length == 0) {

                Log.e("TAG", "grantResults.length=0 onRequestPermissionsResult:" + "CancelCancelCancelCancelCancel Cancel " + grant);
            } else if (grant.length > 0) {

                Log.e("TAG", "onRequestPermissionsResult else if no array pirmission >>> Cancel " + permissions[0]);
                for (int i = 0; i < grant.length; i++) {

                    switch (grant[i]) {
                        case PackageManager.PERMISSION_GRANTED:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                            } else {
                                startCreateService(userNameValue);
                            }
                            break;
                        case PackageManager.PERMISSION_DENIED:
                            if ((Build.VERSION.SDK_INT == 33) || (Build.VERSION.SDK_INT == 34)) {
                                break;
                            } else if (DefaultValues.shouldShowRationale(this, permissions[i])) {
                                Toast.makeText(getApplicationContext(), "الرجاُء الانتظارر...", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.O)) {
                                NotificationHelper notificationHelper = new NotificationHelper(this);
                                if (!notificationHelper.areNotificationsEnabled()) {

                                    // The snackbar is anchored to the save button and carries a
                                    // "modifed" action handled by a SettingsActionClickListener; a
                                    // long toast is shown alongside it.
                                    SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.SAVE), " Do you modify permissions from Sitting  or reinstall app  ", -2);
                                    snackbar.setAction("modifed", new androidx.appcompat.widget.SettingsActionClickListener(this, 2, snackbar));
                                    snackbar.show();
                                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                                } else {
                                    startCreateService(userNameValue);
                                }
                            }
                            break;
                    }
                }
                Log.e("TAG", "OOO UM onRea after Loop array pirmission >>> Cancel " + "sdk" + Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Shows a wait toast and stops if a service named "ServiceCreateOneUser" is already running.
     * Worked cases: API 33 with the permission granted and notifications on starts the foreground
     * service and returns. API 33 without the permission only requests it, and the final block is
     * skipped. API 27 with the permission granted and notifications on calls startService and
     * returns. API 30 requests the permission if needed, then still reaches the final block, which
     * starts the service when notifications are on.
     */
    public final void startCreateService(String addUserName) {

        Log.i("TAG", " add one user man _startServiceCallonCreat ");
        if (CheckedItem.isServiceRunning(getApplicationContext(), "ServiceCreateOneUser")) {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
        } else {
            // API P and above, except 33 and 34, never starts the service inside this branch; it
            // only requests the permission or logs.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) && (Build.VERSION.SDK_INT != 34)) {

                Log.i("TAG",
                        "UM One initListener2 is SDK_INT >= 28");
                if (DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else {
                    Log.e("TAG", "initListeners2: (UM one Build.VERSION.SDK_INT >= 28 && != 33)"
                            + " PackageManager=PERMISSION_GRANTED");
                }

            } else {
                // This branch covers API levels below P as well as 33 and 34. Only this branch can
                // return early after starting the service.
                if (DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                    Log.e("TAG", "UM one initL heckSelf Permission");
                    DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            REQUEST_CODE);
                } else {
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    if (notificationHelper.areNotificationsEnabled()) {
                        Log.e("TAG2", "UM One initL Permission are NotificationsEnabled");
                        Intent iService = new Intent(this.getApplicationContext(), ServiceCreateOneUser.class);
                        iService.putExtra("commendsend", addUserName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                            ServiceStarter.startForegroundService(this, iService);
                        } else {
                            startService(iService);
                        }
                        return;
                    }
                }
            }

            // This block runs after the branch above unless that branch already started the
            // service. It starts the service on API 26 and higher except 33 and 34, as long as
            // notifications are enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) && (Build.VERSION.SDK_INT != 34)) {

                    Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O init Liste NotificationMOne");
                    NotificationHelper notificationMOne = new NotificationHelper(this);

                    if (notificationMOne.areNotificationsEnabled()) {
                        Log.e("TAG3", "UM one initL Permission areNotifications Enabled >>");
                        Intent iService = new Intent(this.getApplicationContext(), ServiceCreateOneUser.class);
                        iService.putExtra("commendsend", addUserName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                            ServiceStarter.startForegroundService(this, iService);
                        } else {
                            startService(iService);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy keeps the helper from holding on to a receiver tied
        // to a destroyed activity.
        LocalBroadcastHelper ab = LocalBroadcastHelper.getInstance(getApplicationContext());
        ab.unregister(completeReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // On API 33 and 34 a missing permission is only logged here; no request is made on resume.
        if ((Build.VERSION.SDK_INT == 33) || (Build.VERSION.SDK_INT == 34)) {
            int v = DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
            if (v != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "onResume: onResume");
            }
        }
        super.onResume();
    }

}
