/*
 * Runs one router job for the service that owns it and reports the outcome through the shared
 * static AppState.result, which it clears first and any failure fills. Each branch opens the
 * service's connection, does its work and closes it, then finish updates the notification, sends
 * the result locally and a short code to the app's own receiver, and stops the service.
 */
package helpers;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltaro.smartik.services.ServiceCreateOneUser;
import com.soltaro.smartik.services.ServiceEditPosUser;

import java.util.ArrayList;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;
import app.mikrotik.AppState;

/**
 * Worker body of the one-user services, selected by mode.
 * 0 (ServiceCreateOneUser): sends the ';'-separated commands of the "commendsend" extra and
 * broadcasts COMPLETEADDUM. 1 (ServiceEditPosUser): sets the location given in the "pos" extra on
 * every user id of the "ids" extra (ids already in router form) and broadcasts COMPLETESETPOS.
 * Both broadcasts carry "Complete" = AppState.result (null = success); the service then stops.
 */
public final class UserOperationTask implements Runnable {
    public final Service service;
    public final Intent intent;
    public final NotificationBuilder builder;
    public final int mode;

    public UserOperationTask(Service service, Intent intent, NotificationBuilder builder, int mode) {
        this.service = service;
        this.intent = intent;
        this.builder = builder;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Clears any error left by an earlier job, since finish picks the success or error text
        // from this value.
        AppState.result = null;
        switch (mode) {
            case 0: {
                // Mode 0 needs the service to be a ServiceCreateOneUser, and every other mode
                // falls to the default branch and needs a ServiceEditPosUser.
                ServiceCreateOneUser createService = (ServiceCreateOneUser) service;
                try {
                    createService.connect();
                    ServiceCreateOneUser.sendCommands(createService, intent.getStringExtra("commendsend"));
                    createService.connection.close();
                } catch (Exception e) {
                    // Keeps a message already stored during sendCommands; String.valueOf turns a
                    // null exception message into "null", so a failure never reads as success.
                    if (AppState.result == null) {
                        AppState.result = String.valueOf(e.getMessage());
                    }
                    Log.e("TAG", "Error in create one user: " + AppState.result);
                }
                finish("com.soltaro.smartik.ui.mikrotik.action.COMPLETEADDUM", "4");
                return;
            }
            default: {
                ServiceEditPosUser posService = (ServiceEditPosUser) service;
                String location = intent.getStringExtra("pos");
                ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                try {
                    posService.connect();
                    // With a null ids extra the loop does nothing and the job still reports
                    // success.
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        ServiceEditPosUser.setUserLocation(posService, ids.get(i), location);
                        // With 3 ids the steps show ceil(33.3)=34, ceil(66.7)=67 and 100, so the
                        // last id always reaches 100 exactly.
                        int progress = (int) Math.ceil((double) (i + 1) / ids.size() * 100.0);
                        builder.setProgress(100, false, progress);
                        builder.setText(progress + "/100");
                        // Id 140 updates the same progress notification each step, while finish
                        // posts under id 0.
                        new NotificationHelper(service).notify(140, builder.build());
                    }
                    posService.connection.close();
                } catch (Exception e) {
                    // Unlike mode 0, this branch replaces any result set earlier.
                    AppState.result = String.valueOf(e.getMessage());
                    Log.e("TAG", "Error in set POS: " + AppState.result);
                }
                finish("com.soltaro.smartik.ui.mikrotik.action.COMPLETESETPOS", "5");
            }
        }
    }

    /**
     * Shows the end state, tells the screen and the receiver, and stops the service.
     */
    private void finish(String action, String msg) {
        builder.setProgress(100, false, 100);
        builder.setText(AppState.result == null ? "تم اكتمال المهمة بنجاح!" : "هناك خطاء في العملية!");
        new NotificationHelper(service).notify(0, builder.build());
        LocalBroadcastManager.getInstance(service.getApplicationContext())
                .sendBroadcast(new Intent(action).putExtra("Complete", AppState.result));
        // Setting the package keeps this broadcast inside the app, and msg "4" or "5" tells the
        // receiver which job ended.
        Intent done = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        done.putExtra("msg", msg);
        done.setPackage(service.getPackageName());
        service.sendBroadcast(done);
        service.stopSelf();
    }
}
