/*
 * Handles the confirm button of a dialog that acts on a list of usernames, and mode picks the
 * action. Mode 0 runs a UserRemoveThread with the "disable" action. Any other mode builds a script
 * command that disables every listed user-manager user and runs it through MikrotikCommandThread.
 * Both first call an owner method with refreshList when guardList is non-empty. A helper thread
 * then starts and joins the worker and posts the outcome to the main thread. The outcome is read
 * from the shared AppState.result and result_ok, which the worker has to leave set when it ends.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.UserRemoveThread;

public final class DisableConfirmListener implements DialogInterface.OnClickListener {
   public final int mode;

   public final UserManagerClickListener owner;

   public final List guardList;

   public final List refreshList;

   public final List usernames;

   /**
    * Escapes a value for a double-quoted script string. Backslash, double quote and dollar get a
    * backslash in front, and newline, carriage return and tab become the two-character sequences
    * \n, \r and \t. For example, a"b$ becomes a\"b\$.
    */
   private static String escapeScriptString(String value) {
      StringBuilder escaped = new StringBuilder();
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if (c == '\\' || c == '"' || c == '$') {
            escaped.append('\\').append(c);
         } else if (c == '\n') {
            escaped.append("\\n");
         } else if (c == '\r') {
            escaped.append("\\r");
         } else if (c == '\t') {
            escaped.append("\\t");
         } else {
            escaped.append(c);
         }
      }
      return escaped.toString();
   }

   public DisableConfirmListener(UserManagerClickListener owner, ArrayList guardList, ArrayList refreshList, ArrayList usernames, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.guardList = guardList;
      this.refreshList = refreshList;
      this.usernames = usernames;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;
      List refreshList = this.refreshList;
      List usernames = this.usernames;
      UserManagerClickListener owner = this.owner;
      List guardList = this.guardList;
      switch (mode) {
         case 0:
            // The owner is asked to update profile flags only when guardList has entries. The
            // disable thread still runs when guardList is empty.
            if (guardList.size() > 0) {
               owner.updateProfileFlags(refreshList);
            }

            Thread thread = new UserRemoveThread("disable", usernames);
            // The worker is started and joined on a separate thread, so the click handler returns
            // at once and the main thread is not blocked while waiting.
            new Thread(() -> {
               thread.start();

               try {
                  // A background thread waits for the worker to finish because AppState.result and
                  // result_ok are read right after it (on the main thread), and they are only
                  // meaningful once the thread has ended.
                  thread.join();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               // The UI work is posted to the main looper because a Toast must be created on a
               // thread with a Looper, and this helper thread has none.
               new Handler(Looper.getMainLooper()).post(() -> {
                  // A null result means no error was reported. The success toast appears only if
                  // result_ok is also true, but both AppState last-index counters drop by the
                  // number of usernames either way. For example, 3 usernames take
                  // LAST_INDEX_USERMAN from 10 to 7.
                  if (AppState.result == null) {
                     if (AppState.result_ok) {
                        Toast.makeText(owner.userManager.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                     }

                     AppState.LAST_INDEX_USERMAN -= usernames.size();
                     AppState.LAST_INDEX_PAYMENT -= usernames.size();
                  } else {
                     try {
                        Toast.makeText(owner.userManager.getApplicationContext(), "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                        // The result is reset after it is shown, so the next operation does not
                        // start with this error already set.
                        AppState.result = null;
                     } catch (Exception e) {
                        PrintStream out = System.out;
                        ErrorLogger.printError(e, new StringBuilder("Error  in Fun run script dialog"), out);
                     }
                  }
               });
            }).start();
            return;
         default:
            // Mirrors mode 0, but asks the owner to update user status instead of profile flags.
            if (guardList.size() > 0) {
               owner.updateUserStatus(refreshList);
            }

            System.out.println(usernames);
            StringBuffer buffer = new StringBuffer();
            String condition = "";

            // builds "username=\"a\" || username=\"b\" ..." for the RouterOS find expression
            for (int index = 0; index < usernames.size(); index++) {
               condition = ErrorLogger.concatAll(ErrorLogger.concat(condition, " username="), "\"" + escapeScriptString((String) usernames.get(index)) + "\"", " ");
               buffer.append("username=\"" + (String) usernames.get(index) + "\"");
               if (index < usernames.size() - 1) {
                  condition = ErrorLogger.join(condition, "||");
               }
            }

            // The whole condition is escaped a second time because it sits inside the quoted
            // source= value. Each name was already escaped once for its own inner quotes.
            String command = "/system/script/add  name=ArafatScript source=\"{[ /tool user-manager user disable [find where ( " + escapeScriptString(condition) + "  ) ] ]}\"";
            Log.e("TAG", command);
            Thread thread2 = new MikrotikCommandThread(command, 1);
            new Thread(() -> {
               thread2.start();

               try {
                  thread2.join();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               // Same result handling and counter update as the mode 0 branch.
               new Handler(Looper.getMainLooper()).post(() -> {
                  if (AppState.result == null) {
                     if (AppState.result_ok) {
                        Toast.makeText(owner.userManager.getApplicationContext(), "Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
                     }

                     AppState.LAST_INDEX_USERMAN -= usernames.size();
                     AppState.LAST_INDEX_PAYMENT -= usernames.size();
                  } else {
                     try {
                        Toast.makeText(owner.userManager.getApplicationContext(), "Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result, Toast.LENGTH_LONG).show();
                        AppState.result = null;
                     } catch (Exception e) {
                        PrintStream out = System.out;
                        ErrorLogger.printError(e, new StringBuilder("Error  in Fun run script dialog"), out);
                     }
                  }
               });
            }).start();
            return;
      }
   }
}
