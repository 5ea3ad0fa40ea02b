/*
 * Android screen where the user picks a date-time window and sees the records whose fromTime falls
 * inside it, with a record count and a price total. onCreate binds the views and fills the window
 * from saved preferences, or by default from the previous day at 08:00:00 to today at 07:59:59. It
 * then calls setupReportSync, which attaches a broadcast receiver, starts a WorkManager sync job
 * and observes database sessions once notifications are allowed. The report button runs
 * getReport2, which parses the window into startDateTime and endDateTime, observes that range
 * again, has the repository write sessions, and builds the list from static AppState lists. Much
 * shared state lives in AppState, and the static sort methods flip sortAscending on each call so
 * the order alternates.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.adapter.MultiTypeAdapter;
import app.async.DefaultValues;
import app.async.NotificationHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.activity.result.contract.ActivityResultContracts;
import app.ui.dispatch.ActivityHolder;
import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.zentatra.PermissionResultCallback;
import app.repository.ReportRepository;
import app.session.query.ViewModelProviderFactory;
import app.snackbar.SnackbarHelper;
import app.viewmodel.AppViewModel;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.workers.workerSyncReportUM;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener itself, so the report button and the four date and time fields
 * share one onClick.
 */
public class ReportActivityDB extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for permission requests made through DefaultValues.requestPermissions;
     * onRequestPermissionsResult ignores any other code.
     */
    public static final int REQUEST_CODE = 777;

    public TextInputEditText sumNumInput, sumPriceInput;
    public Spinner sp_vlan, sp_profile, sp_pos;
    public CheckBox chk_NAS_Port_Id, chk_profile, chk_pos;
    public TextInputLayout ti_layout_startDate;
    public TextInputEditText ti_start_date, ti_end_date,ti_start_time, ti_end_time;
    public ListView lstDispayReport;
    public TextView price, pro_text, uman, NAS_Port_id, from_time, titleText;
    public Button getReport;
    public ProgressBar progressBar;
    public MultiTypeAdapter reportAdapter, pendingAdapter;

    /**
     * Self reference handed to the listener and observer constructors.
     */
    public final ReportActivityDB activity = this;

    private Handler handler = new Handler();

    public ReportRepository reportRepository;

    /**
     * Preferences file "compoReport", opened in onCreate; its startDate, endDate, startTime and
     * endTime strings prefill the four fields.
     */
    public SharedPreferences prefs;

    /**
     * Sorts the list in place with RowComparator2(4). Then, only when the license type is
     * "licensed" and an adapter exists, it alternates direction: with sortAscending false it
     * refreshes and sets the flag, and with sortAscending true it reverses the sorted list,
     * refreshes and clears the flag. Two calls in a row therefore show the sorted order and then
     * the reversed order. Without the license value the list is still sorted, but the adapter is
     * not refreshed. Exceptions are caught and printed.
     */
    public static void sortReportPrimary(final ReportActivityDB activity, List<DeviceRecord> sessionList) {
        try {
            Collections.sort(sessionList, new RowComparator2(4));
            // هتتنفذ فقط بعد التفعيل
            if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                if (activity.reportAdapter != null && !activity.sortAscending) {
                    activity.reportAdapter.notifyDataSetChanged();
                    activity.sortAscending = true;
                } else if (activity.reportAdapter != null && activity.sortAscending) {
                    activity.sortAscending = false;
                    Collections.reverse(sessionList);
                    activity.reportAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same toggle as sortReportPrimary, ordered by RowComparator2(0). sortAscending is shared, so
     * a previous sort by another key decides whether this one comes out reversed.
     */
    public static void sortReportSecondary(final ReportActivityDB activity, List<DeviceRecord> sessionList) {
        try {
            Collections.sort(sessionList, new RowComparator2(0));
            // هتتنفذ فقط بعد التفعيل
            if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                if (activity.reportAdapter != null && !activity.sortAscending) {
                    activity.reportAdapter.notifyDataSetChanged();
                    activity.sortAscending = true;
                } else if (activity.reportAdapter != null && activity.sortAscending) {
                    activity.sortAscending = false;
                    Collections.reverse(sessionList);
                    activity.reportAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle, ordered by RowComparator2(1), but with no try block, so exceptions thrown while
     * sorting or checking the license reach the caller.
     */
    public static void sortReportTertiary(final ReportActivityDB activity, List<DeviceRecord> sessionList) {
        Collections.sort(sessionList, new RowComparator2(1));
        // هتتنفذ فقط بعد التفعيل
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.sortAscending) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.sortAscending = true;
            } else if (activity.reportAdapter != null && activity.sortAscending) {
                activity.sortAscending = false;
                Collections.reverse(sessionList);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggle sort by RowComparator2(3); like sortReportTertiary, it lets exceptions propagate.
     */
    public static void sortReportQuaternary(final ReportActivityDB activity, List<DeviceRecord> sessionList) {
        Collections.sort(sessionList, new RowComparator2(3));
        // هتتنفذ فقط بعد التفعيل
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.sortAscending) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.sortAscending = true;
            } else if (activity.reportAdapter != null && activity.sortAscending) {
                activity.sortAscending = false;
                Collections.reverse(sessionList);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggle sort by RowComparator2(2), sharing the sortAscending flag with the other four sort
     * methods.
     */
    public static void sortReportQuinary(final ReportActivityDB activity, List<DeviceRecord> sessionList) {
        Collections.sort(sessionList, new RowComparator2(2));
        // هتتنفذ فقط بعد التفعيل
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.sortAscending) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.sortAscending = true;
            } else if (activity.reportAdapter != null && activity.sortAscending) {
                activity.sortAscending = false;
                Collections.reverse(sessionList);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }


    PeriodicWorkRequest periodicWorkRequest =
            new PeriodicWorkRequest.Builder(workerSyncReportUM.class,
                    30, TimeUnit.MINUTES)
                    .build();
    /**
     * One request per activity instance; enqueueReportWork enqueues it under workTag and observes
     * its state by its id.
     */
    public final OneTimeWorkRequest syncWorkRequest = new OneTimeWorkRequest.Builder(workerSyncReportUM.class)
            .build();

    /**
     * Used as the unique work name, not as a tag, so beginUniqueWork and
     * getWorkInfosForUniqueWorkLiveData refer to the same unique chain.
     */
    public final String workTag = "report_work_tag";


    /**
     * Registered in setupReportSync for the COMPLETEREPORT local broadcast and unregistered in
     * onDestroy.
     */
    public final ActivityHolder completeReportReceiver = new ActivityHolder(10, activity);
    /**
     * Direction flag flipped by the static sort methods; false means the next licensed sort shows
     * the comparator's own order.
     */
    public boolean sortAscending = false;

    // Set once the receiver and the unique work observer are attached.
    private boolean reportSyncRegistered;

    OneTimeWorkRequest getUMReportWorkRequest = new OneTimeWorkRequest.Builder(workerSyncReportUM.class).addTag("worker1").build();

    {
        // Runs while the object is being constructed, before onCreate, so the session from
        // AppState.DATAJSON is initialized before any view, sync or database code here.
        AppInitializer.init(AppState.DATAJSON.getSession());
    }

    /**
     * Registered as a field initializer, which meets the rule that registerForActivityResult be
     * called before the activity starts. The system's answer goes to PermissionResultCallback, not
     * to onRequestPermissionsResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PermissionResultCallback(12, activity)
    );


    /**
     * Registers the completion receiver, then starts the sync and the session observer depending
     * on the notification permission. It is called from onCreate and from onRestart on older SDKs.
     * The receiver and the unique work observer are attached only once, and onDestroy unregisters
     * the receiver.
     */
    public final void setupReportSync() {
        // Only local broadcasts with exactly this action reach completeReportReceiver.
        IntentFilter filterGetReportUMResponse = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
        // Without this guard, each onRestart on older SDKs would register the receiver again and
        // add another observer to the unique work LiveData.
        if (!reportSyncRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(completeReportReceiver, filterGetReportUMResponse);
            // The observer is bound to this activity's lifecycle, so WorkManager stops delivering
            // to it once the activity is destroyed.
            WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(workTag).
                    observe(this, new WorkInfoObserver2(activity));
            reportSyncRegistered = true;
        }

        // An empty AppState.SESSIONS is taken to mean the data is still loading.
        boolean showProgressBar = AppState.SESSIONS.isEmpty();
        if (showProgressBar) {
            // Show the progress bar while no sessions are loaded
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Hide the progress bar once sessions are loaded
            progressBar.setVisibility(View.GONE);
        }



        // There are three paths by SDK. API 33 and up go through requestNotificationPermission and
        // the launcher. API 28 to 32 only ask through DefaultValues with REQUEST_CODE, and the
        // answer arrives in onRequestPermissionsResult. Below 28 the same request is made, but
        // when permission is already granted and notifications are enabled, the session observer
        // starts here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        } else if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //ask for runtime permission if SDK > 27 but < 33
            Log.e("TAG", "initListener is SDK_INT >= 28");
            if (DefaultValues.checkPermission(this, Manifest
                    .permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                DefaultValues.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE);
            } else {
                Log.e("TAG", "initListeners: (Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=PERMISSION_GRANTED");
            }
        } else {
            if (DefaultValues.checkPermission(this, Manifest
                    .permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "initL heckSelfPermission");

                DefaultValues.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE);

            } else {
                if (new NotificationHelper(this).areEnabled()) {
                    observeSessionsInRange();
                }

            }
        }


        // Runs after the permission block whatever its outcome. On API 26 and up, work starts only
        // if the app's notifications are enabled; otherwise a toast is shown. Below 26, only a
        // wait toast and the progress bar appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("TAG", "نووووووSDK_INT >= Build.VERSION_CODES.O00 initListe NotificationM");

            if (new NotificationHelper(this).areEnabled()) {

                Log.i("TAG3", "ىخخخخخخخ Permission areNotificationsEnabled >>");

                enqueueReportWork();
                observeSessionsInRange();
            } else {
                Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When POST_NOTIFICATIONS is granted, starts the sync, shows progress and observes the range
     * at once; otherwise launches the system dialog through permissionLauncher. The rationale
     * check only picks the log text and does not change the flow.
     */
    public final void requestNotificationPermission() {
        if (DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "andlePermission iss allow after once gevited primation");
            enqueueReportWork();
            progressBar.setVisibility(View.VISIBLE);
            observeSessionsInRange();
        } else {

            // Request the notification permission
            Log.e("TAG", shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ? " shouldShowRequestPermissionRationalePOST_NOTIFICATIONS allow lk []d]" : " report shouldShowRequestPermissionRationale please modifed from setting qer allow");

            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    // Starts the sync worker unless it already completed, then follows its state
    public final void enqueueReportWork() {
        // A stored worker_completed of true in the private "getreportum" file skips enqueueing;
        // the observer below is attached in either case.
        boolean workerCompleted = getSharedPreferences("getreportum", 0).getBoolean("worker_completed", false);
        if (!workerCompleted) {
            // KEEP leaves any pending or running work under workTag in place and drops this
            // request.
            WorkManager.getInstance(this).beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, syncWorkRequest).enqueue();
        }
        // Each call adds another WorkStateObserver bound to this activity's lifecycle.
        WorkManager.getInstance().getWorkInfoByIdLiveData(syncWorkRequest.getId()).observe(this, new WorkStateObserver(this));
    }

    public final void setCheckBoxListeners() {
        // Indexes 0, 1 and 2 tell the shared listener which checkbox changed. This is called from
        // getReport2 once a report adapter exists.
        chk_NAS_Port_Id.setOnCheckedChangeListener(new ReportFilterCheckListener(activity,0));
        chk_profile.setOnCheckedChangeListener(new ReportFilterCheckListener(activity,1));
        chk_pos.setOnCheckedChangeListener(new ReportFilterCheckListener(activity,2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_button_getRebort:
                try {
                    // The checkboxes are cleared before each new report; once an earlier report
                    // has attached listeners, each box that actually changes state fires its
                    // listener.
                    chk_NAS_Port_Id.setChecked(false);
                    chk_profile.setChecked(false);
                    chk_pos.setChecked(false);
                    getReport2();
                } catch (ParseException e) {
                    // A ParseException from getReport2 ends here with only a stack trace, and any
                    // UI updates made before it stay in place.
                    e.printStackTrace();
                }
                break;
            case R.id.report_editText_startDate:
                // Each date or time field opens a picker with a key naming that field, which the
                // listener receives so it knows where the chosen value belongs.
                showDatePicker("txtFromDate");
                break;
            case R.id.report_editText_startTime:
                showTimePicker("txtFromTime");
                break;
            case R.id.report_editText_endDate:
                showDatePicker("txtToDate");
                break;
            case R.id.report_editText_endTime:
                showTimePicker("txtToTime");
                break;
        }
    }

    public final void showDatePicker(String date) {
        // Get Current Date
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(ReportActivityDB.this,
                new ReportDateSetListener(activity,date,1), year, month, day);
        picker.show();
    }

    public final void showTimePicker(String time) {
        // Opens a 24-hour time picker at the current hour and minute and passes the key to
        // ReportTimePickerListener2.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

// Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new ReportTimePickerListener2(activity,time,1), mHour, mMinute, true);
        timePickerDialog.show();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Stored in static AppState so observeSessionsInRange can reach the sessions DAO through
        // its repository.
        AppState.mViewModel = new ViewModelProviderFactory(this).get(AppViewModel.class);

        reportRepository = new ReportRepository(getApplication());

        prefs = getSharedPreferences("compoReport",0);


        titleText = findViewById(R.id.title_reportUM);

        LinearLayout layout_son = findViewById(R.id.report_linearLayout_father);

        LinearLayout linearLayout = findViewById(R.id.report_linearLayout_son);
        LinearLayout linearLayout2 = findViewById(R.id.report_linearLayout_son2);

        ti_layout_startDate = findViewById(R.id.report_TextInputLayout_startDate);
        TextInputLayout ti_layout_fromTime = findViewById(R.id.report_TextInputLayout_startTime);
        // find your views
        TextInputLayout  ti_layout_endDate = findViewById(R.id.report_TextInputLayout_endDate);
        TextInputLayout  ti_layout_endTime = findViewById(R.id.report_TextInputLayout_endTime);
        TextInputLayout  ti_layout_sumPrice = findViewById(R.id.report_TextInputLayout_sumPrice);
        TextInputLayout  ti_layout_sumNum = findViewById(R.id.report_TextInputLayout_sumNum);

        ti_start_date = findViewById(R.id.report_editText_startDate);
        ti_start_time = findViewById(R.id.report_editText_startTime);
        ti_end_date = findViewById(R.id.report_editText_endDate);
        ti_end_time = findViewById(R.id.report_editText_endTime);
        sumPriceInput = findViewById(R.id.report_editText_sumPrice);
        sumNumInput = findViewById(R.id.report_editText_SumNum);

        sp_vlan =  findViewById(R.id.report_spinnerVLAN);
        sp_profile =  findViewById(R.id.report_spinner_profile);
        sp_pos =  findViewById(R.id.report_spinner_pos);
        chk_NAS_Port_Id =  findViewById(R.id.report_chkBox_nasPortId);
        chk_profile =  findViewById(R.id.report_chkBox_profile);
        chk_pos =  findViewById(R.id.report_chkBox_pos);
        price =  findViewById(R.id.report_text_price);
        pro_text =  findViewById(R.id.report_text_profile);
        uman =  findViewById(R.id.report_text_userman);
        NAS_Port_id =  findViewById(R.id.report_text_nsportid);
        from_time =  findViewById(R.id.report_text_from_time);
        getReport =  findViewById(R.id.report_button_getRebort);
        lstDispayReport =  findViewById(R.id.lstDisplayReport);
        progressBar =  findViewById(R.id.progressBarGetUMReport);

        ti_layout_startDate.requestFocus();

        // All five views route to onClick, which dispatches on the view id.
        getReport.setOnClickListener(this);
        ti_start_date.setOnClickListener(this);
        ti_end_date.setOnClickListener(this);
        ti_start_time.setOnClickListener(this);
        ti_end_time.setOnClickListener(this);




        lstDispayReport.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 9));

        lstDispayReport.setOnItemLongClickListener(  new MikrotikItemLongClickListener(activity, 3));



        // Must follow the findViewById calls, because it sets progressBar visibility.
        setupReportSync();


        try {

            // Appends a fixed label to the title text that comes from the layout.
            String data = titleText.getText() +" للمزامنه ";
            titleText.setText(data);

            Calendar cal = Calendar.getInstance();
            String day = String.valueOf(cal.get(Calendar.DATE));
            // The start day is today's day minus one, in the same month and year, unpadded. On the
            // 15th of the third month (MONTH 2, hence the +1), the end becomes 3/15 and the start
            // 3/14 of the current year. On the 1st the start day is 0, which the lenient parse in
            // getReport2 rolls back to the last day of the previous month.
            int dayPister = cal.get(Calendar.DATE) - 1;
            int month = cal.get(Calendar.MONTH);
            month = month + 1;

            int year = cal.get(Calendar.YEAR);
            String endtempDate = String.valueOf(month) + "/" + String.valueOf(day) + "/" + String.valueOf(year);
            String startTempDate = String.valueOf(month) + "/" + String.valueOf(dayPister) + "/" + String.valueOf(year);

            // Saved values win over the computed defaults. Each of the four is checked on its own,
            // so saved and default values can be mixed.
            String temp_from = prefs.getString("startDate",null);
            String temp_to =  prefs.getString("endDate",null);
            String temp_from_time = prefs.getString("startTime",null);
            String temp_to_time =  prefs.getString("endTime",null);

            if (temp_from != null) {
                ti_start_date.setText(temp_from );
            } else {
                ti_start_date.setText(startTempDate);
            }

            if (temp_to != null) {
                ti_end_date.setText(temp_to );
            } else {
                ti_end_date.setText(endtempDate);
            }

            if (temp_from_time != null) {
                ti_start_time.setText(temp_from_time );
            } else {
                // A 08:00:00 start with a 07:59:59 end gives a window of one day less one second
                // when the start date is the day before.
                ti_start_time.setText("08:00:00");
            }

            if (temp_to_time != null) {
                ti_end_time.setText(temp_to_time );
            } else {
                ti_end_time.setText("07:59:59");
            }



            // Removing key listeners blocks typing, so dates and times change only through the
            // pickers opened by onClick, and the two totals change only from code.
            ti_start_date.setKeyListener(null);
            ti_start_time.setKeyListener(null);
            ti_end_date.setKeyListener(null);
            ti_end_time.setKeyListener(null);
            sumPriceInput.setKeyListener(null);
            sumNumInput.setKeyListener(null);


        } catch (Exception ex) {
            Log.e("TAG", "Error in : " + ex.getMessage());
        }

        // Indexes 0, 1 and 2 identify the VLAN, profile and POS spinners to the shared listener.
        sp_vlan.setOnItemSelectedListener(new ReportFilterSelectListener(this,0));
        sp_profile.setOnItemSelectedListener(new ReportFilterSelectListener(this,1));
        sp_pos.setOnItemSelectedListener(new ReportFilterSelectListener(this,2));




        // Indexes 0 to 4 identify the five header texts to the shared click listener.
        price.setOnClickListener(new ReportClickListener(this,0));
        pro_text.setOnClickListener(new ReportClickListener(this,1));
        uman.setOnClickListener(new ReportClickListener(this,2));
        NAS_Port_id.setOnClickListener(new ReportClickListener(this,3));
        from_time.setOnClickListener(new ReportClickListener(this,4));


    }


    /**
     * Keeps records whose pos equals posid exactly. Entries with a null pos are skipped, and a
     * null posid matches nothing. If the loop throws, the error is logged with the list size and
     * the partial list is returned.
     */
    public final ArrayList<DeviceRecord> filterByPosId(String posid, final List<DeviceRecord> backup_list) {
        ArrayList<DeviceRecord> filterList = new ArrayList<>();
        try {

            for (DeviceRecord con : backup_list) {
                if (con.pos != null && con.pos.equals(posid)) {
                    filterList.add(con);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG", "Error in fun printReportGroupByPOS : " + ex.getMessage() + " report= " + backup_list.size() + "  ,posid = " + posid);
            System.out.println("TAG  Error in fun printReportGroupByPOS full : " + ex);
        }
        return filterList;
    }


    /**
     * Parses both bounds and each record's fromTime with MM/dd/yyyy HH:mm:ss in the default
     * locale, then keeps records strictly between the bounds, so a record at exactly the start or
     * end second is dropped. Any unparsable fromTime, including a null that String.valueOf turns
     * into "null", throws ParseException and discards the whole result.
     */
    public final ArrayList<DeviceRecord> filterByDateRange(String from, String to, List<DeviceRecord> list) throws ParseException {
        DateFormat fromat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        ArrayList<DeviceRecord> filterList = new ArrayList<>();

        Date date1, date2, date3;
        date2 = fromat.parse(from);
        date3 = fromat.parse(to);


        if (!list.isEmpty()) {
            for (DeviceRecord con : list) {

                date1 = fromat.parse(String.valueOf(con.fromTime));
                if (date1.after(date2) && date1.before(date3)) {
                    filterList.add(con);
                }
            }
        }
        return filterList;
    }

    /**
     * Set by getReport2 and read by observeSessionsInRange; both stay null until the first report
     * is requested.
     */
    public Date startDateTime, endDateTime;

    /**
     * Each call gets a fresh LiveData from the DAO for the current startDateTime and endDateTime
     * under AppState.URL_BASE, and attaches a new DataObserver bound to this activity's lifecycle;
     * earlier observers stay attached to their own LiveData.
     */
    public final void observeSessionsInRange() {
        Log.i("TAG", "onChanged:dealingDb : ");
        AppState.mViewModel.repository.sessionsDao.getSnSessionsInRange(this.startDateTime, endDateTime, AppState.URL_BASE)
                .observe(this, new DataObserver(4, this));
    }



    /**
     * Builds the window from the four fields, parses it with Locale.ENGLISH, observes the range
     * again, shows the repository's match count and starts an async write. A parse or repository
     * failure is caught and shown as a toast, and execution then continues to the AppState block.
     * The list shown comes from AppState.SESSIONS_AFTER_GROUP_AND_FILTER, and filterByDateRange
     * there may throw ParseException to onClick.
     */
    public final void getReport2() throws ParseException {

        String from, to;
        from = ti_start_date.getText().toString() + " " + ti_start_time.getText().toString();
        to = ti_end_date.getText().toString() + " " + ti_end_time.getText().toString();

        Log.i("TAG", "getReport UI:Sync report size >> " + AppState.REPORT.size());
        Log.i("TAG", "getReport:From Date " + from );
        Log.i("TAG", "getReport:To Date " +  to );

        DateFormat fromat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

        try {
             // Assigned before observeSessionsInRange, which reads these fields.
             this.startDateTime = fromat.parse(from);
             this.endDateTime = fromat.parse(to);

                Log.i("TAG", "getReport>><<:");

            observeSessionsInRange();

            ArrayList sessionsDb = reportRepository.findSessions(this.startDateTime, endDateTime, AppState.URL_BASE);

            // Zero totals are shown first. The count is then replaced with the repository's match
            // count, and both totals are replaced again below when the grouped list is not empty.
            sumNumInput.setText(String.valueOf(0));
            sumPriceInput.setText(String.valueOf(0.0));

            int noOfSessionsFond = sessionsDb.size();

            sumNumInput.setText(String.valueOf(noOfSessionsFond));

            // Write sessions in the database (async operation)
            reportRepository.writeSessionsInDB(this.startDateTime, endDateTime, AppState.URL_BASE, new TaskDispatcher(13, activity));
        } catch (Exception ex) {
            Log.e("TAG", "Error in call to threed of report " + ex.getMessage());
            Toast.makeText(getApplicationContext(), "Error 411740 " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Runs even when the parse above failed; with no grouped sessions, the list, adapter and
        // totals are left as they were.
        if (!AppState.SESSIONS_AFTER_GROUP_AND_FILTER.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            // The result is stored in the static AppState.REPORT and handed to a new adapter each
            // time a report with data is built.
            AppState.REPORT = filterByDateRange(ti_start_date.getText().toString() + " " + ti_start_time.getText().toString(),
                    ti_end_date.getText().toString() + " " + ti_end_time.getText().toString(),
                    AppState.SESSIONS_AFTER_GROUP_AND_FILTER);

            reportAdapter = new MultiTypeAdapter(AppState.REPORT, activity, 12, 0);
            reportAdapter.notifyDataSetChanged();
            lstDispayReport.setAdapter(reportAdapter);
            lstDispayReport.clearChoices();
            setCheckBoxListeners();

            // Worked total: prices "10", "2.5" and null give 12.5, with the null logged.
            double totalPrice = 0;
            for (DeviceRecord sessionRecord : AppState.REPORT) {
                // A null, empty or non-numeric price is left out of the totals.
                try {
                    totalPrice = totalPrice + Double.parseDouble(sessionRecord.price);
                } catch (NumberFormatException | NullPointerException e) {
                    Log.e("TAG", "Invalid price in report: " + sessionRecord.price);
                }
            }

            sumPriceInput.setText(String.valueOf(totalPrice));
            sumNumInput.setText(String.valueOf(AppState.REPORT.size()));

            if (AppState.REPORT.isEmpty()) {
                Toast.makeText(getApplicationContext(), "لا يوجد بيانات في هذا التاريخ والوقت", Toast.LENGTH_SHORT).show();

            }
            System.out.println(AppState.REPORT + " Last Index report From ReportActivity in getReport() at onClick(btn) ");

            // Both field names are appended on every report with data and then passed to
            // updateFields.
            AppState.UPDATE_FIELDS.add("Max_Session_date");
            AppState.UPDATE_FIELDS.add("Max_Report_date");
            AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);

        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in setupReportSync.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReportReceiver);
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        // On API 33 and up only the permission path runs again. Older SDKs rerun setupReportSync,
        // where the flag stops a second receiver registration while the permission check, work
        // enqueue and observer still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        } else {
            setupReportSync();
        }
        super.onRestart();
    }

    @Override
    public final void onResume() {

        final List<HotspotUserRecord> report = AppState.userHotSpotReport;
        // On API 33 and up, a missing notification permission is only logged here; nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (DefaultValues.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "onRestartReport: onRestart");
            }
        }
        super.onResume();
    }

    // Result of the runtime permission request
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to DefaultValues requests carry REQUEST_CODE; the API 33 launcher path
        // reports to PermissionResultCallback instead.
        if (requestCode == REQUEST_CODE) {
            int i = 0;
            // An empty result array means the request was interrupted, so nothing is started.
            if (grantResults.length == 0) {

                Log.e("TAG", "grantResults.length=0" + " onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel " + grantResults);

            } else if (grantResults.length > 0) {

                Log.e("TAG", "onRequestPermissionsResult else if no array pirmission >>> Cancel " + permissions[0]);

                // i tracks the index of the current grant result. A grant starts the work, the
                // range observer and the progress bar. A denial below API 33, on API 26 and up,
                // either ends the loop when notifications are still enabled, or shows a snackbar
                // whose action goes to AppSettingsClickListener2, plus a toast.
                for (int res : grantResults) {
                    // Check for each permission
                    if (res == PackageManager.PERMISSION_GRANTED) {
                        enqueueReportWork();
                        observeSessionsInRange();
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Check for CANCEL permissions
                    else if (res == PackageManager.PERMISSION_DENIED) {

                        // Check the android Versions
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

                            String per = permissions[i];
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (new NotificationHelper(this).areEnabled()) {

                                    break;

                                } else {
                                    // Snack bar that lets the user change the notification permission
                                    SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.report_button_getRebort), " Do you modify permissions from Sitting  or reinstall app  ", Snackbar.LENGTH_INDEFINITE);
                                    snackbar.setAction("modifed", new AppSettingsClickListener2(activity, snackbar, 0));
                                    snackbar.show();
                                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    }
                    ++i;
                }
                Log.e("TAG", "OOOOWW onRea after Loop array pirmission >>> Cancel sdk" + Build.VERSION.SDK_INT);
            }

        }
    }

}
