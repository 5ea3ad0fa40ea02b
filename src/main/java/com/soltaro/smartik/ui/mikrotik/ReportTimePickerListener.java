/*
 * Writes a time picked in a TimePickerDialog into a report screen's start or end time field as
 * HH:MM:00. Mode 0 targets ReportHS and any other mode ReportManager; fieldName txtFromTime fills
 * the start field and txtToTime the end field, and any other name changes nothing.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.soltaro.smartik.Api.BaseActivity;

import app.async.ErrorLogger;

public final class ReportTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final BaseActivity activity;
    public final String fieldName;
    public final int mode;

    public ReportTimePickerListener(BaseActivity activity, String fieldName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fieldName = fieldName;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        int i = this.mode;
        String fieldName = this.fieldName;
        BaseActivity activity = this.activity;
        String minuteText, hourText;
        switch (i) {
            case 0:
                ReportHS reportHS = (ReportHS) activity;
                // Minutes and hours up to 9 are zero-padded and logged, so hour 7 and minute 5
                // become "07:05:00"; seconds are always written as 00 because the picker has none.
                if (minute <= 9) {
                    minuteText = "0" + String.valueOf(minute);
                    ErrorLogger.appendAndLog(new StringBuilder("Minute is  >>  "), minuteText, "TAG");
                } else {
                    minuteText = String.valueOf(minute);
                }
                if (hour <= 9) {
                    hourText = "0" + String.valueOf(hour);
                    ErrorLogger.appendAndLog(new StringBuilder("hourOfDay is  >>  "), hourText, "TAG");
                } else {
                    hourText = String.valueOf(hour);
                }
                if (fieldName == "txtFromTime") {
                    reportHS.startTimeInput.setText(hourText + ":" + minuteText + ":00");
                }
                if (fieldName == "txtToTime") {
                    reportHS.endTimeInput.setText(hourText + ":" + minuteText + ":00");
                    return;
                }
                return;
            default:
                // Same formatting as mode 0, but writes into ReportManager's start and end time
                // edits.
                ReportManager reportManager = (ReportManager) activity;
                if (minute <= 9) {
                    minuteText = "0" + String.valueOf(minute);
                    ErrorLogger.appendAndLog(new StringBuilder("Minute is  >>  "), minuteText, "TAG");
                } else {
                    minuteText = String.valueOf(minute);
                }
                // The hour comes from the picker on the 0 to 23 scale, so afternoon times keep
                // their two digits, such as 14 giving "14".
                if (hour <= 9) {
                    hourText = "0" + String.valueOf(hour);
                    ErrorLogger.appendAndLog(new StringBuilder("hourOfDay is  >>  "), hourText, "TAG");
                } else {
                    hourText = String.valueOf(hour);
                }
                if (fieldName == "txtFromTime") {
                    reportManager.startTimeEdit.setText(hourText + ":" + minuteText + ":00");
                }
                if (fieldName == "txtToTime") {
                    reportManager.endTimeEdit.setText(hourText + ":" + minuteText + ":00");
                    return;
                }
                return;
        }
    }
}
