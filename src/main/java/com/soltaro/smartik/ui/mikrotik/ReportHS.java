/*
 * Lets the user pick a date-and-time range, keeps only the shared hotspot report records whose
 * login time falls inside it, and lists them with their count and price total. onCreate wires the
 * views, registers a local broadcast receiver and, when no filtered data exists and no report
 * service is running, starts loading through a service or WorkManager depending on the Android
 * version. Picker dialogs write back into the input fields through listener objects. loadReport
 * then reads those fields, filters with filterReportByDate, and fills the list and the sum fields.
 * The raw and filtered record lists are static fields of AppState, so they outlive this activity
 * and are shared with other code.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetReportHS;
import com.soltaro.smartik.workers.workerGetHotspot;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.MultiTypeAdapter;
import app.async.ServiceStarter;
import background.ActiveUserLoadTask;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.init.AppInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.dispatch.ActivityHolder;
import app.utils.CheckedItem;
import app.model.HotspotUserRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static app.mikrotik.AppState.DATAJSON;
import static app.mikrotik.AppState.UPDATE_FIELDS;
import static app.mikrotik.AppState.jsonResponse;
import static app.mikrotik.AppState.userHotSpot;
import static app.mikrotik.AppState.userHotSpotReport;
import static app.mikrotik.AppState.userHotSpotReportDate;

public class ReportHS extends BaseActivity implements View.OnClickListener {
    public Button getReportButton;
    public String cachedFromDate, cachedFromTime, cachedToDate, cachedToTime;
    public int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    public ListView reportList;
    public ProgressBar progressBar, reportProgress;
    public CheckBox nasPortIdCheck, profileCheck;
    public TextInputEditText startDateInput, startTimeInput, endDateInput, endTimeInput, sumPriceInput, sumNumInput;
    public TextInputLayout startDateLayout;
    public MikrotikSyncThread reportState;
    public MultiTypeAdapter reportAdapter;
    public Spinner profileSpinner;
    public TextView priceText, profileText, userText;
    /**
     * Host-user text from the shared JSON data, or empty when asText gives null, with every "
     * detail" removed and every "/host/" turned into "/user/". For example, "x/host/a detail"
     * becomes "x/user/a".
     */
    public final String reportUrl = java.util.Objects.toString(AppInitializer.asText(DATAJSON.getHostUser()), "").replace(" detail","").replace("/host/", "/user/");
    public final ActiveUserLoadTask reportTask = new ActiveUserLoadTask(5, this);
    /**
     * Unique-work name. With ExistingWorkPolicy.KEEP, a second enqueue under this name is ignored
     * while the first request is still pending or running.
     */
    public final String workTag = "hotspot_work_tag";
    /**
     * Built once per activity instance and enqueued only from onCreate.
     */
    public final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(workerGetHotspot.class).build();
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    public final ActivityHolder reportReceiver = new ActivityHolder(11, this);

    /**
     * Returns a new list of the records whose login time lies strictly between the two bounds; as
     * a side effect it sets userName on every record with parseable email text.
     */
    public static ArrayList<HotspotUserRecord> filterReportByDate(String startTime, String endTime, List<HotspotUserRecord> uList) throws ParseException{
        // نموذج ادخال التاريخ والوقت من قبل المستخدم //
        String newFormat = "MM/dd/yyyy HH:mm:ss";
        // The bounds must follow this exact month/day/year hour:minute:second pattern. The
        // formatter uses the default locale and time zone, and each record's time is parsed with
        // it as well.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newFormat);


        // إنشاء قائمة بالمستخدمين الذين ينتمون إلى الفترة الزمنية المطلوبة
        ArrayList<HotspotUserRecord> users = new ArrayList<>();
        // تحديد وقت البدء ووقت الانتهاء للفترة المطلوبة

        Date startDate = simpleDateFormat.parse(startTime);
        // Both bounds are parsed outside the try blocks, so a malformed start or end text throws
        // ParseException to the caller instead of returning an empty list.
        Date endDate = simpleDateFormat.parse(endTime);

        // The outer catch only guards the loop. On an unexpected error, the records collected so
        // far are still returned.
        try {
            // تحديد المستخدمين المنتمين إلى الفترة المطلوبة
            if (!uList.isEmpty()) {
                // Records are added by reference, so the returned list shares its objects with
                // uList.
                for (HotspotUserRecord loggedUser : uList) {
                    try {
                        String rawInfo = loggedUser.email;
                        if (rawInfo != null) {
                            // If either mark is missing (index -1), or '%' comes before '!',
                            // substring throws. The error is logged and the record keeps its
                            // previous userName, but the date check below still runs for it.
                            int startIndex = rawInfo.indexOf('!'); // الحصول على موضع العلامة !
                            int endIndex = rawInfo.indexOf('%'); // الحصول على موضع العلامة %

                            // استخراج القيمة المطلوبة (الاسم)
                            String name = rawInfo.substring(startIndex + 1, endIndex);
                            // The name is the text strictly between the first '!' and the first
                            // '%'; for example, "a!bob%c" gives "bob".
                            loggedUser.userName = name;
                        }
                    }
                    catch (Exception e){
                        // Log.e eliminates the stack trace
                        Log.e("Error", " Error REPORT HS: " + e.getMessage());

                    }
                    String loggedUserTime = loggedUser.dateAdded;

                    try {
                        // حاولت تحويل الشكل اولا الى الرقمي ولكن في حال كان عربي يجب تحويلا للإنجليزي قبل التحويل للرقمي
                        SimpleDateFormat sdFT = new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
                        Date date = sdFT.parse(loggedUserTime);
                        loggedUserTime = targetFormat.format(date);
                    } catch (Exception e) {
                        // keep the original text when it is not in that format
                    }
                    // If the reformat above failed, the raw text is parsed as-is; a record whose
                    // time still cannot be parsed is logged and skipped, and the loop goes on.
                    Date loggedInTime;
                    try {
                        loggedInTime = simpleDateFormat.parse(String.valueOf(loggedUserTime));
                    } catch (ParseException e) {
                        Log.e("Error", " Error REPORT HS: " + e.getMessage());
                        continue;
                    }
                    // التحقق إذا كان وقت دخول المستخدم يقع ضمن الفترة الزمنية
                    if (loggedInTime.after(startDate) && loggedInTime.before(endDate)) {
                        users.add(loggedUser);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Error", " Error showDatePaymentrHS: compair "+e.getMessage());
        }

        return users;

    }
    /**
     * pickerType tells the listener which field to fill. The dialog opens on today's date, and
     * Calendar's zero-based month is what DatePickerDialog expects.
     */
    public final void showDatePicker(String pickerType) {
        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new ReportDatePickerListener(this, pickerType, 0), selectedYear, selectedMonth, selectedDay);
        datePickerDialog.show();
    }
    public final void showTimePicker(String pickerType) {
        Calendar c = Calendar.getInstance();
        selectedHour = c.get(Calendar.HOUR_OF_DAY);
        selectedMinute = c.get(Calendar.MINUTE);

        // true selects a 24-hour picker, which fits the HH hour pattern the filter parses.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new ReportTimePickerListener(this, pickerType, 0), selectedHour, selectedMinute, true);
        timePickerDialog.show();
    }
    @Override
    public void onClick(View v) {
        String dataType = "";
        String dataTypeDate = "";
        switch (v.getId()) {
            case R.id.report_button_getRebort:
                try {
                    // Both checkboxes are reset before loadReport replaces the adapter over a
                    // freshly filtered list.
                    nasPortIdCheck.setChecked(false);
                    profileCheck.setChecked(false);
                    loadReport();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.report_editText_startDate:
                dataTypeDate = "txtFromDate";
                showDatePicker(dataTypeDate);
                break;

            case R.id.report_editText_endDate:
                dataTypeDate = "txtToDate";
                showDatePicker(dataTypeDate);
                break;

            case R.id.report_editText_startTime:
                dataType = "txtFromTime";
                showTimePicker(dataType);
                break;

            case R.id.report_editText_endTime:
                dataType = "txtToTime";
                showTimePicker(dataType);
                break;
        }
    }
    /**
     * Does nothing when the shared raw report is still empty, so the progress bar stays visible
     * until data exists. Otherwise it replaces the shared filtered list and attaches a new adapter
     * over that list.
     */
    public final void loadReport() throws ParseException {
        if (!userHotSpotReport.isEmpty()) {
            reportProgress.setVisibility(View.GONE);
            // Each date field and its time field are joined with one space to match the filter's
            // pattern. A malformed bound throws ParseException here, before the shared list is
            // replaced.
            userHotSpotReportDate = filterReportByDate(startDateInput.getText().toString() +" "+startTimeInput.getText().toString(), endDateInput.getText().toString() +" "+endTimeInput.getText().toString(), userHotSpotReport);
            Toast.makeText(getApplicationContext(), "تم جلب التقارير بنجاح", Toast.LENGTH_SHORT).show();
            reportAdapter = new MultiTypeAdapter(userHotSpotReportDate, this, 14, 0);
            reportAdapter.notifyDataSetChanged();
            reportList.setAdapter(reportAdapter);
            reportList.clearChoices();
            // Records with a null price are skipped in the sum but still counted. For example,
            // prices "500", "1000" and null give a sum of 1500.0 and a count of 3.
            double sum = 0;
            try {
                for (HotspotUserRecord user : userHotSpotReportDate) {
                    if (user.price != null) {
                        // A non-numeric price throws NumberFormatException and jumps to the catch.
                        // The sum and count fields are then not updated, and the update of the
                        // shared fields is skipped.
                        double price = Double.parseDouble(user.price);
                        sum += price;
                    }
                }
                sumPriceInput.setText(String.valueOf(sum));
                sumNumInput.setText(String.valueOf(userHotSpotReportDate.size()));
                if (userHotSpotReportDate.isEmpty())
                    Toast.makeText(getApplicationContext(), "لا يوجد بيانات في هذا التاريخ والوقت", Toast.LENGTH_SHORT).show();

                // Both names are added to the shared UPDATE_FIELDS collection, and the whole
                // collection is then passed to updateFields.
                UPDATE_FIELDS.add("Max_Session_date");
                UPDATE_FIELDS.add("Max_Report_date");
                jsonResponse.updateFields(UPDATE_FIELDS);
            } catch (Exception e){
                Log.e("TAG", "Error in call to thread of report HS " + e);
                Toast.makeText(getApplicationContext(),"هناك خطاء في معالجة قيم الأسعار"+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report_hs);

        LinearLayout reportMainLayout = findViewById(R.id.report_linearLayout_father_hs);
        LinearLayout layoutContainer = findViewById(R.id.report_linearLayout_son_hs);
        LinearLayout reportSonLayout = findViewById(R.id.report_linearLayout_son2);
        startDateLayout = findViewById(R.id.report_TextInputLayout_startDate);
        TextInputLayout startTimeLayout = findViewById(R.id.report_TextInputLayout_startTime);
        TextInputLayout endDateLayout = findViewById(R.id.report_TextInputLayout_endDate);
        TextInputLayout endTimeLayout = findViewById(R.id.report_TextInputLayout_endTime);
        TextInputLayout sumPriceLayout = findViewById(R.id.report_TextInputLayout_sumPrice);
        TextInputLayout sumNumLayout = findViewById(R.id.report_TextInputLayout_sumNum);
        startDateInput = findViewById(R.id.report_editText_startDate);
        startTimeInput = findViewById(R.id.report_editText_startTime);
        endDateInput = findViewById(R.id.report_editText_endDate);
        endTimeInput = findViewById(R.id.report_editText_endTime);
        sumPriceInput = findViewById(R.id.report_editText_sumPrice);
        sumNumInput = findViewById(R.id.report_editText_SumNum);
        Spinner vlan_spinner = findViewById(R.id.report_spinnerVLAN);
        profileSpinner = findViewById(R.id.report_spinner_profile);
        nasPortIdCheck = findViewById(R.id.report_chkBox_nasPortId);
        profileCheck = findViewById(R.id.report_chkBox_profile);
        priceText = findViewById(R.id.report_text_price);
        profileText = findViewById(R.id.report_text_profile);
        userText = findViewById(R.id.report_hs_text_user);
        TextView NASPortText = findViewById(R.id.report_text_nsportid);
        getReportButton = findViewById(R.id.report_button_getRebort);
        reportList = findViewById(R.id.lstDisplayReport);
        progressBar = findViewById(R.id.progressBar);
        reportProgress = findViewById(R.id.progressBarGetReportHS);
        // Visible at first; its state is reconsidered below once it is known whether filtered data
        // already exists.
        reportProgress.setVisibility(View.VISIBLE);
        startDateLayout.requestFocus();
        getReportButton.setOnClickListener(this);
        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        // position indexes the shared filtered list, the same list the adapter was built over.
        // Header sorting reorders that list in place, so the clicked row and the looked-up record
        // stay aligned.
        reportList.setOnItemClickListener((parent, view, position, id) -> {
                ServiceStarter.vibrate(ReportHS.this);
                HotspotUserRecord user = AppState.userHotSpotReportDate.get(position);
                if (user != null) {

                    // The popup's action opens the profile screen, passing the record's userName
                    // and uid.
                    Dialogs.showPopupMenu(ReportHS.this, view, position, parent, () -> {
                                Intent intent = new Intent(getApplicationContext(), mikrotik_hotspot_profile.class);
                                intent.putExtra("username", user.userName);
                                intent.putExtra("serialnumber", user.uid);
                                intent.putExtra("coming_from", 6);
                                startActivity(intent);
                            });
                }
        });
        int ver = android.os.Build.VERSION.SDK_INT;
        IntentFilter intentFilter;
        // The action is chosen by the same Android 14 (UPSIDE_DOWN_CAKE) split that the loading
        // code below uses.
        if (ver >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intentFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEHOTSPOT");
        }
        else {
            intentFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORTHS");
        }
        // Registered on the application context's local manager. onDestroy must unregister it from
        // that same manager.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(reportReceiver, intentFilter);

        {
            Log.i("TAG", " report hs _startServiceCallonCreat ");
        // Loading starts only when no ServiceGetReportHS is running and the filtered list is still
        // empty. If the service is already running, a wait message is shown instead.
        if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportHS")) {
            if (userHotSpotReportDate.isEmpty()) {
                Log.i("TAG", " condations 2 report hs _startServiceCallonCreat ");
                Intent getDataActivate = new Intent(getApplicationContext(), ServiceGetReportHS.class);
                // Android 9 through 13 start the service in the foreground. Android 14 and later
                // enqueue unique work, and only when the raw hotspot list is also empty. Below
                // Android 9, a plain startService is used.
                if (ver >= Build.VERSION_CODES.P && ver < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceStarter.startForegroundService(this, getDataActivate);
                } else if (ver >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (userHotSpot.isEmpty()) {
                        WorkManager.getInstance(this).beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, workRequest).enqueue();
                    }
                } else { startService(getDataActivate); }
                reportProgress.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
        }
        }
        // Because the filtered list is static, data from an earlier load can already be present;
        // in that case the progress bar is hidden at once.
        if (userHotSpotReportDate.isEmpty()) reportProgress.setVisibility(View.VISIBLE);
        else reportProgress.setVisibility(View.GONE);
        try{
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        String subDate = String.valueOf(day);
        // The default range runs from 08:00:00 on the previous day to 07:59:59 today, written as
        // month/day/year. The month is made one-based, and the start day is today's day minus one
        // with the same month and year.
        startDateInput.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendar.get(Calendar.DATE) - 1) + "/" + String.valueOf(calendar.get(Calendar.YEAR)));
        endDateInput.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendar.get(Calendar.DATE) ) + "/" + String.valueOf(calendar.get(Calendar.YEAR)));
        startTimeInput.setText("08:00:00");
        endTimeInput.setText("07:59:59");
        // Null key listeners block typing, so the range fields change only through the pickers and
        // the sum fields only through loadReport.
        startDateInput.setKeyListener(null);
        startTimeInput.setKeyListener(null);
        endDateInput.setKeyListener(null);
        endTimeInput.setKeyListener(null);
        sumPriceInput.setKeyListener(null);
        sumNumInput.setKeyListener(null);
        } catch (Exception e){
            Log.e("TAG","Error in : "+e.getMessage());
        }
        // Each new profile choice overwrites the value stored under the "hotSpotSelectedProfile"
        // key.
        profileSpinner.setOnItemSelectedListener(new ItemSelectedListener(){
            @Override
            public void onSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String spinnerSelectedItem = adapterView.getItemAtPosition(position).toString();
                AppSettings.Settings.save("hotSpotSelectedProfile", spinnerSelectedItem);
            }
        });
        // Each header sorts the shared filtered list through SortListUtil, passing the clicked
        // view's id and all three headers. The same three arguments are used by all headers.
        priceText.setOnClickListener(v -> SortListUtil.sortArrayListForReports(userHotSpotReportDate, ReportHS.this, v.getId(), priceText, profileText, userText));
        profileText.setOnClickListener(v -> SortListUtil.sortArrayListForReports(userHotSpotReportDate, ReportHS.this, v.getId(), priceText, profileText, userText));
        userText.setOnClickListener(v -> SortListUtil.sortArrayListForReports(userHotSpotReportDate, ReportHS.this, v.getId(), priceText, profileText, userText));
    }
    @Override
    public final void onDestroy() {
        // Done before super.onDestroy, so the receiver, which was given this activity, gets no
        // broadcasts after destruction.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(reportReceiver);
        super.onDestroy();
    }

}
