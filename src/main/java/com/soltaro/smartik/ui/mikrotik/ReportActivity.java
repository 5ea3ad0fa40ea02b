/*
 * Activity that filters device records from the shared AppState by a date-and-time window, lists
 * them with a price sum and record count, and writes them to a PDF. onCreate binds the views,
 * fills the window fields from the "compoReport" preferences or from defaults, and calls
 * startReportService. That method registers a local broadcast receiver and, depending on SDK level
 * and notification permission, starts ServiceGetReportUM or enqueues the workerReportUM job. The
 * report button runs loadReport, which fills AppState.REPORT from
 * AppState.SESSIONS_AFTER_GROUP_AND_FILTER and binds it to the list. The static sort methods
 * reorder that same list in place, and onActivityResult builds the PDF from the pdfExporter's
 * fields.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetReportUM;
import com.soltaro.smartik.workers.workerReportUM;

import app.adapter.MultiTypeAdapter;
import app.async.DefaultValues;
import app.async.ErrorLogger;
import app.async.NotificationHelper;
import app.async.ServiceStarter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.init.AppInitializer;
import app.ui.dispatch.ActivityHolder;
import app.mikrotik.AppState;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import app.pdf.PageFooter;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import app.zentatra.PermissionResultCallback;
import app.model.DeviceRecord;
import app.snackbar.SnackbarHelper;
import app.utils.CheckedItem;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to DefaultValues.requestPermissions on the pre-API-33 paths, and the only request
     * code onRequestPermissionsResult acts on.
     */
    public static final int REQUEST_CODE = 777;
    /**
     * One request instance per activity, which enqueueReportWork submits as unique work under
     * reportWorkTag.
     */
    public final OneTimeWorkRequest reportWorkRequest;
    /**
     * Unique-work name; with ExistingWorkPolicy.KEEP, an enqueue made while work under this name
     * is still pending or running adds nothing.
     */
    public final String reportWorkTag;
    public TextView userNameText, profileText, priceText, nasPortIdText, fromTimeText;
    public final ReportActivity activity;
    public ProgressBar syncProgressBar, userProgressBar;
    public CheckBox nasPortIdCheckBox, profileCheckBox, posCheckBox;
    public com.google.android.material.textfield.TextInputLayout startDateLayout;
    public com.google.android.material.textfield.TextInputEditText startDateEdit, startTimeEdit, endDateEdit, endTimeEdit, sumPriceEdit, sumNumEdit;
    public Spinner vlanSpinner, profileSpinner, posSpinner;
    public Button getReportButton, printButton;
    public ListView reportListView;
    public MultiTypeAdapter reportAdapter;
    /**
     * Raw-typed; loadReport points it at AppState.REPORT, so after a load both names refer to one
     * list object.
     */
    public List reportList;
    /**
     * Shared sort-direction flag for every sort method. False means the next sort shows ascending
     * order and sets it true; true means the next sort reverses to descending and sets it false.
     */
    public boolean listReversed;
    public SharedPreferences prefs;
    /**
     * Built with code 9; registered for the COMPLETEREPORT action in startReportService and
     * unregistered in onDestroy.
     */
    public final ActivityHolder reportReceiver;
    /**
     * Created in onCreate. onActivityResult reads its screen, date, time, rows, sum and count
     * fields to fill the PDF.
     */
    public android.support.v4.media.ReportPdfExport pdfExporter;

    /**
     * Requests POST_NOTIFICATIONS from checkNotificationPermission; PermissionResultCallback(11,
     * this) receives the outcome.
     */
    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Creates the work requests, the receiver holder and the permission launcher when the instance
     * is constructed, before onCreate runs.
     */
    public ReportActivity() {
        new PeriodicWorkRequest.Builder(workerReportUM.class, 30, TimeUnit.MINUTES).build();
        reportWorkRequest = new OneTimeWorkRequest.Builder(workerReportUM.class)
                .build();
        reportWorkTag = "report_work_tag";
        new OneTimeWorkRequest.Builder(workerReportUM.class)
                .addTag("worker1")
                .build();
        AppInitializer.initialize(AppState.DATAJSON.getSession());
        activity = this;
        new Handler();
        reportList = new ArrayList<>();
        listReversed = false;
        reportReceiver = new ActivityHolder(9, this);
        // Created in the constructor so it exists before any permission request is made.
        permissionLauncher = j(new ActivityResultContracts.RequestPermission(),
                new PermissionResultCallback(11, this));
    }

    /**
     * Routes clicks from the report button and the four window fields; any other view id falls
     * through and does nothing.
     */
    @Override
    public void onClick(View v) {
        // Key that tells the picker listener which field to fill: "txtFromDate", "txtToDate",
        // "txtFromTime" or "txtToTime".
        String toruduniqe = "txtFromDate";
        switch (v.getId()) {
            case R.id.report_button_getRebort:
                try {
                    // Filter boxes are cleared before loadReport attaches fresh check listeners.
                    // On later clicks the listeners from the previous load are still attached, so
                    // unchecking a checked box fires them before the list is rebuilt.
                    nasPortIdCheckBox.setChecked(false);
                    profileCheckBox.setChecked(false);
                    posCheckBox.setChecked(false);
                    loadReport();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.report_editText_startDate:
                // Código para mostrar el DatePicker para fecha de inicio

                toruduniqe = "txtFromDate";
                showDatePicker(toruduniqe);
                break;
            case R.id.report_editText_endDate:
                // Código para mostrar el DatePicker para fecha de fin
                toruduniqe = "txtToDate";
                showDatePicker(toruduniqe);
                break;
            case R.id.report_editText_startTime:
                toruduniqe = "txtFromTime";
                showTimePicker(toruduniqe);
                break;
            case R.id.report_editText_endTime:
                toruduniqe = "txtToTime";
                showTimePicker(toruduniqe);
                break;

        }
    }

    /**
     * Parses both bounds and each record's fromTime with one pattern and keeps only the records
     * strictly inside the window. A record stamped exactly at the start or end is dropped. Records
     * are added in input order.
     */
    public final ArrayList<DeviceRecord> filterByDateRange(String startDateStr, String endDateStr, List<DeviceRecord> currentSession) throws ParseException {
        // Parsing is lenient by default, and numeric fields also accept fewer digits than the
        // pattern shows. So the unpadded dates written by onCreate, such as month 3 and day 9 as
        // "3/9", parse correctly.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        ArrayList<DeviceRecord> filteredList = new ArrayList<>();

        // Bounds are parsed before the empty check, so a malformed bound throws ParseException
        // even when the session list is empty.
        Date startDate = dateFormat.parse(startDateStr);
        Date endDate = dateFormat.parse(endDateStr);
        if (!currentSession.isEmpty()) {
            for (DeviceRecord userRecord : currentSession) {
                // A null fromTime turns into the text "null", which fails to parse. The resulting
                // ParseException aborts the whole filter rather than skipping that one record.
                Date firstLoginDate = dateFormat.parse(String.valueOf(userRecord.fromTime));
                if (firstLoginDate.after(startDate) && firstLoginDate.before(endDate)) {
                    filteredList.add(userRecord);
                }
            }
        }
        return filteredList;
    }

    /**
     * Acts only on request code 1 with RESULT_OK and non-null data; every other result only
     * reaches the super call.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.support.v4.media.ReportPdfExport exporter = this.pdfExporter;
        // Writes the report as a PDF to the returned location and then opens it
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Document document = new Document();
            try {
                // openOutputStream may return null. That case skips writing and shows an error
                // toast, but the viewer intent below is still started for the same Uri.
                OutputStream stream = ((Activity) exporter.screen).getContentResolver().openOutputStream(uri);
                Activity toastContext;
                String message;
                if (stream != null) {
                    // The PageFooter event is attached before document.open() so that it sees
                    // every page the writer produces.
                    PdfWriter.getInstance(document, stream).setPageEvent(new PageFooter(0));
                    document.open();
                    // Title font is the built-in Helvetica-Bold at 16pt. Header and cell fonts
                    // name a TTF path with UTF-8 encoding and embedding switched on, at 16pt and
                    // 12pt.
                    Font titleFont = FontFactory.getFont("Helvetica-Bold", FontFactory.defaultEncoding, false, 16.0F, -1, null);
                    Font headerFont = FontFactory.getFont("res/font/harmattan_regular.ttf", "UTF-8", true, 16.0F, -1, null);
                    Font cellFont = FontFactory.getFont("res/font/harmattan_regular.ttf", "UTF-8", true, 12.0F, -1, null);
                    document.add(new Paragraph("Report form " + (String) exporter.startDate + " " + (String) exporter.startTime + " to "
                            + (String) exporter.endDate + " " + (String) exporter.endTime, titleFont));
                    // Empty paragraph placed between the title and the table.
                    document.add(new Paragraph(0));
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100.0F);
                    // Relative column widths, 7.5 units in total. First Login gets 2/7.5, about
                    // 26.7% of the full page width, and each 1-unit column gets about 13.3%.
                    table.setWidths(new float[]{1.5F, 1.0F, 1.0F, 2.0F, 1.0F, 1.0F});
                    table.addCell(new PdfPCell(new Phrase("Username", headerFont)));
                    table.addCell(new PdfPCell(new Phrase("Price", headerFont)));
                    table.addCell(new PdfPCell(new Phrase("Profile", headerFont)));
                    table.addCell(new PdfPCell(new Phrase("First Login", headerFont)));
                    table.addCell(new PdfPCell(new Phrase("Devices", headerFont)));
                    table.addCell(new PdfPCell(new Phrase("Radius", headerFont)));
                    // Each record fills one row of six cells in header order: user, price,
                    // profileName, fromTime, nasPortId and hostIp. The last two sit under
                    // "Devices" and "Radius".
                    for (DeviceRecord record : (List<DeviceRecord>) exporter.rows) {
                        table.addCell(new PdfPCell(new Phrase(record.user, cellFont)));
                        table.addCell(new PdfPCell(new Phrase(record.price, cellFont)));
                        table.addCell(new PdfPCell(new Phrase(record.profileName, cellFont)));
                        table.addCell(new PdfPCell(new Phrase(record.fromTime, cellFont)));
                        table.addCell(new PdfPCell(new Phrase(record.nasPortId, cellFont)));
                        table.addCell(new PdfPCell(new Phrase(record.hostIp, cellFont)));
                    }
                    // The six footer cells fill exactly one table row. Only the "Sum" label uses
                    // the header font; the others use the table default font.
                    table.addCell(new PdfPCell(new Phrase("Sum", headerFont)));
                    table.addCell(new PdfPCell(new Phrase((String) exporter.sum)));
                    table.addCell(new PdfPCell(new Phrase("Card Count")));
                    table.addCell(new PdfPCell(new Phrase((String) exporter.count)));
                    table.addCell(new PdfPCell(new Phrase("Print at date ")));
                    table.addCell(new PdfPCell(new Phrase(" " + AppState.DateMikrotik)));
                    document.add(table);
                    document.close();
                    toastContext = (Activity) exporter.screen;
                    message = "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641 \u0628\u0646\u062c\u0627\u062d!";
                } else {
                    toastContext = (Activity) exporter.screen;
                    message = "\u062e\u0637\u0623 \u0641\u064a \u0641\u062a\u062d \u0627\u0644\u0645\u0644\u0641!";
                }
                // The toast message depends on whether the stream opened. The viewer is launched
                // afterwards with read permission granted on the Uri.
                Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(uri, "application/pdf");
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((Activity) exporter.screen).startActivity(viewIntent);
            } catch (Exception e) {
                // Any failure, including a missing PDF viewer for startActivity, ends here with
                // the error toast.
                e.printStackTrace();
                Toast.makeText((Activity) exporter.screen,
                        "\u062e\u0637\u0623 \u0641\u064a \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Private preferences; the startDate, endDate, startTime and endTime keys below hold the
        // last report window.
        prefs = getSharedPreferences("compoReport", MODE_PRIVATE);

        final LinearLayout linearLayoutFather = findViewById(R.id.report_linearLayout_father);
        final LinearLayout linearLayoutSon = findViewById(R.id.report_linearLayout_son);
        final LinearLayout linearLayoutSon2 = findViewById(R.id.report_linearLayout_son2);
        startDateLayout = findViewById(R.id.report_TextInputLayout_startDate);
        com.google.android.material.textfield.TextInputLayout startTimeLayout = findViewById(R.id.report_TextInputLayout_startTime);
        com.google.android.material.textfield.TextInputLayout endDateLayout = findViewById(R.id.report_TextInputLayout_endDate);
        com.google.android.material.textfield.TextInputLayout endTimeLayout = findViewById(R.id.report_TextInputLayout_endTime);
        com.google.android.material.textfield.TextInputLayout sumPriceLayout = findViewById(R.id.report_TextInputLayout_sumPrice);
        com.google.android.material.textfield.TextInputLayout sumNumLayout = findViewById(R.id.report_TextInputLayout_sumNum);

        startDateEdit = findViewById(R.id.report_editText_startDate);
        startTimeEdit = findViewById(R.id.report_editText_startTime);
        endDateEdit = findViewById(R.id.report_editText_endDate);
        endTimeEdit = findViewById(R.id.report_editText_endTime);
        sumPriceEdit = findViewById(R.id.report_editText_sumPrice);
        sumNumEdit = findViewById(R.id.report_editText_SumNum);


        vlanSpinner = findViewById(R.id.report_spinnerVLAN);
        profileSpinner = findViewById(R.id.report_spinner_profile);
        posSpinner = (Spinner) findViewById(R.id.report_spinner_pos);

        nasPortIdCheckBox = (CheckBox) findViewById(R.id.report_chkBox_nasPortId);
        profileCheckBox = (CheckBox) findViewById(R.id.report_chkBox_profile);
        posCheckBox = (CheckBox) findViewById(R.id.report_chkBox_pos);
        priceText = findViewById(R.id.report_text_price);
        profileText = findViewById(R.id.report_text_profile);
        userNameText = findViewById(R.id.report_text_userman);
        nasPortIdText = findViewById(R.id.report_text_nsportid);
        fromTimeText = findViewById(R.id.report_text_from_time);
        getReportButton = (Button) findViewById(R.id.report_button_getRebort);
        printButton = findViewById(R.id.btnprintreport);
        this.reportListView = findViewById(R.id.lstDisplayReport);

        syncProgressBar = findViewById(R.id.progressBar);
        userProgressBar = (ProgressBar) findViewById(R.id.progressBarGetUMReport);

        startDateLayout.requestFocus();
        getReportButton.setOnClickListener(this);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);

        // Item taps go to ListItemClickDispatcher with code 8 and long presses to
        // MikrotikItemLongClickListener with code 2.
        reportListView.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 8));

        reportListView.setOnItemLongClickListener(new MikrotikItemLongClickListener(this, 2));


        // Must stay after the findViewById calls, because it sets userProgressBar visibility.
        startReportService();

        // If anything in this block throws, the rest of the field setup is skipped and only
        // logged. pdfExporter and the listeners below are still installed.
        try {


            // استخدم Calendar للحصول على التاريخ والوقت الحالي
            final Calendar cal = Calendar.getInstance();

            // احصل على التاريخ الحالي
            String currentDate = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)); // اليوم في الشهر (1-31)
            String currentMonth = String.valueOf(cal.get(Calendar.MONTH) + 1); // الشهر (0-11) - تضيف 1 لأن الشهور تبدأ من 0
            String currentYear = String.valueOf(cal.get(Calendar.YEAR)); // السنة

            // استرجع البيانات المحفوظة من SharedPreferences
            String savedStartDate = prefs.getString("startDate", null);
            String savedEndDate = prefs.getString("endDate", null);
            String savedStartTime = prefs.getString("startTime", null);
            String savedEndTime = prefs.getString("endTime", null);


            // ضبط التاريخ والوقت المحفوظ أو التاريخ الحالي
            if (savedStartDate != null) {
                startDateEdit.setText(savedStartDate);
            } else {
                // Yesterday is computed as day-of-month minus one, with no month change. On the
                // 1st this writes day 0, which lenient parsing later rolls to the last day of the
                // previous month.
                int yestarday = cal.get(Calendar.DAY_OF_MONTH) - 1;
                startDateEdit.setText(currentMonth + "/" + String.valueOf(yestarday) + "/" + currentYear);
            }

            if (savedEndDate != null) {
                endDateEdit.setText(savedEndDate);
            } else {
                endDateEdit.setText(currentMonth + "/" + currentDate + "/" + currentYear);
            }

            if (savedStartTime != null) {
                startTimeEdit.setText(savedStartTime);
            } else {
                // Without saved values, the window runs from 08:00:00 yesterday to 07:59:59 today,
                // one day minus one second. Because the comparison is strict, records at exactly
                // those two times are excluded.
                startTimeEdit.setText("08:00:00");
            }

            if (savedEndTime != null) {
                endTimeEdit.setText(savedEndTime);
            } else {
                endTimeEdit.setText("07:59:59");
            }

            // جعل الحقول غير قابلة للتعديل يدوياً
            startDateEdit.setKeyListener(null);
            startTimeEdit.setKeyListener(null);
            endDateEdit.setKeyListener(null);
            endTimeEdit.setKeyListener(null);
            // The sum fields are set only by loadReport, and the window fields only by the pickers
            // or saved values.
            sumPriceEdit.setKeyListener(null);
            sumNumEdit.setKeyListener(null);


        } catch (Exception exception) {
            ErrorLogger.logError(exception, new StringBuilder("Error in : "), "TAG");
        }
        // Created after the views are bound; onActivityResult dereferences it without a null
        // check.
        pdfExporter = new android.support.v4.media.ReportPdfExport(this);

        // Spinners get ReportFilterSelectionListener with codes 0, 1 and 2. The five header texts
        // get ReportActionListener codes 0 to 4, and the print button gets code 5.
        vlanSpinner.setOnItemSelectedListener(new ReportFilterSelectionListener(this, 0));
        profileSpinner.setOnItemSelectedListener(new ReportFilterSelectionListener(this, 1));
        posSpinner.setOnItemSelectedListener(new ReportFilterSelectionListener(this, 2));
        priceText.setOnClickListener(new ReportActionListener(this, 0));
        profileText.setOnClickListener(new ReportActionListener(this, 1));
        userNameText.setOnClickListener(new ReportActionListener(this, 2));
        nasPortIdText.setOnClickListener(new ReportActionListener(this, 3));
        fromTimeText.setOnClickListener(new ReportActionListener(this, 4));
        printButton.setOnClickListener(new ReportActionListener(this, 5));
    }

    /**
     * Opens at today's date whatever the field currently holds. ReportDateSetListener receives the
     * type key that names the target field.
     */
    public final void showDatePicker(String type) {
        final Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new ReportDateSetListener(this, type, 0), currentYear, currentMonth, currentDay);
        datePickerDialog.show();
    }

    public final void showTimePicker(String type) {


        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // 24-hour picker that starts at the current hour and minute. It offers no seconds.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new ReportTimePickerListener2(this, type, 0), hour, minute, true);

        timePickerDialog.show();
    }

    /**
     * Removes the receiver registered in startReportService.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reportReceiver);
        super.onDestroy();

    }

    @Override
    public final void onRestart() {

        // The non-short-circuit | gives the same result here: true for API 33 and above. Those
        // versions only re-check permission, and the receiver stays registered from onCreate
        // because only onDestroy removes it.
        if (android.os.Build.VERSION.SDK_INT == 33 | android.os.Build.VERSION.SDK_INT >= 34) {
            checkNotificationPermission();
        } else {
            startReportService();
        }
        super.onRestart();

    }

    /**
     * With the permission granted and ServiceGetReportUM not running, this starts a fetch only
     * when AppState.SESSIONS is empty. On API 28 to 33 it starts a foreground service, and on API
     * 34 and above it enqueues work. Below API 28 it only shows the progress bar. Without the
     * permission, it launches the system request.
     */
    public final void checkNotificationPermission() {
        // If Android permission not granted exists, ask to user.
        if (DefaultValues.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "andlePermission iss allow after once gevited primation");
            if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                // With SESSIONS empty, size is 0, so the second clause holds whenever
                // LAST_INDEX_SESSION is at least -100.
                if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                    userProgressBar.setVisibility(View.VISIBLE);
                    Intent serviceInten = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && android.os.Build.VERSION.SDK_INT < 34) {
                        ServiceStarter.startForegroundService(this, serviceInten);
                    } else if (android.os.Build.VERSION.SDK_INT >= 34) {
                        if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                            enqueueReportWork();
                        }
                    }
                }
            }
        } else {
            // The rationale check only changes the log text; the request is launched either way.
            String timessage = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ?
                    " shouldShowRequestPermissionRationalePOST_NOTIFICATIONS allow lk []d]" :
                    " report shouldShowRequestPermissionRationale please modifed from setting qer allow";
            Log.e("TAG", timessage);
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }


    }

    /**
     * Called from loadReport after the adapter is bound. Codes 0, 1 and 2 select the nasPortId,
     * profile and POS behaviour, and each call replaces the box's single listener.
     */
    public final void setCheckListeners() {
        nasPortIdCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        profileCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        posCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 2));

    }

    /**
     * Re-checks the same empty-sessions guard as its callers before submitting. With KEEP,
     * repeated calls while the job is pending or running do not start a second one.
     */
    public final void enqueueReportWork() {
        if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {


            WorkManager.getInstance(this).beginUniqueWork(reportWorkTag, ExistingWorkPolicy.KEEP, reportWorkRequest).enqueue();
        }
    }

    /**
     * Does nothing at all, with no toast and no progress-bar change, when
     * SESSIONS_AFTER_GROUP_AND_FILTER is empty.
     */
    public final void loadReport() throws ParseException {

        Log.e("TAG", "getReport: report size >> " + AppState.REPORT.size());

        if (!AppState.SESSIONS_AFTER_GROUP_AND_FILTER.isEmpty()) {
            userProgressBar.setVisibility(View.GONE);
            // Each bound is the date field and the time field joined by a space, matching the
            // "MM/dd/yyyy HH:mm:ss" pattern in filterByDateRange.
            AppState.REPORT = filterByDateRange(
                    (startDateEdit.getText().toString() + " " + startTimeEdit.getText().toString()),
                    (endDateEdit.getText().toString() + " " + endTimeEdit.getText().toString()),
                    AppState.SESSIONS_AFTER_GROUP_AND_FILTER);
            // A new adapter is built over AppState.REPORT on every load, so the list always shows
            // the latest filter result.
            reportAdapter = new MultiTypeAdapter(AppState.REPORT, this, 12, 0);
            reportAdapter.notifyDataSetChanged();
            reportListView.setAdapter(reportAdapter);
            reportListView.clearChoices();
            // reportList now aliases AppState.REPORT, so an in-place sort of either reorders what
            // the adapter shows.
            reportList = AppState.REPORT;
            setCheckListeners();
            double sum = 0;
            for (DeviceRecord filterReport : AppState.REPORT) {

                // A null, empty or non-numeric price is left out of the sum.
                try {
                    sum += Double.parseDouble(filterReport.price);
                } catch (NumberFormatException | NullPointerException e) {
                    Log.e("TAG", "Invalid price in report: " + filterReport.price);
                }
            }


            sumPriceEdit.setText(String.valueOf(sum));
            // The count is the full record count, including records whose price was skipped. For
            // prices "10", "abc" and null, the sum shows 10.0 and the count shows 3.
            sumNumEdit.setText(String.valueOf(AppState.REPORT.size()));

            // The empty-result toast comes after the totals are written, so a no-data window still
            // shows 0.0 and 0.
            if (AppState.REPORT.isEmpty()) {
                Toast.makeText(getApplicationContext(), "لا يوجد بيانات في هذا التاريخ والوقت", Toast.LENGTH_SHORT).show();
            }

            System.out.println(AppState.REPORT + " Last Index report From ReportActivity in getReport() at onClick(btn) ");


            // Both field names are added to AppState.UPDATE_FIELDS, and the collection is then
            // passed to jsonResponse.updateFields.
            AppState.UPDATE_FIELDS.add("Max_Session_date");
            AppState.UPDATE_FIELDS.add("Max_Report_date");
            AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);

        }


    }

    public final void startReportService() {
        // Listens on the local broadcast channel only, so the receiver hears only broadcasts sent
        // inside this app. Any earlier registration is dropped first, so onRestart does not add a
        // second one.
        IntentFilter intentFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reportReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reportReceiver, intentFilter);

        // The progress bar shows while no sessions are loaded; the end of this method may set it
        // visible again.
        if (AppState.SESSIONS.isEmpty()) {
            userProgressBar.setVisibility(View.VISIBLE);
        } else {
            userProgressBar.setVisibility(View.GONE);
        }
        // When ServiceGetReportUM is already running, only the wait toast is shown and the bar is
        // set visible at the end.
        if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
            // API 33 and above go through checkNotificationPermission. Every branch then reaches
            // the API 26+ block below, except the running-service case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkNotificationPermission();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < 33) {

                // API 28 to 32: a missing permission is requested with REQUEST_CODE, and the
                // answer arrives in onRequestPermissionsResult.
                Log.e("TAG", "initListener is SDK_INT >= 28");
                // Prompt the user for permission
                if (DefaultValues.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else {
                    Log.e("TAG", "initListeners: (Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=PERMISSION_GRANTED");
                }
            } else {
                // Below API 28, only the final startService branch inside this block can run,
                // because the SDK checks for P and above are false there.
                if (DefaultValues.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.e("TAG", "initL heckSelfPermission");
                    DefaultValues.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                } else if (new NotificationHelper(this).areNotificationsEnabled()) {
                    Log.i("TAG2", "initL Permission areNotificationsEnabled");
                    if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                        if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                            Intent serviceInten = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < 34) {
                                ServiceStarter.startForegroundService(this, serviceInten);
                            } else if (Build.VERSION.SDK_INT >= 34) {
                                if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                                    enqueueReportWork();
                                }
                            } else {
                                startService(serviceInten);
                            }
                            userProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
            // Runs after the branch above for every SDK level. If notifications are disabled, it
            // shows the R.string.medit toast and returns. Otherwise it may start the fetch again,
            // guarded by the empty-sessions and service-not-running checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O initListe NotificationM");
                NotificationHelper notificationHelperObj = new NotificationHelper(this);
                //Check status of notification permission
                if (!notificationHelperObj.areNotificationsEnabled()) {
                    //If permission is not granted/available. Display message to user.
                    Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Log.i("TAG3", "initL Permission areNotificationsEnabled >>");
                    // The service check is repeated here so that a start made earlier in this same
                    // call is not duplicated once it reports as running. On API 34 and above, the
                    // KEEP policy in enqueueReportWork also blocks a second job.
                    if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()
                            && !CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                        Intent serviceInten = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < 34) {
                            ServiceStarter.startForegroundService(this, serviceInten);
                        } else if (Build.VERSION.SDK_INT >= 34) {
                            if (AppState.SESSIONS.isEmpty() && AppState.LAST_INDEX_SESSION + 100 >= AppState.SESSIONS.size()) {
                                enqueueReportWork();
                            }
                        } else {
                            startService(serviceInten);
                        }
                    } else {
                        // Both early returns skip the final setVisibility, so the bar keeps the
                        // state chosen from SESSIONS above. Below API 26 the method always leaves
                        // at the else return.
                        return;
                    }
                }
            } else {
                return;
            }

        } else {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();

        }
        // Reached when the service was already running, or after a start attempt in the API 26+
        // branch.
        userProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only REQUEST_CODE results and checks each grant in turn. On API 28 and above a grant
     * is only logged; below that, a grant starts ServiceGetReportUM unless it is already running.
     * Denials on API 33 and above are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String tag = "TAG";
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {

                ErrorLogger.appendAndLog(new StringBuilder("onRequestPermissionsResult else if no array pirmission >>> Cancel "),
                        permissions[0], tag);
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Log.d(tag, "onRequestPermissionsResult els: only Cancel ");
                        } else {
                            if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetReportUM")) {
                                Intent serviceInten = new Intent(getApplicationContext(), ServiceGetReportUM.class);
                                getApplicationContext().startService(serviceInten);

                                userProgressBar.setVisibility(View.VISIBLE);
                            } else
                                Toast.makeText(getApplicationContext(),
                                        "\u0627\u0644\u0631\u062c\u0627\u0621\u0621\u0621 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                                        Toast.LENGTH_LONG).show();


                        }


                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (android.os.Build.VERSION.SDK_INT >= 33) {

                        } else {
                            // Below API 33, no rationale plus disabled notifications on API 26 and
                            // above shows a snackbar with a settings action and a toast. When a
                            // rationale should be shown, only the wait toast appears.
                            boolean showRationale = DefaultValues.shouldShowRequestPermissionRationale(this,
                                    permissions[i]);
                            if (!showRationale) {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    NotificationHelper notificationHelperObj = new NotificationHelper(this);
                                    //Check status of notification permission
                                    if (notificationHelperObj.areNotificationsEnabled()) {
                                        // This break leaves the whole for loop, so any later grant
                                        // results are not examined.
                                        break;
                                    } else {

                                        //show alert Notification
                                        SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.report_button_getRebort),
                                                " Do you modify permissions from Sitting  or reinstall app  "
                                                , -2);
                                        // SettingsOpenClickListener receives the snackbar with
                                        // code 0.
                                        snackbar.setAction("modifed",
                                                new SettingsOpenClickListener(this, snackbar, 0));
                                        snackbar.show();
                                        Toast.makeText(getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();

                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "\u0627\u0644\u0631\u062c\u0627\u0621\u0621\u0621 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631\u0631...",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                // Logged after the loop completes or is broken out of.
                Log.e(tag, "OOOOWW onRea after Loop array pirmission >>> Cancel sdk" +
                        android.os.Build.VERSION.SDK_INT);
            } else {

                Log.e(tag, "grantResults.length=0 onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel " + grantResults);


            }
        }
    }

    /**
     * Keeps records whose pos equals posId exactly, with case-sensitive matching and input order
     * kept. Records with a null pos are skipped, and a null posId matches nothing. If an exception
     * occurs, it is logged and the records collected so far are returned.
     */
    public final ArrayList<DeviceRecord> filterByPosId(String posId, List<DeviceRecord> report) {
        ArrayList<DeviceRecord> filteredList = new ArrayList<>();
        try {
            for (final DeviceRecord item : report) {
                if (item.pos != null) {
                    if (item.pos.equals(posId)) {
                        filteredList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.appendAndLog(new StringBuilder("Error in fun printReportGroupByPOS : ").append(e.getMessage())
                    .append(" report= ").append(report.size()).append("  ,posid = "), posId, "TAG");
            ErrorLogger.printError(e, new StringBuilder("TAG  Error in fun printReportGroupByPOS full : "), System.out);
        }
        return filteredList;
    }

    @Override
    public final void onResume() {

        // The sync bar is hidden whenever SESSIONS is non-null, even if it is empty.
        if (AppState.SESSIONS != null) {
            syncProgressBar.setVisibility(View.GONE);
        }
        // On API 33 and above, a missing permission is only logged here; requests happen in
        // checkNotificationPermission.
        if (android.os.Build.VERSION.SDK_INT == 33 || android.os.Build.VERSION.SDK_INT >= 34) {
            if (DefaultValues.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "onRestartReport: onRestart");
            }
        }

        super.onResume();
    }

    /**
     * Sorts in place with NeighborItemComparator(0). Only when licenseType is "licensed" and an
     * adapter exists does it refresh and flip listReversed. Otherwise the list is reordered with
     * no adapter refresh and the flag is left as it was.
     */
    public static void sort(ReportActivity activity, List<DeviceRecord> reportfilterAla) {
        try {
            Collections.sort(reportfilterAla, new NeighborItemComparator(0));
            if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                // Direction alternates per call. For [b, a, c], the first call shows [a, b, c] and
                // sets the flag; the second re-sorts to [a, b, c], reverses to [c, b, a] and
                // clears it. Because all sort methods share the flag, calling sort1 right after
                // sort gives descending order on the new key.
                if (activity.reportAdapter != null && !activity.listReversed) {
                    activity.reportAdapter.notifyDataSetChanged();
                    activity.listReversed = true;

                } else if (activity.reportAdapter != null && activity.listReversed) {
                    activity.listReversed = false;
                    Collections.reverse(reportfilterAla);
                    activity.reportAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Same toggle as sort but with NeighborItemComparator(1); exceptions are printed and leave the
     * flag unchanged.
     */
    public static void sort1(ReportActivity activity, List<DeviceRecord> reportfilterAla) {
        try {
            Collections.sort(reportfilterAla, new NeighborItemComparator(1));
            if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                if (activity.reportAdapter != null && !activity.listReversed) {
                    activity.reportAdapter.notifyDataSetChanged();
                    activity.listReversed = true;

                } else if (activity.reportAdapter != null && activity.listReversed) {
                    activity.listReversed = false;
                    Collections.reverse(reportfilterAla);
                    activity.reportAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Same toggle with NeighborItemComparator(2). It has no try block, so an exception from the
     * comparator reaches the click listener that called it.
     */
    public static void sort2(ReportActivity activity, List<DeviceRecord> reportfilterAla) {
        Collections.sort(reportfilterAla, new NeighborItemComparator(2));
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.listReversed) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.listReversed = true;

            } else if (activity.reportAdapter != null && activity.listReversed) {
                activity.listReversed = false;
                Collections.reverse(reportfilterAla);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as sort2 but with NeighborItemComparator(3).
     */
    public static void sort3(ReportActivity activity, List<DeviceRecord> reportfilterAla) {
        Collections.sort(reportfilterAla, new NeighborItemComparator(3));
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.listReversed) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.listReversed = true;

            } else if (activity.reportAdapter != null && activity.listReversed) {
                activity.listReversed = false;
                Collections.reverse(reportfilterAla);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses NeighborItemComparator(4). A NullPointerException from the comparator shows a toast,
     * and the method then still runs the toggle and refresh on the list as it stands.
     */
    public static void sort5(ReportActivity activity, List<DeviceRecord> reportfilterAla) {
        try {
            Collections.sort(reportfilterAla, new NeighborItemComparator(4));
        } catch (NullPointerException e) {
            Toast.makeText(activity.getApplicationContext(), "لديك جهاز باسم فارغ", Toast.LENGTH_LONG).show();
            System.out.println("Error: One of the values in reportFilterNspPortId is null.");
            e.printStackTrace();
        }
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            if (activity.reportAdapter != null && !activity.listReversed) {
                activity.reportAdapter.notifyDataSetChanged();
                activity.listReversed = true;

            } else if (activity.reportAdapter != null && activity.listReversed) {
                activity.listReversed = false;
                Collections.reverse(reportfilterAla);
                activity.reportAdapter.notifyDataSetChanged();
            }
        }
    }


}
