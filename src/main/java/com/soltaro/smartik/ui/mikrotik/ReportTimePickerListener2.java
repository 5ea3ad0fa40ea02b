/*
 * Turns a time-picker selection into an HH:mm:00 string for one of two report screens, with the
 * mode deciding which. onTimeSet casts the activity to ReportActivity for mode 0 or to
 * ReportActivityDB otherwise. It then writes the string into the start or end text field that the
 * field name selects and saves it in that activity's prefs.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.soltaro.smartik.Api.BaseActivity;
import app.async.ErrorLogger;

// Writes the picked time as HH:mm:00 into the report's from/to field and stores it.
public final class ReportTimePickerListener2 implements
        TimePickerDialog.OnTimeSetListener {
    public final BaseActivity activity;
    /**
     * Only "txtFromTime" and "txtToTime" have an effect, and any other value makes onTimeSet do
     * nothing.
     */
    public final String field;
    /**
     * Zero expects a ReportActivity and any other value a ReportActivityDB, and a mismatch fails
     * the cast in onTimeSet.
     */
    public final int mode;

    public ReportTimePickerListener2(BaseActivity i_ctx, String datefieldname, int i_mode) {
        this.mode = i_mode;
        this.activity = i_ctx;
        this.field = datefieldname;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker,
                                int hour, int min) {
        switch (this.mode) {
            case 0: {
                final ReportActivity reportActivity = (ReportActivity) this.activity;
                final int REQUEST_CODE;
                REQUEST_CODE = ReportActivity.REQUEST_CODE;
                String str;
                // Values 0 to 9 go through ErrorLogger.g with a "0" argument, while 10 and up are
                // already two digits in plain decimal.
                if (min <= 9) {
                    str = ErrorLogger.g("0", min);
                } else {
                    str = String.valueOf(min);
                }
                String str2;
                if (hour <= 9) {
                    str2 = ErrorLogger.g("0", hour);
                } else {
                    str2 = String.valueOf(hour);
                }

                // Seconds are always zero, so hour 14 and minute 30 give 14:30:00.
                String str4 = str2 + ":" + str + ":00";
                // The field name chooses the target. "txtFromTime" goes to the start time field and the
                // "startTime" key, "txtToTime" goes to the end time field and "endTime", and any other
                // name changes nothing.
                if (this.field.equals("txtFromTime")) {
                    reportActivity.startTimeEdit.setText(str4);
                    // apply() stores the value without blocking the UI thread, and the method
                    // returns right after so the end-time branch is skipped.
                    reportActivity.prefs.edit().putString("startTime", str4).apply();
                    return;
                }
                if (!this.field.equals("txtToTime")) {
                    return;
                }

                reportActivity.endTimeEdit.setText(str4);
                reportActivity.prefs.edit().putString("endTime", str4).apply();
                return;
            }
            default: {
                // Same formatting and field-name dispatch as mode 0, but it targets ti_start_time
                // and ti_end_time and uses the same preference key names.
                final ReportActivityDB dbReportActivity
                        = (ReportActivityDB) activity;
                final int REQUEST_CODE_DB;
                REQUEST_CODE_DB = ReportActivityDB.REQUEST_CODE;
                String str;
                if (min <= 9) {
                    str = ErrorLogger.g("0", min);
                } else {
                    str = String.valueOf(min);
                }
                String str2;
                if (hour <= 9) {
                    str2 = ErrorLogger.g("0", hour);
                } else {
                    str2 = String.valueOf(hour);
                }

                String str4 = str2 + ":" + str + ":00";
                if (this.field.equals("txtFromTime")) {
                    dbReportActivity.ti_start_time.setText(str4);
                    dbReportActivity.prefs.edit().putString("startTime", str4).apply();
                    return;
                }
                if (!this.field.equals("txtToTime")) {
                    return;
                }

                dbReportActivity.ti_end_time.setText(str4);
                dbReportActivity.prefs.edit().putString("endTime", str4).apply();
                return;
            }
        }
    }
}
