/*
 * Runs as a WorkManager job that sends the script held in AppState.Delete_All_userman to the
 * router through a ScriptCommandThread and reports the outcome. It prepares the channel on API 26
 * and later, posts a notification under id 118, starts the thread and waits for it with join. It
 * then treats a null AppState.result as success and any other value as failure. The notification
 * title, the returned Result and the two broadcasts all follow from that one value: a local
 * COMPLETEDELESTITIING broadcast carries the result text, and a package-limited MyReceiverbokgf
 * broadcast carries msg 102.
 */
package com.soltaro.smartik.workers;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;
import app.mikrotik.ScriptCommandThread;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

public class SittingDeleteUMWorker extends Worker {
    public static final String CHANNEL_ID = "Chanal_sit_del";

    public SittingDeleteUMWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @Override
    public final Result doWork() {
        // The channel is registered first so that CHANNEL_ID names an existing channel when
        // notification 118 is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels only exist on API 26+
            NotificationChannel channel = ChannelHelper.createDefaultChannel();
            ChannelHelper.configureChannel(channel);
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(), CHANNEL_ID);
        notificationBuilder.setTitle("Start Operation Delete UM");
        notificationBuilder.setText("0/100");
        notificationBuilder.notification.icon = R.drawable.ic_app_icon;
        notificationBuilder.priority = 1;
        notificationBuilder.setOngoing();
        notificationBuilder.setProgress(100, true, 0);
        notificationBuilder.setOnlyAlertOnce();
        final Notification notification = notificationBuilder.build();
        final NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        notificationHelper.showNotification(118, notification);


        try {
            Log.e("SittingDeleteUMWorker", "doInBackground: Database Objects DELETE is: ");
            // The first argument is the script-add command and the second is the script body. The
            // body is read from AppState at this moment, so it must be set before this worker
            // runs.
            ScriptCommandThread BSE_syncThread = new ScriptCommandThread("/system/script/add name=ArafatScript", AppState.Delete_All_userman);
            BSE_syncThread.start();
            // join holds the worker until the script thread ends, so AppState.result reflects this
            // run when it is read below.
            BSE_syncThread.join();
            Log.e("SittingDeleteUMWorker", "after join thread Sitting delete user SUCCESS");
            // Here null means no error. A null result gives the success title and Result.success.
            // Any text gives "Operation Failed" and Result.failure, and that text is still
            // forwarded to listeners.
            String result = AppState.result;
            notificationBuilder.setProgress(100, false, 100);
            notificationBuilder.setText("100/100");
            notificationBuilder.setTitle(result == null ? "Operation Completed تمت العملية بنجاح" : "Operation Failed");
            notificationHelper.showNotification(118, notificationBuilder.build());
            LocalBroadcastHelper.getInstance(getApplicationContext()).send(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEDELESTITIING")
                    .putExtra("Complete", result));
            Log.i("SittingDeleteUMWorker", "run: g ggggggggggggggggggggggggg");
            Intent i = new Intent("com.soltaro.smartik.MyReceiverbokgf");
            i.putExtra("msg", 102);
            // The package is taken from the context, which limits the broadcast to this app just
            // as the hard-coded package does in ProfilesUMWorker.
            i.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(i);
            return result == null ? Result.success() : Result.failure();
        } catch (InterruptedException e) {
            Log.e("SittingDeleteUMWorker", e + "Error in call to Sitting delete user of user-man");
            notificationBuilder.setTitle("Operation Failed");
            notificationBuilder.setText("Failed to complete the operation");
            notificationBuilder.setProgress(0, false, 0);
            notificationHelper.showNotification(118, notificationBuilder.build());

        }
        return Result.failure();
    }
}
