/*
 * Activity that lists User Manager users from the repository held by the shared view model, and
 * wires buttons to edit, delete, deactivate or activate a selected user, plus a confirmed refresh.
 * The list is filled by loadUsers. loadUsers is reached from onUserManReady once a notification
 * permission check passes, and also on every startActivityForResult. A local broadcast receiver is
 * registered by checkNotificationPermission and removed in onDestroy. onCreate has to run before
 * any load, because it stores the view model in AppState.mViewModel, which loadUsers reads.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.workers.workerSyncAllUM;
import app.snackbar.SnackbarHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ReportAndUserAdapter;
import app.adapter.UserListAdapter;
import app.background.DialogCancelListener;
import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.zentatra.PermissionResultCallback;
import app.model.TemplateViewModel;
import app.utils.CheckedItem;
import app.viewmodel.AppViewModel;
import app.ui.dispatch.ActivityHolder;
import dialog.AlertDialogBuilder;

public class DisplayUsermanDB extends BaseActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    public static final int REQUEST_CODE = 0x2EC;
    public UserListAdapter userListAdapter;
    public TextView usernameText,
            printedText,
            activeText,
            profileText,
            downloadText,
            uploadText,
            lastSeenText,
            uptimeText;
    public TextView usedText, newText, disabledText;
    public Button activeButton, deactiveButton, deleteButton, editButton, refreshButton;
    public TextInputEditText searchEditText;
    public TextInputEditText countEditText;

    public ProgressBar progressBar;
    public ProgressBar progressBarGetUM;

    /**
     * This tag is shared by syncWorkRequest and the LiveData query in the constructor, so
     * workInfoLiveData reports every WorkInfo carrying it, including work built from
     * syncWorkRequest.
     */
    public final String workTag = "userman_work_tag";

    public final OneTimeWorkRequest syncWorkRequest;
    public final LiveData<List<WorkInfo>> workInfoLiveData;

    public boolean permissionChecked = false;

    public final DisplayUsermanDB activity = this;
    public ListView userList;
    public final ArrayList users = new ArrayList();
    public ReportAndUserAdapter userItemAdapter;

    public final ActivityResultLauncher<String> permissionLauncher;

    public String baseUrl;
    public int selectedIndex;
    public final ActivityHolder completeReceiver;

    public int sortMode;
    public int filterMode;

    /**
     * Runs when the system instantiates the activity, before onCreate. registerForActivityResult
     * must be called before the activity is started, which is why the permission launcher is
     * registered here rather than when it is needed. WorkManager.getInstance and
     * AppInitializer.initialize read AppState.context and AppState.DATAJSON, so both must already
     * be set when this activity is created.
     */
    public DisplayUsermanDB(){
        syncWorkRequest = new OneTimeWorkRequest.Builder(workerSyncAllUM.class)
                .addTag(workTag)
                .build();

        workInfoLiveData = WorkManager.getInstance(AppState.context).getWorkInfosByTagLiveData(workTag);
        AppInitializer.initialize(AppState.DATAJSON.getManagerUser());
        // On API 33 and 34, results of permissionLauncher.launch in checkNotificationPermission go
        // to this callback, not to onRequestPermissionsResult.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(10, this));
        // Kept in a field so that onDestroy unregisters the same receiver object that
        // checkNotificationPermission registered.
        completeReceiver = new ActivityHolder(8, this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display_userman);
        // The view model is also published in AppState.mViewModel; loadUsers goes through that
        // static field, so it depends on this assignment having run.
        AppViewModel viewModel = AppState.mViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        baseUrl = viewModel.repository.getBaseUrl(AppState.URL_BASE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.linlayout);
        userList = (ListView) findViewById(R.id.lstDisplayUserman);
        deleteButton = (Button) findViewById(R.id.btDeleteSelectedUser);
        editButton = (Button) findViewById(R.id.btEditSelectedUser);
        activeButton = (Button) findViewById(R.id.btActiveSelectedUser);
        deactiveButton = (Button) findViewById(R.id.btDesActiveSelectedUser);
        refreshButton = (Button) findViewById(R.id.but_display_userman_refresh);
        searchEditText = (TextInputEditText) findViewById(R.id.display_userman_editText_search);
        countEditText = (TextInputEditText) findViewById(R.id.display_userman_TextInputEditText_count);
        TextInputLayout searchLayout = (TextInputLayout) findViewById(R.id.display_userman_TextInputLayout_search);
        TextInputLayout countLayout = (TextInputLayout) findViewById(R.id.display_userman_TextLayout_count);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarGetUM = (ProgressBar) findViewById(R.id.progressBarGetUM);
        usernameText = (TextView) findViewById(R.id.id_display_userman_username);
        downloadText = (TextView) findViewById(R.id.text_display_userman_download);
        profileText = (TextView) findViewById(R.id.text_display_userman_profile);
        uploadText = (TextView) findViewById(R.id.text_display_userman_upload);
        lastSeenText = (TextView) findViewById(R.id.text_display_userman_lastSeen);
        uptimeText = (TextView) findViewById(R.id.text_display_userman_upTime);
        printedText = (TextView) findViewById(R.id.text_display_userman_printed);
        TextView printDateText = (TextView) findViewById(R.id.text_display_userman_print_date);
        activeText = (TextView) findViewById(R.id.text_display_userman_Active);
        usedText = (TextView) findViewById(R.id.used);
        newText = (TextView) findViewById(R.id.newd);
        disabledText = (TextView) findViewById(R.id.desd);
        // first resource entry starting with 7: hide traffic/time columns and relabel
        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            profileText.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            uploadText.setVisibility(View.GONE);
            lastSeenText.setVisibility(View.GONE);
            uptimeText.setVisibility(View.GONE);
            activeText.setText("الحالة");
            printedText.setText("نقطة البيع");
        }
        searchEditText.setFocusable(true);
        // The count field is display only: it shows AppState.LAST_INDEX_USERMAN as read once at
        // creation, and nothing here updates it afterwards.
        countEditText.setEnabled(false);
        refreshButton.setText("DB تحديث إلى");
        // Stays hidden until checkNotificationPermission finds the ServiceGetUM service still
        // running.
        progressBarGetUM.setVisibility(View.GONE);
        countEditText.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
        new ViewModelProvider(this).get(TemplateViewModel.class).setCallback(new TaskDispatcher(8, this));
        userList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 4));
        // Each UsermanHolder gets this activity and an index that tells the attached views apart:
        // 0 edit, 1 delete, 2 deactivate, 3 activate, 4 the username header.
        editButton.setOnClickListener(new UsermanHolder(this, 0));
        deleteButton.setOnClickListener(new UsermanHolder(this, 1));
        deactiveButton.setOnClickListener(new UsermanHolder(this, 2));
        activeButton.setOnClickListener(new UsermanHolder(this, 3));
        searchEditText.addTextChangedListener(new androidx.appcompat.widget.FieldTextWatcher(this, 5));
        usernameText.setOnClickListener(new UsermanHolder(this, 4));
    }

    /**
     * Has the single-View-parameter signature that an android:onClick attribute requires; it opens
     * the single-user creation screen and does not wait for a result.
     */
    public void go_to_intity_add_one_user(View view) {
        Intent intent = new Intent(getApplicationContext(), CreateOneUserMan.class);
        startActivity(intent);
    }

    /**
     * Every startActivityForResult call on this activity also calls loadUsers right after the
     * launch is requested, not when the result arrives. The user list is therefore re-observed
     * while the other screen opens.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        loadUsers();
    }

    @Override
    public final void onRestart() {
        checkNotificationPermission();
        super.onRestart();
    }

    @Override
    public final void onResume() {
        // On API 33 and 34 this only logs when notification permission is missing; requesting it
        // is left to checkNotificationPermission.
        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT == 34) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                Log.e("TAG", "on Resume Report: on Resume");
        }
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    public final void checkNotificationPermission() {
        IntentFilter filter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM");
        // Registration happens before the service check, so the completion broadcast can still
        // arrive when the wait branch is taken; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(completeReceiver, filter);
        Context applicationContext = this.getApplicationContext();
        if (!CheckedItem.isServiceRunning(applicationContext, "ServiceGetUM")) {// ويتحقق من ان الخدمة توقفت هل انتهت ام لا عله للسماح
            // On API 33 and 34, asking goes through the Activity Result launcher, so the answer
            // goes to PermissionResultCallback instead of onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "UM andlePermission iss allow after once gevited primation");
                    onUserManReady();
                } else {
                    String msg = shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS) == true ? " UM PermissionRationalePOST_NOTIFICATIONS allow lk []d]" : "UM report shouldShowRequestPermissionRationale please modifed from setting qer allow";
                    Log.e("TAG", msg);
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT !=
                    Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Log.i("TAG", "UM initListener2 is SDK_INT >= 28");
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // If permission is not granted, request it
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else {
                    Log.e("TAG", "initListeners2: (UM Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=" + "PERMISSION_GRANTED");
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("TAG", "UM initL heckSelf Permission");
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else {
                    NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
                    if (notificationHelper.areNotificationsEnabled()) {
                        Log.e("TAG2", "UM initL Permission are NotificationsEnabled");
                        onUserManReady();
                    }
                }
            }
            // Runs after the branch above on API 26 and up, except 33 and 34. With notifications
            // enabled it calls onUserManReady; otherwise it shows the R.string.medit toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT !=
                    Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O init Liste NotificationM");
                NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
                if (notificationHelper.areNotificationsEnabled()) {
                    Log.e("TAG3", "UM initL Permission areNotifications Enabled >>");
                    onUserManReady();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
            }
        } else {// Service still running: show the waiting state
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            progressBarGetUM.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public final void onDestroy() {
        // Removes the receiver registered in checkNotificationPermission before the activity is
        // torn down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * Shared entry point for every path that finds notifications allowed; it only reloads the user
     * list.
     */
    public final void onUserManReady() {
        Log.i("TAG", "من داله usermanger e Callon Creat ");
        loadUsers();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests made with REQUEST_CODE are handled here; launcher-based requests on API 33
        // and 34 never reach this method.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length == 0) {
                // If request is cancelled, the result arrays are empty.
                Log.e("TAG", "grantResults.length=0 onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel " + grantResults);
            } else if (grantResults.length > 0) {
                Log.d("TAG", "onRequestPermissionsResult else if no array pirmission >>> Cancel " + permissions[0]);
                // With the one-permission arrays passed in checkNotificationPermission, this loop
                // runs once. A granted entry calls onUserManReady on every API level, since both
                // inner branches make the same call.
                for (int i = 0; i < grantResults.length; i++) {
                    SnackbarHelper snackbar;
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Notification permission is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                            onUserManReady();
                        } else {
                            onUserManReady();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU
                            && Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                permissions[i]
                        )) {
                            Toast.makeText(getApplicationContext(), "الرجاُء الانتظارر...", Toast.LENGTH_LONG).show();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
                            if (!notificationHelper.areNotificationsEnabled()) {
                                View parentLayout = findViewById(R.id.but_display_userman_refresh);
                                snackbar = SnackbarHelper.make(parentLayout, " Do you modify permissions from Sitting  or reinstall app  ", -2);
                                snackbar.setAction("modifed", new UsermanSettingsClickListener(this, snackbar, 0));
                                snackbar.show();
                                Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                            } else {
                                onUserManReady();
                            }
                        }
                    }
                }
                Log.e("TAG", "OOO UM onRea after Loop array pirmission >>> Cancel sdk" + Build.VERSION.SDK_INT);
            }

        }
    }

    /**
     * Observes the repository's user LiveData for AppState.URL_BASE with this activity as
     * lifecycle owner. DataObserver therefore receives updates only while the activity is at least
     * started, and it is removed on destroy. Each call adds a new DataObserver instance.
     */
    public final void loadUsers() {
        AppState.mViewModel
                .repository.loader
                .getUsers(AppState.URL_BASE)
                .observe(this, new DataObserver(2, this));
    }

    /**
     * Click handler with the android:onClick signature. It shows a confirmation dialog marked not
     * cancelable; only the positive button, whose listener carries the "refresh" tag, continues,
     * and the negative button goes to DialogCancelListener.
     */
    public void refresh(View view) {
        AlertDialogBuilder mainBuilder = new AlertDialogBuilder(this, R.style.MyAlertDialogTheme);
        mainBuilder.setTitle(R.string.alirt_exits);
        mainBuilder.setMessage(R.string.alirt_Conferm_get_ok);
        mainBuilder.params.cancelable = false;
        mainBuilder.setPositiveButton(R.string.yes, new ActionDialogClickListener(this, 4, "refresh"));
        mainBuilder.setNegativeButton(R.string.No, new DialogCancelListener(8, this));
        mainBuilder.create().show();

    }
}
