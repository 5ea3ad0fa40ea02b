/*
 * Runs the User Manager backup job from a foreground service. On Android 8 and later it first
 * registers the user-backup channel. It then builds an ongoing progress notification, starts a
 * BackgroundTask with that builder on its own thread, and finally enters the foreground.
 */
package com.soltaro.smartik.services;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import app.popup.BackgroundTask;

import channels.ChannelHelper;

import com.soltaro.smartik.R;

import app.foreground.ForegroundHelper;

/**
 * Foreground service for the User Manager backup: runs BackgroundTask with mode 3 and shows
 * notification id 115.
 */
public class ServiceSittingBackupUM  extends Service {

    public static final String channal="Chanal_sit_BackMA";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is rejected, so clients can only start this service.
        throw  new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel channel= ChannelHelper.userBackupChannel();
            ChannelHelper.configure(channel);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(channel);
        }

        NotificationBuilder builder = new NotificationBuilder(this ,channal);
        builder.setTitle("Start Operation sit_BackUM");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_running;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100,true,0);
        builder.setOnlyAlertOnce();
        Toast.makeText(this, "BackupUM  في الخلفية ..", Toast.LENGTH_LONG).show();

        // The task receives the same builder object rather than a copy, so any change it makes
        // acts on the notification builder used below.
        Thread backgroundTask = new Thread(new BackgroundTask(this, builder, 3));
        backgroundTask.start();

        // Android 10 and later go through ForegroundHelper.startUserBackup; earlier versions call
        // startForeground themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startUserBackup(this, builder.build());
        } else {
            startForeground(115, builder.build());
        }

        return Service.START_NOT_STICKY;
    }

}
