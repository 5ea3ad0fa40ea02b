/*
 * Confirm-button handler that removes user-manager users on the router and updates the app's
 * counters afterwards. Mode 0 first trims the local list and runs UserRemoveThread; any other mode
 * asks the activity to update the selected users and sends one script that removes every listed
 * username. In both, a second thread starts the worker, waits for it, then posts to the main
 * thread, where AppState.result and AppState.result_ok decide between the success path and an
 * error toast.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.UserRemoveThread;

import java.util.ArrayList;
import java.util.List;

public final class RemoveUsersClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MikrotikUserActionListener activity;
    /**
     * users is only tested for size, selectedUsers are the records acted on locally, and userNames
     * feed the router command and the counter updates.
     */
    public final List users;
    public final List selectedUsers;
    public final List userNames;

    public RemoveUsersClickListener(MikrotikUserActionListener activity, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.users = arrayList;
        this.selectedUsers = arrayList2;
        this.userNames = arrayList3;
    }

    /**
     * Single pass that backslash-escapes backslash, double quote, dollar and question mark and
     * turns newline, carriage return and tab into \n, \r and \t; for example a"b$ becomes a\"b\$.
     */
    private static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '$': sb.append("\\$"); break;
                case '?': sb.append("\\?"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The local removal is skipped when users is empty, but the router removal thread
                // still runs.
                if (users.size() > 0) {
                    AppState.allusermanger7.removeAll(selectedUsers);
                    activity.owner.userAdapter7.notifyDataSetChanged();

                    activity.owner.userList.clearChoices();

                }
                Thread tu = new UserRemoveThread(selectedUsers, userNames);
                // The wait happens on a separate thread, so the dialog callback returns at once
                // and join never blocks the UI thread.
                new Thread(() -> {
                    tu.start();

                    // join waits on this background thread until the removal finishes;
                    // AppState.result and result_ok are read only after the worker is done.
                    try {
                        tu.join();
                    } catch (InterruptedException e) {

                        e.printStackTrace();

                    }
                    // UI changes must run on the main thread, so the result is handled through a
                    // Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null result means no error was reported; the success toast also needs
                        // result_ok.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(activity.owner.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                            }

                            // The count drops by the number of requested names: removing 3 users
                            // from a count of 50 shows 47.
                            AppState.LAST_INDEX_USERMAN -= userNames.size();
                            activity.owner.searchEdit.setText("");
                            activity.owner.countEdit.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
                        } else {
                            try {
                                Toast.makeText(activity.owner.getApplicationContext(), "Error ربما قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                                // Clearing the error keeps the next operation that reads
                                // AppState.result from reporting it again.
                                AppState.result = null;
                            } catch (Exception e) {
                                ErrorLogger.printError(e, new StringBuilder("Error  in Fun run script dialog"), System.out);
                            }
                        }
                    });
                }).start();
                break;
            default:
                int startSize = users.size();

                if (startSize > 0)
                    activity.updateUserStatus(selectedUsers);
                System.out.println(userNames);

                String res = "";
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < userNames.size(); i++) {
                    // The name is escaped and quoted, then the quoted value is escaped again
                    // because it sits inside the script's source string: x becomes \"x\", and ab"c
                    // becomes \"ab\\\"c\".
                    res = ErrorLogger.appendToString(ErrorLogger.builderOf(res, " username="), escape("\"" + escape(String.valueOf(userNames.get(i))) + "\""), " ");
                    buffer.append("username=" + "\"" + userNames.get(i) + "\"");
                    // A separator is added after every name except the last, joining the
                    // conditions with ||.
                    if (i < userNames.size() - 1) {
                        res = ErrorLogger.concat(res, "||");
                    }

                }
                // Adds a router script named SampleScript whose source removes every user-manager
                // user matching any of the username conditions.
                String script = "/system/script/add  name=SampleScript source=\"{[ /tool user-manager user remove [find where ( " + res + "  ) ] ]}\"";
                Log.i("TAG", script);
                MikrotikCommandThread thread = new MikrotikCommandThread(script, 1);
                new Thread(() -> {
                    thread.start();

                    try {
                        // Same wait as in mode 0; AppState.result is only valid after the join.
                        thread.join();
                    } catch (InterruptedException e) {

                        e.printStackTrace();

                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(activity.owner.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                            }

                            // Both the user-manager and payment counters drop by the number of
                            // names sent, not by a count returned from the router.
                            AppState.LAST_INDEX_USERMAN -= userNames.size();
                            AppState.LAST_INDEX_PAYMENT -= userNames.size();


                        } else {
                            try {
                                Toast.makeText(activity.owner.getApplicationContext(), "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                                AppState.result = null;
                            } catch (Exception e) {
                                ErrorLogger.printError(e, new StringBuilder("Error  in Fun run script dialog"), System.out);
                            }
                        }

                    });
                }).start();
                break;
        }
    }
}
