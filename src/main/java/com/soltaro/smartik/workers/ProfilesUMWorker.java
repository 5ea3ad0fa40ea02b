/*
 * Runs as a WorkManager job that fetches the User Manager profile list from the router and reports
 * progress in a notification. doWork creates the notification channel on API 26 and later and
 * posts a notification under id 118. It then runs a MikrotikSyncThread for the profile print
 * command and blocks until that thread ends. Next it reads the text left in AppState.result, marks
 * the notification complete, and announces the end twice: once through a local broadcast carrying
 * that text under "Complete", and once through a package-limited broadcast with msg 102.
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
import app.mikrotik.MikrotikSyncThread;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

public class ProfilesUMWorker extends Worker {
    /**
     * This worker uses the same channel id string and the same notification id 118 as
     * SittingDeleteUMWorker.
     */
    public static final String CHANNEL_ID = "Chanal_sit_del";

    public ProfilesUMWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @Override
    public final Result doWork() {
        // The channel is created before the notification is built so that CHANNEL_ID names an
        // existing channel when the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels only exist on API 26+
            NotificationChannel channel = ChannelHelper.createDefaultChannel();
            ChannelHelper.configureChannel(channel);
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(), CHANNEL_ID);
        notificationBuilder.setTitle("Start Operation ProfilesUMWorker UM");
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
            Log.e("ProfilesUMWorker", "doInBackground: Database Objects Profiles is: ");
            MikrotikSyncThread MT_syncThread = new MikrotikSyncThread("/tool/user-manager/profile/print", "profile");
            MT_syncThread.start();
            // join blocks until the fetch thread finishes, which is why AppState.result can be
            // read straight afterwards. Blocking is acceptable here because WorkManager calls
            // Worker.doWork off the main thread.
            MT_syncThread.join();
            Log.e("ProfilesUMWorker", "after join thread Profiles UMWorker SUCCESS");
            // AppState.result is shared static state. This worker does not check it: the
            // notification says completed and success is returned whatever it holds, and the text
            // is passed on to listeners as is.
            String result = AppState.result;
            notificationBuilder.setProgress(100, false, 100);
            notificationBuilder.setText("100/100");
            notificationBuilder.setTitle("Operation Completed تمت العملية بنجاح");
            notificationHelper.showNotification(118, notificationBuilder.build());
            LocalBroadcastHelper.getInstance(getApplicationContext()).send(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEDELESTITIING")
                    .putExtra("Complete", result));
            Log.i("ProfilesUMWorker", "run: g ggggggggggggggggggggggggg");
            Intent i = new Intent("com.soltaro.smartik.MyReceiverbokgf");
            i.putExtra("msg", 102);
            // setPackage makes the broadcast explicit to this app, which Android 8 and later need
            // before a manifest-declared receiver gets it.
            i.setPackage("com.soltaro.smartik");
            getApplicationContext().sendBroadcast(i);
            return Result.success();
        } catch (InterruptedException e) {
            Log.e("ProfilesUMWorker", e + "Error in call to Profiles of user-man");
            notificationBuilder.setTitle("Operation Failed");
            notificationBuilder.setText("Failed to complete the operation");
            notificationBuilder.setProgress(0, false, 0);
            notificationHelper.showNotification(118, notificationBuilder.build());

        }
        return Result.failure();
    }
}
