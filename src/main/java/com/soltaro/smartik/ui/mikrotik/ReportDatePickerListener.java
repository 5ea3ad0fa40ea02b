/*
 * Writes a date picked in a DatePickerDialog into a report screen's start or end date field as
 * MM/DD/YYYY. The mode picks the screen, 0 for ReportHS, 1 for ReportManager and anything else for
 * TransferReportActivity, and fieldName picks the field: txtFromDate fills the start input and
 * txtToDate the end input.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.soltaro.smartik.Api.BaseActivity;

import app.async.ErrorLogger;

import java.util.Objects;

public final class ReportDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final BaseActivity activity;
    public final String fieldName;
    public final int mode;

    public ReportDatePickerListener(BaseActivity activity, String fieldName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fieldName = fieldName;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        int i = this.mode;
        String fieldName = this.fieldName;
        BaseActivity activity = this.activity;
        String month, day;
        switch (i) {
            case 0:
                ReportHS reportHS = (ReportHS) activity;
                // DatePicker months run from 0, so one is added before formatting; month index 2
                // with day 5 gives "03/05/" followed by the year.
                monthOfYear++;
                // Values up to 9 get a leading zero and are logged, keeping each part two digits
                // wide; 10 and above are used as they are.
                if (monthOfYear <= 9) {
                    month = "0" + String.valueOf(monthOfYear);
                    ErrorLogger.appendAndLog(new StringBuilder("monthOfYear is  >>  "), month, "TAG");
                } else {
                    month = String.valueOf(monthOfYear);
                }
                if (dayOfMonth <= 9) {
                    day = "0" + String.valueOf(dayOfMonth);
                    ErrorLogger.appendAndLog(new StringBuilder("dayOfMonth is  >>  "), day, "TAG");
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                // Both checks run in turn and only the txtToDate branch returns early; since a
                // name cannot match both, at most one field changes per pick.
                if (fieldName == "txtFromDate") {
                    reportHS.startDateInput.setText(month + "/" + day + "/" + year);
                }
                // An unknown fieldName changes no text field.
                if (fieldName == "txtToDate") {
                    reportHS.endDateInput.setText(month + "/" + day + "/" + year);
                    return;
                }
                return;
            case 1:
                ReportManager reportManager = (ReportManager) activity;
                // Same padding and MM/DD/YYYY layout as mode 0, writing into ReportManager's start
                // and end date edits instead.
                monthOfYear++;
                if (monthOfYear <= 9) {
                    month = "0" + String.valueOf(monthOfYear);
                    ErrorLogger.appendAndLog(new StringBuilder("monthOfYear is  >>  "), month, "TAG");
                } else {
                    month = String.valueOf(monthOfYear);
                }
                if (dayOfMonth <= 9) {
                    day = "0" + String.valueOf(dayOfMonth);
                    ErrorLogger.appendAndLog(new StringBuilder("dayOfMonth is  >>  "), day, "TAG");
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                if (fieldName == "txtFromDate") {
                    reportManager.startDateEdit.setText(month + "/" + day + "/" + year);
                }
                if (fieldName == "txtToDate") {
                    reportManager.endDateEdit.setText(month + "/" + day + "/" + year);
                    return;
                }
                return;
            default:
                // The month is incremented into a separate variable here, padded through
                // ErrorLogger.concatInt, and the field name is compared by content with
                // Objects.equals, so a null fieldName simply matches neither field.
                int i4 = monthOfYear + 1;
                TransferReportActivity transferReportActivity = (TransferReportActivity) activity;
                if (i4 <= 9) {
                    month = ErrorLogger.concatInt("0", i4);
                    ErrorLogger.appendAndLog(new StringBuilder("monthOfYear is  >>  "), month, "TAG");
                } else {
                    month = String.valueOf(i4);
                }
                if (dayOfMonth <= 9) {
                    day = ErrorLogger.concatInt("0", dayOfMonth);
                    ErrorLogger.appendAndLog(new StringBuilder("dayOfMonth is  >>  "), day, "TAG");
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                if (Objects.equals(fieldName, "txtFromDate")) {
                    transferReportActivity.startDateInput.setText(month + "/" + day + "/" + year);
                }
                if (Objects.equals(fieldName, "txtToDate")) {
                    transferReportActivity.endDateInput.setText(month + "/" + day + "/" + year);
                    return;
                }
                return;
        }
    }
}
