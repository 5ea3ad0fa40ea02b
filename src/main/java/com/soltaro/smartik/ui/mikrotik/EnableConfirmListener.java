/*
 * Runs when the user confirms the enable dialog. If items is not empty, it first updates the
 * owner's local list: user status in mode 0, profile flags otherwise. It then enables the named
 * users on the router from a worker thread that starts a command thread and joins it. Results come
 * back through static AppState fields. A null result counts as success and lowers the cached
 * USERMAN and PAYMENT indexes by the number of names. A non-null result is shown in a toast and
 * cleared.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.UserRemoveThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms enabling the selected User Manager users, either through a router script
 * (mode 0) or through the direct command thread (any other mode).
 */
public final class EnableConfirmListener implements DialogInterface.OnClickListener {

    /** 0 enables the users through a router script, otherwise through the command thread. */
    public final int mode;

    public final UserManagerClickListener owner;

    /** Selected items; the local status is only updated when it is not empty. */
    public final List items;

    /** Passed to the owner to update the users' status. */
    public final List entries;

    /** User names to enable; also used to adjust the cached list indexes. */
    public final List usernames;

    public EnableConfirmListener(
            UserManagerClickListener owner,
            ArrayList items,
            ArrayList messageList,
            ArrayList usernames,
            int mode) {
        this.mode        = mode;
        this.owner       = owner;
        this.items       = items;
        this.entries     = messageList;
        this.usernames   = usernames;
    }

    /** Escapes a value for use inside a double-quoted RouterOS string. */
    private static String quote(Object value) {
        // A backslash, double quote or dollar sign gets a backslash in front, and newline,
        // carriage return and tab become their two-character escapes, so ab$c"d becomes ab\$c\"d.
        // Other characters are copied unchanged, and String.valueOf turns a null value into the
        // text null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                case '$':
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

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Mode 0 builds script text that names every user in one find condition; any other mode
        // hands the raw name list to UserRemoveThread.
        if (mode == 0) {
            if (items.size() > 0) {
                owner.updateUserStatus(entries);
            }

            System.out.println(usernames);

            String username = "";
            StringBuffer usernamestr = new StringBuffer();
            for (int i = 0; i < usernames.size(); i++) {
                // The name is escaped twice because it sits inside a string that is itself inside
                // the double-quoted script source. For the name a"b, the first pass gives a\"b and
                // the second gives a\\\"b, while the surrounding \" marks are written already
                // escaped once.
                username = username + " username=\\\"" + quote(quote(usernames.get(i))) + "\\\" ";
                usernamestr.append("username=" + "\"" + usernames.get(i) + "\"");
                // The || goes between names, never after the last one, so for u1 and u2 the
                // condition reads username=\"u1\" || username=\"u2\", matching a user with either
                // name.
                if (i < usernames.size() - 1)
                    username = username + "||";
            }

            // The whole line adds a script named AppScript whose source enables the users found by
            // the condition. With an empty usernames list, the parentheses hold only spaces.
            String exp = "/system/script/add  name=AppScript source=\"{[ /tool user-manager user enable [find where ( "
                    + username + "  ) ] ]}\"";

            Log.i("TAG", exp);

            // A background thread waits until the router command finishes, because
            // AppState.result is read right after it, on the main thread.
            Thread thread2 = new MikrotikCommandThread(exp, 1);
            new Thread(() -> {
                thread2.start();
                try {
                    thread2.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                new Handler(Looper.getMainLooper()).post(() -> {
                    // A null result is read as success. The toast needs result_ok as well, but the
                    // index adjustment below runs either way.
                    if (AppState.result == null) {
                        if (AppState.result_ok) {
                            Toast.makeText(owner.userManager.getApplicationContext(),
                                    "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                        }
                        // Each name lowers both cached indexes by one, so enabling 3 users with
                        // LAST_INDEX_USERMAN at 10 leaves it at 7.
                        AppState.LAST_INDEX_USERMAN = AppState.LAST_INDEX_USERMAN - usernames.size();
                        AppState.LAST_INDEX_PAYMENT = AppState.LAST_INDEX_PAYMENT - usernames.size();
                    } else {
                        try {
                            // If making or showing the toast throws, the exception is only printed
                            // and AppState.result is not cleared.
                            Toast.makeText(owner.userManager.getApplicationContext(),
                                    "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result,
                                    Toast.LENGTH_LONG).show();
                            // Clearing the result lets the next command start from null, which the
                            // check above reads as success.
                            AppState.result = null;
                        } catch (Exception e) {
                            System.out.println("Error  in Fun run script dialog" + e);
                        }
                    }
                });
            }).start();

        } else {
            if (items.size() > 0) {
                // In this mode the owner gets the same entries, but updates profile flags instead
                // of user status.
                owner.updateProfileFlags(entries);
            }

            // The thread gets the action word enable and the whole name list, so no script text or
            // escaping is built on this path.
            Thread thread2 = new UserRemoveThread("enable", usernames);
            new Thread(() -> {
                thread2.start();
                try {
                    thread2.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                new Handler(Looper.getMainLooper()).post(() -> {
                    if (AppState.result == null) {
                        if (AppState.result_ok) {
                            Toast.makeText(owner.userManager.getApplicationContext(),
                                    "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                        }
                        // Success handling and the index adjustment match mode 0, one step per
                        // name.
                        AppState.LAST_INDEX_USERMAN = AppState.LAST_INDEX_USERMAN - usernames.size();
                        AppState.LAST_INDEX_PAYMENT = AppState.LAST_INDEX_PAYMENT - usernames.size();
                    } else {
                        try {
                            Toast.makeText(owner.userManager.getApplicationContext(),
                                    "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result,
                                    Toast.LENGTH_LONG).show();
                            AppState.result = null;
                        } catch (Exception e) {
                            System.out.println("Error  in Fun run script dialog" + e);
                        }
                    }
                });
            }).start();
        }
    }
}
