/*
 * Confirm-button listener that removes selected user-manager users from the router in one of two
 * ways, chosen by the action code. Code 0 takes the items out of the shared allusermanger7 list,
 * refreshes the list view and runs a UserRemoveThread. Any other code refreshes the owner's
 * summary and builds a router script that removes every user whose name is in positions. In both
 * paths a worker thread starts the command thread and joins it. It then posts to the main looper
 * to read AppState.result and result_ok and show a toast.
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

public final class RemoveUsersDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final UsermanHolder owner;
    /**
     * Only tested for emptiness, to decide whether local views are updated first.
     */
    public final List users;
    public final List items;
    /**
     * Holds user names: the script path casts each element to String, and mode 0 subtracts its
     * size from LAST_INDEX_USERMAN.
     */
    public final List positions;

    public RemoveUsersDialogListener(UsermanHolder usermanHolder, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int i) {
        super();
        this.action = i;
        this.owner = usermanHolder;
        this.users = arrayList;
        this.items = arrayList2;
        this.positions = arrayList3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UserRemoveThread hs;
        if (this.action != 0) {
            List list = this.users;
            boolean isEmpty = list.isEmpty();
            List list2 = this.items;
            // The summary is refreshed only when users is non-empty; the script is sent either
            // way.
            if (!isEmpty) {
                this.owner.refreshSummary(list2);
            }
            System.out.println(this.positions);
            String str = "";
            StringBuffer stringBuffer = new StringBuffer();
            for (int i3 = 0; i3 < this.positions.size(); i3++) {
                // Builds a condition such as " username="a" ||  username="b" " with "||" between
                // names only, never after the last one; names are quoted and escaped for both
                // string levels.
                str = ErrorLogger.appendToString(ErrorLogger.startBuilder(str, " username="), UserActionClickListener.quoteForScript("\"" + UserActionClickListener.quoteForScript((String) this.positions.get(i3)) + "\""), " ");
                stringBuffer.append("username=\"" + ((String) this.positions.get(i3)) + "\"");
                if (i3 < this.positions.size() - 1) {
                    str = ErrorLogger.concat(str, "||");
                }
            }
            // The command adds a router script whose source removes the matching users; the
            // condition built above sits inside the parentheses of find where.
            final String str2 = "/system/script/add  name=ArafatScript source=\"{[ /tool user-manager user remove [find where ( " + str + "  ) ] ]}\"";
            Log.i("TAG", str2);
            final MikrotikCommandThread mikrotikCommandThread = new MikrotikCommandThread(str2, 1);
            // A separate thread does the waiting, so the join does not block the UI thread.
            new Thread(() -> {
                mikrotikCommandThread.start();
                try {
                    // Joining on this background thread waits until the router command finishes,
                    // so the results read next are the ones this command produced.
                    mikrotikCommandThread.join();
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                // Toasts must be shown on the main thread, so the result check is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A null result means no error was recorded; success is shown only when
                    // result_ok is also set, otherwise nothing appears.
                    if (AppState.result == null) {
                        if (AppState.result_ok) {
                            Toast.makeText(this.owner.screen.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        return;
                    }
                    try {
                        Toast.makeText(this.owner.screen.getApplicationContext(), "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                        // result is reset after being shown, so a later command does not report
                        // this error again.
                        AppState.result = null;
                        return;
                    } catch (Exception exception) {
                        ErrorLogger.printError(exception, new StringBuilder("Error  in Fun run script dialog"), System.out);
                        return;
                    }
                });
            }).start();
            return;
        }
        List list3 = this.users;
        boolean isEmpty2 = list3.isEmpty();
        List list4 = this.items;
        if (!isEmpty2) {
            // The local list loses the items before the router answers, so they stay gone from the
            // view even if the command then fails.
            AppState.allusermanger7.removeAll(list4);
            this.owner.screen.userItemAdapter.notifyDataSetChanged();
            // clearChoices drops the checked states, which would otherwise point at positions
            // shifted by the removal.
            this.owner.screen.userList.clearChoices();
        }
        // UserRemoveThread receives both the item objects and the names; the local list is already
        // updated when it starts.
        final UserRemoveThread removeThread = new UserRemoveThread(list4, this.positions);
        hs = removeThread;
        new Thread(() -> {
            removeThread.start();
            try {
                hs.join();
            } catch (InterruptedException interruptedException2) {
                interruptedException2.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (AppState.result == null) {
                    if (AppState.result_ok) {
                        Toast.makeText(this.owner.screen.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                    }
                    // The count drops by the number of names only when no error is recorded: 120
                    // users and 3 names leave 117, which is shown in countEditText after the
                    // search text is cleared.
                    AppState.LAST_INDEX_USERMAN = AppState.LAST_INDEX_USERMAN - this.positions.size();
                    this.owner.screen.searchEditText.setText("");
                    this.owner.screen.countEditText.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
                    return;
                }
                try {
                    Toast.makeText(this.owner.screen.getApplicationContext(), "Error ربما قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                    AppState.result = null;
                } catch (Exception exception2) {
                    ErrorLogger.printError(exception2, new StringBuilder("Error  in Fun run script dialog"), System.out);
                }
            });
        }).start();
    }
}
