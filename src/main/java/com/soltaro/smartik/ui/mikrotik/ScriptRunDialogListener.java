/*
 * Kind 0 turns the chosen usernames into a RouterOS script-add command whose source runs the
 * user-manager enable on every matching user, and sends it through MikrotikCommandThread; any
 * other kind passes the names with "enable" to UserRemoveThread. Both kinds first call an update
 * method on the owner with items when sessions is non-empty. The worker runs behind a helper
 * thread so the dialog callback returns at once, and when no error is left in AppState.result both
 * LAST_INDEX counters shrink by the number of names.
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

/**
 * Re-enables the chosen users on the router. A background thread waits until the worker thread
 * finishes, then the main thread reports through the shared AppState.result and result_ok.
 */
public final class ScriptRunDialogListener implements DialogInterface.OnClickListener {

  public final int kind;
  public final MikrotikUserActionListener owner;
  public final List sessions;
  public final List items;
  public final List usernames;

  /**
   * Backslashes are escaped first so the backslashes added for quotes, dollar signs and line
   * breaks are not doubled again, and null becomes an empty string; for example a"b becomes a\"b.
   */
  private static String escapeScriptString(String value) {
    if (value == null) {
      return "";
    }
    return value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("$", "\\$")
            .replace("\r", "\\r")
            .replace("\n", "\\n");
  }

  public ScriptRunDialogListener(MikrotikUserActionListener owner, ArrayList sessions, ArrayList items, ArrayList usernames, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.sessions = sessions;
    this.items = items;
    this.usernames = usernames;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.kind) {
      case 0: {
        if (this.sessions.size() > 0) {
          this.owner.updateUserStatus(this.items);
        }

        System.out.println(this.usernames);
        StringBuffer buffer = new StringBuffer();
        String condition = "";

        for (int index = 0; index < this.usernames.size(); ++index) {
          // Each name is escaped twice because it sits inside two levels of quoting, the username
          // string inside the script's source string, so a"b becomes a\\\"b before the outer \"
          // wrappers are added.
          String quotedName = "\\\"" + escapeScriptString(escapeScriptString((String) this.usernames.get(index))) + "\\\"";
          condition = ErrorLogger.appendAndBuild(ErrorLogger.startBuilder(condition, " username="), quotedName, " ");
          buffer.append("username=\"" + (String) this.usernames.get(index) + "\"");
          // Adds "||" after every clause except the last, so names a and b yield two username
          // clauses joined by one "||"; with no names the condition stays empty.
          if (index < this.usernames.size() - 1) {
            condition = ErrorLogger.concat(condition, "||");
          }
        }

        // The condition goes inside find where ( ... ), so the script body enables every user
        // matching any of the clauses.
        String command = "/system/script/add  name=BatchScript source=\"{[ /tool user-manager user enable [find where ( "
                + condition + "  ) ] ]}\"";
        Log.i("TAG", command);
        Thread thread = new MikrotikCommandThread(command, 1);
        new Thread(() -> {
          thread.start();

          try {
            // join() waits on this background thread for the router reply so AppState.result can
            // be read on the main thread; if interrupted, the code goes on and may read an old result.
            thread.join();
          } catch (InterruptedException interrupted) {
            interrupted.printStackTrace();
          }

          // Toasts must be shown on the main looper, so the result is handled in a posted runnable
          // rather than on the helper thread.
          new Handler(Looper.getMainLooper()).post(() -> {
            if (AppState.result == null) {
              if (AppState.result_ok) {
                Toast.makeText(this.owner.owner.getApplicationContext(), (CharSequence)"Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
              }

              // The counters drop by the batch size even when result_ok is false; enabling 3 users
              // lowers each by 3.
              AppState.LAST_INDEX_USERMAN -= this.usernames.size();
              AppState.LAST_INDEX_PAYMENT -= this.usernames.size();
            } else {
              try {
                Toast.makeText(this.owner.owner.getApplicationContext(), (CharSequence)("Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result), Toast.LENGTH_LONG).show();
                // Clearing result keeps this error from being reported again by the next operation
                // that checks it.
                AppState.result = null;
              } catch (Exception error) {
                PrintStream out = System.out;
                ErrorLogger.printError(error, new StringBuilder("Error  in Fun run script dialog"), out);
              }
            }
          });
        }).start();

        return;
      }
      default: {
        if (this.sessions.size() > 0) {
          // This branch calls updateUserFlag instead of updateUserStatus and leaves command
          // building to UserRemoveThread.
          this.owner.updateUserFlag(this.items);
        }

        Thread thread = new UserRemoveThread("enable", this.usernames);
        new Thread(() -> {
          thread.start();

          try {
            thread.join();
          } catch (InterruptedException interrupted) {
            interrupted.printStackTrace();
          }

          new Handler(Looper.getMainLooper()).post(() -> {
            if (AppState.result == null) {
              if (AppState.result_ok) {
                Toast.makeText(this.owner.owner.getApplicationContext(), (CharSequence)"Success تمت العملية بنجاح  ", Toast.LENGTH_LONG).show();
              }

              AppState.LAST_INDEX_USERMAN -= this.usernames.size();
              AppState.LAST_INDEX_PAYMENT -= this.usernames.size();
            } else {
              try {
                Toast.makeText(this.owner.owner.getApplicationContext(), (CharSequence)("Error ربما  Or Script alis \n او قطع الاتصال " + AppState.result), Toast.LENGTH_LONG).show();
                AppState.result = null;
              } catch (Exception error) {
                PrintStream out = System.out;
                ErrorLogger.printError(error, new StringBuilder("Error  in Fun run script dialog"), out);
              }
            }
          });
        }).start();

      }
    }
  }
}
