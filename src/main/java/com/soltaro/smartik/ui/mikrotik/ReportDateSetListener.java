/*
 * Receives a picked date for a report screen, formats it as month/day/year text, writes it into
 * the start or end date field and saves it in the activity's preferences. kind 0 casts the stored
 * activity to ReportActivity and any other kind to ReportActivityDB; the two branches differ only
 * in which field views they fill. dateTag, fixed at construction, decides which field and
 * preference key are written.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import com.soltaro.smartik.Api.BaseActivity;

import app.async.ErrorLogger;

public final class ReportDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int kind;
    public final BaseActivity activity;
    /**
     * Expected to be "txtFromDate" or "txtToDate"; any other value builds the text but writes
     * nothing.
     */
    public final String dateTag;

    public ReportDateSetListener(BaseActivity activity, String dateTag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dateTag = dateTag;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        switch (kind) {
            case 0: {
                final ReportActivity activity = ((ReportActivity) this.activity);
                String tag = this.dateTag;
                int requestCode = ReportActivity.REQUEST_CODE;

                activity.getClass();
                StringBuilder builder = new StringBuilder();
                // DatePicker reports months from 0, so January arrives as 0 and is shown as 1, and
                // the picker's 11 becomes 12.
                int displayMonth = month + 1;
                String part;
                // Values of 9 or less go through ErrorLogger.prefixNumber with a "0" prefix, while
                // 10 and up are appended as plain digits.
                if (displayMonth <= 9) {
                    part = ErrorLogger.prefixNumber("0", displayMonth);
                } else {
                    part = String.valueOf(displayMonth);
                }

                builder.append(part);
                builder.append("/");
                if (day <= 9) {
                    part = ErrorLogger.prefixNumber("0", day);
                } else {
                    part = String.valueOf(day);
                }

                builder.append(part);
                builder.append("/");
                // The year is appended unpadded, as the picker reports it.
                builder.append(year);
                String date = builder.toString();
                SharedPreferences.Editor editor;
                // The text field is set before the preference is saved, and apply() writes the
                // preference in the background without blocking this callback.
                if (tag.equals("txtFromDate")) {
                    activity.startDateEdit.setText(date);
                    editor = activity.prefs.edit();
                    editor.putString("startDate", date).apply();
                } else if (tag.equals("txtToDate")) {
                    activity.endDateEdit.setText(date);
                    editor = activity.prefs.edit();
                    editor.putString("endDate", date).apply();
                }

                break;
            }
            default: {
                final ReportActivityDB activity = ((ReportActivityDB) this.activity);
                String tag = this.dateTag;
                int requestCode = ReportActivityDB.REQUEST_CODE;

                activity.getClass();
                StringBuilder builder = new StringBuilder();
                int displayMonth = month + 1;
                String part;
                // Same month and day handling as the ReportActivity branch.
                if (displayMonth <= 9) {
                    part = ErrorLogger.prefixNumber("0", displayMonth);
                } else {
                    part = String.valueOf(displayMonth);
                }

                builder.append(part);
                builder.append("/");
                if (day <= 9) {
                    part = ErrorLogger.prefixNumber("0", day);
                } else {
                    part = String.valueOf(day);
                }

                builder.append(part);
                builder.append("/");
                builder.append(year);
                String date = builder.toString();
                SharedPreferences.Editor editor;
                // Fills ti_start_date or ti_end_date, but stores under the same startDate and
                // endDate keys as the other branch.
                if (tag.equals("txtFromDate")) {
                    activity.ti_start_date.setText(date);
                    editor = activity.prefs.edit();
                    editor.putString("startDate", date).apply();
                } else if (tag.equals("txtToDate")) {
                    activity.ti_end_date.setText(date);
                    editor = activity.prefs.edit();
                    editor.putString("endDate", date).apply();
                }

                break;
            }
        }
    }
}
