/*
 * Screen that collects a reporting window and filter choices, then asks the report service for
 * data. onCreate binds the views and fills the window with defaults from yesterday 08:00:00 to
 * today 07:59:59. It also blocks typing in the date, time and sum fields. It starts
 * MyServiceReport when AppState.SESSIONS_AFTER_GROUP_AND_FILTER is empty and
 * ForegroundService.isAppInForeground is false. Tapping a date or time field opens a picker whose
 * listener gets this activity and a caller id naming the field. The report button unchecks both
 * filter checkboxes and repeats the same service check.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ForegroundService;
import com.soltaro.smartik.services.MyServiceReport;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.async.ErrorLogger;
import app.mikrotik.AppState;

import java.util.Calendar;

public class ReportManager extends BaseActivity implements View.OnClickListener {
    /**
     * Index given to the VLAN spinner's listener and to the price header's sort listener; the
     * profile spinner and the other headers use 1 to 3.
     */
    public static final int DEFAULT_VALUE = 0;
    public CheckBox nasPortIdCheck;
    /**
     * Picker seed values; showDatePicker and showTimePicker overwrite them with the current date
     * or time each time a dialog opens.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public int selectedHour;
    public int selectedMinute;
    public TextInputLayout startDate;
    public TextInputEditText startDateEdit,startTimeEdit,endDateEdit,endTimeEdit,sumPriceEdit,sumNumEdit;
    public TextView priceText,profileText,userManText,nasPortIdText;
    public String stringStartDate,stringStartTime,stringEndDate,stringEndTime;
   public Spinner vlanSpinner,profileSpinner;
   public CheckBox profileCheck;
   public Button getReportButton;
   public ListView reportList;
   /**
    * Holds the latest MyServiceReport intent; onCreate and the report button reassign it each time
    * they start the service.
    */
   public Intent serviceIntent ;

     /**
      * Opens a date dialog seeded with today. callerId is "txtFromDate" or "txtToDate" when called
      * from onClick, and it is passed to ReportDatePickerListener with this activity.
      */
     public final void showDatePicker(String callerId) {
        Calendar cal = Calendar.getInstance();
        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH);// this month will return 0-11 not 1-12
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new ReportDatePickerListener(this, callerId, 1),
                selectedYear, selectedMonth, selectedDay);
        datePickerDialog.show();
    }

     /**
      * Same pattern for times: the dialog starts at the current hour and minute in 24-hour mode,
      * and callerId ("txtFromTime" or "txtToTime") goes to ReportTimePickerListener.
      */
     public final void showTimePicker(String callerId) {
        Calendar cal = Calendar.getInstance();
        selectedHour = cal.get(Calendar.HOUR_OF_DAY);
        selectedMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new ReportTimePickerListener(this, callerId, 1),
                selectedHour, selectedMinute, true);
        timePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the four date and time fields have no key listener, so these taps
        // are the only way to change their values.
        switch (v.getId()) {
            case R.id.report_editText_startDatem:
                showDatePicker("txtFromDate");
                break;
            case R.id.report_editText_endDatem:
                showDatePicker("txtToDate");
                break;
            case R.id.report_editText_startTimem:
                showTimePicker("txtFromTime");
                break;
            case R.id.report_editText_endTimem:
                showTimePicker("txtToTime");
                break;
            case R.id.report_button_getRebortm:
                // Both filter checkboxes are reset before each report request.
                nasPortIdCheck.setChecked(false);
                profileCheck.setChecked(false);
                // The service starts only when no grouped and filtered sessions are cached and
                // ForegroundService.isAppInForeground is false; otherwise the button only resets
                // the checkboxes.
                if(AppState.SESSIONS_AFTER_GROUP_AND_FILTER.isEmpty() && !ForegroundService.isAppInForeground) {
                    serviceIntent = new Intent(this.getApplicationContext(), MyServiceReport.class);
                    this.getApplicationContext().startService(serviceIntent);
                }
                break;


        }
    }
    //-------------------------create start ----------------------------------//
    /**
     * this is OnCreate Method. when create this activity it
     * executes automatically
     *
     * @param savedInstanceState
     */
   @SuppressLint("SetTextI18n")
   @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_manager);
       LinearLayout father  = findViewById(R.id.reportm_linearLayout_father);
       LinearLayout sonAlpha = findViewById(R.id.report_linearLayout_sonm);
       LinearLayout sonbeta = findViewById(R.id.report_linearLayout_son2m);
       startDate    = findViewById(R.id.report_TextInputLayout_startDatem);
       TextInputLayout startTime    = findViewById(R.id.report_TextInputLayout_startTimem);
       TextInputLayout endDate      = findViewById(R.id.report_TextInputLayout_endDatem);
       TextInputLayout endTime      = findViewById(R.id.report_TextInputLayout_endTimem);
       TextInputLayout sumPrice     = findViewById(R.id.report_TextInputLayout_sumPricem);
       TextInputLayout SumNum       = findViewById(R.id.report_TextInputLayout_sumNumm);
       startDateEdit= findViewById(R.id.report_editText_startDatem);
       startTimeEdit= findViewById(R.id.report_editText_startTimem);
       endDateEdit  = findViewById(R.id.report_editText_endDatem);
       endTimeEdit  = findViewById(R.id.report_editText_endTimem);
       sumPriceEdit = findViewById(R.id.report_editText_sumPricem);
       sumNumEdit   = findViewById(R.id.report_editText_SumNumm);
       vlanSpinner  = findViewById(R.id.report_spinnerVLANm);
       profileSpinner=findViewById(R.id.report_spinner_profilem);
       nasPortIdCheck= findViewById(R.id.report_chkBox_nasPortIdm);
       profileCheck = findViewById(R.id.report_chkBox_profilem);
       priceText    =findViewById(R.id.report_text_pricem);
       profileText  =findViewById(R.id.report_text_profilem);
       userManText  =findViewById(R.id.report_text_usermanm);
       nasPortIdText=findViewById(R.id.report_text_nsportidm);
       getReportButton=findViewById(R.id.report_button_getRebortm);
       reportList   =findViewById(R.id.lstDisplayReportm);
       ProgressBar progressBar=findViewById(R.id.progressBarm);

       startDate.requestFocus();

        getReportButton.setOnClickListener(this);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        //this block sets the date and time fields to default values based on the current date
        try {
            // Builds M/D/YYYY strings with no zero padding. Calendar.MONTH is 0-based, and the
            // additions run left to right, so the +1 is integer arithmetic done before string
            // concatenation. For example, month index 2 and day 5 give "3/5/" followed by the
            // year.
            Calendar cal = Calendar.getInstance();
            String day= String.valueOf(cal.get(Calendar.DATE));
            // month is 0-based, so add 1 (1-12)
            Calendar prev = (Calendar) cal.clone();
            // prev is a clone moved back one day, so the start date is yesterday; add() rolls the
            // month and year over, so on the first day of a year the start date carries the
            // previous year.
            prev.add(Calendar.DATE, -1);
            startDateEdit.setText(prev.get(Calendar.MONTH) + 1 + "/" + prev.get(Calendar.DATE) + "/" + prev.get(Calendar.YEAR));
            endDateEdit.setText(cal.get(Calendar.MONTH) +1 + "/" + (cal.get(Calendar.DATE)) + "/" + cal.get(Calendar.YEAR));
            // The default window runs from 08:00:00 yesterday to 07:59:59 today, one second short
            // of 24 hours.
            startTimeEdit.setText("08:00:00");
            endTimeEdit.setText("07:59:59");
            // Null key listeners stop keyboard input, so dates and times change only through the
            // pickers and the two sum fields cannot be typed into.
            startDateEdit.setKeyListener(null);
            startTimeEdit.setKeyListener(null);
            endDateEdit.setKeyListener(null);
            endTimeEdit.setKeyListener(null);
            sumPriceEdit.setKeyListener(null);
            sumNumEdit.setKeyListener(null);

        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error in : "), "TAG");
        }
       // Same service start condition as the report button, so opening the screen requests data
       // when none is cached.
       if(AppState.SESSIONS_AFTER_GROUP_AND_FILTER.isEmpty() && !ForegroundService.isAppInForeground ) {
           serviceIntent = new Intent(this.getApplicationContext(), MyServiceReport.class);
           this.getApplicationContext().startService(serviceIntent);
       }
       // Each spinner's listener gets a different index: 0 for vlanSpinner, 1 for profileSpinner.
       vlanSpinner.setOnItemSelectedListener(new EmptySelectionListener(DEFAULT_VALUE));
       profileSpinner.setOnItemSelectedListener(new EmptySelectionListener(1));
       // Each header text gets a SortClickListener with this activity and its own index: 0
       // priceText, 1 profileText, 2 userManText, 3 nasPortIdText.
       priceText.setOnClickListener(new SortClickListener(this, DEFAULT_VALUE));
       profileText.setOnClickListener(new SortClickListener(this, 1));
       userManText.setOnClickListener(new SortClickListener(this, 2));
       nasPortIdText.setOnClickListener(new SortClickListener(this, 3));

    }
}
