/*
 * Handles clicks on the report screen. Codes 0 to 4 each re-sort one of three shared report lists
 * held in AppState and show it, and any other code exports the current list as a PDF. Sorting runs
 * only when AppState.DATAJSON.licenseType equals "licensed", and otherwise a toast is shown. The
 * check boxes pick the list: REPORT_FILTER_POS when pos is ticked, REPORT_FILTER for nasPortId or
 * profile, and REPORT when none is ticked. Each sort rebinds the list view with a new
 * MultiTypeAdapter and records the list in reportList, which export later reads, so the last list
 * shown is the one saved.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.ReportPdfExport;
import android.view.View;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;

import java.util.Objects;

/**
 * Each sort button and the export button get their own instance with a fixed action code.
 */
public final class ReportActionListener implements View.OnClickListener {

    /**
     * 0, 1, 2, 3 and 4 call sort, sort1, sort2, sort3 and sort5 respectively. Any other value
     * exports.
     */
    public final int action;

    /**
     * The report screen whose check boxes, list view, date fields and PDF exporter are used.
     */
    public final ReportActivity activity;

    public ReportActionListener(ReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ReportActivity act = this.activity;

        // cases 0-4 sort the list picked by the check boxes and show it
        switch (action) {

            // Code 0 uses ReportActivity.sort. The check boxes are tested in order pos, nasPortId,
            // profile, so the first ticked box wins. For example, with pos and profile both
            // ticked, REPORT_FILTER_POS is used.
            case 0: {
                try {
                    // Objects.equals gives false for a null licenseType, which leads to the toast.
                    // A null DATAJSON throws instead, and the catch below takes it.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (act.posCheckBox.isChecked()) {
                            // The list is passed to the sort method before the adapter is built
                            // over that same list.
                            ReportActivity.sort(act, AppState.REPORT_FILTER_POS);

                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            // reportList has to follow the list on screen, because the export
                            // branch writes reportList to the PDF.
                            act.reportList =AppState.REPORT_FILTER_POS;
                        } else if (act.nasPortIdCheckBox.isChecked()) {
                            ReportActivity.sort(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (act.profileCheckBox.isChecked()) {
                            ReportActivity.sort(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (!act.posCheckBox.isChecked() && !act.nasPortIdCheckBox.isChecked() && !act.profileCheckBox.isChecked()) {
                            ReportActivity.sort(act, AppState.REPORT);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT;
                        }
                    } else {
                        Toast.makeText(act.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Code 1 follows the same selection as code 0 but orders the list with sort1.
            case 1: {
                try {
                    // The same licence gate as code 0, so unlicensed users get the toast and no
                    // sort.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (act.posCheckBox.isChecked()) {
                            ReportActivity.sort1(act, AppState.REPORT_FILTER_POS);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER_POS;
                        } else if (act.nasPortIdCheckBox.isChecked()) {
                            ReportActivity.sort1(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (act.profileCheckBox.isChecked()) {
                            ReportActivity.sort1(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (!act.posCheckBox.isChecked() && !act.nasPortIdCheckBox.isChecked() && !act.profileCheckBox.isChecked()) {
                            // With no box ticked, sort1 is applied to the full REPORT list.
                            ReportActivity.sort1(act, AppState.REPORT);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT;
                        }
                    } else {
                        Toast.makeText(act.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Code 2 follows the same selection but orders the list with sort2.
            case 2: {
                try {
                    // This case is gated on licenseType like the others.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (act.posCheckBox.isChecked()) {
                            ReportActivity.sort2(act, AppState.REPORT_FILTER_POS);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER_POS;
                        } else if (act.nasPortIdCheckBox.isChecked()) {
                            ReportActivity.sort2(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (act.profileCheckBox.isChecked()) {
                            ReportActivity.sort2(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (!act.posCheckBox.isChecked() && !act.nasPortIdCheckBox.isChecked() && !act.profileCheckBox.isChecked()) {
                            // With no box ticked, sort2 is applied to the full REPORT list.
                            ReportActivity.sort2(act, AppState.REPORT);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT;
                        }
                    } else {
                        Toast.makeText(act.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Code 3 follows the same selection but orders the list with sort3.
            case 3: {
                try {
                    // This case has the same licence gate and the same exception handling as the
                    // cases above.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (act.posCheckBox.isChecked()) {
                            ReportActivity.sort3(act, AppState.REPORT_FILTER_POS);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER_POS;
                        } else if (act.nasPortIdCheckBox.isChecked()) {
                            ReportActivity.sort3(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (act.profileCheckBox.isChecked()) {
                            ReportActivity.sort3(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (!act.posCheckBox.isChecked() && !act.nasPortIdCheckBox.isChecked() && !act.profileCheckBox.isChecked()) {
                            // With no box ticked, sort3 is applied to the full REPORT list.
                            ReportActivity.sort3(act, AppState.REPORT);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT;
                        }
                    } else {
                        Toast.makeText(act.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Code 4 calls sort5, so no code here reaches a sort4.
            case 4: {
                try {
                    // This case has the same licence gate, and unlicensed users only see the
                    // toast.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (act.posCheckBox.isChecked()) {
                            ReportActivity.sort5(act, AppState.REPORT_FILTER_POS);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER_POS, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER_POS;
                        } else if (act.nasPortIdCheckBox.isChecked()) {
                            ReportActivity.sort5(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (act.profileCheckBox.isChecked()) {
                            ReportActivity.sort5(act, AppState.REPORT_FILTER);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT_FILTER, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT_FILTER;
                        } else if (!act.posCheckBox.isChecked() && !act.nasPortIdCheckBox.isChecked() && !act.profileCheckBox.isChecked()) {
                            // With no box ticked, sort5 is applied to the full REPORT list.
                            ReportActivity.sort5(act, AppState.REPORT);
                            act.reportAdapter = new MultiTypeAdapter(AppState.REPORT, act.getApplicationContext(), 12, 0);
                            act.reportListView.setAdapter(act.reportAdapter);
                            act.reportList =AppState.REPORT;
                        }
                    } else {
                        Toast.makeText(act.getApplicationContext(), "للنسخة المرخصه اصدار كامل", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // ask where to save the report as a PDF document
            default: {
                // Export needs the list last shown to have at least one row. An empty list only
                // shows a toast.
                if (!act.reportList.isEmpty()) {
                    // The exporter is filled in before the picker starts, so the rows, dates, sum,
                    // count and times are in place when the activity later gets the result.
                    ReportPdfExport exporter = act.pdfExporter;
                    String fromDate = act.startDateEdit.getText().toString();
                    String toDate = act.endDateEdit.getText().toString();
                    String sumPrice = act.sumPriceEdit.getText().toString();
                    String count = act.sumNumEdit.getText().toString();
                    String fromTime = act.startTimeEdit.getText().toString();
                    String toTime = act.endTimeEdit.getText().toString();
                    // CREATE_DOCUMENT with the OPENABLE category and a PDF MIME type opens the
                    // system picker to choose where to save a new PDF.
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    exporter.rows = act.reportList;
                    exporter.startDate = fromDate;
                    exporter.endDate = toDate;
                    exporter.sum = sumPrice;
                    exporter.count = count;
                    exporter.startTime = fromTime;
                    exporter.endTime = toTime;
                    intent.setType("application/pdf");
                    // The suggested file name keeps only digits and dots from the start time and
                    // the start date. For example, "08:00" and "12/03" give "0800 1203.pdf".
                    intent.putExtra("android.intent.extra.TITLE",
                            ((String) exporter.startTime).replaceAll("[^0-9.]", "") + " " + ((String) exporter.startDate).replaceAll("[^0-9.]", "")
                            + ".pdf");
                    ((Activity) exporter.screen).startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(act, "لا يوجد شيء لحفظه", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
