/*
 * Handles the user-manager list buttons, and kind picks the action. Kind 0 toggles or rebuilds the
 * list view, kind 1 opens TempUserEdit for the checked users, and kinds 2, 3 and 4 gather the
 * checked users and ask for confirmation. Any other kind sorts the list. Each action branches on
 * the router version value, 6 or 7, which decides whether rows are UserEntry or
 * MikrotikUserRecord7 and which AppState list is used. The confirmation dialogs pass the selection
 * to confirm listeners built with this object. updateUserStatus and updateProfileFlags apply
 * kind-dependent changes to the shared AppState lists, refresh the adapters and clear the list's
 * checks.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;

import app.adapter.ReportAndUserAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UserManagerClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. The same value steers onClick, both dialog builders and both update
     * methods, so one instance keeps one action from the click through the dialog to the update.
     */
    public final int kind;
    public final DisplayUserman userManager;

    public UserManagerClickListener(DisplayUserman userManager, int kind) {
        this.kind = kind;
        this.userManager = userManager;
    }

    /**
     * Builds the confirmation dialog for version 6 selections, made of UserEntry rows and their
     * names. Kind 2 wires RemoveConfirmListener and kind 3 wires DisableConfirmListener, both with
     * flag 1. Any other kind, including 4, wires EnableConfirmListener with flag 0. With
     * setCancelable(false) the back key and outside touches do not dismiss it, so the user has to
     * press yes or no.
     */
    public final void showConfirmDeactivate(final ArrayList<Integer> positions, final ArrayList<UserEntry> entryList, final ArrayList<String> stringSetPos) {
        switch (kind) {
            case 2:
                AlertDialog.Builder bulder2 = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder2.setTitle(userManager.getString(R.string.alirt_exits));
                // The yes listener gets this object plus the positions, entries and names, while
                // the no listener gets only the flag.
                bulder2.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new RemoveConfirmListener(this, positions, entryList, stringSetPos, 1)).setNegativeButton(R.string.No, new RemoveCancelListener(1));

                AlertDialog   ALERT = bulder2.create();
                ALERT.show();
                break;
            case 3:
                AlertDialog.Builder bulder3 = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder3.setTitle(userManager.getString(R.string.alirt_exits));
                bulder3.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new DisableConfirmListener(this, positions, entryList, stringSetPos, 1)).setNegativeButton(R.string.No, new DisableCancelListener(1));

                AlertDialog    DISABLED_ALERT_DIALOG = bulder3.create();
                DISABLED_ALERT_DIALOG.show();
                break;
            default:
                AlertDialog.Builder bulder = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder.setTitle(userManager.getString(R.string.alirt_exits));
                bulder.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new EnableConfirmListener(this, positions, entryList, stringSetPos, 0)).setNegativeButton(R.string.No, new EnableCancelListener(0));

                AlertDialog alert = bulder.create();
                alert.show();
                break;

        }

    }

    /**
     * The version 7 counterpart of showConfirmDeactivate, taking MikrotikUserRecord7 rows. Title,
     * message and listener class per kind are the same, but the flags are swapped: 0 for kinds 2
     * and 3, and 1 for the enable path.
     */
    public final void showConfirmActivate(final ArrayList<Integer> positions, final ArrayList<MikrotikUserRecord7> mnt7, final ArrayList<String> stringSetPos7) {
        switch (kind) {
            case 2:

                AlertDialog.Builder bulder72 = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder72.setTitle(userManager.getString(R.string.alirt_exits));
                bulder72.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new RemoveConfirmListener(this, positions, mnt7, stringSetPos7, 0)).setNegativeButton(R.string.No, new RemoveCancelListener(0));

                AlertDialog  SET_DIALOG_7 = bulder72.create();
                SET_DIALOG_7.show();
                break;

            case 3:
                AlertDialog.Builder bulder7 = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder7.setTitle(userManager.getString(R.string.alirt_exits));
                bulder7.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new DisableConfirmListener(this, positions, mnt7, stringSetPos7, 0)).setNegativeButton(R.string.No, new DisableCancelListener(0));

                AlertDialog   ALERT = bulder7.create();
                ALERT.show();
                break;

            default:
                AlertDialog.Builder bulder73 = new AlertDialog.Builder(userManager.usermanger_display, R.style.MyAlertDialogTheme);
                bulder73.setTitle(userManager.getString(R.string.alirt_exits));
                bulder73.setMessage(userManager.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new EnableConfirmListener(this, positions, mnt7, stringSetPos7, 1)).setNegativeButton(R.string.No, new EnableCancelListener(1));

                AlertDialog SET_DIALOG_71 = bulder73.create();
                SET_DIALOG_71.show();
                break;
        }
    }

    // Formats a numeric id as "*" followed by its hex value
    public final String formatHexId(String id) {
        switch (kind) {
            case 2:
                // Both branches return the same result. The id must be a decimal int string: "26"
                // gives "*1a", and a non-numeric id throws NumberFormatException.
                return "*" + Integer.toHexString(Integer.parseInt(id));

            default:
                return "*" + Integer.toHexString(Integer.parseInt(id));
        }
    }

    /**
     * Kind 2 removes the selected entries from allusermanger, PAYMENT and SESSIONS, matching them
     * by equals. Kind 3 and every other kind leave the lists intact and instead set the status
     * field on entries whose name matches a selected name, ignoring case.
     */
    public final void updateUserStatus(List<UserEntry> selectedUsers) {

        switch (kind) {
            case 2:
                AppState.allusermanger.removeAll(selectedUsers);
                AppState.PAYMENT.removeAll(selectedUsers);
                AppState.SESSIONS.removeAll(selectedUsers);
                userManager.allUsersAdapter.notifyDataSetChanged();

                // Checks are cleared because positions shift after removal, and stale checks would
                // mark different rows.
                userManager.USERLstDisplayUserMan1.clearChoices();
                // The search text is set to empty and then back to the saved value, so text-change
                // listeners on the field run again against the updated lists.
                String temp = ErrorLogger.textOf(userManager.SearchEdsearchview);
                userManager.SearchEdsearchview.setText("");
                userManager.SearchEdsearchview.setText(temp);
                break;
            case 3:
                for (UserEntry u : AppState.allusermanger) {
                    for (UserEntry selected : selectedUsers) {
                        // Matching is by name only. The inner break stops at the first matching
                        // selection, but the outer loop still updates every entry that shares that
                        // name.
                        if (u.name.equalsIgnoreCase(selected.name)) {
                            u.status = "معطل";

                            break;
                        }
                    }

                }
                userManager.allUsersAdapter.notifyDataSetChanged();

                userManager.USERLstDisplayUserMan1.clearChoices();
                break;
            default:
                for (UserEntry u : AppState.allusermanger) {
                    for (UserEntry selected : selectedUsers) {
                        if (u.name.equalsIgnoreCase(selected.name)) {
                            // Any kind other than 2 and 3, such as 4, sets this status.
                            u.status = "نشط";

                            break;
                        }
                    }

                }
                userManager.allUsersAdapter.notifyDataSetChanged();
                userManager.USERLstDisplayUserMan1.clearChoices();
                break;
        }
    }

    /**
     * Version 7 counterpart of updateUserStatus. On each allusermanger7 record whose name matches
     * a selection, ignoring case, it sets the string field disabled to "true" for kind 3 and to
     * "false" for every other kind. It then refreshes disabledUsersAdapter.
     */
    public final void updateProfileFlags(List<MikrotikUserRecord7> selectedUsers) {
        switch (kind) {
            case 3:
                for (MikrotikUserRecord7 u7 : AppState.allusermanger7) {
                    for (MikrotikUserRecord7 selected : selectedUsers) {
                        if (u7.name.equalsIgnoreCase(selected.name)) {
                            u7.disabled = "true";
                            break;
                        }
                    }
                }
                userManager.disabledUsersAdapter.notifyDataSetChanged();
                userManager.USERLstDisplayUserMan1.clearChoices();
                break;
            default:
                for (MikrotikUserRecord7 u7 : AppState.allusermanger7) {
                    for (MikrotikUserRecord7 selected : selectedUsers) {
                        if (u7.name.equalsIgnoreCase(selected.name)) {
                            u7.disabled = "false";
                            break;
                        }
                    }
                }
                userManager.disabledUsersAdapter.notifyDataSetChanged();
                userManager.USERLstDisplayUserMan1.clearChoices();
                break;
        }
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                // On version 6, each press flips between two views. On version 7, every press
                // resorts allusermanger7 and installs a fresh adapter with mode 1.
                if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                    // Toggles between the full list and the used users only
                    if (!userManager.updateIsPending) {

                        ArrayList<UserEntry> pendingUsers = new ArrayList<>();
                        for (UserEntry user : AppState.allusermanger) {
                            if ("مستخدم".equals(user.status)) {
                                pendingUsers.add(user);
                                // The highlight is applied inside the loop, so with no matching
                                // users the button keeps its colors, even though the list becomes
                                // empty and the flag still flips.
                                userManager.text_used.setBackgroundColor(Color.YELLOW);
                                userManager.text_used.setTextColor(Color.BLACK);
                            }
                        }


                        // The filtered adapter is built fresh on each press and never stored, so
                        // allUsersAdapter stays bound to the full list for the way back.
                        ReportAndUserAdapter pendingAdapter = new ReportAndUserAdapter(pendingUsers, userManager.usermanger_display, 2);
                        userManager.USERLstDisplayUserMan1.setAdapter(pendingAdapter);

                        userManager.updateIsPending = true;
                    } else {
                        userManager.USERLstDisplayUserMan1.setAdapter(userManager.allUsersAdapter);
                        userManager.allUsersAdapter.notifyDataSetChanged();

                        userManager.updateIsPending = false;
                        userManager.text_used.setBackgroundColor(Color.BLACK);
                        userManager.text_used.setTextColor(Color.WHITE);

                    }
                } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                    DisplayUserman.sortUsers(this.userManager, AppState.allusermanger7);
                    // The new adapter is stored in disabledUsersAdapter because case 1 reads
                    // version 7 rows from that field.
                    userManager.disabledUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger7, userManager.usermanger_display, 1);

                    userManager.USERLstDisplayUserMan1.setAdapter(userManager.disabledUsersAdapter);
                }
                break;
            case 1:
                ArrayList<String> stringSetPos = new ArrayList<>();

                // getCheckedItemPositions returns null when the list has no choice mode, and only
                // that case shows the toast. A non-null array with nothing checked ends without a
                // message.
                SparseBooleanArray checkedItemPositions = userManager.USERLstDisplayUserMan1.getCheckedItemPositions();
                ArrayList<UserEntry> entryList = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> users7ToEdit = new ArrayList<>();


                if (checkedItemPositions != null) {

                    Log.i("TAG:", "onClick:  check size " + checkedItemPositions.size());

                    ArrayList<Integer> var = new ArrayList<>();

                    for (int index = 0; index < checkedItemPositions.size(); ++index) {
                        int pos = checkedItemPositions.keyAt(index);
                        // The array can keep positions that were checked and then unchecked, with
                        // value false, so only true entries are taken.
                        boolean flag = checkedItemPositions.valueAt(index);
                        if (flag) {
                            var.add(pos);
                            // The version is read again for each checked row. A value other than 6
                            // or 7 collects nothing, so no activity is opened.
                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                                // The checked position is looked up in the adapter set on the list
                                // view, so it matches the visible rows.
                                UserEntry user = (UserEntry) userManager.USERLstDisplayUserMan1.getAdapter().getItem(pos);
                                entryList.add(user);
                                stringSetPos.add(user.name);
                                Log.i("TAG", " onClick:   Name edit " + user.name);
                            } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                                // Version 7 rows come from disabledUsersAdapter rather than the
                                // list's adapter, so the positions line up only while the list
                                // shows that adapter, as case 0 and the sort branch set it.
                                MikrotikUserRecord7 user = (MikrotikUserRecord7) userManager.disabledUsersAdapter.getItem(pos);
                                users7ToEdit.add(user);
                                stringSetPos.add(user.name);
                            }
                        }
                    }

                    if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                        if (!entryList.isEmpty()) {
                            // The selection goes through static AppState fields because
                            // TempUserEdit reads it from there. An empty selection leaves the
                            // previous values in place and TempUserEdit is not opened.
                            AppState.TEMP_USER_ADD_PROFILE = entryList;
                            AppState.stringArrayList = stringSetPos;
                        }

                    } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                        if (!users7ToEdit.isEmpty()) {
                            // Version 7 rows go to their own field, while the names share
                            // stringArrayList with the version 6 path.
                            AppState.TEMP_USER_ADD_PROFILE7 = users7ToEdit;
                            AppState.stringArrayList = stringSetPos;
                        }


                    }


                    // stringSetPos gets one name per collected row on either version, so it is
                    // empty only when nothing was collected.
                    if (!stringSetPos.isEmpty()) {
                        userManager.startActivity(new Intent(userManager, TempUserEdit.class));
                    }


                } else {
                    Log.i("TAG", "onClick: You must cell fun to send edit user ");

                    Toast.makeText(userManager.getApplicationContext(), "should you Select Items Or Mikrotik up 7 ", Toast.LENGTH_SHORT).show();
                }

                break;
            case 2:
                ArrayList<String> namesToRemove = new ArrayList<>();

                // Same collection as case 1, except that both versions read rows from the adapter
                // set on the list.
                SparseBooleanArray queytaablewaarr = userManager.USERLstDisplayUserMan1.getCheckedItemPositions();
                ArrayList<UserEntry> usersToRemove = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> users7ToRemove = new ArrayList<>();


                if (queytaablewaarr != null) {
                    Log.i("TAG:", "onClick:  check size " + queytaablewaarr.size());

                    ArrayList<Integer> pos = new ArrayList<>();
                    for (int i = 0; i < queytaablewaarr.size(); ++i) {
                        int key = queytaablewaarr.keyAt(i);
                        boolean flag = queytaablewaarr.valueAt(i);

                        if (flag) {
                            pos.add(key);
                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                                UserEntry user = (UserEntry) userManager.USERLstDisplayUserMan1.getAdapter().getItem(key);
                                usersToRemove.add(user);

                                namesToRemove.add(user.name.toString());
                            }
                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user = (MikrotikUserRecord7) userManager.USERLstDisplayUserMan1.getAdapter().getItem(key);
                                users7ToRemove.add(user);
                                // Version 7 rows are identified by router id in the "*" plus hex
                                // form, so an id of "255" becomes "*ff".
                                namesToRemove.add(formatHexId(user.getId().toString()));

                            }
                        }
                    }

                    // Nothing happens when no checked row was collected, for example when the
                    // version matches neither 6 nor 7.
                    if (!usersToRemove.isEmpty() || !users7ToRemove.isEmpty()) {


                        // The first character of the version string is parsed as a digit, so
                        // "6.48" gives 6. A version that starts with a non-digit throws
                        // NumberFormatException here.
                        int versionUp = Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1));
                        if (versionUp == 6) {


                            // Because this listener's kind is 2, the dialog wires
                            // RemoveConfirmListener. The lists are unchanged until confirmation,
                            // so the sizes logged next are the sizes before it.
                            showConfirmDeactivate(pos, usersToRemove, namesToRemove);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + pos.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToRemove);

                        } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {


                            // On version 7 the same selection goes through the MikrotikUserRecord7
                            // dialog, which passes flag 0 for removal.
                            showConfirmActivate(pos, users7ToRemove, namesToRemove);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + pos.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToRemove);

                        }

                    }
                    break;

                } else {
                    // Reached only when the list has no choice mode, since an empty check array is
                    // not null.
                    Toast.makeText(userManager.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:

                // Kind 3 builds the same selection as kind 2. The version 7 name is the "*" plus
                // hex form, computed inline the same way formatHexId does it.
                ArrayList<String> namesToDisable = new ArrayList<>();
                SparseBooleanArray dataCheck = userManager.USERLstDisplayUserMan1.getCheckedItemPositions();
                ArrayList<UserEntry> usersToDisable = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> users7ToDisable = new ArrayList<>();


                if (dataCheck != null) {


                    Log.i("TAG:", "onClick:  check size " + dataCheck.size());
                    ArrayList<Integer> ww = new ArrayList<>();
                    for (int i = 0; i < dataCheck.size(); ++i) {
                        int key = dataCheck.keyAt(i);
                        boolean action_Flage = dataCheck.valueAt(i);
                        if (action_Flage) {
                            ww.add(key);

                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                                UserEntry user = (UserEntry) userManager.USERLstDisplayUserMan1.getAdapter().getItem(key);

                                usersToDisable.add(user);
                                namesToDisable.add(user.name.toString());

                            }
                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user = (MikrotikUserRecord7) userManager.USERLstDisplayUserMan1.getAdapter().getItem(key);
                                users7ToDisable.add(user);
                                namesToDisable.add("*" + Integer.toHexString(Integer.parseInt(user.getId().toString())));

                            }
                        }
                    }

                    if (!usersToDisable.isEmpty() || !users7ToDisable.isEmpty()) {


                        int versionUp = Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1));
                        if (versionUp == 6) {


                            // With kind 3 the dialog wires DisableConfirmListener instead of the
                            // remove listener.
                            showConfirmDeactivate(ww, usersToDisable, namesToDisable);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + ww.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToDisable);
                        } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {


                            showConfirmActivate(ww, users7ToDisable, namesToDisable);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + ww.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToDisable);
                        }

                    }
                } else {
                    Toast.makeText(userManager.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_SHORT).show();
                }
                break;
            // Kind 4 reaches the default branch of both dialog builders, so its dialogs wire
            // EnableConfirmListener.
            case 4:

                ArrayList<String> namesToEnable = new ArrayList<>();

                SparseBooleanArray checkedItemPositions3 = userManager.USERLstDisplayUserMan1.getCheckedItemPositions();
                ArrayList<UserEntry> usersToEnable = new ArrayList<>();
                ArrayList<MikrotikUserRecord7> users7ToEnable = new ArrayList<>();


                if (checkedItemPositions3 != null) {

                    Log.i("TAG:", "onClick:  check size " + checkedItemPositions3.size());

                    ArrayList<Integer> var = new ArrayList<>();

                    for (int index = 0; index < checkedItemPositions3.size(); ++index) {
                        int pos = checkedItemPositions3.keyAt(index);
                        boolean flag = checkedItemPositions3.valueAt(index);
                        if (flag) {
                            var.add(pos);

                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                                UserEntry user = (UserEntry) userManager.USERLstDisplayUserMan1.getAdapter().getItem(pos);
                                usersToEnable.add(user);
                                namesToEnable.add(user.name.toString());

                            }
                            if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                                MikrotikUserRecord7 user = (MikrotikUserRecord7) userManager.USERLstDisplayUserMan1.getAdapter().getItem(pos);
                                users7ToEnable.add(user);
                                namesToEnable.add(formatHexId(user.getId().toString()));

                            }
                        }
                    }

                     if (!usersToEnable.isEmpty() || !users7ToEnable.isEmpty()) {


                        int versionUp = Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1));
                        if (versionUp == 6) {


                            showConfirmDeactivate(var, usersToEnable, namesToEnable);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + var.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToEnable);
                        } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {


                            // On version 7 the enable path passes flag 1, the reverse of the
                            // version 6 enable dialog.
                            showConfirmActivate(var, users7ToEnable, namesToEnable);

                            Log.i("TAG", " onClick:  enable  size after  " + AppState.allusermanger7.size());
                            Log.i("TAG", " onClick:  enable  size after  positions " + var.size());
                            Log.i("TAG", " deleted:  قبل التاكيد الطباعه Itimes enable  " + namesToEnable);
                        }

                    }
                } else {
                    Toast.makeText(userManager.getApplicationContext(), "should have Selected Items disabled", Toast.LENGTH_LONG).show();
                }

                break;
            // Any other kind sorts the list and rebuilds its adapter.
            default:
                ReportAndUserAdapter adapter;
                if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 6) {
                    // sortedUsers is the same list object as allusermanger, so sorting and
                    // reversing reorder the shared list in place.
                    List<UserEntry> sortedUsers = AppState.allusermanger;
                    Collections.sort(sortedUsers, new UserSortComparator(0));
                    // Only with licenseType "licensed" and an existing adapter does the order
                    // alternate. With isSorted false, the press keeps comparator order and sets
                    // the flag; the next press sorts, then reverses and clears the flag. In every
                    // other case each press gives comparator order.
                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                        if (userManager.allUsersAdapter != null && !userManager.isSorted) {
                            userManager.allUsersAdapter.notifyDataSetChanged();
                            userManager.isSorted = true;
                        } else if (userManager.allUsersAdapter != null && userManager.isSorted) {
                            userManager.isSorted = false;

                            Collections.reverse(sortedUsers);
                            userManager.allUsersAdapter.notifyDataSetChanged();
                        }
                    }
                    // A fresh adapter over the same list replaces the old one on every press,
                    // whatever happened above, so the notify calls above act on the adapter being
                    // replaced.
                    userManager.allUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger, userManager.usermanger_display, 2);

                    adapter = userManager.allUsersAdapter;


                } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                    DisplayUserman.sortUsers(this.userManager, AppState.allusermanger7);

                    userManager.disabledUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger7, userManager.usermanger_display, 1);

                    adapter = userManager.disabledUsersAdapter;
                } else return;
                userManager.USERLstDisplayUserMan1.setAdapter(adapter);
                break;
        }
    }
}
