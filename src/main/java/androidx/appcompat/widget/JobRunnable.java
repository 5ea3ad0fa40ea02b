package androidx.appcompat.widget;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.soltaro.smartik.services.ServiceGetAllUsers;

import java.io.FileOutputStream;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;
import app.broadcast.LocalBroadcastHelper;
import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.ScriptCommandThread;
import app.model.CardRequest;
import app.pdf.MikrotikPdfWriter;
import app.repository.ReportRepository;
import entities.PaymentEntity;
import entities.RouterConfig;

/**
 * Runnable shared by several owners; kind picks the job (arg is its input):
 * 7 ReportRepository: insert the PaymentEntity[] arg; 8 ReportRepository: insert the RouterConfig arg;
 * 9 ServiceGetAllUsers: read the router's user names, make the card batch, push its script,
 *   write the PDF (as workerGetAllUser does), then broadcast COMPLETE and stop;
 * 10 ServiceGetHotspotUser / 11 ServiceGetReportHS: load the hotspot users (as workerGetHotspot
 *   does), broadcast COMPLETEHOTSPOT / COMPLETEREPORTHS with AppState.result, stop;
 * 12 ServiceGetReportUM: load the sessions report (as workerReportUM does), broadcast
 *   COMPLETEREPORT, stop;
 * 13 ActivityCardTemplets: write the template's card image at the size of a PDF card cell
 *   (scale x heightCell, less the cell padding) to its pathImageForPdf.
 * For 9-12 arg is the service's foreground NotificationBuilder, which shows the progress.
 */
public class JobRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public JobRunnable(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            // arg must match the kind's type, or the cast throws ClassCastException.
            case 7:
                ((ReportRepository) owner).insertPayments((PaymentEntity[]) arg);
                break;
            case 8:
                ((ReportRepository) owner).insertRouter((RouterConfig) arg);
                break;
            case 9:
                printCards((ServiceGetAllUsers) owner, (NotificationBuilder) arg);
                break;
            case 10:
            case 11: {
                Service service = (Service) owner;
                // A null URL becomes "", and the replaces below then leave it empty.
                String url = java.util.Objects.toString(AppInitializer.normalizeUrl(AppState.DATAJSON.getHostUser()), "");
                // the stored host-detail command turned into the user list command
                url = url.replace(" detail", "").replace("/host/", "/user/");
                join(new MikrotikSyncThread(url, "userhost"));
                String action = kind == 10 ? "COMPLETEHOTSPOT" : "COMPLETEREPORTHS";
                finish(service, (NotificationBuilder) arg, 106,
                        new Intent("com.soltaro.smartik.ui.mikrotik.action." + action).putExtra("Complete", AppState.result), 7);
                break;
            }
            case 12: {
                // The join result is ignored: COMPLETEREPORT is sent even after an interrupted
                // wait.
                join(new MikrotikSyncThread("hi", "session"));
                finish((Service) owner, (NotificationBuilder) arg, 101,
                        new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT").putExtra("Complete", "Complete"), 2);
                break;
            }
            default: {
                CardRequest template = (CardRequest) arg;
                Bitmap image = BitmapFactory.decodeFile(template.imagePathName);
                // decodeFile returns null for a missing or unreadable file. Nothing is written
                // then.
                if (image == null) {
                    Log.e("TAG", "card image not readable: " + template.imagePathName);
                    break;
                }
                try (FileOutputStream out = new FileOutputStream(template.pathImageForPdf)) {
                    // inside the 2-point padding the PDF writers give each card cell
                    Bitmap cell = Bitmap.createScaledBitmap(image, (int) template.scale - 4, (int) template.heightCell - 4, true);
                    cell.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    Log.e("TAG", "card image for the PDF not written: " + e);
                }
                break;
            }
        }
    }

    /** Starts the thread and waits for it; false when this wait was interrupted. */
    static boolean join(Thread thread) {
        // Callers must pass a thread not yet started.
        thread.start();
        try {
            thread.join();
            return true;
        } catch (InterruptedException e) {
            Log.e("TAG", "job interrupted: " + e.getMessage());
            return false;
        }
    }

    static void progress(Service service, NotificationBuilder builder, int id, int done) {
        // The bar's maximum is 100, so done is a percentage.
        builder.setProgress(100, false, done);
        builder.setText(done + "/100");
        new NotificationHelper(service).notify(id, builder.build());
    }

    /** Sends the job's completion broadcast and the MyReceiverbok message, then stops the service. */
    static void finish(Service service, NotificationBuilder builder, int id, Intent complete, int msg) {
        // Shows 100/100 before the broadcasts and the stop.
        progress(service, builder, id, 100);
        LocalBroadcastHelper.getInstance(service.getApplicationContext()).sendBroadcast(complete);
        Intent done = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        done.putExtra("msg", msg);
        // setPackage keeps this broadcast inside the app.
        done.setPackage(service.getPackageName());
        service.sendBroadcast(done);
        service.stopForeground(true);
        service.stopSelf();
    }

    /** Job 9, the steps of workerGetAllUser.doWork on the service's notification. */
    static void printCards(ServiceGetAllUsers service, NotificationBuilder builder) {
        // Names already loaded skip the whole batch, and only COMPLETE is sent.
        if (AppState.userNameHotspotOnly.isEmpty()) {
            // the hotspot user names, read with the stored command as workerGetAllUser does
            String hotspotUsers = AppInitializer.buildUserScript(AppState.DATAJSON.getHostUser());
            // An interrupted read ends the job without any COMPLETE broadcast.
            if (!join(new MikrotikSyncThread(hotspotUsers, "userhost"))) {
                stopInterrupted(service);
                return;
            }
            progress(service, builder, 100, 20);
            // user-manager names are read too unless the batch is for the hotspot
            if (AppState.userNameMamgeronlay.isEmpty() && !AppState.handleCreateCardString.hotspotMode
                    && !join(new MikrotikSyncThread(AppInitializer.buildUserScript(AppState.DATAJSON.getManagerUser()), "usernameMangerOnly"))) {
                stopInterrupted(service);
                return;
            }
            progress(service, builder, 100, 50);
            AppState.handleCreateCardString.startHandler();
            progress(service, builder, 100, 80);
            // CRASH_PRINT_PDF is set below when a PDF fails; while it is set, no script is pushed.
            if (!AppState.CRASH_PRINT_PDF) {
                join(new ScriptCommandThread("/system/script/add name=ArafatScript ", AppState.strinScript));
            }
            // The batch state is reset only after the PDF is written. A failure leaves it in place
            // and removes the batch's users instead.
            if (AppState.result_ok) {
                try {
                    new MikrotikPdfWriter(AppState.countCard, AppState.stringPathPDF, AppState.context, AppState.templetcalss).generatePdf();
                    AppState.result_ok = false;
                    AppState.strinScript = "";
                    AppState.countCard = 0;
                    AppState.stringPathPDF = "";
                } catch (Exception e) {
                    AppState.CRASH_PRINT_PDF = true;
                    Log.e("TAG", "Error in ServiceGetAllUsers PDF: " + e);
                    LocalBroadcastHelper.getInstance(service.getApplicationContext()).sendBroadcast(
                            new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETE").putExtra("Complete", e.getMessage()));
                    rollback();
                }
                // Started without waiting, so finish does not wait for this check.
                new MikrotikSyncThread("hi", "check").start();
            }
        }
        // Sent even after a PDF failure has broadcast its own message.
        finish(service, builder, 100,
                new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETE").putExtra("Complete", "Complete"), 1);
    }

    /** An interrupted read clears the print button state ("hidebutton") and ends the job. */
    static void stopInterrupted(Service service) {
        // Mode 0 is Context.MODE_PRIVATE. commit() clears the file before the service stops.
        SharedPreferences prefs = service.getSharedPreferences("hidebutton", 0);
        prefs.edit().clear().commit();
        service.stopForeground(true);
        service.stopSelf();
    }

    /** Removes the users of a batch whose PDF failed (user-manager 6 or 7 syntax). */
    static void rollback() {
        // The first character of the version picks the syntax, e.g. "6.49" gives 6. Any other
        // value gives no steps.
        int version = Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1));
        String[] steps = version == 6 ? new String[]{"/tool user-manager user remove", "username="}
                : version == 7 ? new String[]{"/user-manager/user-profile/remove", "user=", "/user-manager/user/remove", "name="}
                : new String[0];
        // steps holds pairs of (command, match key). Version 7 removes the profile links first,
        // then the users.
        for (int s = 0; s + 1 < steps.length; s += 2) {
            StringBuilder command = new StringBuilder("{[ " + steps[s] + " [find where (");
            for (int i = 0; i < AppState.NEW_USER_CARDS.size(); i++) {
                // E.g. cards a and b with version 6 give {[ /tool user-manager user remove [find
                // where ( username=a || username=b ) ] ]}
                command.append(i > 0 ? " || " : " ").append(steps[s + 1]).append(AppState.NEW_USER_CARDS.get(i));
            }
            join(new ScriptCommandThread("/system/script/add name=ArafatScript ", command.append(" ) ] ]}").toString()));
        }
    }
}
