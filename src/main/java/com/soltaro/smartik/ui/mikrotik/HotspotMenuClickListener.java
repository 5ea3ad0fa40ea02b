/*
 * Handles the buttons of the hotspot user screen, one listener per mode: sorting, PDF export,
 * opening a user's detail screen, and the delete, disable and enable actions on the rows checked
 * in the list. Those three actions gather the checked records and their names, then
 * showConfirmDialog asks for confirmation and hands the lists to a confirm listener with a code
 * derived from the mode. removeHotspotUsers takes records out of the shared AppState.userHotSpot
 * list, refreshes the adapter and clears the checked rows. All state lives in the DisplayHotspot
 * activity and in AppState; the listener keeps only the mode and the activity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.background.DialogCancelListener;
import background.ActiveUserLoadTask;
import app.mikrotik.AppState;
import app.model.HotspotUserRecord;
import app.model.UserEntry;
import app.pdf.ActivityHolder;

import com.Soltaro.smartik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HotspotMenuClickListener implements View.OnClickListener {

    /**
     * The same value picks the action in onClick, the confirm code in showConfirmDialog and the
     * extra search refresh in removeHotspotUsers.
     */
    public final int mode;
    public final DisplayHotspot hotspot;

    public HotspotMenuClickListener(DisplayHotspot displayHotspot, int mode) {
        this.mode = mode;
        this.hotspot = displayHotspot;
    }

    /**
     * Builds a non-cancelable yes/no dialog, so back or an outside touch cannot close it and the
     * user must pick a button. Mode 2 passes code 4, mode 3 passes code 5, and every other mode,
     * including 4, passes code 6 to both the confirm and the cancel listener, together with the
     * selected positions, records and names.
     */
    public final void showConfirmDialog(ArrayList<Integer> arrayList, ArrayList<HotspotUserRecord> arrayList2, ArrayList<String> arrayList3) {

        switch (this.mode) {
            case 2: {
                AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(hotspot.hostActivity);
                alertBuilder2.setTitle(hotspot.getString(R.string.alirt_exits));
                alertBuilder2.setMessage(hotspot.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new androidx.appcompat.widget.HotspotConfirmClickListener(this, arrayList, arrayList2, arrayList3, 4)).setNegativeButton(R.string.No, new DialogCancelListener(4, this));
                alertBuilder2.create().show();
                break;
            }
            case 3: {
                AlertDialog.Builder alertBuilder3 = new AlertDialog.Builder(hotspot.hostActivity);
                alertBuilder3.setTitle(hotspot.getString(R.string.alirt_exits));
                alertBuilder3.setMessage(hotspot.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new androidx.appcompat.widget.HotspotConfirmClickListener(this, arrayList, arrayList2, arrayList3, 5)).setNegativeButton(R.string.No, new DialogCancelListener(5, this));
                alertBuilder3.create().show();
                break;
            }
            default: {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(hotspot.hostActivity);
                alertBuilder.setTitle(hotspot.getString(R.string.alirt_exits));
                alertBuilder.setMessage(hotspot.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new androidx.appcompat.widget.HotspotConfirmClickListener(this, arrayList, arrayList2, arrayList3, 6)).setNegativeButton(R.string.No, new DialogCancelListener(6, this));
                alertBuilder.create().show();
                break;
            }
        }
    }

    /**
     * Removes each given record from AppState.userHotSpot by equals, then notifies the adapter and
     * clears the checked rows, since positions checked before the removal would point at different
     * rows afterwards.
     */
    public final void removeHotspotUsers(List list) {
        switch (mode) {
            case 2: {
                AppState.userHotSpot.removeAll(list);
                hotspot.adapter.notifyDataSetChanged();

                hotspot.listView.clearChoices();
                // Only the delete mode reapplies the search: the text is saved, cleared and set
                // back, so any listener on the search box runs again with the same query over the
                // shortened list.
                String searchText = ErrorLogger.textOf(hotspot.searchEditText);
                hotspot.searchEditText.setText("");
                hotspot.searchEditText.setText(searchText);
                break;
            }
            case 3: {
                AppState.userHotSpot.removeAll(list);
                hotspot.adapter.notifyDataSetChanged();

                hotspot.listView.clearChoices();
                break;
            }
            default: {
                AppState.userHotSpot.removeAll(list);
                hotspot.adapter.notifyDataSetChanged();

                hotspot.listView.clearChoices();
                break;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // The default branch is listed first but only runs for values outside 0 to 5: 0 toggles
        // sorting, 1 exports, 2 to 4 act on checked rows and 5 opens details.
        switch (mode) {
            default: {
                // Any other mode hands the shared user list to sortHotspotUsers on the activity's
                // update task.
                ActiveUserLoadTask sortTask = hotspot.updateListener;
                int defaultType = ActiveUserLoadTask.DEFAULT_TYPE;
                sortTask.sortHotspotUsers(AppState.userHotSpot);
                break;
            }
            case 0: {
                ActiveUserLoadTask sortTask = hotspot.updateListener;
                List hostspotList1 = AppState.userHotSpot;
                int defaultmode = ActiveUserLoadTask.DEFAULT_TYPE;
                // Sorts the shared list with RecordItemComparator(1) on every tap, then uses the
                // task's reversed flag to pick the order shown.
                Collections.sort(hostspotList1, new RecordItemComparator(1));
                // The adapter is read through the task's target, cast to DisplayHotspot, not from
                // this listener's own activity field.
                DisplayHotspot recordActivity = (DisplayHotspot) sortTask.target;
                BaseAdapter baseAdapter = recordActivity.adapter;
                // The flag alternates taps: when false the sorted order is shown and the flag
                // becomes true; when true the list is reversed, shown, and the flag returns to
                // false. Tap one shows comparator order, tap two the reverse, tap three comparator
                // order again. With no adapter nothing is refreshed and the flag stays as it was.
                if (baseAdapter == null || sortTask.reversed) {
                    if (baseAdapter != null && sortTask.reversed) {
                        sortTask.reversed = false;
                        Collections.reverse(hostspotList1);
                        recordActivity.adapter.notifyDataSetChanged();
                        break;
                    }
                } else {
                    baseAdapter.notifyDataSetChanged();
                    sortTask.reversed = true;
                    break;
                }
                break;
            }
            case 1: {
                ActivityHolder pdfHolder = hotspot.pdfExporter;
                // Asks the system document picker to create a PDF file with a suggested name; the
                // chosen location comes back to the exporter's activity with request code 1.
                Intent createIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                createIntent.addCategory("android.intent.category.OPENABLE");
                createIntent.setType("application/pdf");
                createIntent.putExtra("android.intent.extra.TITLE", "بيانات المستخدمين.pdf");
                pdfHolder.activity.startActivityForResult(createIntent, 1);
                break;
            }
            case 2: {
                ArrayList<String> deletedNames = new ArrayList<>();
                // Null when the list has no choice mode; otherwise the array can hold positions
                // whose value is false because they were unchecked, which is why each entry's
                // value is tested.
                SparseBooleanArray checkedItems = hotspot.listView.getCheckedItemPositions();
                ArrayList<HotspotUserRecord> deletedUsers = new ArrayList<>();
                if (checkedItems != null) {
                    Log.e("TAG:", "onClick:  check size " + checkedItems.size());
                    HotspotUserRecord[] selectedItems = new HotspotUserRecord[checkedItems.size()];
                    ArrayList<Integer> selectedIndices = new ArrayList<>();
                    for (int i = 0; i < checkedItems.size(); i++) {
                        int position = checkedItems.keyAt(i);
                        if (checkedItems.valueAt(i)) {
                            selectedIndices.add(position);
                            // Positions come from the list view, so the record is fetched from the
                            // adapter at that position, matching the row the user saw.
                            HotspotUserRecord selectedItem = (HotspotUserRecord) hotspot.adapter.getItem(position);

                            deletedUsers.add(selectedItem);
                            String name = selectedItem.name.toString();
                            deletedNames.add(name);
                            ErrorLogger.logAppended(new StringBuilder(" onClick:   Name Profile remove "), selectedItem.name, "TAG");
                        }
                    }
                    // Nothing is deleted here; the lists only go to the confirm dialog, and an
                    // empty selection shows a toast instead.
                    if (!deletedUsers.isEmpty()) {
                        showConfirmDialog(selectedIndices, deletedUsers, deletedNames);
                    } else {
                        Toast.makeText(hotspot.getApplicationContext(), "should have Selected Items ", Toast.LENGTH_SHORT).show();
                    }
                    // These sizes are logged before the user confirms, so they show the list
                    // before any removal.
                    Log.e("TAG", " onClick:   size after " + AppState.userHotSpot.size());
                    Log.e("TAG", " onClick:   size after  positions " + selectedIndices.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes " + deletedNames);
                } else {
                    Toast.makeText(hotspot.getApplicationContext(), "should have Selected Items delete", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 3: {
                ArrayList<String> deletedNames2 = new ArrayList<>();
                SparseBooleanArray checkedItems2 = hotspot.listView.getCheckedItemPositions();
                ArrayList<HotspotUserRecord> deletedUsers2 = new ArrayList<>();
                if (checkedItems2 != null) {
                    Log.e("TAG:", "onClick:  check size " + checkedItems2.size());
                    UserEntry[] selectedItems2 = new UserEntry[checkedItems2.size()];
                    ArrayList<Integer> selectedIndices2 = new ArrayList<>();
                    for (int i2 = 0; i2 < checkedItems2.size(); i2++) {
                        int position2 = checkedItems2.keyAt(i2);
                        // Same gathering as delete, logged as disable; unlike delete, an empty
                        // selection returns without any message.
                        if (checkedItems2.valueAt(i2)) {
                            selectedIndices2.add(position2);
                            HotspotUserRecord selectedItem = (HotspotUserRecord) hotspot.adapter.getItem(position2);

                            deletedUsers2.add(selectedItem);
                            String name2 = selectedItem.name.toString();
                            deletedNames2.add(name2);
                            ErrorLogger.logAppended(new StringBuilder(" onClick:   Name Profile disabled "), selectedItem.name, "TAG");
                        }
                    }
                    if (!deletedUsers2.isEmpty()) {
                        // Mode 3 leads showConfirmDialog to pass code 5.
                        showConfirmDialog(selectedIndices2, deletedUsers2, deletedNames2);
                    }
                    Log.e("TAG", " onClick:  disabled size after  " + AppState.userHotSpot.size());
                    Log.e("TAG", " onClick:  disabled size after  positions " + selectedIndices2.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes disabled " + deletedNames2);
                } else {
                    Toast.makeText(hotspot.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                ArrayList<String> deletedNames3 = new ArrayList<>();
                SparseBooleanArray checkedItems3 = hotspot.listView.getCheckedItemPositions();
                ArrayList<HotspotUserRecord> deletedUsers3 = new ArrayList<>();
                if (checkedItems3 != null) {
                    Log.e("TAG:", "onClick:  check size " + checkedItems3.size());
                    UserEntry[] selectedItems3 = new UserEntry[checkedItems3.size()];
                    ArrayList<Integer> selectedIndices3 = new ArrayList<>();
                    for (int i3 = 0; i3 < checkedItems3.size(); i3++) {
                        int position3 = checkedItems3.keyAt(i3);
                        // Enable uses the same gathering; its trailing log reports the size of
                        // AppState.allusermanger rather than the hotspot list.
                        if (checkedItems3.valueAt(i3)) {
                            selectedIndices3.add(position3);
                            HotspotUserRecord selectedItem2 = (HotspotUserRecord) hotspot.adapter.getItem(position3);

                            deletedUsers3.add(selectedItem2);
                            String name3 = selectedItem2.name.toString();
                            deletedNames3.add(name3);
                            ErrorLogger.logAppended(new StringBuilder(" onClick:   Name Profile enable  "), selectedItem2.name, "TAG");
                        }
                    }
                    if (!deletedUsers3.isEmpty()) {
                        // Mode 4 has no case of its own in showConfirmDialog, so it gets the
                        // default code 6.
                        showConfirmDialog(selectedIndices3, deletedUsers3, deletedNames3);
                    }
                    Log.e("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                    Log.e("TAG", " onClick:  enable  size after  positions " + selectedIndices3.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + deletedNames3);
                } else {
                    Toast.makeText(hotspot.getApplicationContext(), "should have Selected Items to active", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 5: {
                Intent intent = new Intent(hotspot.getApplicationContext(), ActivityDetailUserHotspot.class);
                // The detail screen opens only when the search text holds at least two characters:
                // "ab" is sent as the "id-user" extra, while "a" or an empty string shows a toast.
                if (hotspot.searchText.length() > 1) {
                    intent.putExtra("id-user", hotspot.searchText);
                    hotspot.startActivity(intent);
                } else {
                    Toast.makeText(hotspot.getApplicationContext(), "اختار على الاقل عنصر :", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
