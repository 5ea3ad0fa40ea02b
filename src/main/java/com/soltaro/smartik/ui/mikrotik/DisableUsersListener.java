/*
 * Disables a list of user-manager users after a dialog click, then reports the outcome. Mode 0
 * hands the usernames to UserRemoveThread with "disable". Any other mode builds a script-add
 * command and hands it to MikrotikCommandThread. In both modes a plain background thread starts
 * the worker, joins it, and then posts a check of the shared AppState.result and
 * AppState.result_ok to the main thread. That check shows a toast and, when there is no error,
 * lowers the shared LAST_INDEX counters.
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

public final class DisableUsersListener implements
        DialogInterface.OnClickListener {
    /**
     * Passed unchanged to the owner's update call, which runs only when selected is non-empty.
     */
    public final List ids;
    /**
     * Zero takes the UserRemoveThread path, and every other value takes the script-command path.
     */
    public final int mode;
    public final MikrotikUserActionListener owner;
    public final List selected;
    /**
     * Each element is cast to String in the script path, and its size is what the shared
     * LAST_INDEX counters drop by.
     */
    public final List usernames;

    /**
     * The three lists bind in order to selected, ids and usernames, and are kept by reference.
     */
    public DisableUsersListener(MikrotikUserActionListener userActionListener,
                                ArrayList arrayList, ArrayList arrayList2,
                                ArrayList arrayList3, int i) {
        this.mode = i;
        this.owner = userActionListener;
        this.selected = arrayList;
        this.ids = arrayList2;
        this.usernames = arrayList3;
    }

    /**
     * The dialog and button index are ignored, and the method returns at once while results arrive
     * later on the main thread.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                if (this.selected.size() > 0) {
                    owner.updateUserFlag(this.ids);
                }
                Thread thread = new UserRemoveThread("disable", this.usernames);
                // The worker is started and joined from a separate thread so the click handler
                // never blocks on the router call.
                new Thread(() -> {
                    thread.start();
                    try {
                        // join() waits on this background thread until the command thread ends, so
                        // AppState is read only after that thread has finished. If the wait is
                        // interrupted, whatever AppState holds at that moment is used.
                        thread.join();
                    } catch (InterruptedException er) {
                        er.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null AppState.result counts as no error, and result_ok only decides
                        // whether the success toast appears.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(owner.owner.getApplicationContext(),
                                        "Success \u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d  ", 1).show();
                            }
                            // Both counters drop by the name count even when no toast is shown, so
                            // with three names LAST_INDEX_USERMAN goes from 10 to 7.
                            AppState.LAST_INDEX_USERMAN -= usernames.size();
                            AppState.LAST_INDEX_PAYMENT -= usernames.size();
                            return;
                        }
                        try {
                            Toast.makeText(owner.owner.getApplicationContext(),
                                    "Error \u0631\u0628\u0645\u0627  Or Script alis \n \u0627\u0648 \u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 " + AppState.result, 1).show();
                            // Clearing the shared result keeps this error from showing again at
                            // the next command's check.
                            AppState.result = null;
                            return;
                        } catch (Exception er2) {
                            PrintStream printStream = System.out;
                            // If the toast throws, the exception is printed to standard output and
                            // AppState.result stays set.
                            ErrorLogger.printError(er2,
                                    new StringBuilder("Error  in Fun run script dialog"), printStream);
                            return;
                        }
                    });
                }).start();
                return;
            default:
                if (this.selected.size() > 0) {
                    this.owner.updateUserStatus(this.ids);
                }
                System.out.println(this.usernames);
                StringBuffer stringBuffer = new StringBuffer();
                String str3 = "";
                for (int i2 = 0; i2 < this.usernames.size(); i2++) {
                    // Each name is escaped and quoted, then escaped again because the condition
                    // sits inside the quoted source argument, so name ab becomes "ab" and then
                    // \"ab\".
                    String quotedName = "\"" + escapeScriptString((String) this.usernames.get(i2)) + "\"";
                    str3 = ErrorLogger.appendToString(ErrorLogger.builderOf(str3, " username="),
                            escapeScriptString(quotedName), " ");
                    StringBuilder sb = new StringBuilder();
                    sb.append("username=\"");
                    sb.append((String) this.usernames.get(i2));
                    sb.append("\"");
                    stringBuffer.append(sb.toString());
                    // The "||" separator goes after every name but the last, so three names get
                    // two separators.
                    if (i2 < this.usernames.size() - 1) {
                        str3 = ErrorLogger.concat(str3,
                                "||");
                    }
                }
                String command = "/system/script/add  name=ArafatScript source=\"{[ /tool user-manager user disable [find where ( " + str3 + "  ) ] ]}\"";
                Log.e("TAG", command);
                Thread thread2 = new MikrotikCommandThread(command, 1);
                // Runs the same start, join and main-thread result check as mode 0, against the
                // same shared AppState fields.
                new Thread(() -> {
                    thread2.start();
                    try {
                        thread2.join();
                    } catch (InterruptedException er3) {
                        er3.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(owner.owner.getApplicationContext(),
                                        "Success \u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d  ", 1).show();
                            }
                            AppState.LAST_INDEX_USERMAN -= usernames.size();
                            AppState.LAST_INDEX_PAYMENT -= usernames.size();
                            return;
                        }
                        try {
                            Toast.makeText(owner.owner.getApplicationContext(),
                                    "Error \u0631\u0628\u0645\u0627  Or Script alis \n \u0627\u0648 \u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 " + AppState.result, 1).show();
                            AppState.result = null;
                            return;
                        } catch (Exception er4) {
                            PrintStream printStream2 = System.out;
                            ErrorLogger.printError(er4,
                                    new StringBuilder("Error  in Fun run script dialog"), printStream2);
                            return;
                        }
                    });
                }).start();
        }
    }

    /**
     * Backslash, double quote and dollar get a backslash prefix, and newline, carriage return and
     * tab become two-character escapes, so a$b becomes a\$b. A null value yields an empty string.
     */
    private static String escapeScriptString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length() + 8);
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '\\' || c == '"' || c == '$') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

}
