/*
 * Filters the shared AppState.REPORT list by the selected VLAN port id, profile name or point of
 * sale, depending on kind, then installs a new MultiTypeAdapter over the result, fills the total
 * price and row count fields, and stores the result both in AppState (REPORT_FILTER or
 * REPORT_FILTER_POS) and in activity.reportList. Unless DATAJSON.licenseType equals "licensed",
 * only positions below 3 (VLAN) or below 2 (profile, POS) are filtered, and other positions show a
 * toast. Each branch wraps its work in a catch-all, so a failure anywhere just prints a stack
 * trace and can leave the screen partly updated.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.model.DeviceRecord;
import app.mikrotik.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Selection listener shared across the three report filter spinners (VLAN, profile,
 * POS). Unlicensed builds may only use the first entries of each spinner.
 */
public final class ReportFilterSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ReportActivity activity;
    public final int kind;

    public ReportFilterSelectionListener(ReportActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int p, long i) {
        switch (kind) {
            case 0: { // VLAN spinner
                try {
                    // Example: an unlicensed user picking position 2 gets the VLAN filter, while
                    // position 2 in the profile or POS spinner shows the toast.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || p < 3) {
                        parent.getSelectedItem().toString();
                        // totalCard starts from 0.0 on every selection, so sums never carry over
                        // from an earlier pick.
                        double totalCard = 0.0;
                        String data_id = ((DeviceRecord) activity.vlanSpinner.getSelectedItem()).nasPortId.trim();
                        List<DeviceRecord> userman = AppState.REPORT;
                        List<DeviceRecord> reportList = new ArrayList<>();
                        try {
                            // A record with a null nasPortId throws at equals; the inner catch
                            // shows a toast, and the records matched before it still become the
                            // filter result.
                            for (final DeviceRecord item : userman) {
                                if ((item.nasPortId.equals(data_id))) {
                                    reportList.add(item);
                                }
                            }
                        } catch (Exception ex) {
                            Toast.makeText(activity.getApplicationContext(), "لديك جهاز Vlan فارغ الاسم", Toast.LENGTH_LONG).show();
                            System.out.println("TAG  Error in fun printReportGroupByNasPort_Id full : " + ex.getMessage());
                        }

                        AppState.REPORT_FILTER = reportList;
                        // When nothing matches, the list view and totals keep showing the previous
                        // selection, although REPORT_FILTER has already been replaced by the empty
                        // list.
                        if (!AppState.REPORT_FILTER.isEmpty()) {
                            activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, activity, 12, 0);
                            activity.reportListView.setAdapter(activity.reportAdapter);
                            activity.reportList = AppState.REPORT_FILTER;
                            for (final DeviceRecord record : AppState.REPORT_FILTER) {
                                // Prices are parsed as doubles, e.g. "500" and "1000" sum to
                                // 1500.0; a non-numeric price throws into the outer catch after
                                // the adapter and reportList are already set, leaving the previous
                                // totals on screen.
                                totalCard = totalCard + Double.parseDouble(record.price);
                            }
                            activity.sumPriceEdit.setText(String.valueOf(totalCard));
                            activity.sumNumEdit.setText(String.valueOf(AppState.REPORT_FILTER.size()));
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "للاصدار المرخص فقط", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: { // profile spinner
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || p < 2) {
                        double totalCard = 0.0;
                        parent.getSelectedItem().toString();
                        String profileName = ((DeviceRecord) activity.profileSpinner.getSelectedItem()).profile.trim();
                        List<DeviceRecord> userman = AppState.REPORT;
                        List<DeviceRecord> reportList = new ArrayList<>();
                        try {
                            for (final DeviceRecord item : userman) {
                                if ((item.profile.equals(profileName))) {
                                    reportList.add(item);
                                }
                            }
                        } catch (Exception ex) {
                            // A null profile field lands here and is only printed, without the
                            // toast the VLAN branch shows; the partial list is still kept.
                            System.out.println("TAG  Error in fun printReportGroupByProfile full : " + ex.getMessage());
                        }
                        AppState.REPORT_FILTER = reportList;
                        if (!AppState.REPORT_FILTER.isEmpty()) {
                            activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, activity, 12, 0);
                            activity.reportListView.setAdapter(activity.reportAdapter);
                            for (final DeviceRecord record : AppState.REPORT_FILTER) {
                                // Here a bad price also leaves activity.reportList on the previous
                                // list, since it is assigned only after the totals.
                                totalCard = totalCard + Double.parseDouble(record.price);
                            }
                            activity.sumPriceEdit.setText(String.valueOf(totalCard));
                            activity.sumNumEdit.setText(String.valueOf(AppState.REPORT_FILTER.size()));
                            // Unlike the VLAN branch, reportList is set after the totals, and
                            // the adapter is then notified.
                            activity.reportList = AppState.REPORT_FILTER;
                            activity.reportAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: { // POS spinner
                try {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed") || p < 2) {
                        parent.getSelectedItem().toString();
                        double totalCard = 0.0;

                        Log.e("TAG", "fullReportPOS: Start " + activity.posSpinner.getSelectedItemPosition());
                        List<DeviceRecord> POS_REPORT = null;
                        // A non-empty cardLabel that is not an integer makes Integer.valueOf below
                        // throw into the outer catch, unless position 0 is selected, because the
                        // || test short-circuits before parsing.
                        String local_id = ((app.model.PosItem) activity.posSpinner.getSelectedItem()).cardLabel.trim();
                        Log.e("TAG", "fullReportPOS: local_id " + local_id + " ");

                        // The first entry or a zero id means "all points of sale"
                        if (activity.posSpinner.getSelectedItemPosition() == 0 || (local_id.length() >= 1 && Integer.valueOf(local_id) == 0)) {
                            POS_REPORT = AppState.REPORT;
                        } else {
                            // Example: label "5" filters by "5", while an empty label at spinner
                            // position 4 falls back to filtering by "4", the position itself.
                            if (local_id.length() >= 1)
                                POS_REPORT = activity.filterByPosId(local_id, AppState.REPORT);
                            else
                                POS_REPORT = activity.filterByPosId(String.valueOf(activity.posSpinner.getSelectedItemPosition()), AppState.REPORT);
                        }


                        // For the all case this is AppState.REPORT itself, so REPORT_FILTER_POS
                        // and reportList then refer to the same list object as REPORT.
                        AppState.REPORT_FILTER_POS = POS_REPORT;

                        // Unlike the other two branches, an empty result still replaces the
                        // adapter and sets the totals to 0.0 and 0, so the list is cleared.
                        if (!AppState.REPORT_FILTER_POS.isEmpty())

                        {
                            activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, activity, 12, 0);
                            activity.reportAdapter.notifyDataSetChanged();

                            activity.reportListView.setAdapter(activity.reportAdapter);
                            for (final DeviceRecord record : AppState.REPORT_FILTER_POS) {
                                totalCard = totalCard + Double.parseDouble(record.price);
                            }
                        } else {
                            activity.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, activity, 12, 0);
                            activity.reportAdapter.notifyDataSetChanged();

                            activity.reportListView.setAdapter(activity.reportAdapter);
                        }

                        activity.sumPriceEdit.setText(String.valueOf(totalCard));
                        activity.sumNumEdit.setText(String.valueOf(AppState.REPORT_FILTER_POS.size()));
                        // reportList is set last here, so any exception before it leaves the
                        // previous list in place.
                        activity.reportList = AppState.REPORT_FILTER_POS;
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
