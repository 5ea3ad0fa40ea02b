/*
 * Re-sorts and redisplays the report list on ReportActivityDB when one of five sort controls is
 * tapped; modes 0 to 3 call sortReportPrimary through sortReportQuaternary, and any other mode
 * calls sortReportQuinary. Each branch first requires the shared AppState.DATAJSON.licenseType to
 * equal "licensed", otherwise it only shows a toast. The activity's three checkboxes, tested in
 * the order chk_pos, chk_profile, chk_NAS_Port_Id, choose which shared AppState list is sorted,
 * with the full AppState.REPORT used when none is checked. After sorting, a fresh MultiTypeAdapter
 * over that same list is stored in reportAdapter and set on lstDispayReport.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;

import java.util.Objects;

/**
 * One instance per sort control, holding the activity whose checkboxes, adapter field and list
 * view it reads and writes.
 */
public final class ReportClickListener implements View.OnClickListener {
    /**
     * 0, 1, 2 and 3 select the primary, secondary, tertiary and quaternary sort; every other
     * value, negatives included, selects the quinary sort.
     */
    public final int mode;
    public final ReportActivityDB activity;

    public ReportClickListener(ReportActivityDB activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Each case runs inside its own try, so an exception from the shared lists, the
                // checkboxes, the sort or the adapter is only printed, and whatever adapter the
                // list view held is left in place.
                try {
                    // Objects.equals tolerates a null licenseType and treats it as unlicensed,
                    // while a null DATAJSON itself throws and ends in the catch below.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        // chk_pos is tested first, so when it is checked the POS-filtered list is
                        // used even if the other two boxes are checked as well.
                        if (this.activity.chk_pos.isChecked()) {
                            // Any value the sort returns is ignored; the adapter below is built
                            // over the same list object that is passed here.
                            ReportActivityDB.sortReportPrimary(this.activity, AppState.REPORT_FILTER_POS);
                            // A new adapter replaces the old one on every tap; the values 12 and 0
                            // are passed unchanged in every branch of this listener.
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, this.activity.getApplicationContext(), 12, 0);
                            // The adapter is kept in the activity's field as well as set on the
                            // view, so the field and the displayed adapter stay the same object.
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_profile.isChecked()) {
                            // chk_profile and chk_NAS_Port_Id both lead to AppState.REPORT_FILTER;
                            // only chk_pos has its own list, AppState.REPORT_FILTER_POS.
                            ReportActivityDB.sortReportPrimary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_NAS_Port_Id.isChecked()) {
                            ReportActivityDB.sortReportPrimary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_pos.isChecked() || this.activity.chk_profile.isChecked() || this.activity.chk_NAS_Port_Id.isChecked()) {
                        } else {
                            // Runs only when none of the three boxes is checked, and then the
                            // unfiltered AppState.REPORT list is sorted and shown.
                            ReportActivityDB.sortReportPrimary(this.activity, AppState.REPORT);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        }
                    } else {
                        // On an unlicensed install nothing is sorted and the list keeps its
                        // current adapter; only this short toast appears.
                        Toast.makeText(this.activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                    // Every case returns from both its try and its catch, so control never falls
                    // through into the next case.
                    return;
                } catch (Exception e) {
                    // The user gets no message for a failure here; only the stack trace is
                    // printed.
                    e.printStackTrace();
                    return;
                }
            // Mode 1 repeats the mode 0 flow with sortReportSecondary, using the same licence
            // check, checkbox order and list choice.
            case 1:
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (this.activity.chk_pos.isChecked()) {
                            // Example: with chk_pos and chk_profile both checked, this line runs
                            // and REPORT_FILTER_POS is sorted by the secondary routine.
                            ReportActivityDB.sortReportSecondary(this.activity, AppState.REPORT_FILTER_POS);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_profile.isChecked()) {
                            ReportActivityDB.sortReportSecondary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_NAS_Port_Id.isChecked()) {
                            // Example: when only chk_NAS_Port_Id is checked, the two tests above
                            // fail and this branch sorts REPORT_FILTER, the same list that
                            // chk_profile alone would pick.
                            ReportActivityDB.sortReportSecondary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_pos.isChecked() || this.activity.chk_profile.isChecked() || this.activity.chk_NAS_Port_Id.isChecked()) {
                        } else {
                            // With all three boxes unchecked, the full report list goes through
                            // the secondary sort.
                            ReportActivityDB.sortReportSecondary(this.activity, AppState.REPORT);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        }
                    } else {
                        // The licence toast is the same in all five modes, so an unlicensed user
                        // sees the same message whichever sort control is tapped.
                        Toast.makeText(this.activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Mode 2 applies sortReportTertiary under the same licence and checkbox rules.
            case 2:
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (this.activity.chk_pos.isChecked()) {
                            // The sort reorders the list that the adapter built on the next line
                            // will read, so these two steps must stay in this order.
                            ReportActivityDB.sortReportTertiary(this.activity, AppState.REPORT_FILTER_POS);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_profile.isChecked()) {
                            ReportActivityDB.sortReportTertiary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_NAS_Port_Id.isChecked()) {
                            ReportActivityDB.sortReportTertiary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_pos.isChecked() || this.activity.chk_profile.isChecked() || this.activity.chk_NAS_Port_Id.isChecked()) {
                        } else {
                            // The default list for the tertiary sort when no filter box is
                            // checked.
                            ReportActivityDB.sortReportTertiary(this.activity, AppState.REPORT);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        }
                    } else {
                        Toast.makeText(this.activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e3) {
                    // A failure in this mode is only printed, like the others, and the screen
                    // keeps the previous ordering.
                    e3.printStackTrace();
                    return;
                }
            // Mode 3 applies sortReportQuaternary under the same licence and checkbox rules.
            case 3:
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (this.activity.chk_pos.isChecked()) {
                            ReportActivityDB.sortReportQuaternary(this.activity, AppState.REPORT_FILTER_POS);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_profile.isChecked()) {
                            // Example: with only chk_profile checked, REPORT_FILTER is sorted by
                            // the quaternary routine and then shown.
                            ReportActivityDB.sortReportQuaternary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_NAS_Port_Id.isChecked()) {
                            ReportActivityDB.sortReportQuaternary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_pos.isChecked() || this.activity.chk_profile.isChecked() || this.activity.chk_NAS_Port_Id.isChecked()) {
                        } else {
                            // Used when no filter box is checked, so the full report is sorted by
                            // the quaternary routine.
                            ReportActivityDB.sortReportQuaternary(this.activity, AppState.REPORT);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        }
                    } else {
                        Toast.makeText(this.activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            // Every mode other than 0 to 3 lands here and uses sortReportQuinary; for instance,
            // mode 4 and mode 99 behave identically.
            default:
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (this.activity.chk_pos.isChecked()) {
                            // The POS-filtered list still takes priority over the other boxes in
                            // this mode.
                            ReportActivityDB.sortReportQuinary(this.activity, AppState.REPORT_FILTER_POS);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_profile.isChecked()) {
                            ReportActivityDB.sortReportQuinary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_NAS_Port_Id.isChecked()) {
                            ReportActivityDB.sortReportQuinary(this.activity, AppState.REPORT_FILTER);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        } else if (this.activity.chk_pos.isChecked() || this.activity.chk_profile.isChecked() || this.activity.chk_NAS_Port_Id.isChecked()) {
                        } else {
                            // Used when no filter box is checked, so the full report list goes
                            // through the quinary sort.
                            ReportActivityDB.sortReportQuinary(this.activity, AppState.REPORT);
                            this.activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT, this.activity.getApplicationContext(), 12, 0);
                            this.activity.lstDispayReport.setAdapter(this.activity.reportAdapter);
                        }
                    } else {
                        // As in the other modes, an unlicensed install gets the toast and the list
                        // is left untouched.
                        Toast.makeText(this.activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e5) {
                    // Exceptions from the quinary path are printed and swallowed in the same way
                    // as in the other modes.
                    e5.printStackTrace();
                    return;
                }
        }
    }
}
