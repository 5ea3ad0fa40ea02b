/*
 * Removes user-manager users picked in the parent's list after the user confirms the dialog. Mode
 * 0 drops the picked entries from AppState.allusermanger7, refreshes the list and runs a
 * UserRemoveThread. Other modes hand the picked entries to the parent's updateUserStatus and build
 * a router script command that finds and removes the users by name, run by a
 * MikrotikCommandThread. In both paths a background thread waits for the worker, then posts to the
 * main looper. There it shows a toast based on AppState.result and result_ok and lowers the shared
 * user counters. The workers report back only through these static AppState fields.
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

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final UserManagerClickListener parent;
    /**
     * items is only tested for being empty. selected holds the list entries to act on, and
     * usernames holds the names whose count lowers the counters.
     */
    public final List items;
    public final List selected;
    public final List usernames;

    public RemoveConfirmListener(UserManagerClickListener parent, ArrayList items,
            ArrayList selected, ArrayList usernames, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.items = items;
        this.selected = selected;
        this.usernames = usernames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Collects the where-condition of the remove command. Only the script path fills it.
        String usernameFilter = "";
        // Mode 0 removes the users with a worker thread, any other mode through a router script
        switch (this.mode) {
            case 0: {
                if(this.items.size() > 0) {
                    // The entries leave the local list before the router answers, so the list
                    // shows them removed even if the removal later fails.
                    AppState.allusermanger7.removeAll(this.selected);
                    this.parent.userManager.disabledUsersAdapter.notifyDataSetChanged();
                    this.parent.userManager.USERLstDisplayUserMan1.clearChoices();
                }

                UserRemoveThread removeThread = new UserRemoveThread(this.selected, this.usernames);
                // The join happens on a separate thread so that the dialog's click handler, which
                // runs on the main thread, is not blocked.
                new Thread(() -> {
                    removeThread.start();
                    try {
                        // Waits on a background thread until the worker ends, because the outcome is
                        // read from AppState right after.
                        removeThread.join();
                    } catch (InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                    // Toasts and view changes must run on the main thread, which is why the result
                    // is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null result counts as no error. The success toast also needs result_ok
                        // to be true, but the counter update below runs whenever result is null.
                        if(AppState.result == null) {
                            if(AppState.result_ok == true) {
                                Toast.makeText(this.parent.userManager.getApplicationContext(), "Success \u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d  ", Toast.LENGTH_LONG).show();
                            }

                            // For example, a counter of 10 with 3 names removed becomes 7. The
                            // search box is cleared and the new count is shown.
                            AppState.LAST_INDEX_USERMAN -= this.usernames.size();
                            this.parent.userManager.SearchEdsearchview.setText("");
                            this.parent.userManager.COTextInputEditText.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
                        }
                        else {
                            try {
                                Toast.makeText(this.parent.userManager.getApplicationContext(), new StringBuilder("Error \u0631\u0628\u0645\u0627 \u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 ").append(AppState.result).toString(), Toast.LENGTH_LONG).show();
                                // Reset so that the next operation's null check does not see this
                                // error again.
                                AppState.result = null;
                            } catch(Exception toastError) {
                                PrintStream out = System.out;
                                ErrorLogger.printError(toastError, new StringBuilder("Error  in Fun run script dialog"), out);
                            }
                        }

                    });
                }).start();
                return;
            }
            default: {
                if(this.items.size() > 0) {
                    this.parent.updateUserStatus(this.selected);
                }

                System.out.println(this.usernames);
                StringBuffer buffer = new StringBuffer();
                int index = 0;
                while(index < this.usernames.size()) {
                    // The name is escaped and wrapped in quotes, then escaped again at the next
                    // step, because the condition sits inside the script's source="..." string.
                    // For example, ab"c becomes ab\"c, then "ab\"c", then \"ab\\\"c\".
                    String quotedUsername = "\"" + escapeScriptString((String) this.usernames.get(index)) + "\"";
                    usernameFilter = ErrorLogger.appendBoth(ErrorLogger.append(usernameFilter, " username="), escapeScriptString(quotedUsername), " ");
                    buffer.append(new StringBuilder().append("username=\"").append((String) this.usernames.get(index)).append("\"").toString());
                    // "||" is added between names but not after the last one, so the find
                    // condition matches any of the names.
                    if(index < this.usernames.size() - 1) {
                        usernameFilter = ErrorLogger.concat(usernameFilter, "||");
                    }

                    ++index;
                }

                // Builds a command that adds a script named HelperScript, whose source removes
                // every user-manager user matching the condition.
                String command = new StringBuilder().append("/system/script/add  name=HelperScript source=\"{[ /tool user-manager user remove [find where ( ").append(usernameFilter).append("  ) ] ]}\"").toString();
                Log.i("TAG", command);
                MikrotikCommandThread commandThread = new MikrotikCommandThread(command, 1);
                new Thread(() -> {
                    commandThread.start();
                    try {
                        commandThread.join();
                    } catch(InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if(AppState.result == null) {
                            if(AppState.result_ok == true) {
                                Toast.makeText(this.parent.userManager.getApplicationContext(), "Success \u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d  ", Toast.LENGTH_LONG).show();
                            }

                            // This path also lowers LAST_INDEX_PAYMENT by the same count, and it
                            // does not refresh the search or count fields.
                            AppState.LAST_INDEX_USERMAN -= this.usernames.size();
                            AppState.LAST_INDEX_PAYMENT -= this.usernames.size();
                        }
                        else {
                            try {
                                Toast.makeText(this.parent.userManager.getApplicationContext(), new StringBuilder("Error \u0631\u0628\u0645\u0627  Or Script alis \n \u0627\u0648 \u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 ").append(AppState.result).toString(), Toast.LENGTH_LONG).show();
                                AppState.result = null;
                            } catch(Exception toastError) {
                                PrintStream out = System.out;
                                ErrorLogger.printError(toastError, new StringBuilder("Error  in Fun run script dialog"), out);
                            }
                        }
                    });
                }).start();
                return;
            }
        }
    }

    /**
     * Makes text fit inside a double-quoted router script string. Newline, carriage return and tab
     * become \n, \r and \t, and backslash, quote, dollar and question mark get a leading
     * backslash. For example, a$b becomes a\$b, and an empty string stays empty.
     */
    private static String escapeScriptString(String value) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\n') {
                escaped.append("\\n");
            } else if (c == '\r') {
                escaped.append("\\r");
            } else if (c == '\t') {
                escaped.append("\\t");
            } else {
                if (c == '\\' || c == '"' || c == '$' || c == '?') {
                    escaped.append('\\');
                }
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
