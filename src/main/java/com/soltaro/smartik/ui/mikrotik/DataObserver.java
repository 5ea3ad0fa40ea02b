/*
 * Pushes observed values into one of several screens, choosing the action by the kind fixed at
 * construction. Kind 3 expects a String; every other kind casts the value to a List and hands it
 * to applyList. applyList builds a new UserListAdapter or MultiTypeAdapter around that list and
 * reaches the screen through a cast that depends on kind. So kind and target must be paired to
 * match, or a ClassCastException follows. Each list branch does its work only when
 * ErrorLogger.stateOf on AppState.resource.get(0) returns 6.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.util.Log;

import androidx.appcompat.widget.FieldTextWatcher;
import androidx.lifecycle.Observer;

import app.adapter.MultiTypeAdapter;
import app.adapter.UserListAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.report.ReportItem2;
import com.Soltaro.smartik.R;

import java.util.List;
import java.util.Objects;

/**
 * Implemented as a raw Observer, so onChanged receives an Object and each branch casts it to the
 * type its kind expects.
 */
public final class DataObserver implements Observer {

    /**
     * Selects the branch in both onChanged and applyList, and with it how target is cast.
     */
    public final int kind;
    /**
     * The object that receives the update, whose type depends on kind. For kind 0 it is a
     * FieldTextWatcher whose owner is a DisplayUsermanDB, for 1 a UsermanHolder, for 2 a
     * DisplayUsermanDB, for 4 a ReportActivityDB and for 3 a MainNewActivity.
     */
    public final Object target;

    public DataObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Replaces the screen's adapter rather than updating the existing one, so the list view shows
     * exactly the delivered list. After construction, visibleItems is pointed at that same list.
     */
    public final void applyList(List data) {
        switch (kind) {
            case 0:
                // With any state other than 6, the delivery is dropped and the screen keeps its
                // previous list. Otherwise the screen's users collection is cleared after the
                // adapter is set, and the count field shows getCount, e.g. "12" for a 12-item
                // list.
                if (ErrorLogger.stateOf(AppState.resource.get(0), 0, 1) == 6) {
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userListAdapter = new UserListAdapter(((DisplayUsermanDB) ((FieldTextWatcher) target).owner).activity,data);
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userListAdapter.visibleItems = data;
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userListAdapter.notifyDataSetChanged();
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userList.setAdapter(((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userListAdapter);
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).users.clear();
                   ((DisplayUsermanDB) ((FieldTextWatcher) target).owner).countEditText.setText(""+((DisplayUsermanDB) ((FieldTextWatcher) target).owner).userListAdapter.getCount());

                }
                break;


            // Same steps as kind 0, but the screen is reached through UsermanHolder.screen and no
            // users collection is cleared.
            case 1:
                if (ErrorLogger.stateOf(AppState.resource.get(0), 0, 1) == 6) {

                    ((UsermanHolder) target).screen.userListAdapter = new UserListAdapter(((UsermanHolder) target).screen.activity,data);
                    ((UsermanHolder) target).screen.userListAdapter.visibleItems = data;
                    ((UsermanHolder) target).screen.userListAdapter.notifyDataSetChanged();
                    ((UsermanHolder) target).screen.userList.setAdapter(((UsermanHolder) target).screen.userListAdapter);
                    ((UsermanHolder) target).screen.countEditText.setText(""+((UsermanHolder) target).screen.userListAdapter.getCount());
                }
                break;




            // Besides rebuilding the adapter, tallies items by their active status string into
            // sortMode, selectedIndex and filterMode and writes each total into its labelled text
            // view. E.g. three items with the first status string and one with the second give
            // sortMode 3, selectedIndex 1 and filterMode 0, so usedText ends with 3.
            case 2:
                if (ErrorLogger.stateOf(AppState.resource.get(0), 0, 1) == 6) {
                    ((DisplayUsermanDB) target).userListAdapter = new UserListAdapter(((DisplayUsermanDB) target).activity,data);
                    ((DisplayUsermanDB) target).userListAdapter.visibleItems = data;
                    ((DisplayUsermanDB) target).userListAdapter.notifyDataSetChanged();
                    ((DisplayUsermanDB) target).userList.setAdapter(((DisplayUsermanDB) target).userListAdapter);
                    // Counters start again from zero on every delivery, so a second delivery or a
                    // second observer does not add to the previous totals. Each item is cast to
                    // ReportItem2, so a list of another type fails with ClassCastException.
                    ((DisplayUsermanDB) target).sortMode = ((DisplayUsermanDB) target).selectedIndex = ((DisplayUsermanDB) target).filterMode = 0;
                    for (int i = 0; i < data.size(); i++) {
                        // Objects.equals accepts a null active field, and such an item is counted
                        // under none of the three totals.
                        if (Objects.equals(((ReportItem2) data.get(i)).active, "مستخدم")) {
                            ((DisplayUsermanDB) target).sortMode++;
                        }
                        if (Objects.equals(((ReportItem2) data.get(i)).active, "معطل")) {
                            ((DisplayUsermanDB) target).selectedIndex++;
                        }
                        if (Objects.equals(((ReportItem2) data.get(i)).active, "انتظار")) {
                            ((DisplayUsermanDB) target).filterMode++;
                        }
                    }
                    ((DisplayUsermanDB) target).usedText.setText("المنتهيه\n " + ((DisplayUsermanDB) target).sortMode);
                    ((DisplayUsermanDB) target).newText.setText("الانتظار\n " + ((DisplayUsermanDB) target).filterMode);
                    ((DisplayUsermanDB) target).disabledText.setText("المعطلة\n " + ((DisplayUsermanDB) target).selectedIndex);
                }
                break;

                // Kind 4 gives the report list a MultiTypeAdapter built with the arguments 13 and
                // 0; unlike the other branches, no count is displayed.
                case 4:
                if (ErrorLogger.stateOf(AppState.resource.get(0), 0, 1) == 6) {

                    ((ReportActivityDB) target).pendingAdapter = new MultiTypeAdapter(data, ((ReportActivityDB) target).getApplicationContext(), 13,0);
                    ((ReportActivityDB) target).lstDispayReport.setAdapter(((ReportActivityDB) target).pendingAdapter);
                }
                break;

            default:
                if (data != null) {
                    data.isEmpty();
                }
                break;
        }
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 4:
            default:
                applyList((List) o);
                break;
            // Kind 3 receives a String, so a List delivered here fails the cast.
            case 3:
                String message = (String) o;
                // A message of the form SHOW_ALERT:<n> opens a confirmation dialog. split(":")
                // puts n in parts[1], so "SHOW_ALERT:7" yields 7, and a non-numeric second part
                // throws NumberFormatException.
                if (message.startsWith("SHOW_ALERT:")) {
                    String[] parts = message.split(":");
                    int ipNumber = Integer.parseInt(parts[1]);
                    MainNewActivity activity = (MainNewActivity) target;
                    // Both buttons get an AlertButtonListener with the same activity and number,
                    // told apart by the last argument: 0 for the positive button and 1 for the
                    // negative.
                    new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                            .setTitle("تنبيه")
                            .setMessage("هل تريد إنشاء قاعدة بيانات جديدة للعام: " + ipNumber + "؟")
                            .setPositiveButton("موافق", new AlertButtonListener(activity, ipNumber, 0))
                            .setNegativeButton("إلغاء", new AlertButtonListener(activity, ipNumber, 1))
                            .show();
                } else {
                    // تسجيل اسم قاعدة البيانات
                    Log.d("DatabaseName", "اسم قاعدة البيانات: " + message);
                }
                break;
        }
    }

}
