/*
 * Handles the user-manager screen's buttons by mode. Modes 0 to 3 collect the checked list rows
 * and either open the edit screen or ask for confirmation before a bulk action, and any other mode
 * toggles the list's sort order. Which rows are read depends on the first character of the version
 * of AppState.resource.get(0): 6 reads ReportItem2 rows from screen.userListAdapter, and 7 reads
 * MikrotikUserRecord7 rows from the list's current adapter. The same mode value also chooses which
 * listener the confirmation dialogs attach, so one holder ties one button to one action. Mode 0
 * hands its selection to the edit screen through AppState fields.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.Soltaro.smartik.R;

import app.adapter.ReportAndUserAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.session.query.LoaderComponents;
import app.session.query.UserListCallable;
import app.report.ReportItem2;
import app.model.MikrotikUserRecord7;
import text.StringFormatter;
import sortReportThird.UserComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UsermanHolder implements View.OnClickListener {
    /**
     * Selects the branch in onClick, in both dialog builders, in refreshSummary and in
     * setUserStatus, so a holder built for one button keeps the same action throughout.
     */
    public final int mode;
    /**
     * The screen whose list view, adapters, search field and permissionChecked flag these methods
     * read and change; it also serves as the Context and the lifecycle owner.
     */
    public final DisplayUsermanDB screen;
    /**
     * The LiveData of the current sorted users query, kept so its observers can be removed before
     * the next toggle subscribes a new one; it stays null until the first version-6 sort.
     */
    private LiveData sortLiveData;

    public UsermanHolder(DisplayUsermanDB screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    /**
     * Builds a Yes/No dialog whose Yes listener depends on mode: 1 attaches
     * RemoveUsersDialogListener, 2 attaches DisableUsersConfirmListener, and any other mode (3
     * from onClick) attaches UserActionClickListener. onClick calls it for version-6 rows with the
     * checked positions, the ReportItem2 rows and their usernames. The trailing flag each listener
     * gets is the opposite of the one showRevertDialog passes for the same mode.
     */
    public final void showApplyDialog(ArrayList positions, ArrayList dbObjects, ArrayList vlans) {
        switch (mode) {
            default: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                // setCancelable(false) keeps back presses and outside taps from closing the
                // dialog, so only Yes or No ends it.
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new UserActionClickListener(this,positions, dbObjects, vlans,0))
                        .setNegativeButton(R.string.No,new DismissDialogListener(0));
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
                break;
            }
            case 1: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new RemoveUsersDialogListener(this, positions, dbObjects, vlans,1))
                        .setNegativeButton(R.string.No, new CancelDialogListener(1));
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
                break;
            }
            case 2: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DisableUsersConfirmListener(this, positions, dbObjects, vlans,1))
                        .setNegativeButton(R.string.No, new CancelDialogListener2(1));
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
                break;
            }
        }
    }

    /**
     * Version-7 counterpart of showApplyDialog: it builds the same dialog with the same listener
     * class per mode. It receives the MikrotikUserRecord7 rows as the second argument and their
     * '*hex' ids as the third, and passes flag 1 in the default case and 0 for modes 1 and 2.
     */
    public final void showRevertDialog(ArrayList positions, ArrayList dummyUsers, ArrayList dbObjects) {
        switch (mode) {
            default: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new UserActionClickListener(this, positions, dummyUsers, dbObjects, 1))
                        .setNegativeButton(R.string.No, new DismissDialogListener(1));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            }
            case 1: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new RemoveUsersDialogListener(this, positions, dummyUsers, dbObjects, 0))
                        .setNegativeButton(R.string.No, new CancelDialogListener(0));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            }
            case 2: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen.activity, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle(screen.getString(R.string.alirt_exits));
                alertDialogBuilder
                        .setMessage(screen.getString(R.string.alirt_Conferm_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DisableUsersConfirmListener(this, positions, dummyUsers, dbObjects, 0))
                        .setNegativeButton(R.string.No, new CancelDialogListener2(0));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            }
        }
    }

    /**
     * Turns a decimal id string into the '*'-prefixed lowercase hex form, so "26" becomes "*1a".
     * Both branches do the same, so the result does not depend on mode. Integer.parseInt throws
     * NumberFormatException for text that is not a decimal int, and the exception reaches the
     * caller.
     */
    public final String formatHexId(String hexId) {
        switch (mode) {
            default: {
                hexId = StringFormatter.concat("*",Integer.toHexString(Integer.parseInt(hexId)));
                break;
            }
            case 1: {
                hexId = StringFormatter.concat("*",Integer.toHexString(Integer.parseInt(hexId)));
                break;
            }
        }
        return hexId;
    }

    /**
     * Acts only in mode 1, where it reapplies the current search text by clearing the field and
     * restoring it. This fires the field's text-change listeners again and ends on the same query.
     * Other modes do nothing.
     */
    public final void refreshSummary(List<ReportItem2> items) {
        switch (mode) {
            case 1: {
                for (ReportItem2 report2 : items) {
                }

                // The text is read before the field is cleared, since setText("") would otherwise
                // lose the query.
                String str = ErrorLogger.textOf(screen.searchEditText);
                screen.searchEditText.setText("");
                screen.searchEditText.setText(str);
                break;
            }
        }
    }

    /**
     * Sets disabled on each AppState.allusermanger7 entry whose name matches, ignoring case, any
     * name in the given list: mode 2 writes "true" and every other mode writes "false". The inner
     * break stops at the first match for each entry, and entries with no match keep their value.
     * Afterwards the adapter redraws and clearChoices drops the checked rows, so the next action
     * starts with nothing selected.
     */
    public final void setUserStatus(List<MikrotikUserRecord7> enabledList) {
        switch (mode) {
            case 2: {
                for (MikrotikUserRecord7 alluser : AppState.allusermanger7) {
                    for (MikrotikUserRecord7 onuser : enabledList) {
                        if (alluser.name.equalsIgnoreCase(onuser.name)) {
                            alluser.disabled = "true";
                            break;
                        }
                    }
                }

                screen.userItemAdapter.notifyDataSetChanged();
                screen.userList.clearChoices();
                break;
            }
            default: {

                for (MikrotikUserRecord7 alluser : AppState.allusermanger7) {
                    for (MikrotikUserRecord7 onuser : enabledList) {
                        if (alluser.name.equalsIgnoreCase(onuser.name)) {
                            alluser.disabled = "false";
                            break;
                        }
                    }
                }

                screen.userItemAdapter.notifyDataSetChanged();
                screen.userList.clearChoices();
                break;
            }
        }
    }

    /**
     * Modes 0 to 3 first turn the list's checked positions into row objects and then act on them.
     * getCheckedItemPositions returns null when the list has no choice mode, and that is the case
     * that shows the toast.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                ArrayList<String> itVlan = new ArrayList<>();
                SparseBooleanArray checkedPositions = screen.userList.getCheckedItemPositions();
                ArrayList<ReportItem2> UserList = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> userList7 = new ArrayList<>();

                if (checkedPositions != null) {
                    Log.i("TAG:", "onClick:  check size " + checkedPositions.size());

                    ArrayList<Integer> checkedItemPositions = new ArrayList<>();

                    // The SparseBooleanArray can keep false entries for rows that were checked and
                    // then unchecked, so valueAt filters those out, and keyAt gives the row
                    // position used to fetch the item.
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        int position = checkedPositions.keyAt(i);
                        if (checkedPositions.valueAt(i)) {
                            checkedItemPositions.add(position);
                            // parseIntRange reads the first character of the resource, which is
                            // compared with 6 or 7; the 6 path collects rows from the database
                            // adapter, the 7 path from the list's current adapter.
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                                ReportItem2 item = (ReportItem2) screen.userListAdapter.getItem(position);
                                UserList.add(item);
                                itVlan.add(item.username);
                                Log.i("TAG", " onClick:   Name edit " + item.username);
                            } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user7 = (MikrotikUserRecord7) screen.userList.getAdapter().getItem(position);
                                userList7.add(user7);
                                itVlan.add(user7.name);
                            }
                        }
                    }

                    // The shared AppState lists are replaced only when this tap collected rows, so
                    // TempUserEdit sees this selection. stringArrayList holds the matching
                    // usernames in the same order.
                    if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                        if (!UserList.isEmpty()) {
                            AppState.TEMP_USER_ADD_PROFILE_DB = UserList;
                            AppState.stringArrayList = itVlan;
                        }
                    } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7 && !userList7.isEmpty()) {
                        AppState.TEMP_USER_ADD_PROFILE7 = userList7;
                        AppState.stringArrayList = itVlan;
                    }
                    // The edit screen is opened only when at least one row ended up selected.
                    if (!UserList.isEmpty() || !userList7.isEmpty()) {
                        screen.startActivity(new Intent(screen, TempUserEdit.class));
                    }
                } else {
                    Log.i("TAG", "onClick: You must cell fun to send edit user ");
                    Toast.makeText(screen.getApplicationContext(), "should you Select Items Or Mikrotik up 7 ", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Collects rows like mode 0, except that version-7 rows are named by their id in
            // '*hex' form through formatHexId, so id 26 gives "*1a". For a 6 or 7 router, each
            // checked row adds one position, one row and one name, so the three lists stay
            // index-aligned.
            case 1: {
                ArrayList<String> userNames = new ArrayList<>();
                SparseBooleanArray checkedPositions = screen.userList.getCheckedItemPositions();
                ArrayList<ReportItem2> checkedItems = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> dummyUsers = new ArrayList<>();

                if (checkedPositions != null) {
                    Log.i("TAG:", "onClick:  check size " + checkedPositions.size());

                    ArrayList<Integer> checkedItemPositions = new ArrayList<>();
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        int position = checkedPositions.keyAt(i);
                        if (checkedPositions.valueAt(i)) {
                            checkedItemPositions.add(position);
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                                ReportItem2 item = (ReportItem2) screen.userListAdapter.getItem(position);
                                checkedItems.add(item);
                                userNames.add(item.username.toString());
                            }
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user7 = (MikrotikUserRecord7) screen.userList.getAdapter().getItem(position);
                                dummyUsers.add(user7);
                                userNames.add(formatHexId(user7.getId().toString()));
                            }
                        }
                    }

                    if (!checkedItems.isEmpty() || !dummyUsers.isEmpty()) {
                        // The version-6 test parses the first character directly, while the
                        // version-7 test uses parseIntRange on the same character. Version 6 goes
                        // to showApplyDialog with the ReportItem2 rows and version 7 to
                        // showRevertDialog with the MikrotikUserRecord7 rows, and with mode 1 both
                        // attach RemoveUsersDialogListener. No dialog appears when no row was
                        // collected.
                        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                            showApplyDialog(checkedItemPositions, checkedItems, userNames);
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedItemPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                            showRevertDialog(checkedItemPositions, dummyUsers, userNames);
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedItemPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        }
                    }
                } else {
                    Toast.makeText(screen.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Works like mode 1, but the '*hex' id is built inline exactly as formatHexId builds
            // it, and with mode 2 both dialogs attach DisableUsersConfirmListener.
            case 2: {
                ArrayList<String> userNames = new ArrayList<>();
                SparseBooleanArray checkedUsers = screen.userList.getCheckedItemPositions();
                ArrayList<ReportItem2> dbUsers = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> onUsers = new ArrayList<>();

                if (checkedUsers != null) {
                    Log.i("TAG:", "onClick:  check size " + checkedUsers.size());
                    ArrayList<Integer> checkedPositions = new ArrayList<>();

                    for (int i = 0; i < checkedUsers.size(); i++) {
                        int value = checkedUsers.keyAt(i);
                        if (checkedUsers.valueAt(i)) {
                            checkedPositions.add(value);
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                                ReportItem2 onItem = (ReportItem2) screen.userListAdapter.getItem(value);
                                dbUsers.add(onItem);
                                userNames.add(onItem.username.toString());
                            }
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user7 = (MikrotikUserRecord7) screen.userList.getAdapter().getItem(value);
                                onUsers.add(user7);
                                userNames.add("*" + Integer.toHexString(Integer.parseInt(user7.getId().toString())));
                            }
                        }
                    }

                    if (!dbUsers.isEmpty() || !onUsers.isEmpty()) {
                        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                            showApplyDialog(checkedPositions, dbUsers, userNames);
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                            showRevertDialog(checkedPositions, onUsers, userNames);
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        }
                    }
                } else {
                    Toast.makeText(screen.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Works like mode 1, but mode 3 reaches the default branch of both dialog builders, so
            // the Yes button carries UserActionClickListener.
            case 3: {
                ArrayList<String> userNames = new ArrayList<>();
                SparseBooleanArray checkedUsers = screen.userList.getCheckedItemPositions();
                ArrayList<ReportItem2> dbUsers = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> onUsers = new ArrayList<>();

                if (checkedUsers != null) {
                    Log.i("TAG:", "onClick:  check size " + checkedUsers.size());

                    ArrayList<Integer> checkedPositions = new ArrayList<>();

                    for (int i = 0; i < checkedUsers.size(); i++) {
                        int value = checkedUsers.keyAt(i);
                        if (checkedUsers.valueAt(i)) {
                            checkedPositions.add(value);
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                                ReportItem2 onItem = (ReportItem2) screen.userListAdapter.getItem(value);
                                dbUsers.add(onItem);
                                userNames.add(onItem.username.toString());
                            }
                            if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 item2 = (MikrotikUserRecord7) screen.userList.getAdapter().getItem(value);
                                onUsers.add(item2);
                                userNames.add(formatHexId(item2.getId().toString()));
                            }
                        }
                    }

                    if (!dbUsers.isEmpty() || !onUsers.isEmpty()) {
                        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                            showApplyDialog(checkedPositions, dbUsers, userNames);
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                            showRevertDialog(checkedPositions, onUsers, userNames);
                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + checkedPositions.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + userNames);
                        }
                    }
                } else {
                    Toast.makeText(screen.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Any mode above 3, or below 0, toggles the sort order, but only when
            // AppState.DATAJSON.licenseType equals "licensed"; otherwise the tap does nothing.
            // Objects.equals keeps a null licenseType from throwing.
            default: {
                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                    if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
                        // toggles the sort direction and observes the users table in that order
                        if (sortLiveData != null) sortLiveData.removeObservers(screen);
                        // ^= true flips sortAscending and the if tests the new value, so taps
                        // alternate between ordering by id_um ascending and descending.
                        if (AppState.mViewModel.sortAscending ^= true) {
                            LoaderComponents dao = (LoaderComponents) AppState.mViewModel.repository.loader;
                            // acquire takes the SQL with zero bind arguments. createLiveData
                            // reruns the UserListCallable whenever the users table is invalidated,
                            // so the observed list follows later writes. The callable gets 3 here
                            // and 0 in the descending branch.
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from users order by id_um ASC ", 0);
                            sortLiveData = ((RoomDatabase) dao.database).getInvalidationTracker()
                                    .createLiveData(new String[]{"users"}, false, new UserListCallable(dao, query, 3));
                            // DataObserver(1, this) receives each result within the screen's
                            // lifecycle, so delivery stops once the screen is destroyed.
                            sortLiveData.observe(screen, new DataObserver(1, this));
                        } else {
                            LoaderComponents dao = (LoaderComponents) AppState.mViewModel.repository.loader;
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from users order by id_um DESC ", 0);
                            sortLiveData = ((RoomDatabase) dao.database).getInvalidationTracker()
                                    .createLiveData(new String[]{"users"}, false, new UserListCallable(dao, query, 0));
                            sortLiveData.observe(screen, new DataObserver(1, this));
                        }
                    } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
                        // Version 7 sorts the in-memory list with UserComparator(2, screen) and
                        // uses screen.permissionChecked as the direction toggle. When the flag is
                        // false the sorted order stays and the flag becomes true; when it is true
                        // the sorted list is reversed and the flag becomes false. Taps therefore
                        // alternate between the comparator's order and its reverse, for example
                        // A,B,C and then C,B,A.
                        Collections.sort(AppState.allusermanger7, new UserComparator(2, screen));
                        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                            if (screen.userItemAdapter != null && !screen.permissionChecked) {
                                screen.userItemAdapter.notifyDataSetChanged();
                                screen.permissionChecked = true;
                            } else if (screen.userItemAdapter != null && screen.permissionChecked) {
                                screen.permissionChecked = false;
                                Collections.reverse(AppState.allusermanger7);
                                screen.userItemAdapter.notifyDataSetChanged();
                            }
                        }
                        // A new ReportAndUserAdapter over the same list replaces the old one after
                        // every version-7 sort, so the list shows the new order even when
                        // userItemAdapter was null and neither notify branch ran.
                        BaseAdapter newAdapter = screen.userItemAdapter = new ReportAndUserAdapter(AppState.allusermanger7, screen.activity, 1);
                        screen.userList.setAdapter(newAdapter);
                    }
                    break;
                }
                break;
            }
        }
    }
}
