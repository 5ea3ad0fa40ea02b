/*
 * Starts enable commands for the usernames collected by the caller after a dialog button is
 * pressed. Mode 0 builds a script that enables every matching user-manager user and passes it to
 * MikrotikCommandThread. Any other mode hands the names to UserRemoveThread with "enable". Both
 * paths run the worker on a background thread and wait for it. They then read the shared
 * AppState.result and result_ok on the main thread to report the outcome and lower the stored
 * index counters.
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

public final class UserActionClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final UsermanHolder owner;
    public final List selectedItems;
    public final List ids;
    public final List usernames;

    public UserActionClickListener(UsermanHolder owner, ArrayList selectedItems, ArrayList ids, ArrayList usernames, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.selectedItems = selectedItems;
        this.ids = ids;
        this.usernames = usernames;
    }

    /**
     * Escapes text for a quoted script string. Backslashes are handled first, so the backslashes
     * added for quotes and dollar signs are not doubled again. onClick applies it twice: the
     * username a"b becomes a\"b, is wrapped as "a\"b", and then becomes \"a\\\"b\" for a script
     * source that is itself inside quotes.
     */
    static String quoteForScript(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$");
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List ids = this.ids;
        List usernames = this.usernames;
        UsermanHolder usermanHolder = this.owner;
        List selectedItems = this.selectedItems;


        switch (this.mode) {

            case 0://enable

                // The summary is refreshed from ids only when something was selected. The script
                // is still built and sent when the list is empty.
                if (selectedItems.size() > 0) {
                   usermanHolder.refreshSummary(ids);
                }
                System.out.println(usernames);
                StringBuffer arr = new StringBuffer();
                String s = "";
                for (int i = 0; i < usernames.size(); i++) {
                    // Builds a condition like " username="a" ||  username="b" " for the find
                    // expression; usernames are quoted and escaped for both string levels.
                    s = ErrorLogger.concat3(ErrorLogger.startConcat(s, " username="), quoteForScript("\"" + quoteForScript((String) usernames.get(i)) + "\""), " ");


                    arr.append("username=\"" + usernames.get(i) + "\"");
                    if (i < usernames.size() - 1) {
                        s = ErrorLogger.concat(s, "||");
                    }
                }
                // The condition goes inside the find where ( ... ) clause of a script named
                // BatchScript, which is added through /system/script/add.
                s = "/system/script/add  name=BatchScript source=\"{[ /tool user-manager user enable [find where ( " +
                        s + "  ) ] ]}\"";

                Log.i("TAG", s);
                Thread thread = new MikrotikCommandThread(s, 1);
                // The outer thread lets the join below block a worker thread instead of the UI
                // thread.
                new Thread(() -> {
                    thread.start();
                    try {
                        // Joining waits on this background thread until the router call finishes,
                        // so AppState.result can be read right after, in the block posted to the
                        // main thread.
                        thread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null result means the command reported no error; result_ok then
                        // decides whether the success toast is shown.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();

                            }
                            // Both counters drop by the number of usernames; for example, 120 with
                            // three names gives 117.
                            AppState.LAST_INDEX_USERMAN = AppState.LAST_INDEX_USERMAN - usernames.size();
                            AppState.LAST_INDEX_PAYMENT = AppState.LAST_INDEX_PAYMENT - usernames.size();

                        } else {
                            try {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Error " +
                                        "ربما  Or Script alis \n" +
                                        " او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                                // Clearing the shared result after it is reported keeps the next
                                // action from seeing this error.
                                AppState.result = null;

                            } catch (Exception e) {
                                PrintStream out = System.out;
                                ErrorLogger.logError(e, new StringBuilder("Error  in Fun run script dialog"), out);
                            }
                        }
                    });
                }).start();
                return;

            default:
                // Other modes update the user status from ids before sending, again only when
                // something is selected.
                if (selectedItems.size() > 0) {
                    usermanHolder.setUserStatus(ids);
                }

                // UserRemoveThread receives the raw usernames with the word "enable"; this path
                // builds no script text and does no escaping.
                Thread enableThread = new UserRemoveThread("enable", usernames);
                new Thread(() -> {
                    enableThread.start();
                    try {
                        enableThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The result handling below matches mode 0: a success toast and counters
                        // lowered by the name count, or an error toast and a cleared result.
                        if (AppState.result == null) {
                            if (AppState.result_ok) {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();

                            }
                            AppState.LAST_INDEX_USERMAN = AppState.LAST_INDEX_USERMAN - usernames.size();
                            AppState.LAST_INDEX_PAYMENT = AppState.LAST_INDEX_PAYMENT - usernames.size();

                        } else {
                            try {
                                Toast.makeText(usermanHolder.screen.getApplicationContext(), "Error " +
                                        "ربما  Or Script alis \n" +
                                        " او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                                AppState.result = null;

                            } catch (Exception e) {
                                PrintStream out = System.out;
                                ErrorLogger.logError(e, new StringBuilder("Error  in Fun run script dialog"), out);
                            }
                        }
                    });
                }).start();
                return;

        }


    }
}
