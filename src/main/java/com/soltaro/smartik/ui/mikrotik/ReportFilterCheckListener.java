/*
 * Reacts to the report screen's three filter checkboxes, with mode telling which box: 0 for NAS
 * port id (shown in sp_vlan), 1 for profile, and any other value for POS. Checking a box shows its
 * spinner and keeps the first AppState.REPORT record for each distinct value in the matching
 * AppState filter field. It then fills the spinner, from saved POS items in the POS case, and
 * unchecks the other two boxes. Unchecking a box hides its spinner and rebuilds the report through
 * getReport2.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.PosItem;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReportFilterCheckListener implements CompoundButton.OnCheckedChangeListener  {
    public final int mode;
    public final ReportActivityDB activity;

    public ReportFilterCheckListener(ReportActivityDB activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }



    @Override
    public void onCheckedChanged(CompoundButton coButton, boolean isCheked) {
        switch (mode) {
            case 0: {
                Log.i("TAG", "onCheckedChanged: Vlan " + isCheked);
                if (isCheked) {
                    activity.sp_vlan.setVisibility(View.VISIBLE);
                    // The lists are built only when AppState.REPORT or AppState.REPORT_FILTER has
                    // entries; otherwise the spinner just turns visible with whatever adapter it
                    // already had.
                    if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {

                        List<DeviceRecord> reports = AppState.REPORT;
                        HashMap hashMap = new HashMap();
                        ArrayList list = new ArrayList();
                        List uniqueRecords = new ArrayList();
                        // Keeps the first record for each distinct nasPortId, in report order:
                        // ports v1, v2, v1 give the first two records. The map only serves as a
                        // seen-set.
                        for (DeviceRecord record : reports) {
                            String internedValue = record.nasPortId.intern();
                            if (hashMap.containsKey(internedValue)) {
                                continue;
                            } else {
                                list.add(record);
                            }
                            hashMap.put(internedValue, list);
                            uniqueRecords.add(record);
                        }
                        AppState.REPORT_FILTER_NSP_PORT_ID = uniqueRecords;
                        // The adapter reads AppState.REPORT_FILTER_NSP_PORT_ID after
                        // sortReportQuaternary runs, and that field holds the same list object
                        // assigned just above.
                        ReportActivityDB.sortReportQuaternary(activity, uniqueRecords);
                        List<DeviceRecord> vlanRecords = AppState.REPORT_FILTER_NSP_PORT_ID;

                        ReportActivityDB reportDB = activity;
                        // The adapter gets type 5 here, 11 for profiles and 8 for POS, and the POS
                        // adapter receives the screen itself rather than its activity field.
                        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(reportDB.activity, vlanRecords, 5);
                        activity.sp_vlan.setAdapter(multiTypeAdapter);
                        AppState.UPDATE_FIELDS.add("OpenReportVlanCount");
                        // Unchecking the other boxes keeps one filter active at a time.
                        // setChecked(false) on a checked box fires that box's listener with false,
                        // which hides its spinner and reruns getReport2, while a box that is
                        // already unchecked fires nothing.
                        activity.chk_profile.setChecked(false);
                        activity.chk_pos.setChecked(false);

                    }
                } else {
                    activity.sp_vlan.setVisibility(View.GONE);
                    ReportActivityDB reportActivity = activity;
                    // A ParseException from getReport2 is only printed, and the method returns
                    // either way.
                    try {
                        reportActivity.getReport2();
                        return;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                break;
            }
            case 1: {
                Log.e("TAG", "onCheckedChanged: Profile " + isCheked);
                if (isCheked) {
                    activity.sp_profile.setVisibility(View.VISIBLE);
                    if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {

                        List<DeviceRecord> reports = AppState.REPORT;
                        HashMap hashMap2 = new HashMap();
                        List profileList = new ArrayList();
                        List uniqueRecords = new ArrayList();
                        for (DeviceRecord record : reports) {
                            // Records with no profile are skipped rather than grouped under null.
                            if (record.profile == null) continue;
                            String internedValue = record.profile.intern();
                            if (hashMap2.containsKey(internedValue)) {
                                continue;
                            } else {
                                profileList.add(record);
                            }
                            hashMap2.put(internedValue, profileList);
                            uniqueRecords.add(record);
                        }
                        AppState.REPORT_FILTER_PROFILE = uniqueRecords;
                        ReportActivityDB.sortReportQuaternary(activity, uniqueRecords);
                        List<DeviceRecord> profileRecords = AppState.REPORT_FILTER_PROFILE;

                        ReportActivityDB reportDB = activity;
                        activity.sp_profile.setAdapter(new MultiTypeAdapter(profileRecords, reportDB.activity, 11, 0));
                        AppState.UPDATE_FIELDS.add("OpenReportProfileCount");
                        activity.chk_NAS_Port_Id.setChecked(false);
                        activity.chk_pos.setChecked(false);

                    }
                    // Both branches of case 1 return, so control never falls through into the POS
                    // branch below.
                    return;
                }
                activity.sp_profile.setVisibility(View.GONE);
                ReportActivityDB report2 = activity;
                try {
                    report2.getReport2();
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Any mode other than 0 and 1 lands here and handles the POS box.
            default: {
                Log.e("TAG", "onCheckedChanged: Profile " + isCheked);
                if (isCheked) {
                    activity.sp_pos.setVisibility(View.VISIBLE);
                    if (!AppState.REPORT.isEmpty() || !AppState.REPORT_FILTER.isEmpty()) {

                        List<DeviceRecord> reports = AppState.REPORT;
                        HashMap hashMap3 = new HashMap();
                        List posList = new ArrayList();
                        List uniqueRecords = new ArrayList();
                        for (DeviceRecord record : reports) {
                            String pos = record.pos;
                            String internedValue = null;

                            // Records without a pos value are skipped, just as records without a
                            // profile are.
                            if (pos == null) {
                                continue;
                            }

                            internedValue = pos.intern();

                            if (hashMap3.containsKey(internedValue)) {
                                continue;
                            }
                            else {
                                posList.add(record);
                            }
                            hashMap3.put(internedValue, posList);
                            uniqueRecords.add(record);
                        }
                        // The distinct POS records are stored in AppState.REPORT_FILTER_POS but
                        // not shown. The spinner instead lists the POS items saved as JSON under
                        // "listPOS" in the "POSdata" preferences.
                        AppState.REPORT_FILTER_POS = uniqueRecords;
                        Gson gson = new Gson();
                        String string = activity.getSharedPreferences("POSdata", 0).getString("listPOS", null);

                        // PosItemListToken supplies the generic list Type that Gson needs to parse
                        // the saved JSON into PosItem objects.
                        Type listType = new PosItemListToken(activity).getType();
                        List arrayList = new ArrayList();
                        // A blank PosItem goes first only when saved data exists, so with nothing
                        // saved the spinner gets an empty list.
                        if (string != null) {
                            arrayList.add(new PosItem("", "", "", "", ""));
                            arrayList.addAll((List) gson.fromJson(string, listType));
                        }

                        ReportActivityDB reportDB = activity;
                        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(arrayList, reportDB, 8, 0);
                        activity.sp_pos.setAdapter(multiTypeAdapter);
                        activity.chk_profile.setChecked(false);
                        activity.chk_NAS_Port_Id.setChecked(false);

                    }
                    return;
                }
                activity.sp_pos.setVisibility(View.GONE);
                ReportActivityDB reportActivity = activity;
                try {
                    reportActivity.getReport2();
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
