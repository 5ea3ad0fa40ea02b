/*
 * Shows a per-user report of sessions that fall inside a chosen date range, with total uptime,
 * total transferred data and the number of users. Session lists are shared through static fields
 * of AppState. onCreate wires the views, fills in a default range and calls
 * startReportServiceIfNeeded, which registers completeReceiver and starts background loading (a
 * service or WorkManager, depending on API level) when AppState.SESSIONS is empty, asking for the
 * notification permission first where needed. When sessions are present, fetchReport runs
 * filterSessionsByDate on AppState.ALLSESSIONS, groupByUser and updateTotals in that order, binds
 * the grouped list to the ListView, and header clicks then sort that list in place.
 */
package com.soltaro.smartik.ui.mikrotik;

import static android.os.Build.VERSION.SDK_INT;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.ReportAndUserAdapter;
import app.async.ErrorLogger;
import app.snackbar.SnackbarHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetReportUM;
import com.soltaro.smartik.workers.workerReportUM;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.ui.dispatch.ActivityHolder;
import app.listeners.ButtonClickListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.init.AppInitializer;
import userfetch.SessionComparator;
import app.utils.CheckedItem;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class TransferReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions in startReportServiceIfNeeded; onRequestPermissionsResult acts
     * only on results that carry this code.
     */
    public static final int REQUEST_CODE = 778;
    // Variables
    public final OneTimeWorkRequest reportWorkRequest = new OneTimeWorkRequest.Builder(workerReportUM.class).build();
    public ListView transferList;
    public ReportAndUserAdapter adapter;
    /**
     * Overwritten with today's date each time showDatePicker runs.
     */
    public int year, month, dayOfMonth;
    public TextInputEditText startDateInput, endDateInput, totalUptimeInput, sessionCountInput, totalDataInput;
    public TextInputEditText searchInput;
    public Button deleteSelectedButton, reportButton;
    public TextView headerCount, headerUser, headerDate, headerMac;
    public ProgressBar progressBar;

    public String startDateValue, endDateValue;
    /**
     * Unique work name for enqueueReportWork; the single reportWorkRequest built when the activity
     * is created is always enqueued under this name.
     */
    public final String workTag = "report_work_tag";
    /**
     * The same object as this, used where requestPermissions needs the activity itself.
     */
    public final TransferReportActivity activity = TransferReportActivity.this;
    public Integer sessionsUptimeSum = 0;
    /**
     * One flag shared by all four column headers, so the direction flips on every header click
     * whichever column was clicked before.
     */
    public boolean sortReversed = false;


    /**
     * Opens a date picker on today's date. The field name and the activity go to
     * ReportDatePickerListener together with the value 2.
     */
    public final void showDatePicker(String field) {
        // Get current date for date picker dialog
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(this,
                        new ReportDatePickerListener(this, field, 2),
                        year, month, dayOfMonth);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        String fieldName;
        // The list is read once here, so every header case sorts the grouped list currently stored
        // in AppState, which groupByUser replaces on each report.
        List<DeviceRecord> list = AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP;
        switch (view.getId()) {
            case R.id.transfer_report_editText_startDate:
                fieldName = "txtFromDate";
                showDatePicker(fieldName);
                break;
            case R.id.transfer_report_editText_endDate:
                fieldName = "txtToDate";
                showDatePicker(fieldName);
                break;
            // fetchReport catches its own exceptions, so this outer catch only sees anything that
            // escapes it.
            case R.id.transfer_report_button_getReport:
                try {
                    fetchReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.transfer_report_text_userman:

                // The sort runs before the license check, so the list is reordered even when the
                // adapter is not told to redraw.
                Collections.sort(list, new ReportComparator(0));
                if (Objects.equals(AppState.DATAJSON.licenseType , "licensed")){
                    // First click keeps the comparator's order and sets the flag; the next click
                    // sorts again and then reverses, giving the opposite order and clearing the
                    // flag.
                    if (adapter != null && !sortReversed) {
                        adapter.notifyDataSetChanged();
                        sortReversed = true;
                        break;
                    }
                    if (adapter != null && sortReversed) {
                        sortReversed = false;

                        Collections.reverse(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.transfer_report_text_date:
                Collections.sort(list, new ReportComparator(2));
                if (Objects.equals(AppState.DATAJSON.licenseType , "licensed")) {
                    if (adapter != null && !sortReversed) {
                        adapter.notifyDataSetChanged();
                        sortReversed = true;
                        break;
                    }
                    if (adapter != null && sortReversed) {
                        sortReversed = false;
                        Collections.reverse(list);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case R.id.transfer_report_text_count:
                // Unlike the other three headers, this one does not depend on the license type and
                // uses SessionComparator instead of ReportComparator.
                Collections.sort(list, new SessionComparator(1));
                if (adapter != null && !sortReversed) {

                    adapter.notifyDataSetChanged();
                    sortReversed = true;
                    break;
                }
                if (adapter != null) {
                    sortReversed = false;
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();

                }
                break;

            case R.id.transfer_report_text_mac:
                // Same toggle pattern as the user header, with the comparator built from the value
                // 1.
                Collections.sort(list, new ReportComparator(1));
                if (Objects.equals(AppState.DATAJSON.licenseType , "licensed")) {
                    if (adapter != null && !sortReversed) {
                        adapter.notifyDataSetChanged();
                        sortReversed = true;
                        break;
                    }
                    if (adapter != null && sortReversed) {
                        sortReversed = false;
                        Collections.reverse(list);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Field initializers (the work request, permissionLauncher and completeReceiver) run before
     * this body. The body reads AppState.DATAJSON, so it must already be set when the activity is
     * instantiated.
     */
    public TransferReportActivity() {
        AppInitializer.init(AppState.DATAJSON.getSession());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_report);
        // Init views
        LinearLayout linearFather =  findViewById(R.id.transfer_report_linearFather);
        LinearLayout linearSon = findViewById(R.id.transfer_report_linear_second_father);
        LinearLayout linear_son1 =  findViewById(R.id.transfer_report_linear_son1);
        LinearLayout linear_second_son1 =  findViewById(R.id.transfer_report_linear_second_son1);
        LinearLayout linearSon2 = findViewById(R.id.transfer_report_linear_son2);

        TextInputLayout startDateLayout = findViewById(R.id.transfer_report_TextInputLayout_startDate);
        TextInputLayout endDateLayout = findViewById(R.id.transfer_report_TextInputLayout_endDate);
        TextInputLayout uptimeLayout = findViewById(R.id.transfer_report_TextInputLayout_countSession);
        TextInputLayout uploadLayout = findViewById(R.id.transfer_report_TextInputLayout_SumMB);
        TextInputLayout downloadLayout = findViewById(R.id.transfer_report_TextInputLayout_SumGB);

        startDateInput = findViewById(R.id.transfer_report_editText_startDate);
        endDateInput = findViewById(R.id.transfer_report_editText_endDate);
        totalUptimeInput = findViewById(R.id.transfer_report_editText_countHours);
        sessionCountInput = findViewById(R.id.transfer_report_editText_SumCards);
        totalDataInput = findViewById(R.id.transfer_report_editText_SumGB);
        searchInput = findViewById(R.id.transfer_report_editText_Search);

        deleteSelectedButton = findViewById(R.id.btDeleteSelectedUser);
        headerCount = findViewById(R.id.transfer_report_text_count);
        headerUser = findViewById(R.id.transfer_report_text_userman);
        headerDate = findViewById(R.id.transfer_report_text_date);
        headerMac = findViewById(R.id.transfer_report_text_mac);

        reportButton = findViewById(R.id.transfer_report_button_getReport);
        transferList = findViewById(R.id.lstDisplayTransferReport);
        progressBar = findViewById(R.id.progressBarGetReportUM);
        startDateLayout.requestFocus();
        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        headerCount.setOnClickListener(this);
        headerUser.setOnClickListener(this);
        headerDate.setOnClickListener(this);
        headerMac.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            String dayText = String.valueOf(day);
            // MONTH is zero-based, hence the + 1. The text follows the month-first order that
            // filterSessionsByDate parses.
            startDateInput.setText(calendar.get(Calendar.MONTH) + 1 + "/" + (calendar.get(Calendar.DATE) - 1) + "/" + calendar.get(Calendar.YEAR));
            // The start field holds the previous day number and the end field holds today.
            // fetchReport appends 00:00:00 and 23:59:59 to them.
            endDateInput.setText(calendar.get(Calendar.MONTH) + 1 + "/" + String.valueOf(calendar.get(Calendar.DATE)) + "/" + String.valueOf(calendar.get(Calendar.YEAR)));

            // Removing the key listeners blocks typing. The date fields still respond to clicks
            // and open the picker, and the three total fields can only be filled by code.
            startDateInput.setKeyListener(null);
            endDateInput.setKeyListener(null);
            totalUptimeInput.setKeyListener(null);
            sessionCountInput.setKeyListener(null);
            totalDataInput.setKeyListener(null);
        } catch (Exception exception) {
            ErrorLogger.logError(exception, new StringBuilder("Error in : "), "TAG");
        }
        // Runs after every view is bound because it sets progressBar visibility.
        startReportServiceIfNeeded();

        // Only on a fresh start, not when the activity is rebuilt from saved state, so a rotation
        // does not add the field name again.
        if (savedInstanceState == null) {
            AppState.UPDATE_FIELDS.add("OpenTransferReport");
            AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
        }

        deleteSelectedButton.setVisibility(View.VISIBLE);
        // The delete button is always made visible here. The values 5 and 8 go unchanged to
        // listener classes whose code is elsewhere.
        deleteSelectedButton.setOnClickListener(new ButtonClickListener(5, this));
        searchInput.addTextChangedListener(new androidx.appcompat.widget.FieldTextWatcher(this, 8));
        transferList.setOnItemLongClickListener(new MikrotikItemLongClickListener(this, 5));

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this activity's own request code are handled. An empty result array,
        // which Android delivers when the request is interrupted, goes to the final log branch.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length != 0) {
                ErrorLogger.appendAndLog(new StringBuilder("onRequestPermissionsResult else if no array pirmission >>> Cancel "), permissions[0], "TAG");
                for (int i = 0; i < grantResults.length; i++) {
                    // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
                    if ((grantResults[i] == 0)) {
                        // When granted on API 28 or higher, loading starts through
                        // startReportServiceIfNeeded.
                        if (SDK_INT >= 28) {
                            Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                            startReportServiceIfNeeded();
                        } else {
                            // Below API 28 the service is started directly, and only when it is
                            // not already running; otherwise a toast is shown.
                            if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                                Intent intent = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                                getApplicationContext().startService(intent);
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "\u0627\u0644\u0631\u062c\u0627\u0621\u0621 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if ((grantResults[i] == -1)) {

                        // API 33 and 34 are skipped here because on those levels
                        // startReportServiceIfNeeded asks through permissionLauncher, whose
                        // callback handles a denial.
                        if (SDK_INT != 33 && SDK_INT != 34) {
                            // When Android says a rationale should be shown, only a toast appears
                            // and the settings snackbar is not offered.
                            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))) {
                                Toast.makeText(getApplicationContext(), "\u0627\u0644\u0631\u062c\u0627\u064f\u0621 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631\u0631...", Toast.LENGTH_LONG).show();
                            } else if (SDK_INT >= VERSION_CODES.O) {
                                // Go to Settings and grant the permission
                                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                                    // This break leaves the for loop, so any further entries in
                                    // grantResults are not examined once notifications are found
                                    // enabled.
                                    break;
                                }
                                // Offers an action that runs OpenAppSettingsClickListener2,
                                // together with a toast of R.string.medit.
                                SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.transfer_report_button_getReport), " Do you modify permissions from Sitting  or reinstall app  ", -2);
                                snackbar.setAction("modifed", new OpenAppSettingsClickListener2(this, snackbar, 0));
                                snackbar.show();
                                Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }

                Log.e("TAG", "OOOOWW onRea after Loop array pirmission >>> Cancel sdk" + SDK_INT);
            } else {
                Log.e("TAG", "grantResults.length=0 onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel " + grantResults);
            }
        }
    }

    /**
     * Parses a duration such as "1w2d3h4m5s" and converts it to seconds.
     * <p>
     * The text is split at digit/non-digit and space boundaries into value-unit pairs.
     * Supported units (case-insensitive) are w (weeks), d (days), h (hours), m (minutes) and s (seconds).
     * On a bad value or unit an error toast is shown and the seconds summed so far are returned.
     *
     * @param timeStringI_OfWeek The duration text to parse.
     * @return The total time converted to seconds.
     */
    public final int parseDurationSeconds(String timeStringI_OfWeek) {
        int totalSeconds = 0;
        int value;
        // The split cuts between digits and non-digits and at whitespace edges, so "1w2d3h"
        // becomes the parts 1, w, 2, d, 3 and h. The split runs before the try, so a null argument
        // throws to the caller.
        String[] parts = timeStringI_OfWeek.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)|(?<=\\S)(?=\\s)|(?<=\\s)(?=\\S)");
        try {
            // Parts are read in value-unit pairs. An odd count, such as "5" alone, makes parts[i +
            // 1] throw; the catch below turns that into a toast and the sum so far, here 0.
            for (int i = 0; i < parts.length; i += 2) {
                value = Integer.parseInt(parts[i].trim());
                String unit = parts[i + 1].trim();

                // Trace for "1w2d3h": 1*604800 + 2*86400 + 3*3600 = 788400 seconds.
                totalSeconds += switch (unit.toLowerCase(Locale.ROOT)) {
                    case "w" -> // Convert weeks to seconds
                            value * 7 * 24 * 3600;
                    case "d" -> // Convert days to seconds
                            value * 24 * 3600;
                    case "h" -> // Convert hours to seconds
                            value * 3600;
                    case "m" -> // Convert minutes to seconds
                            value * 60;
                    case "s" -> // Add seconds as is
                            value;
                    default -> throw new IllegalArgumentException("Invalid unit.Transfer Supported units are h & d and w.");
                };
            }
        } catch (Exception e) {
            // Any failure ends the loop early. An empty string fails at parseInt and gives 0.
            Toast.makeText(getApplicationContext(), "Error in read time >> " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Partial results are returned, so callers cannot tell a failed parse from a shorter
        // duration.
        return totalSeconds;
    }

    /**
     * Called from startReportServiceIfNeeded on API 34 and above.
     */
    public final void enqueueReportWork() {

        // With an empty list the size is 0, so the second test only requires LAST_INDEX_SESSION to
        // be at least -100.
        if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
            // With ExistingWorkPolicy.KEEP, a request under workTag is ignored while earlier work
            // under that name is still pending or running, so repeated calls do not queue
            // duplicate loads.
            WorkManager.getInstance(this)
                    .beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, reportWorkRequest)
                    .enqueue();
        }
    }

    /**
     * Runs only when sessions are already loaded; otherwise it falls back to starting the loader.
     */
    public final void fetchReport() {
        try {
            // The check is on AppState.SESSIONS, while the filtering below reads
            // AppState.ALLSESSIONS.
            if (!AppState.SESSIONS.isEmpty()) {

                progressBar.setVisibility(View.GONE);
                // Both texts must match the MM/dd/yyyy HH:mm:ss pattern in filterSessionsByDate. A
                // text that does not parse throws ParseException, which the catch below reports as
                // a toast.
                String startTime = Objects.requireNonNull(startDateInput.getText()).toString() + " 00:00:00";
                String endTime = Objects.requireNonNull(endDateInput.getText()).toString() + " 23:59:59";
                // Sessions inside the selected date range
                ArrayList<DeviceRecord> currentList = filterSessionsByDate(startTime, endTime, AppState.ALLSESSIONS);

                // Order matters: groupByUser replaces AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP,
                // and the adapter and updateTotals below must read the new list.
                AppState.SESSIONS_TRANSFER = currentList;
                groupByUser(currentList);

                // set Data grouped
                Toast.makeText(getApplicationContext(), "تم جلب التقارير بنجاح", Toast.LENGTH_SHORT).show();
                totalDataInput.setText("");
                sessionCountInput.setText("");

                // A new adapter is built on every report, so the one held in the adapter field,
                // which the header clicks use, always refers to the latest grouped list.
                adapter = new ReportAndUserAdapter(AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP, this, 0);
                transferList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Multiple choice lets several rows be checked at once.
                transferList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                Log.e("TAG", "getNewReport:sizee " + AppState.SESSIONS_TRANSFER.size());
                updateTotals(AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP);

                // The three names are added to the shared update list, and then updateFields is
                // called with the whole list.
                AppState.UPDATE_FIELDS.add("OpenTransferReport");
                AppState.UPDATE_FIELDS.add("Max_Session_date");
                AppState.UPDATE_FIELDS.add("Max_Report_date");
                AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);

            } else {
                // With no sessions loaded yet, pressing the report button starts loading instead
                // of filtering.
                startReportServiceIfNeeded();
            }
        } catch (Exception e) {
            // Also catches the ParseException thrown by filterSessionsByDate and any failure in
            // grouping or totals, so a bad date leaves the previous list on screen.
            Log.e("TAG", e + "Error in call to thread of report TRANSFER");
            Toast.makeText(getApplicationContext(), "Error in call to thread of report TRANSFER in session" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Merges the sessions of each user into one record with summed upload, download and
     * uptimeSeconds and a session count. Example: two sessions of the same user with upload 100
     * and 50 give one record with upload 150 and count 2. Sums are written into the new record
     * made for the user, not into the session objects.
     */
    public final void groupByUser(ArrayList<DeviceRecord> listGroupe) {

        Log.e("TAG", "groupByUserSumDownloadUploadNassar:size    " + listGroupe.size());
        // Hashtable rejects null keys, so a session whose user is null throws
        // NullPointerException, which the catch in fetchReport reports.
        Hashtable<String, DeviceRecord> userMap = new Hashtable<>();
        for (DeviceRecord session : listGroupe) {
            String user = session.user;
            // Parsed for every session, but it is added only when the user was already seen; the
            // first session's uptime stays whatever the new DeviceRecord holds.
            int IUptM = parseDurationSeconds(session.uptime);
            if (!userMap.containsKey(user)) {
                userMap.put(user, new DeviceRecord(session));
                // The copy holds the user's first session, so its session count starts at one.
                userMap.get(user).count = 1;
            } else {
                // update data in exited  name userRecord
                DeviceRecord userRecord = userMap.get(user);
                int t = parseDurationSeconds(userRecord.uptime);
                // tillTime comes from whichever session of the user comes last in list order; the
                // values are not compared.
                userRecord.tillTime = session.tillTime;
                // Upload and download are added as they are, so the grouped record holds raw
                // totals, which updateTotals later scales into units.
                userRecord.upload = userRecord.upload + session.upload;
                userRecord.download = userRecord.download + session.download;
                userRecord.count = userRecord.count + 1;// sum count all of session

                userRecord.uptimeSeconds = userRecord.uptimeSeconds + IUptM;// user record uptime = sum uptime + current uptime
                userMap.put(user, userRecord);
            }
        }
        // save to list here
        List<DeviceRecord> userList = new ArrayList<>();
        // Hashtable iteration order is not defined, so rows appear in no particular order until a
        // header is clicked.
        for (Map.Entry<String, DeviceRecord> entry : userMap.entrySet()) {
            userList.add(entry.getValue());
        }
        AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP = (ArrayList<DeviceRecord>) userList;
    }

    /**
     * Starts background loading when no sessions exist yet and keeps the progress bar in step with
     * it. It may run several times (onCreate, onRestart, a permission grant, the report button),
     * so each step rechecks service state before acting.
     */
    public final void startReportServiceIfNeeded() {
        // register receiver(broad cast)
        IntentFilter filter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
        // Listens for the COMPLETEREPORT action; onDestroy unregisters completeReceiver. Any
        // earlier registration is dropped first, so onRestart does not add a second one.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(completeReceiver,
                filter);
        // show progress while there are no sessions yet
        if (AppState.SESSIONS.isEmpty()) {
            // The progress bar first reflects only whether sessions are loaded; later steps may
            // show it again when a load is running.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // ServiceGetReportUM is looked up by name, and while it runs nothing new is started.
        if (CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.VISIBLE);
        } else {

            // API 33 and 34 take the permissionLauncher path further down; every other level uses
            // requestPermissions, with results arriving in onRequestPermissionsResult.
            if (SDK_INT != 33 && SDK_INT != 34) {
                if (SDK_INT >= 28 && SDK_INT != 33 && SDK_INT != 34) {
                    Log.i("TAG", "initListener2 is SDK_INT >= 28");
                    // When the permission is already held, this branch only logs; the block after
                    // it, for API 26 and up, is what starts loading here.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                    } else {
                        Log.e("TAG", "initListeners2: (Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=PERMISSION_GRANTED");
                    }
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Reached below API 28. The request goes through the same REQUEST_CODE path.
                    Log.e("TAG", "initL heckSelf Permission");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else {
                    NotificationManagerCompat
                            notificationHelper = NotificationManagerCompat.from(this);

                    // If notifications are enabled, start the foreground service

                    if (notificationHelper.areNotificationsEnabled()) {
                        Log.e("TAG2", "initL Permission are NotificationsEnabled");
                        // start loading only while the report list is empty
                        if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                            if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                                progressBar.setVisibility(View.VISIBLE);
                                Intent intent = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                                // Which start path is used depends on the API level: 28 to 33 use
                                // startForegroundService, 34 and above use WorkManager, and lower levels use a
                                // plain startService.
                                if (SDK_INT >= 28 && SDK_INT < 34) {
                                    ContextCompat.startForegroundService(this, intent);
                                } else if (SDK_INT >= 34) {
                                    enqueueReportWork();
                                } else {
                                    startService(intent);
                                }
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // On API 33 and 34 the request goes through permissionLauncher, whose callback
                // calls this method again when the permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("TAG", !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ? " report shouldShowRequestPermissionRationale please modifed from setting qer allow" : " shouldShowRequestPermissionRationalePOST_NOTIFICATIONS allow lk []d]");
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    Log.i("TAG", "andlePermission iss allow after once gevited primation");
                    // The running check is repeated inside. On API 34 loading is handed to
                    // enqueueReportWork, and on API 33 the foreground service is started.
                    if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                        // start loading only while the report list is empty
                        if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                            if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                                Intent intent = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                                progressBar.setVisibility(View.VISIBLE);
                                // There is no else branch here because this path is only reached
                                // on API 33 and 34.
                                if (SDK_INT >= 28 && SDK_INT < 34) {
                                    ContextCompat.startForegroundService(this, intent);
                                } else if (SDK_INT >= 34) {
                                    enqueueReportWork();
                                }

                            }

                        }
                    }
                }

            }

            // Runs after whichever branch above was taken, so a start already made above may be
            // tried again; the running check and WorkManager's KEEP policy stop a second load.
            if (SDK_INT >= VERSION_CODES.O) {
                Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O init Liste NotificationM");
                NotificationManagerCompat
                        notificationHelper = NotificationManagerCompat.from(this);
                // If notifications are enabled, start the foreground service
                if (!(notificationHelper.areNotificationsEnabled())) {
                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                } else {
                    Log.e("TAG3", "initL Permission areNotifications Enabled >>");
                    // start loading only while the report list is empty
                    if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                        if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                            Intent intent = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                            if (SDK_INT >= 28 && SDK_INT < 34) {
                                ContextCompat.startForegroundService(this, intent);
                            } else if (SDK_INT >= 34) {
                                enqueueReportWork();
                            } else {
                                startService(intent);
                            }
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Shows progress while the service runs, whichever branch above started it.
        if (CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the sessions whose fromTime falls strictly between the two bounds. It also stores each
     * kept session's parsed uptime in seconds and adds to sessionsUptimeSum.
     */
    public final ArrayList<DeviceRecord> filterSessionsByDate
            (String startDate, String endDate, List<DeviceRecord> currentList) throws ParseException {
        // SimpleDateFormat is lenient by default and uses the device locale; fromTime values must
        // follow this month-first pattern or parsing throws.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        ArrayList<DeviceRecord> listReal = new ArrayList<>();

        // Both bounds are parsed before the empty check, so a bad date text throws even when there
        // are no sessions.
        Date startDateParsed = dateFormat.parse(startDate);
        Date endDateParsed = dateFormat.parse(endDate);

        Log.e("TAG", "showDatePaymentr: start Date " + startDate + "\n end date" + endDate);
        Log.e("TAG", "showDatePaymentr: start Date " + startDateParsed + "\n end date" + endDateParsed);

        // An empty input list gives an empty result with no further parsing.
        if (!currentList.isEmpty()) {
            Hashtable<String, DeviceRecord> userMap = new Hashtable<>();
            for (DeviceRecord session : currentList) {
                Date dateTimeParsed = dateFormat.parse((String.valueOf(session.fromTime)));
                // after and before are both strict, so a session starting exactly at 00:00:00 on
                // the first day or 23:59:59 on the last day is left out. A fromTime that is null
                // becomes the text "null" and throws ParseException.
                if (dateTimeParsed.after(startDateParsed) && dateTimeParsed.before(endDateParsed)) {
                    listReal.add(session);

                    sessionsUptimeSum = sessionsUptimeSum + session.uptimeSeconds;
                    // This writes into the record held by the list passed in, which is
                    // AppState.ALLSESSIONS when called from fetchReport; it is set, not added, so
                    // running the filter again gives the same uptime.
                    session.uptimeSeconds = parseDurationSeconds(session.uptime);

                }
            }
        }
        Log.e("TAG", "listReal From showDatePaymentr Transfer Activity = " + listReal.size());

        return listReal;
    }

    // Shows the uptime, transferred data and user count of the grouped sessions
    public final void updateTotals(List<DeviceRecord> sessionsTransfer) {

        // The bar is shown here and hidden again at the end of the method, all within one call.
        progressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "sessionsTransfer list : size " + sessionsTransfer.size());

        totalUptimeInput.setText("");

        // Byte and uptime totals are taken over the list passed in, while the user count further
        // down reads the grouped list in AppState directly.
        double totalUpDownSum = 0;
        double uptimeSum = 0;
        int sumUptime = 0;

        for (DeviceRecord d : sessionsTransfer) {

            // Upload plus download bytes
            totalUpDownSum = totalUpDownSum + d.upload + d.download;
            // uptimeSum and sumUptime receive the same values; the first is only logged as a
            // formatted time, and the second is what the uptime field shows.
            uptimeSum = uptimeSum + d.uptimeSeconds;
            sumUptime = sumUptime + d.uptimeSeconds;

        }

        // The cast applies before the division. Hours are not wrapped at 24, so 90061 seconds
        // gives 25:01:01.
        int hours = (int) uptimeSum / 3600;
        int minutes = ((int) uptimeSum % 3600) / 60;
        int seconds = ((int) uptimeSum) % 60;

        String tTimeUpload = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        Log.e("TAG", "sumTransfer: uploadtotalSum==sumUptime= " + tTimeUpload);
        Log.e("TAG", "sumTransfer:uploadtotalSum = " + uptimeSum);


        String TotalSpaceStrin;
        // A total of zero or less shows plain "0" and skips the logarithm, which would not be
        // finite for zero.
        if (totalUpDownSum <= 0) {
            TotalSpaceStrin = "0";
        } else {
            String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
            // The unit index is the whole part of log base 1024 of the byte total. Example:
            // 1572864 bytes gives about 2.06, so the index is 2, and 1572864 / 1024^2 = 1.5 is
            // shown as "1.5 MiB".
            int unitIndex = (int) (Math.log10(totalUpDownSum) / Math.log10(1024.0));
            Log.e("TAG", "getDynamicSpace: berf " + Math.log10(totalUpDownSum) / Math.log10(1024.0));
            Log.e("TAG", "getDynamicSpace: aftr " + unitIndex);
            // A fixed US locale makes the decimal point a dot and the grouping separator a comma,
            // whatever the device language. The pattern keeps at most one decimal digit.
            Locale locale = new Locale("en", "US");
            TotalSpaceStrin = new DecimalFormat("#,##0.#", new DecimalFormatSymbols(locale))
                    .format(totalUpDownSum / Math.pow(1024.0, unitIndex)) + " " + units[unitIndex];
        }
        totalDataInput.setText(TotalSpaceStrin);


        // The grouped list has one entry per user, so this count is the number of distinct users,
        // not the number of sessions.
        sessionCountInput.setText(String.valueOf(AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.size()));
        Log.e("TAG", "sumTransfer: sumUptime= " + sumUptime);

        // The same hours, minutes and seconds split as above, applied to the integer sum that goes
        // into the uptime field.
        hours = sumUptime / 3600;
        minutes = (sumUptime % 3600) / 60;
        seconds = sumUptime % 60;
        String tTimeSUptime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        totalUptimeInput.setText(tTimeSUptime);

        progressBar.setVisibility(View.GONE);

        // An empty range shows a toast after the fields have been reset to zero values.
        if (AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.isEmpty()) {
            Toast.makeText(getApplicationContext(), "لا يوجد بيانات في هذا التاريخ والوقت", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the receiver that startReportServiceIfNeeded registers, before the activity
        // is torn down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        // Runs the loader check again when the activity comes back from being stopped; it also
        // re-registers completeReceiver after dropping the earlier registration.
        startReportServiceIfNeeded();
        super.onRestart();
    }

    @Override
    public final void onResume() {

        // Hides the progress bar once sessions have arrived. The API 33/34 permission check that
        // follows only logs.
        if (!AppState.SESSIONS.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }

        if ((SDK_INT == 33 || SDK_INT == 34) && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "onResumeReport: ");
        }
        super.onResume();
    }

    /**
     * Created while the activity object is constructed, as a field initializer, with a contract
     * that asks for a single permission. The callback receives whether it was granted.
     */
    public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher =

            j(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),

                    isGranted -> {
                        // A grant re-enters startReportServiceIfNeeded, which now passes the
                        // permission check and can start loading.
                        if (isGranted) {
                            Log.i("TAG", "andlePermission . isGranted");
                            startReportServiceIfNeeded();

                        } else {
                            Log.i("TAG", "andlePermission . Token != granted");

                            // On a denial, the settings snackbar and a toast are shown only when
                            // notifications are disabled; the final toast below appears on every
                            // denial.
                            if (SDK_INT >= VERSION_CODES.O) {
                                NotificationManagerCompat
                                        notificationHelper = NotificationManagerCompat.from(this);
                                // Offer the app settings when notifications are disabled
                                if (!(notificationHelper.areNotificationsEnabled())) {

                                    SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.transfer_report_button_getReport), " Do you modify permissions from Sitting  or reinstall app  ", -2);

                                    snackbar.setAction("modifed", new OpenAppSettingsClickListener2(this, snackbar, 0));
                                    snackbar.show();

                                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                                }
                            }

                            Toast.makeText(getApplicationContext(), "الرجاء الانتظار..", Toast.LENGTH_LONG).show();
                        }
                    });

    /**
     * Receives the broadcast sent when the report loading is complete.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(12, this);


}
