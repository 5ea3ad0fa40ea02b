/*
 * Filters the shared AppState.REPORT list when a ReportActivityDB spinner changes, and mode picks
 * the filter. Mode 0 filters by the selected record's nasPortId, mode 1 by profile, and 2 or any
 * other value by POS id. Each branch stores its result in AppState.REPORT_FILTER or
 * REPORT_FILTER_POS and binds a new MultiTypeAdapter over it to lstDispayReport. It then writes
 * the price total and record count to sumPriceInput and sumNumInput. Unless licenseType is
 * "licensed", only the first few positions are accepted; others show a toast and leave the list
 * unchanged.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.PosItem;

public final class ReportFilterSelectListener implements AdapterView.OnItemSelectedListener {
   public final int mode;

   public final ReportActivityDB activity;

   public ReportFilterSelectListener(ReportActivityDB activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Running price total, summed in each branch from every shown record's price string.
      double total = 0.0D;
      int mode = this.mode;
      ReportActivityDB activity = this.activity;
      switch (mode) {
         case 0:
            try {
               // Without a license, positions 0 to 2 are accepted here, and 3 or higher shows the
               // toast. A null DATAJSON throws, and the outer catch ends the handler.
               if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || position < 3) {
                  // The string is discarded. With no selected item this throws
                  // NullPointerException, and the outer catch ends the handler before anything
                  // changes.
                  parent.getSelectedItem().toString();
                  // Only the selected key is trimmed. Record values must equal it exactly,
                  // including case and any surrounding spaces.
                  String nasPortId = ((DeviceRecord) activity.sp_vlan.getSelectedItem()).nasPortId.trim();
                  List<DeviceRecord> report = AppState.REPORT;
                  ArrayList<DeviceRecord> filtered = new ArrayList<>();

                  try {
                     for (DeviceRecord record : report) {
                        if (record.nasPortId.equals(nasPortId)) {
                           filtered.add(record);
                        }
                     }
                  } catch (Exception e) {
                     System.out.println("TAG  Error in fun printReportGroupByNasPortId full : " + e.getMessage());
                  }

                  AppState.REPORT_FILTER = filtered;
                  // With no matches REPORT_FILTER is still replaced by the empty list, but the
                  // adapter and totals keep showing the previous result.
                  if (!filtered.isEmpty()) {
                     MultiTypeAdapter adapter = activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, activity, 12, 0);
                     activity.lstDispayReport.setAdapter(adapter);

                     for (DeviceRecord record : AppState.REPORT_FILTER) {
                        // Double.parseDouble throws on a missing or non-numeric price. The outer
                        // catch then leaves the new adapter in place with the totals unchanged.
                        // For example, prices "10" and "15.5" give a total of 25.5 and a count of
                        // 2.
                        total += Double.parseDouble(record.price);
                     }

                     activity.sumPriceInput.setText(String.valueOf(total));
                     activity.sumNumInput.setText(String.valueOf(AppState.REPORT_FILTER.size()));
                  }
               } else {
                  Toast.makeText(activity.getApplicationContext(), "للاصدار المرخص فقط", Toast.LENGTH_SHORT).show();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         case 1:
            try {
               // Without a license, the profile and POS filters accept only positions 0 and 1.
               if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || position < 2) {
                  parent.getSelectedItem().toString();
                  String profile = ((DeviceRecord) activity.sp_profile.getSelectedItem()).profile.trim();
                  List<DeviceRecord> report = AppState.REPORT;
                  ArrayList<DeviceRecord> filtered = new ArrayList<>();

                  try {
                     for (DeviceRecord record : report) {
                        if (record.profile.equals(profile)) {
                           filtered.add(record);
                        }
                     }
                  } catch (Exception e) {
                     System.out.println("TAG  Error in fun printReportGroupByProfile full : " + e.getMessage());
                  }

                  AppState.REPORT_FILTER = filtered;
                  if (!filtered.isEmpty()) {
                     MultiTypeAdapter adapter = activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, activity, 12, 0);
                     activity.lstDispayReport.setAdapter(adapter);

                     for (DeviceRecord record : AppState.REPORT_FILTER) {
                        total += Double.parseDouble(record.price);
                     }

                     activity.sumPriceInput.setText(String.valueOf(total));
                     activity.sumNumInput.setText(String.valueOf(AppState.REPORT_FILTER.size()));
                     activity.reportAdapter.notifyDataSetChanged();
                  }
               } else {
                  Toast.makeText(activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         case 2:
         default:
            try {
               if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || position < 2) {
                  parent.getSelectedItem().toString();
                  int requestCode = ReportActivityDB.REQUEST_CODE;
                  Log.e("TAG", "fullReportPOS: Start " + activity.sp_pos.getSelectedItemPosition());
                  int selectedItemPosition = activity.sp_pos.getSelectedItemPosition();
                  String localId = ((PosItem) activity.sp_pos.getSelectedItem()).cardLabel.trim();
                  Log.e("TAG", "fullReportPOS: local_id " + localId + " ");
                  List filtered;
                  // Position 0, or a cardLabel equal to 0, selects all of REPORT, and
                  // REPORT_FILTER_POS then refers to that same list. Otherwise a non-empty label
                  // is used as the POS id, and an empty label falls back to the position. For
                  // example, position 2 with label "7" filters by "7", and position 2 with an
                  // empty label filters by "2". At a non-zero position, a label that is not an
                  // integer throws NumberFormatException, and the outer catch ends the handler
                  // without changes.
                  if (selectedItemPosition != 0 && (localId.length() < 1 || Integer.valueOf(localId).intValue() != 0)) {
                     if (localId.length() >= 1) {
                        filtered = activity.filterByPosId(localId, AppState.REPORT);
                     } else {
                        List<DeviceRecord> report = AppState.REPORT;
                        filtered = activity.filterByPosId(String.valueOf(selectedItemPosition), report);
                     }
                  } else {
                     filtered = AppState.REPORT;
                  }

                  AppState.REPORT_FILTER_POS = filtered;
                  // Unlike modes 0 and 1, an empty result still gets a new adapter and totals of
                  // 0.0 and 0, so the list is visibly cleared.
                  if (!filtered.isEmpty()) {
                     (activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, activity, 12, 0)).notifyDataSetChanged();
                     activity.lstDispayReport.setAdapter(activity.reportAdapter);

                     for (DeviceRecord record : AppState.REPORT_FILTER_POS) {
                        total += Double.parseDouble(record.price);
                     }
                  } else {
                     (activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, activity, 12, 0)).notifyDataSetChanged();
                     activity.lstDispayReport.setAdapter(activity.reportAdapter);
                  }

                  activity.sumPriceInput.setText(String.valueOf(total));
                  activity.sumNumInput.setText(String.valueOf(AppState.REPORT_FILTER_POS.size()));
               } else {
                  Toast.makeText(activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
