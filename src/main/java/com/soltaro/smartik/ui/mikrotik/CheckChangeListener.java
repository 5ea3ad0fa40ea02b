/*
 * Responds to the three report filter checkboxes. The action value picks the checkbox: 0 groups by
 * nasPortId into vlanSpinner, 1 groups by profileName into profileSpinner, and any other value
 * groups by pos into posSpinner. Checking a box shows its spinner and keeps the first record of
 * each distinct key from AppState.REPORT. It stores that list in a shared AppState filter field,
 * loads the spinner and unchecks the other two boxes, so only one grouping is active at a time.
 * Unchecking a box hides its spinner and calls loadReport on the activity to rebuild the full
 * report.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.PosItem;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged; every value above 1 falls through to the pos branch.
     */
    public final int action;
    public final ReportActivity activity;

    /**
     * v is stored as the action, so it decides which filter branch this instance runs when its
     * checkbox changes.
     */
    public CheckChangeListener(ReportActivity reportActivity, int v) {
        this.action = v;
        this.activity = reportActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ReportActivity reportActivity = this.activity;
        switch (this.action) {
            case 0:
                Log.i("TAG", "onCheckedChanged: Vlan " + isChecked);
                if (isChecked) {
                    reportActivity.vlanSpinner.setVisibility(View.VISIBLE);
                    // Either list being non-empty lets the branch run, but the loop reads only
                    // AppState.REPORT. With REPORT empty, the spinner gets an empty list and the
                    // other boxes are still unchecked.
                    if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {
                        List reportList = AppState.REPORT;
                        Set preparedSet = new HashSet<>();
                        List filteredList = new ArrayList<>();

                        ArrayList uniqueList = new ArrayList<>();
                        String port;
                        // The loop sits inside the try because a record whose nasPortId is null
                        // throws on intern. In that case the toast is shown, the loop stops, and
                        // the records gathered before that point are still stored and shown.
                        try {
                            // For ports A, B, A, C in report order, uniqueList gets the first A
                            // record, then B and C, giving three entries in first-seen order.
                            for (Object mo : reportList) {
                                port = ((DeviceRecord) mo).nasPortId.intern();
                                // keep only the first record of each port
                                if (preparedSet.contains(port)) {
                                    continue;
                                }
                                filteredList.add(mo);
                                preparedSet.add(port);
                                uniqueList.add(mo);

                            }

                        } catch (Exception e) {
                            Toast.makeText(reportActivity.getApplicationContext(), "لديك جهازVLAN فارغ الاسم",Toast.LENGTH_LONG).show();
                            System.out.println("TAG  Error in fun ByNasPortId full : "
                                    + e.getMessage());
                        }
                        // The AppState field, the list given to sort3 and res below are one list
                        // object, so any in-place change sort3 makes is also what AppState holds
                        // and what the adapter shows.
                        AppState.REPORT_FILTER_NSP_PORT_ID = uniqueList;
                        ReportActivity.sort3(reportActivity, uniqueList);

                        List<DeviceRecord> res = AppState.REPORT_FILTER_NSP_PORT_ID;
                        MultiTypeAdapter adapter = new MultiTypeAdapter(reportActivity.activity
                                , res, 5);
                        reportActivity.vlanSpinner.setAdapter(adapter);
                        AppState.UPDATE_FIELDS.add("OpenReportVlanCount");
                        // setChecked(false) notifies a box's listener only when its state actually
                        // changes. A box that was checked runs its own unchecked handling here,
                        // while a box that was already unchecked stays quiet.
                        reportActivity.profileCheckBox.setChecked(false);
                        reportActivity.posCheckBox.setChecked(false);

                    }
                } else {
                    reportActivity.vlanSpinner.setVisibility(View.GONE);
                    try {
                        // Unchecking returns to the full report; a ParseException from loadReport
                        // is only printed and the spinner stays hidden.
                        reportActivity.loadReport();
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                Log.e("TAG", "onCheckedChanged: Profile " + isChecked);
                if (isChecked) {
                    reportActivity.profileSpinner.setVisibility(View.VISIBLE);
                    if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {
                        List reportList = AppState.REPORT;

                        Set preparedSet = new HashSet<>();
                        List filteredList = new ArrayList<>();


                        ArrayList uniqueList = new ArrayList<>();
                        String subPost;
                        for (Object mo : reportList) {
                            // Records with no profile name are skipped rather than grouped under
                            // null.
                            if (((DeviceRecord) mo).profileName == null) continue;
                            subPost = ((DeviceRecord) mo).profileName.intern();
                            if (preparedSet.contains(subPost)) {
                                continue;
                            }
                            filteredList.add(mo);
                            preparedSet.add(subPost);
                            uniqueList.add(mo);

                        }


                        // Unlike the VLAN branch, there is no try here, because records with a
                        // null name are skipped before intern is called.
                        AppState.REPORT_FILTER_PROFILE = uniqueList;
                        ReportActivity.sort3(reportActivity, uniqueList);

                        List<DeviceRecord> res = AppState.REPORT_FILTER_PROFILE;

                        MultiTypeAdapter adapter = new MultiTypeAdapter(res
                                , reportActivity.activity, 11, 0);

                        reportActivity.profileSpinner.setAdapter(adapter);


                        AppState.UPDATE_FIELDS.add("OpenReportProfileCount");
                        reportActivity.nasPortIdCheckBox.setChecked(false);
                        reportActivity.posCheckBox.setChecked(false);


                    }
                } else {
                    reportActivity.profileSpinner.setVisibility(View.GONE);
                    try {
                        reportActivity.loadReport();
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                }
                return;
            default:
                Log.e("TAG", "onCheckedChanged: Profile " + isChecked);
                if (isChecked) {
                    reportActivity.posSpinner.setVisibility(View.VISIBLE);
                        if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {
                        List reportList = AppState.REPORT;

                        Set preparedSet = new HashSet<>();
                        List filteredList = new ArrayList<>();
                        ArrayList uniqueList = new ArrayList<>();

                        String subPost;
                        for (Object mo : reportList) {
                            // As with profiles, records without a pos value are skipped and no
                            // toast is shown.
                            if (((DeviceRecord) mo).pos == null ) continue;
                            subPost = ((DeviceRecord) mo).pos.intern();

                            if (preparedSet.contains(subPost)) {
                                continue;
                            }
                            filteredList.add(mo);
                            preparedSet.add(subPost);
                            uniqueList.add(mo);
                        }

                        // REPORT_FILTER_POS keeps the distinct-pos records, but the spinner below
                        // is filled from the saved POS list instead, so the two can differ in
                        // content and order.
                        AppState.REPORT_FILTER_POS = uniqueList;


                        Gson gson = new Gson();
                        // Saved POS entries are read from the private preferences file POSdata
                        // under the key listPOS. They are stored as a JSON array, which Gson turns
                        // back into PosItem objects through the TypeToken type.
                        SharedPreferences prefs = reportActivity.getSharedPreferences("POSdata", Context.MODE_PRIVATE);

                        String myJson = prefs.getString("listPOS", null);

                        Type type = new TypeToken<List<PosItem>>() {
                        }.getType();
                        List<PosItem> devices = new ArrayList<>();
                        // A blank PosItem goes first only when saved data exists. With two saved
                        // entries the spinner holds three rows, blank one first; with nothing
                        // saved it holds none.
                        if (myJson != null) {
                            devices.add(new PosItem("","","","",""));
                            List<PosItem> devicesTmp  = gson.fromJson(myJson, type);
                            devices.addAll(devicesTmp);
                        }

                        MultiTypeAdapter adapter = new MultiTypeAdapter(devices, reportActivity, 8, 0);
                        reportActivity.posSpinner.setAdapter(adapter);
                         // Unlike the other two branches, this one adds no UPDATE_FIELDS entry
                         // before unchecking the profile and VLAN boxes.
                         reportActivity.profileCheckBox.setChecked(false);
                        reportActivity.nasPortIdCheckBox.setChecked(false);


                        }
                } else {
                    reportActivity.posSpinner.setVisibility(View.GONE);
                    try {
                        reportActivity.loadReport();
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
