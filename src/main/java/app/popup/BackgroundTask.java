/*
 * Runs one maintenance job against the remote API, chosen by mode: save a configuration backup,
 * save a user-manager database backup, reboot, or rebuild the user-manager database. Each job
 * calls connect() to open and log in an ApiClient, sends its command and calls disconnect().
 * Failures are caught and turned into the result text, so the steps after the try run whether or
 * not the command worked. Those steps post the notification as the foreground notification and
 * send a local completion broadcast with result under "Complete". They then send a
 * package-restricted broadcast whose "msg" equals the foreground id and stop the service.
 */
package app.popup;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.api.ApiClient;
import app.connection.ApiException;
import app.connection.MikrotikStateException;
import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.broadcast.LocalBroadcastHelper;
import app.config.ConnectionConfig;
import app.foreground.ForegroundHelper;
import app.mikrotik.AppState;
import app.session.query.ApiCommand;

import com.soltaro.smartik.services.ServiceSittingBackupCof;
import com.soltaro.smartik.services.ServiceSittingBackupUM;
import com.soltaro.smartik.services.ServiceSittingReboot;
import com.soltaro.smartik.services.ServiceSittingRebuild;

import java.io.PrintStream;

import javax.net.SocketFactory;

public final class BackgroundTask implements Runnable {
  
  // 0, 1: menu callbacks; 2: config backup; 3: user-manager backup; 4: reboot; other: user-manager rebuild.
  public final int mode;

   /**
    * The calling Service; run() casts it to the service class that matches mode, so a mismatched
    * pairing throws ClassCastException.
    */
   public final Object       service;
   /**
    * NotificationBuilder whose progress and text are set after each job; its build() becomes the
    * foreground notification.
    */
   public final Object       builder;
   /**
    * Assigned by connect() only when ApiClient.open returns, so a failed open leaves it at its
    * previous value (null from the three-argument constructor).
    */
   public Object       connection;
   /**
    * Outcome text sent to listeners: "" at first, "done" after a successful job, otherwise an
    * exception message or AppState.result.
    */
   public Object       result;

  /**
   * Used by the services; connection starts null and is filled in by connect() from inside run().
   */
  public BackgroundTask (Service s, NotificationBuilder b, int mode) {
    this.mode    = mode;
    this.service = s;
    this.builder = b;
    this.result  = "";
  }

 /**
  * Sets every field directly; a connection passed here is replaced by connect() in modes 2 and up
  * when the open succeeds.
  */
 public BackgroundTask (Object service, Object connection, Object result, Object builder, int mode) {
    this.mode       = mode;
    this.service    = service;
    this.connection = connection;
    this.result     = result;
    this.builder    = builder;
 }

  /**
   * Every mode does the same thing: open on ApiClient.PORT at ConnectionConfig.HOST with the
   * default SocketFactory, then log in with the configured credentials. Exceptions are logged with
   * their stack trace to System.out and swallowed, so the caller sees a failure only when it next
   * uses connection.
   */
  public final void connect () {
    switch (mode) {
     case 2 -> {
       try  {
           SocketFactory socketFactory = SocketFactory.getDefault();
           connection = ApiClient.open(ApiClient.PORT, 1800000 * 1,
                   ConnectionConfig.HOST, socketFactory);
           ((ApiClient) connection).login(ConnectionConfig.USERNAME,
                   ConnectionConfig.PASSWORD);
       } catch (Exception ex) {
         PrintStream s = System.out;
         ErrorLogger.logError(ex, ErrorLogger.appendStackTrace(ex, new StringBuilder("(DatabaseCards)_ \nError  in Connection  "), s, "(DatabaseCards)_\nError  in Connection  "), "TAG");
       }
     }
     case 3 -> {
       try  {

           SocketFactory socketFactory =  SocketFactory.getDefault();
           connection  = ApiClient.open(ApiClient.PORT,  1800000 * 1,
                                 ConnectionConfig.HOST, socketFactory);
           ((ApiClient) connection).login(ConnectionConfig.USERNAME,
                                            ConnectionConfig.PASSWORD);
       } catch (Exception ex) {
         PrintStream s = System.out;
         ErrorLogger.logError(ex, ErrorLogger.appendStackTrace(ex, new StringBuilder("(DatabaseCards)_ \nError  in Connection  "), s, "(DatabaseCards)_\nError  in Connection  "), "TAG");
       }
     }

     case 4 -> {
       try  {


           SocketFactory socketFactory =SocketFactory.getDefault();
           connection = ApiClient.open(ApiClient.PORT, 1800000 * 1,
                   ConnectionConfig.HOST,socketFactory);
           ((ApiClient) connection).login(ConnectionConfig.USERNAME,
                   ConnectionConfig.PASSWORD);
       } catch (Exception ex) {
         PrintStream s = System.out;
        ErrorLogger.logError(ex, ErrorLogger.appendStackTrace(ex, new StringBuilder("(DatabaseCards)_ \nError  in Connection  "), s, "(DatabaseCards)_\nError  in Connection  "), "TAG");
       }
     }
     default -> {
       try  {

          SocketFactory socketFactory =  SocketFactory.getDefault();
          connection = ApiClient.open(ApiClient.PORT, 1800000 * 1,
                                                        ConnectionConfig.HOST,  socketFactory);
          ((ApiClient) connection).login(ConnectionConfig.USERNAME,
                                           ConnectionConfig.PASSWORD);
       } catch (Exception ex) {
         PrintStream s = System.out;
         ErrorLogger.logError(ex, ErrorLogger.appendStackTrace(ex, new StringBuilder("(DatabaseCards)_ \nError  in Connection  "), s, "(DatabaseCards)_\nError  in Connection  "), "TAG");
       }
     }
   }
  }

  /**
   * Closes the client the same way in every mode; if connection was never set this throws, and
   * each caller catches it.
   */
  public final void disconnect () throws MikrotikStateException {
    switch (mode) {
     case 2 ->  ((ApiClient) connection).close();
     case 3 ->  ((ApiClient) connection).close();
     case 4 ->  ((ApiClient) connection).close();
     default -> ((ApiClient) connection).close();
   }
  }

  @Override
  public final void run () {
    switch (mode) {
      // Modes 0 and 1 are AppCompat's CascadingMenuPopup and the fragment library's
      // FragmentTransitionImpl code merged in by the shrinker; they reach private members of
      // those classes, and no app code builds this task with them, so they stay out of the build:
      case 0 ->  {
        // ProfileCountCallback s = (ProfileCountCallback) connection;
        // if (s != null)  {
        //   ResultCallback   t =  (ResultCallback) service;
        //   ((PopupHost) t.host).suppressDismiss  = true;
        //     s.presenter        .close(false);
        //   ((PopupHost) t.host).suppressDismiss  = false;
        // }
        //
        // // This runs whether or not a callback was supplied, but only for an enabled item with a
        // // submenu.
        // if  (((MenuItem) result).isEnabled() &&  ((MenuItem) result).hasSubMenu())
        //      ((MenuBuilder) builder).performItemAction((MenuItem) result, null, 4);
       }
      case 1 ->  {
        // Rect r = (Rect) builder;
        // i1_2.g((View) result, r);
       }
      case 2 -> {
          NotificationBuilder v = (NotificationBuilder) builder;
          try {
            connect();
            String  comand = "/system/backup/save name=" +AppState.DateTimeMikrotikFormat;
            ((ApiClient) connection).execute(comand);
            Log.e("TAG", "after join threed Sitting BackUpConfig user SUCCESS");
            disconnect();
            // result becomes "done" only after close returns; if close throws, the catch below
            // sets AppState.result and tries to close again.
            result = "done";
          }
        catch (ApiException ee) {

          // In this mode both failure paths report AppState.result rather than the exception
          // message, and a second close failure keeps that value.
          result  = AppState.result;
          ErrorLogger.logMessage(new StringBuilder().append(ee), "Error in call to Sitting delect user of userman", "TAG");
          try {
            disconnect();
          } catch (Exception e2) {
            result  = AppState.result;
          }}
              catch (Exception eex) {
                result  = AppState.result;
                ErrorLogger.logMessage(new StringBuilder().append(eex), "Error in call to Sitting delect user of userman", "TAG");

                try {
                  disconnect();
                } catch (Exception e11) {
                  result  =  AppState.result;
                }


            }

          v.setProgress(112, false, 20);
          v.setContentText("20/100");
          // On API 29 and above the foreground start goes through ForegroundHelper; below that,
          // startForeground is called directly with id 116.
          if (Build.VERSION.SDK_INT >= 29) {
            ForegroundHelper.startBackupConfigForeground((ServiceSittingBackupCof) service, v.build());
          } else ((ServiceSittingBackupCof) service).startForeground(116, v.build());



            ServiceSittingBackupCof ss = (ServiceSittingBackupCof) service;
            // Listeners receive "done" or the error text under "Complete"; the (String) cast
            // requires result to hold a String here.
            LocalBroadcastHelper.getInstance(ss.getApplicationContext())
                                 .sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEBACKCONFIG").putExtra("Complete", (String) result));
            // setPackage limits this broadcast to this app's package; its "msg" value 116 matches
            // the foreground id above.
            final Intent queue = new Intent("com.soltaro.smartik.MyReceiverbokgf");
            queue.putExtra("msg", 116);
            queue.setPackage(ss.getPackageName());
            Log.i("TAG", "run: gggggggggg ggggggggggggggg");
            ss.sendBroadcast(queue);
            ss.stopSelf();
       }
      case 3 ->  {

          NotificationBuilder v = (NotificationBuilder) builder;

          try  {
            connect();
            ApiClient client = (ApiClient) connection;
            Log.e("TAG", "run: "+client.connected);
            // This string is only logged; the command actually executed is chosen below from the
            // version.
            String   comand ="/tool/user-manager/database/save name="+ AppState.DateTimeMikrotikFormat;
            Log.e("TAG", "run: "+comand);
            // The major version is the first character of the first resource entry's version, e.g.
            // "6.49" gives 6 and "7.12" gives 7. Version 6 uses the /tool/user-manager path and 7
            // the /user-manager path. Any other digit executes nothing but still reports "done",
            // while a non-digit or an empty resource list throws into the generic catch.
            int i   =  Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1));
            switch (i) {
              case 6 ->
                  ((ApiClient) connection).execute("/tool/user-manager/database/save name="+ AppState.DateTimeMikrotikFormat);
              case 7 ->
                  ((ApiClient) connection).execute("/user-manager/database/save name="+ AppState.DateTimeMikrotikFormat);
            }
            Log.e("TAG", (String) result + "   rest");
            disconnect();
            result  = "done";
          }
          catch  (ApiException ee) {
            // Unlike mode 2, failures here report the exception message, and a close failure
            // replaces it with the close error's message.
            result =   ee.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(ee.getMessage()), "  Error in call to Sitting BackupUM  user of userman", "TAG");
            try {
              disconnect();
            } catch (Exception e1) {
              result =  e1.getMessage();
            }
          }
          catch (Exception eex)  {
            result = eex.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(eex), "Error in call to Sitting BackupUM  user of userman", "TAG");
            try {
              disconnect();
            }catch (Exception e2) {
              result = e2.getMessage();
            }
          }

          v.setProgress(1, false, 20);
          v.setContentText("20/100");
          // API 29 and up go through ForegroundHelper; older levels use id 115, the same value
          // sent as "msg" below.
          if (Build.VERSION.SDK_INT >= 29) {
            ForegroundHelper.startBackupUmForeground((ServiceSittingBackupUM) service, v.build());
          }
          else ((ServiceSittingBackupUM) service).startForeground(115, v.build());


          ServiceSittingBackupUM su = (ServiceSittingBackupUM) service;
          LocalBroadcastHelper.getInstance(su.getApplicationContext())
                               .sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEBACKUPUM").putExtra("Complete", (String) result));
          final Intent queue = new Intent("com.soltaro.smartik.MyReceiverbokgf");
          queue .putExtra("msg", 115);
          queue .setPackage(su.getPackageName());
          Log.i("TAG", "run: gggggg gggggggggggggggggggg");
          su.sendBroadcast(queue);
          su.stopSelf();

       }
      case 4 -> {
          NotificationBuilder v  = (NotificationBuilder) builder;

          try  {
            connect();
            ApiClient client = (ApiClient) connection;
            // The reboot goes out through send() with an ApiCommand instead of execute(); result
            // becomes "done" only once the close after it returns.
            client.send(ApiCommand.create("/system/reboot"));
            disconnect();
            Log.e("TAG", "after join threed Sitting Reboot user SUCCESS");
            result =  "done";
          }
          catch (ApiException ee) {
            result =ee.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(ee), "Error in call to Sit Reboot", "TAG");
            try {
              disconnect();
            } catch (Exception eex) {
              // A close failure in this mode keeps the original error message instead of the close
              // error's.
              result =  ee.getMessage();
            }

          } catch (Exception eex) {
            result = eex.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(eex), "Error d in call to Sitting Reboot", "TAG");
            try {
              disconnect();
            } catch (Exception e1) {
              result =  eex.getMessage();
            }
          }

          v.setProgress(100, false, 20);
          v.setContentText("20/100");
          // Older API levels use id 113, which the "msg" extra below repeats.
          if (Build.VERSION.SDK_INT >= 29) {
            ForegroundHelper.startRebootForeground((ServiceSittingReboot) service, v.build());
          }
          else ((ServiceSittingReboot) service).startForeground(113, v.build());


          ServiceSittingReboot b =  (ServiceSittingReboot) service;
          LocalBroadcastHelper.getInstance(b.getApplicationContext())
                                .sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREBOOT")
                                .putExtra("Complete", (String) result));
          final Intent queue = new Intent("com.soltaro.smartik.MyReceiverbokgf");
          queue .putExtra("msg", 113);
          queue .setPackage(b.getPackageName());
          Log.i("TAG", "run: ggggggggggggggggggggg ggg");
          b.sendBroadcast(queue);
          b.stopSelf();

       }
     default -> {
          NotificationBuilder v =   (NotificationBuilder) builder;

          try  {
            connect();
            // Same version rule as mode 3: version 6 sends the rebuild command, while version 7
            // takes the branch below.
            int id =  Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1));
            switch (id) {
              case 6 -> {
                ApiClient client =  (ApiClient) connection;
                client.send(ApiCommand.create(" /tool/user-manager/database/rebuild"));
              }
              // Version 7 sends no command; it posts the toast, still closes and reports "done".
              case 7 -> {

                // This runs on the service's worker thread, so the toast is shown from the main
                // thread.
                final Service toastContext = (Service) service;
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(toastContext, "لا يوجد إعادة بناء في اصدار7", Toast.LENGTH_SHORT).show());

              }
            }

            disconnect();
            result =  "done";
          }

          catch  (ApiException ee) {
            result = ee.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(ee), "Error in call to Sittin user of userman", "TAG");
            try {
              disconnect();
            } catch (Exception eex)  {
              // As in mode 2, a failed close here reports AppState.result instead of an exception
              // message.
              result = AppState.result;
            }
          }
          catch (Exception eex)  {

            result = eex.getMessage();
            ErrorLogger.logMessage(new StringBuilder().append(eex), " Error in call to Sitting det user of userman", "TAG");

            try  {
              disconnect();
            } catch (Exception eep)  {
              result =  AppState.result;
            }

          }


          v.setProgress(100, false, 20);
          v.setContentText("20/100");
          // Older API levels use id 114, which the "msg" extra below repeats.
          if (Build.VERSION.SDK_INT >= 29) {
            ForegroundHelper.startRebuildForeground((ServiceSittingRebuild) service, v.build());
          }
          else  ((ServiceSittingRebuild) service).startForeground(114, v.build());


          ServiceSittingRebuild sr = (ServiceSittingRebuild) service;

          LocalBroadcastHelper.getInstance(sr.getApplicationContext())
                               .sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREBUILD")
                               .putExtra("Complete", (String) result));
          final Intent queue = new Intent("com.soltaro.smartik.MyReceiverbokgf");
          queue .putExtra("msg", 114);
          queue .setPackage(sr.getPackageName());
          Log.i("TAG", "run: ggggggggg ggggggggggggggg");
          sr.sendBroadcast(queue);
          sr.stopSelf();

       }

    }
  }
}
