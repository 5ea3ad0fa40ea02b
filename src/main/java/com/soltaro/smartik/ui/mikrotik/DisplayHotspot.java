/*
 * Shows the hotspot users kept in the shared AppState.userHotSpot list, and starts a background
 * fetch when that list is empty. onCreate binds the views and calls checkNotificationPermission.
 * That method registers completeReceiver for the completion broadcast and, depending on API level
 * and notification permission, calls loadUsers. loadUsers either starts the fetch (startService
 * below API 28, ServiceStarter from 28 to 33, a unique WorkManager job from 34) or binds the
 * filled list to the ListView through UserHotspotAdapter. Permission answers come back through
 * onRequestPermissionsResult or permissionLauncher, and onActivityResult writes the list to a PDF
 * the user picked.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListItemClickDispatcher;
import androidx.appcompat.widget.ScreenLifecycleHelper;
import androidx.appcompat.widget.FieldTextWatcher;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.UserHotspotAdapter;
import background.ActiveUserLoadTask;
import app.broadcast.LocalBroadcastHelper;
import app.zentatra.PermissionResultCallback;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetHotspotUser;
import com.soltaro.smartik.workers.workerGetHotspot;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.init.AppInitializer;
import app.async.DefaultValues;
import app.async.ErrorLogger;
import app.async.NotificationHelper;
import app.async.ServiceStarter;
import app.pdf.ActivityHolder;
import app.pdf.PageFooter;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.HotspotUserRecord;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import app.session.query.ViewModelProviderFactory;
import app.model.TemplateViewModel;
import app.utils.CheckedItem;
import app.snackbar.SnackbarHelper;

import java.io.OutputStream;
import java.util.List;

public class DisplayHotspot extends BaseActivity {
    /**
     * Passed to DefaultValues.requestPermissions below API 33; onRequestPermissionsResult compares
     * against the literal 548, so both must change together.
     */
    public static final int REQUEST_CODE = 548;
    public ListView listView;
    public Button deleteButton;
    public Button activateButton;
    public Button deactivateButton;
    public Button editButton;
    public Button printButton;
    public UserHotspotAdapter adapter;
    public TextInputEditText searchEditText, countEditText;
    public ProgressBar processProgressBar;
    public ProgressBar hotspotProgressBar;
    public TextView profileText, usernameText;
    /**
     * Unique-work name for the API 34+ fetch; with ExistingWorkPolicy.KEEP a second enqueue under
     * this name is ignored while the first job is still pending.
     */
    public final String workTag = "hotspot_work_tag";
    /**
     * Built once per activity instance and reused by every loadUsers call that goes through
     * WorkManager.
     */
    public final OneTimeWorkRequest hotspotWorkRequest = new OneTimeWorkRequest.Builder(workerGetHotspot.class).build();
    public int selectedIndex = -1;
    public int lastPosition = 0;
    public long lastUpdateTime = 0;

    public final DisplayHotspot hostActivity = DisplayHotspot.this;

    public final String baseUrl = java.util.Objects.toString(AppInitializer.toBaseUrl(AppState.DATAJSON.getHostUser()), "").replace(" detail", "").replace("/host/", "/user/");
    public final ActiveUserLoadTask updateListener = new ActiveUserLoadTask(3, DisplayHotspot.this);
    public MikrotikSyncThread hotspotCache;
    public ActivityHolder pdfExporter;
    public String searchText = "";

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; it is used only on API 33 and above.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PermissionResultCallback(8, DisplayHotspot.this)
    );

    /**
     * Registered for the completion action in checkNotificationPermission and unregistered in
     * onDestroy.
     */
    public final app.ui.dispatch.ActivityHolder completeReceiver = new app.ui.dispatch.ActivityHolder(6, this);

    public final ScreenLifecycleHelper pauseHandler = new ScreenLifecycleHelper(2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_hotspot);
        pdfExporter = new ActivityHolder(this);
        listView = (ListView) findViewById(R.id.lstDisplayHotspot);
        deleteButton = findViewById(R.id.btDeleteSelectedUser);
        activateButton = findViewById(R.id.btActiveSelectedHost);
        deactivateButton = findViewById(R.id.btDesActiveSelectedHost);
        editButton = findViewById(R.id.btEditSelectedUser);
        printButton = findViewById(R.id.btnprint);
        searchEditText = findViewById(R.id.display_hotspot_editText_search);
        TextInputLayout search_TextView = findViewById(R.id.display_hotspot_TextInputLayout_search);
        TextInputLayout count_TextView = findViewById(R.id.display_hotspot_TextLayout_count);
        countEditText = findViewById(R.id.display_hotspot_TextInputEditText_count);
        profileText = findViewById(R.id.text_display_hotspot_profile);
        usernameText = findViewById(R.id.text_display_hotspot_username);
        searchEditText.setFocusable(true);
        // The count field is read-only and shows AppState.LAST_INDEX_USERHOTSPOT as it stood when
        // the screen was created.
        countEditText.setEnabled(false);
        countEditText.setText(String.valueOf(AppState.LAST_INDEX_USERHOTSPOT));
        processProgressBar = findViewById(R.id.process_user_hotspot);
        hotspotProgressBar = findViewById(R.id.progressBarHotspot);

        hotspotProgressBar.setVisibility(View.GONE);
        // The print button starts hidden; nothing in onCreate makes it visible.
        printButton.setVisibility(View.GONE);

        listView.requestFocus();
        // Kicks off permission handling and, when allowed, the first load; loadUsers depends on
        // the progress bars found above, so this must stay after them.
        checkNotificationPermission();

        TemplateViewModel viewModel = (TemplateViewModel) (new ViewModelProviderFactory(DisplayHotspot.this))
                .get(TemplateViewModel.class);

        // The view model reports back through a TaskDispatcher bound to this activity.
        viewModel.setCallback(new TaskDispatcher(6, this));

        listView.setOnItemClickListener(new ListItemClickDispatcher(this, 2));

        listView.setOnItemLongClickListener(new MikrotikItemLongClickListener(this, 0));

        // The four action buttons and the two header texts share HotspotMenuClickListener, each
        // built with its own integer argument.
        deleteButton.setOnClickListener(new HotspotMenuClickListener(this, 2));
        deactivateButton.setOnClickListener(new HotspotMenuClickListener(this, 3));
        activateButton.setOnClickListener(new HotspotMenuClickListener(this, 4));
        editButton.setOnClickListener(new HotspotMenuClickListener(this, 5));

        searchEditText.addTextChangedListener(new FieldTextWatcher(this, 3));
        profileText.setOnClickListener(new HotspotMenuClickListener(this, 6));
        usernameText.setOnClickListener(new HotspotMenuClickListener(this, 0));

        printButton.setOnClickListener(new HotspotMenuClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        // The test below is equivalent to SDK_INT >= 33, the level where POST_NOTIFICATIONS became
        // a runtime permission.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT == 33 || SDK_INT >= 34) {
            if (DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Only logs a missing permission here; the request itself is made from
                // checkNotificationPermission.
                Log.e("TAG", "on Resume Report: on Resume");
            }
        }
        super.onResume();
    }

    @Override
    public final void onRestart() {
        // When returning to the screen with no users loaded, the permission and load path runs
        // again so a fetch can start.
        if (AppState.userHotSpot.isEmpty()) {
            checkNotificationPermission();
        }
        super.onRestart();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause helper is skipped when the activity is finishing, since onDestroy follows.
        if (!this.isFinishing()) {
            this.pauseHandler.onPause();
        }

    }

    @Override
    public final void onDestroy() {
        // Balances the registration made in checkNotificationPermission so the broadcast manager
        // does not keep this activity.
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh_host(View v) {
        // With users present, the shared list is cleared first so that loadUsers sees it empty and
        // starts a new fetch; the adapter is then notified so the old rows disappear at once.
        if (!AppState.userHotSpot.isEmpty()) {
            AppState.userHotSpot.clear();
            processProgressBar.setVisibility(View.VISIBLE);
            loadUsers();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        } else {
            // With an empty list, a fetch may already be running: the toast shows the last known
            // user count, and loadUsers itself decides whether to start another fetch.
            Toast.makeText(getApplicationContext(), AppState.LAST_INDEX_USERHOTSPOT + " قر مازال بيجلب  في الخلفيهالرجاء الانتظار...", Toast.LENGTH_SHORT).show();
            hotspotProgressBar.setVisibility(View.VISIBLE);
            processProgressBar.setVisibility(View.VISIBLE);
            loadUsers();
        }
    }

    public final void checkNotificationPermission() {
        String tag;
        // The action string has to match the one the service and the worker send, or
        // completeReceiver never fires.
        IntentFilter intentFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEHOTSPOT");
        LocalBroadcastHelper.getInstance(this.getApplicationContext()).registerReceiver(completeReceiver, intentFilter);
        // If the fetch service is already running, only the progress bars are shown; the
        // completion broadcast is expected to trigger the display.
        if (CheckedItem.isServiceRunning(this.getApplicationContext(), "ServiceGetHotspotUser")) {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            hotspotProgressBar.setVisibility(View.VISIBLE);
            processProgressBar.setVisibility(View.VISIBLE);
        } else {
            int SDK_INT = Build.VERSION.SDK_INT;
            boolean isNotificationEnabled;
            // This branch covers API levels below 33, where POST_NOTIFICATIONS is not a runtime
            // permission.
            if (SDK_INT != 33 && SDK_INT < 34) {
                // Inside this branch SDK_INT is already below 33, so only the below-28 half of
                // this condition can hold.
                if (SDK_INT < 28 || SDK_INT >= 33) {
                    if (DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        Log.e("TAG", "Hotspot initL heckSelf Permission");
                        // The answer comes back in onRequestPermissionsResult under REQUEST_CODE.
                        DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                    } else {
                        isNotificationEnabled = new NotificationHelper(this).areNotificationsEnabled();
                        if (isNotificationEnabled) {
                            Log.e("TAG2", "Hotspot initL Permission are NotificationsEnabled");
                            this.loadUsers();
                        }
                    }
                } else {
                    Log.i("TAG", "Hotspot initListener2 is SDK_INT >= 28");
                    // The variable is true when the permission is NOT granted, which is when the
                    // request below is made.
                    isNotificationEnabled = DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
                    if (isNotificationEnabled) {
                        DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                    } else {
                        tag = "TAG";
                        // Loading for API 28 to 32 is not done here; it happens in the API 26 to
                        // 32 block further down.
                        Log.e(tag, "initListeners2: (Hotspot Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=PERMISSION_GRANTED");
                    }
                }
            } else {
                // From API 33 on, the permission is requested through the result launcher
                if (DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "HS andlePermission iss allow after once gevited primation");
                    this.loadUsers();
                } else {
                    Log.e("TAG", shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ? " HS PermissionRationalePOST_NOTIFICATIONS allow lk []d]" : "HS report shouldShowRequestPermissionRationale please modifed from allow");
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
            // Runs after the blocks above for API 26 to 32. If notifications are enabled in system
            // settings it loads, otherwise it shows the medit string. On 26 and 27 with the
            // permission granted, loadUsers can also have been reached in the below-28 branch.
            if (SDK_INT >= 26 && SDK_INT < 33) {
                Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O init Liste NotificationHotspot");
                isNotificationEnabled = new NotificationHelper(this).areNotificationsEnabled();
                if (isNotificationEnabled) {
                    Log.e("TAG3", "Hotspot initL Permission areNotifications Enabled >>");
                    this.loadUsers();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
            }
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    public final void loadUsers() {
        // An empty shared list means nothing has been fetched yet (or refresh_host cleared it), so
        // a fetch is started instead of binding the list.
        if (AppState.userHotSpot.isEmpty()) {
            Log.i("TAG", " HOTS_startServiceCallonCreat ");
            if (CheckedItem.isServiceRunning(this.getApplicationContext(), "ServiceGetHotspotUser"))
                this.hotspotProgressBar.setVisibility(View.VISIBLE);
            else this.hotspotProgressBar.setVisibility(View.GONE);
            // Checked again so that a running service only gets a wait toast and no second start.
            if (!CheckedItem.isServiceRunning(this.getApplicationContext(), "ServiceGetHotspotUser")) {
                this.hotspotProgressBar.setVisibility(View.VISIBLE);
                Log.i("TAG", " condition true HOTS _startServiceCallonCreat ");
                Context applicationContext = this.getApplicationContext();
                Intent intent = new Intent(applicationContext, ServiceGetHotspotUser.class);
                int SDK_INT = Build.VERSION.SDK_INT;
                // API 28 to 33 starts through ServiceStarter, 34 and above through WorkManager,
                // and anything below 28 falls through to a plain startService.
                if (SDK_INT >= 28 && SDK_INT < 34) {
                    ServiceStarter.start(DisplayHotspot.this, intent);
                } else if (SDK_INT >= 34) {
                    // From API 34 on, users are fetched through WorkManager
                    if (AppState.userHotSpot.isEmpty()) {
                        WorkManager workManager = WorkManager.getInstance(DisplayHotspot.this);
                        ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
                        workManager.beginUniqueWork(workTag, policy, hotspotWorkRequest).enqueue();
                    }
                } else this.startService(intent);

            } else {
                Toast.makeText(this.getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            }
        } else {
            if (!AppState.userHotSpot.isEmpty()) {
                List<HotspotUserRecord> list = AppState.userHotSpot;
                DisplayHotspot hotspot_activity = hostActivity;
                // The adapter wraps the shared AppState list itself, so later changes to that list
                // show up after notifyDataSetChanged.
                UserHotspotAdapter userAdapter = new UserHotspotAdapter(hotspot_activity, list);
                this.adapter = userAdapter;
                listView.setAdapter(userAdapter);
                // Multiple choice lets several users be checked at once for the action buttons.
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                processProgressBar.setVisibility(View.GONE);
                hotspotProgressBar.setVisibility(View.GONE);
            } else adapter.notifyDataSetChanged();
        }
    }

    public void addOneUser(View view) {
        startActivity(new Intent(getApplicationContext(), CreateOneUserHotspot.class));
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 548 equals REQUEST_CODE, used by the requests made in checkNotificationPermission below
        // API 33.
        if (requestCode == 548) {
            String message;
            // An empty result array is what the system returns when the request is cancelled; only
            // a log message is built.
            if (grantResults.length == 0) {
                String prefix = "grantResults.length=0 HOTs onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel ";
                String results = grantResults.toString();
                message = prefix + results;
            } else {
                if (grantResults.length > 0) {
                    ErrorLogger.appendAndLog(new StringBuilder("onRequestPermissionsResult else if no array pirmission hots >>> Cancel "), permissions[0], "TAG");
                    for (int i = 0; i < grantResults.length; ++i) {
                        int result = grantResults[i];
                        switch (result) {
                            case PackageManager.PERMISSION_GRANTED:
                                // A grant on API 28 or later is only logged; loading there is
                                // driven by the later checkNotificationPermission block. Below 28
                                // it loads immediately.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                                } else {
                                    this.loadUsers();
                                }
                                break;
                            case PackageManager.PERMISSION_DENIED:
                                int curVersion = Build.VERSION.SDK_INT;
                                // On API 33 and above, denials are handled through
                                // permissionLauncher instead, so they are skipped here.
                                if (curVersion >= 33)
                                    continue;
                                // If the system would show a rationale, the user can still be
                                // asked again, so only a wait toast is shown.
                                boolean isShowRationale = DefaultValues.shouldShowRationale(this, permissions[i]);

                                if (isShowRationale) {
                                    Toast.makeText(getApplicationContext(), "الرجاُء الانتظارر...", Toast.LENGTH_LONG).show();
                                    continue;
                                }
                                // The notification-enabled check below is applied only on API 26
                                // and above.
                                if (curVersion < 26) continue;

                                boolean notificationsEnabled = (new NotificationHelper(this)).areNotificationsEnabled();
                                // With notifications disabled, an indefinite snackbar offers a
                                // shortcut to the app settings through
                                // OpenAppSettingsClickListener, and the loop moves to the next
                                // result.
                                if (!notificationsEnabled) {
                                    SnackbarHelper snackbar = SnackbarHelper.make(this.findViewById(R.id.but_display_hotspot_refresh), " Do you modify permissions from Sitting  or reinstall app  ", BaseTransientBottomBar.LENGTH_INDEFINITE);
                                    snackbar.setAction("modifed", new OpenAppSettingsClickListener(this, snackbar, 0));
                                    snackbar.show();
                                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                                    continue;
                                }
                                loadUsers();

                                break;
                        }
                    }
                    // Logged once after every result in the array has been handled.
                    message = "OOO HOTSPOT onRea after Loop array pirmission >>> Cancel sdk" + Build.VERSION.SDK_INT;
                } else {
                    return;
                }
            }


            Log.e("TAG", message);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the document picker that chooses where the PDF is saved; the returned
        // Uri is the target file.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The content resolver and toasts use the activity held by pdfExporter, the one built
            // in onCreate.
            Activity activity = pdfExporter.activity;
            Document document = new Document();
            try {
                OutputStream stream = activity.getContentResolver().openOutputStream(uri);
                String message;
                if (stream != null) {
                    // PageFooter is set as the page event, so it is called as each page is
                    // written.
                    PdfWriter.getInstance(document, stream).setPageEvent(new PageFooter());
                    document.open();
                    Font titleFont = FontFactory.getFont("Helvetica-Bold", FontFactory.defaultEncoding, false, 16.0F, -1, null);
                    // Loaded with embedding and UTF-8 so that the Arabic text and user fields
                    // render in the body font.
                    Font bodyFont = FontFactory.getFont("res/font/harmattan_regular.ttf", "UTF-8", true, 12.0F, -1, null);
                    document.add(new Paragraph("Data of Users", titleFont));
                    document.add(new Paragraph("هذا نص تجريبي للتأكد من أن الكتابة تعمل.", bodyFont));
                    document.add(new Paragraph(0f));
                    // Six columns. Cells are added row by row, so each user must add exactly six
                    // cells, or later rows shift into the wrong columns.
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100.0F);
                    table.addCell(new PdfPCell(new Phrase("Username", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("Password", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("Uptime", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("Limit", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("Price", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("Date", bodyFont)));
                    // The body comes from the shared list as it is at save time; an empty list
                    // leaves only the header and the Sum row.
                    for (HotspotUserRecord user : AppState.userHotSpot) {
                        table.addCell(user.name);
                        table.addCell(user.password);
                        table.addCell(user.uptime);
                        table.addCell(user.limitBytesTotal);
                        table.addCell(user.price);
                        table.addCell(user.dateAdded);
                    }
                    // The Sum row also fills six cells, holding fixed values rather than totals
                    // computed from the rows above.
                    table.addCell(new PdfPCell(new Phrase("Sum", bodyFont)));
                    table.addCell(new PdfPCell(new Phrase("_")));
                    table.addCell(new PdfPCell(new Phrase(String.valueOf(0))));
                    table.addCell(new PdfPCell(new Phrase(String.valueOf(0))));
                    table.addCell(new PdfPCell(new Phrase(String.valueOf(0.0))));
                    table.addCell(new PdfPCell(new Phrase("2024")));
                    document.add(table);
                    // Closing the document writes the table and ends the PDF.
                    document.close();
                    message = "تم حفظ الملف بنجاح!";
                } else {
                    message = "خطأ في فتح الملف!";
                }
                // The toast reports success or an unopenable stream; the viewer intent below is
                // sent in both cases.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(uri, "application/pdf");
                // A viewer app needs the read grant to open a content Uri that belongs to this
                // app.
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "خطأ في حفظ الملف!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
