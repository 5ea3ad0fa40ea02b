/*
 * Handles button clicks on a SearchUserman user list, with the mode given at construction choosing
 * the action. Every handler walks the checked rows of owner.userList and reads each one either as
 * a UserEntry or as a MikrotikUserRecord7, depending on whether ErrorLogger.readCode on
 * AppState.resource.get(0) yields 6 or 7. Mode 0 stores the selection in AppState and opens
 * TempUserEdit; modes 1 to 3 collect names or star-prefixed hex ids and hand them to confirmEnable
 * or confirmDisable, which show a yes/no dialog with a mode-specific listener. updateUserFlag and
 * updateUserStatus apply a change to the shared AppState lists and refresh the list view.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;
import text.StringFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MikrotikUserActionListener implements View.OnClickListener {
    /**
     * 0 opens the edit screen, 1, 2 and 3 go to the confirmation dialogs, and any other value is
     * handled like 3.
     */
    public final int mode;
    public final SearchUserman owner;

    public MikrotikUserActionListener(SearchUserman owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Modes 1, 2 and 3 run separate handlers, but apart from how mode 2 writes the v7 id they
        // collect the same data; the difference shows only in the dialog that confirmEnable or
        // confirmDisable picks from mode.
        switch (this.mode) {
            case 0:
                handleMode0Click(v);
                return;
            case 1:
                handleMode1Click(v);
                return;
            case 2:
                handleMode2Click(v);
                return;
            default:
                handleMode3Click(v);
        }
    }

    /**
     * Unlike modes 1 to 3, v7 rows are listed here by name, not by hex id.
     */
    private void handleMode0Click(View v) {
        ArrayList<String> usersForPrintSend = new ArrayList<>();
        // getCheckedItemPositions returns null when the list has no choice mode; otherwise its
        // entries can hold false for rows that were unchecked, which is why valueAt is tested
        // before a position is used.
        SparseBooleanArray checked = owner.userList.getCheckedItemPositions();

        ArrayList<MikrotikUserRecord7> usermaneger7_edit = new ArrayList<>();
        ArrayList<UserEntry> usermaneger_edit = new ArrayList<>();
        if (checked != null) {
            Log.i("TAG:", "onClick:  check size " + checked.size());
            ArrayList<Integer> removeIndexs = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                // keyAt gives the adapter position of the i-th entry in ascending key order, so
                // the collected lists follow list order, not the order rows were tapped.
                int position = checked.keyAt(i);
                if (checked.valueAt(i)) {
                    removeIndexs.add(position);
                    // the first digit of the router version selects the v6 or v7 user lists
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 6) {
                        UserEntry thisUser = (UserEntry) owner.userAdapter.getItem(position);
                        usermaneger_edit.add(thisUser);
                        usersForPrintSend.add(thisUser.name);
                        Log.i("TAG", " onClick:   Name edit " + thisUser.name);
                    } else if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                        // In this mode v7 rows come from userAdapter7 and v6 rows from
                        // userAdapter; getItem is cast without a check, so the adapter must hold
                        // the type matching the version read just above.
                        MikrotikUserRecord7 thisUser7 = (MikrotikUserRecord7) owner.userAdapter7.getItem(position);
                        usermaneger7_edit.add(thisUser7);
                        usersForPrintSend.add(thisUser7.name);
                    }
                }
            }
            // The AppState lists are replaced only when the matching selection is non-empty.
            // Otherwise the edit screen is not opened.
            if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 6) {
                if (!usermaneger_edit.isEmpty()) {
                    AppState.TEMP_USER_ADD_PROFILE = usermaneger_edit;
                    AppState.stringArrayList = usersForPrintSend;
                }
            } else if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                if (!usermaneger7_edit.isEmpty()) {
                    AppState.TEMP_USER_ADD_PROFILE7 = usermaneger7_edit;
                    AppState.stringArrayList = usersForPrintSend;
                }
            }
            // This starts only when at least one row was checked.
            if (!usersForPrintSend.isEmpty()) {
                // The intent carries no extras; the selection stays in the AppState fields set
                // above.
                owner.startActivity(new Intent(owner, TempUserEdit.class));
                return;
            }
        }
        // Reached when getCheckedItemPositions returned null or no row was checked.
        Log.i("TAG", "onClick: You must cell fun to send edit user ");
        // Example: if readCode returns neither 6 nor 7, no row is collected, usersForPrintSend
        // stays empty and this toast appears even with rows checked.
        Toast toast = Toast.makeText(owner.getApplicationContext(), "should you Select Items Or Mikrotik up 7 ", Toast.LENGTH_SHORT);
        toast.show();
    }

    private void handleMode1Click(View v) {
        ArrayList<String> usersForPrintSend = new ArrayList<>();
        SparseBooleanArray checked = owner.userList.getCheckedItemPositions();
        ArrayList<UserEntry> usermaneger = new ArrayList<>();
        ArrayList<MikrotikUserRecord7> usermaneger7 = new ArrayList<>();
        if (checked != null) {
            Log.i("TAG:", "onClick:  check size " + checked.size());
            ArrayList<Integer> removeIndexs = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i)) {
                    // For a v6 or v7 router the three lists grow in step, so index k in each
                    // refers to the same checked row.
                    removeIndexs.add(position);
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 6) {
                        UserEntry thisUser = (UserEntry) owner.userAdapter.getItem(position);
                        usermaneger.add(thisUser);
                        usersForPrintSend.add(thisUser.name.toString());
                    }
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                        // v7 rows here come from userList.getAdapter(), not from userAdapter7 as
                        // in mode 0.
                        MikrotikUserRecord7 thisUser7 = (MikrotikUserRecord7) owner.userList.getAdapter().getItem(position);
                        usermaneger7.add(thisUser7);
                        // v7 rows are identified by their numeric id converted to hex through
                        // toHexId; for example id "26" becomes hex "1a" before StringFormatter.pad
                        // adds the star.
                        usersForPrintSend.add(toHexId(thisUser7.getId().toString()));
                    }
                }
            }
            // If every checked entry was false or the version code was neither 6 nor 7, both lists
            // are empty and the click ends with no dialog and no toast.
            if (!usermaneger.isEmpty() || !usermaneger7.isEmpty()) {
                // This test parses the first character of getVersion() instead of calling
                // readCode, so a version string that is empty or starts with a non-digit throws
                // here.
                if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    // v6 selections go to confirmEnable and v7 selections to confirmDisable,
                    // whatever this listener's mode; the dialog built inside them depends on mode.
                    confirmEnable(removeIndexs, usermaneger, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                } else if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                    confirmDisable(removeIndexs, usermaneger7, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                }
            }
        } else {
            // Only a null checked array reaches this message; an empty or all-false selection
            // shows nothing.
            Toast toast = Toast.makeText(owner.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void handleMode2Click(View v) {
        ArrayList<String> usersForPrintSend = new ArrayList<>();
        SparseBooleanArray checked = owner.userList.getCheckedItemPositions();
        ArrayList<UserEntry> usermaneger = new ArrayList<>();
        ArrayList<MikrotikUserRecord7> usermaneger7 = new ArrayList<>();
        if (checked != null) {
            Log.i("TAG:", "onClick:  check size " + checked.size());
            ArrayList<Integer> removeIndexs = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i)) {
                    removeIndexs.add(position);
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 6) {
                        UserEntry thisUser = (UserEntry) owner.userAdapter.getItem(position);
                        usermaneger.add(thisUser);
                        usersForPrintSend.add(thisUser.name.toString());
                    }
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                        MikrotikUserRecord7 thisUser7 = (MikrotikUserRecord7) owner.userList.getAdapter().getItem(position);
                        usermaneger7.add(thisUser7);
                        // Mode 2 builds the v7 id inline instead of through toHexId: id "255"
                        // gives "*ff". A non-decimal id makes parseInt throw
                        // NumberFormatException.
                        usersForPrintSend.add("*" + Integer.toHexString(Integer.parseInt(thisUser7.getId().toString())));
                    }
                }
            }
            if (!usermaneger.isEmpty() || !usermaneger7.isEmpty()) {
                if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    confirmEnable(removeIndexs, usermaneger, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                } else if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                    confirmDisable(removeIndexs, usermaneger7, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                }
            }
        } else {
            Toast toast = Toast.makeText(owner.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Collects exactly as mode 1 does; with mode 3 the confirm methods fall to their default case
     * and attach a ScriptRunDialogListener.
     */
    private void handleMode3Click(View v) {
        ArrayList<String> usersForPrintSend = new ArrayList<>();
        SparseBooleanArray checked = owner.userList.getCheckedItemPositions();
        ArrayList<UserEntry> usermaneger = new ArrayList<>();
        ArrayList<MikrotikUserRecord7> usermaneger7 = new ArrayList<>();
        if (checked != null) {
            Log.i("TAG:", "onClick:  check size " + checked.size());
            ArrayList<Integer> removeIndexs = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i)) {
                    removeIndexs.add(position);
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 6) {
                        UserEntry thisUser = (UserEntry) owner.userAdapter.getItem(position);
                        usermaneger.add(thisUser);
                        usersForPrintSend.add(thisUser.name.toString());
                    }
                    if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                        MikrotikUserRecord7 thisUser7 = (MikrotikUserRecord7) owner.userList.getAdapter().getItem(position);
                        usermaneger7.add(thisUser7);
                        usersForPrintSend.add(toHexId(thisUser7.getId().toString()));
                    }
                }
            }
            if (!usermaneger.isEmpty() || !usermaneger7.isEmpty()) {
                if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    confirmEnable(removeIndexs, usermaneger, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                } else if (ErrorLogger.readCode(AppState.resource.get(0), 0, 1) == 7) {
                    confirmDisable(removeIndexs, usermaneger7, usersForPrintSend);
                    Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                    Log.i("TAG", " onClick:  enable  size after  positions " + removeIndexs.size());
                    Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + usersForPrintSend);
                }
            }
        } else {
            Toast toast = Toast.makeText(owner.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Shows a non-cancelable yes/no dialog for a v6 selection: mode 1 attaches a
     * RemoveUsersClickListener, mode 2 a DisableUsersListener and any other mode a
     * ScriptRunDialogListener, each given this listener, the positions, the entries and the
     * display strings. The trailing int passed to both button listeners here is 1, 1 and 0 for
     * those cases, which confirmDisable reverses to 0, 0 and 1.
     */
    public void confirmEnable(final ArrayList<Integer> removeIndexs, final ArrayList<UserEntry> usermaneger, final ArrayList<String> usersForPrintSend) {
        switch (this.mode) {
            case 1:
                DialogInterface.OnClickListener removeUsersClickListener = new RemoveUsersClickListener(this, removeIndexs, usermaneger, usersForPrintSend, 1);
                // owner.self is the dialog context and MyAlertDialogTheme its style;
                // setCancelable(false) below means back presses and outside taps do not dismiss
                // it, so one of the two buttons must be pressed.
                AlertDialog.Builder builders = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builders.setTitle(owner.getString(R.string.alirt_exits));
                builders.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, removeUsersClickListener).setNegativeButton(R.string.No, new CancelDialogListener4(1));
                builders.create().show();
                return;
            case 2:
                DialogInterface.OnClickListener disableUsersListener = new DisableUsersListener(this, removeIndexs, usermaneger, usersForPrintSend, 1);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builder3.setTitle(owner.getString(R.string.alirt_exits));
                builder3.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, disableUsersListener).setNegativeButton(R.string.No, new DismissDialogClickListener(1));
                builder3.create().show();
                return;
            default:
                DialogInterface.OnClickListener scriptRunDialogListener = new ScriptRunDialogListener(this, removeIndexs, usermaneger, usersForPrintSend, 0);
                AlertDialog.Builder builder5 = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builder5.setTitle(owner.getString(R.string.alirt_exits));
                builder5.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, scriptRunDialogListener).setNegativeButton(R.string.No, new CancelDialogListener5(0));
                builder5.create().show();
                return;
        }
    }

    /**
     * The v7 counterpart of confirmEnable, with the same mode-to-listener mapping and the same
     * title, message and buttons, passing MikrotikUserRecord7 entries instead of UserEntry ones.
     */
    public void confirmDisable(final ArrayList<Integer> removeIndexs, final ArrayList<MikrotikUserRecord7> usermaneger, final ArrayList<String> usersForPrintSend) {
        switch (this.mode) {
            case 1:
                DialogInterface.OnClickListener removeUsersClickListener = new RemoveUsersClickListener(this, removeIndexs, usermaneger, usersForPrintSend, 0);
                AlertDialog.Builder builders = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builders.setTitle(owner.getString(R.string.alirt_exits));
                builders.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, removeUsersClickListener).setNegativeButton(R.string.No, new CancelDialogListener4(0));
                builders.create().show();
                return;
            case 2:
                DialogInterface.OnClickListener disableUsersListener = new DisableUsersListener(this, removeIndexs, usermaneger, usersForPrintSend, 0);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builder3.setTitle(owner.getString(R.string.alirt_exits));
                builder3.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, disableUsersListener).setNegativeButton(R.string.No, new DismissDialogClickListener(0));
                builder3.create().show();
                return;
            default:
                DialogInterface.OnClickListener scriptRunDialogListener = new ScriptRunDialogListener(this, removeIndexs, usermaneger, usersForPrintSend, 1);
                AlertDialog.Builder builder5 = new AlertDialog.Builder(owner.self, R.style.MyAlertDialogTheme);
                builder5.setTitle(owner.getString(R.string.alirt_exits));
                builder5.setMessage(owner.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, scriptRunDialogListener).setNegativeButton(R.string.No, new CancelDialogListener5(1));
                builder5.create().show();
                return;
        }
    }

    /**
     * Mirrors a confirmed change in the in-memory v7 list. Mode 2 sets disabled to "true" and every
     * other mode sets "false". Records are matched by name, ignoring case, and each record stops
     * at its first match. The cost is the number of records times the selection size.
     */
    public void updateUserFlag(List<MikrotikUserRecord7> objects) {
        switch (this.mode) {
            case 2:
                for (MikrotikUserRecord7 record7 : AppState.allusermanger7) {
                    Iterator<MikrotikUserRecord7> it = objects.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            // Names are compared, not ids, so several records whose names match
                            // ignoring case are all updated; a null record7.name throws, while a
                            // null name in the selection never matches.
                            if (record7.name.equalsIgnoreCase(it.next().name)) {
                                record7.disabled = "true";
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // notifyDataSetChanged redraws rows with their new disabled values, and
                // clearChoices drops the check marks so the next action starts from an empty
                // selection.
                this.owner.userAdapter7.notifyDataSetChanged();
                this.owner.userList.clearChoices();
                return;
            default:
                // Any mode other than 2, including 0 and 3, takes this branch.
                for (MikrotikUserRecord7 record7 : AppState.allusermanger7) {
                    Iterator<MikrotikUserRecord7> it = objects.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (record7.name.equalsIgnoreCase(it.next().name)) {
                                record7.disabled = "false";
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                this.owner.userAdapter7.notifyDataSetChanged();
                this.owner.userList.clearChoices();
                return;
        }
    }

    /**
     * Applies a change to the shared v6 lists by mode: 1 removes the selected entries from
     * allusermanger, PAYMENT and SESSIONS, 2 sets the status of entries whose name matches a
     * selected name, ignoring case, to one fixed text, and any other mode sets a different fixed
     * text the same way.
     */
    public void updateUserStatus(List<UserEntry> objects) {
        switch (this.mode) {
            case 1:
                // removeAll matches through UserEntry.equals, not by name, and removes every equal
                // element of each list.
                AppState.allusermanger.removeAll(objects);
                AppState.PAYMENT.removeAll(objects);
                AppState.SESSIONS.removeAll(objects);
                this.owner.userAdapter.notifyDataSetChanged();
                this.owner.userList.clearChoices();
                // Setting the search text to empty and then back to the saved query fires any text
                // watchers on searchEdit twice, ending with the original query, so a filter driven
                // by that field can run again over the shortened list.
                String txt = ErrorLogger.readText(this.owner.searchEdit);
                this.owner.searchEdit.setText("");
                this.owner.searchEdit.setText(txt);
                return;
            case 2:
                // Each entry in allusermanger stops scanning at its first name match, so the cost
                // is at most the list size times the selection size.
                for (UserEntry userEntry : AppState.allusermanger) {
                    Iterator<UserEntry> it = objects.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (userEntry.name.equalsIgnoreCase(it.next().name)) {
                                userEntry.status = "معطل";
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                this.owner.userAdapter.notifyDataSetChanged();
                this.owner.userList.clearChoices();
                return;
            default:
                for (UserEntry userEntry : AppState.allusermanger) {
                    // Unlike mode 2 this uses a for-each loop, but it also stops at the first
                    // selected entry whose name matches.
                    for (UserEntry user : objects) {
                        if (userEntry.name.equalsIgnoreCase(user.name)) {
                            userEntry.status = "نشط";
                            break;
                        }
                    }
                }
                this.owner.userAdapter.notifyDataSetChanged();
                this.owner.userList.clearChoices();
                return;
        }
    }

    /**
     * Parses id as a decimal int and converts it to lowercase hex, then passes "*" and that hex to
     * StringFormatter.pad; both branches are the same, so mode does not change the result.
     * Example: "4096" gives hex "1000". A non-decimal or out-of-range id throws
     * NumberFormatException, and a negative one yields the eight-digit two's-complement hex, such
     * as "ffffffff" for "-1".
     */
    public String toHexId(String id) {
        switch (this.mode) {
            case 1:
                return StringFormatter.pad("*", Integer.toHexString(Integer.parseInt(id)));
            default:
                return StringFormatter.pad("*", Integer.toHexString(Integer.parseInt(id)));
        }
    }
}
