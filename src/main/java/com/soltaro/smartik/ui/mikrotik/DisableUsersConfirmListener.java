/*
 * Disables a batch of user-manager users on the router after a confirm dialog, then reports the
 * outcome as a toast. Mode 0 updates the holder's user status and runs a UserRemoveThread with the
 * "disable" verb; any other mode refreshes the holder's summary and sends a generated router
 * script through MikrotikCommandThread. Both paths start the worker from a second background
 * thread, wait for it, and post the result check to the main looper, reading and clearing the
 * shared static AppState.result and adjusting the AppState index counters.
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

public final class DisableUsersConfirmListener implements DialogInterface.OnClickListener {
    public final List entries;
    public final UsermanHolder host;
    public final int mode;
    public final List selection;
    public final List usernames;

    /**
     * Escapes one level of router-script quoting: backslash, double quote, dollar and question
     * mark get a leading backslash, and newline, carriage return and tab become the two-character
     * sequences \n, \r and \t; the buffer starts 8 chars larger to leave room for a few escapes.
     */
    private static String quoteScriptString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                case '"':
                case '$':
                case '?':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public DisableUsersConfirmListener(UsermanHolder host, ArrayList selection, ArrayList entries, ArrayList usernames, int mode) {
        this.mode = mode;
        this.host = host;
        this.selection = selection;
        this.entries = entries;
        this.usernames = usernames;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.mode;
        List usernames = this.usernames;
        List entries = this.entries;
        UsermanHolder usermanHolder = this.host;
        List selection = this.selection;
        switch (i) {
            case 0:
                // The holder is only updated when the selection is non-empty, yet the removal
                // thread below runs either way, using the usernames list.
                if (selection.size() > 0) {
                    usermanHolder.setUserStatus(entries);
                }
                UserRemoveThread userRemoveThread = new UserRemoveThread("disable", usernames);
                new Thread(() -> {
                    userRemoveThread.start();
                    try {
                        // Joining waits on this background thread until the command finishes, because
                        // the outcome is read back from the static AppState.result afterwards, on the
                        // main thread.
                        userRemoveThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null result counts as no error: the success toast shows only when
                        // result_ok is set, but both index counters drop by the number of
                        // usernames either way, so 3 users lower each by 3.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Success تمت العملية بنجاح" + "  ", Toast.LENGTH_LONG).show();
                            }
                            AppState.LAST_INDEX_USERMAN -= usernames.size();
                            AppState.LAST_INDEX_PAYMENT -= usernames.size();
                            return;
                        }
                        try {
                            // The error text is cleared after the toast so a later run does not
                            // report the same failure; an exception while showing the toast is
                            // logged instead.
                            Toast.makeText(usermanHolder.screen.getApplicationContext(), "Error ربما " + " Or Script alis \n" + " او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                            AppState.result = null;
                            return;
                        } catch (Exception e2) {
                            PrintStream out = System.out;
                            ErrorLogger.printError(e2, new StringBuilder("Error  in Fun run script dialog"), out);
                            return;
                        }
                    });
                }).start();
                return;
            default:
                if (selection.size() > 0) {
                    usermanHolder.refreshSummary(entries);
                }
                System.out.println(usernames);
                StringBuffer stringBuffer = new StringBuffer();
                // Builds an OR-joined condition over all usernames for the router script
                String str = "";
                for (int i2 = 0; i2 < usernames.size(); i2++) {
                    // Each username is escaped twice because it sits inside escaped quotes within
                    // source="...", which is itself inside the command string; a"b becomes a\"b
                    // after the first pass and a\\\"b after the second.
                    str = ErrorLogger.endConcat(ErrorLogger.beginConcat(str, " username=\\\""), quoteScriptString(quoteScriptString((String) usernames.get(i2))), "\\\" ");
                    stringBuffer.append("username=\"" + ((String) usernames.get(i2)) + "\"");
                    // The separator is added only when another username follows, so n names get
                    // n-1 separators and an empty list leaves the condition empty.
                    if (i2 < usernames.size() - 1) {
                        str = ErrorLogger.concat(str, "||");
                    }
                }
                // The command adds a script named BatchScript whose source disables, in the user
                // manager, every user matching the OR condition.
                String str2 = "/system/script/add  name=BatchScript source=\"{[ /tool user-manager user disable [find where ( " + str + "  ) ] ]}\"";
                Log.e("TAG", str2);
                MikrotikCommandThread mikrotikCommandThread = new MikrotikCommandThread(str2, 1);
                new Thread(() -> {
                    mikrotikCommandThread.start();
                    try {
                        mikrotikCommandThread.join();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Same outcome handling as mode 0: a null result adjusts both counters by
                        // the batch size, otherwise the error toast shows and result is reset.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Success تمت العملية بنجاح" + "  ", Toast.LENGTH_LONG).show();
                            }
                            AppState.LAST_INDEX_USERMAN -= usernames.size();
                            AppState.LAST_INDEX_PAYMENT -= usernames.size();
                            return;
                        }
                        try {
                            Toast.makeText(usermanHolder.screen.getApplicationContext(), "Error ربما " + " Or Script alis \n" + " او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                            AppState.result = null;
                            return;
                        } catch (Exception e4) {
                            PrintStream out = System.out;
                            ErrorLogger.printError(e4, new StringBuilder("Error  in Fun run script dialog"), out);
                            return;
                        }
                    });
                }).start();
        }
    }
}
