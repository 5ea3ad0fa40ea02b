/*
 * Started service that creates and registers a channel on Android O and later, builds an ongoing
 * progress notification, runs a BackgroundTask with 5 on a new thread, and moves itself to the
 * foreground with that notification.
 */
package com.soltaro.smartik.services;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import channels.ChannelHelper;

import app.popup.BackgroundTask;

import app.foreground.ForegroundHelper;


public class ServiceSittingRebuild extends Service {

    /**
     * Binding always throws, so this service can only be used through startService.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static final String channal = "Chanal_sit_Rebuid";


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel builderNotification = ChannelHelper.create();
                ChannelHelper.registerChannel(builderNotification);
            new NotificationHelper(this).createChannel(builderNotification);

        }

             // ongoing progress notification for the foreground work
        NotificationBuilder builder = new NotificationBuilder(this, channal);
        builder.setTitle("Start Operation " + "SittingRebuild UM");
        builder.setText("0/100");
        builder.notification.icon = 2131230970;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100, true, 0);
        builder.setOnlyAlertOnce();




        Toast.makeText(this, "Rebuild  في الخلفية ..", Toast.LENGTH_LONG).show();



        // The task gets the builder that backs the foreground notification, and that notification
        // is built only after the thread has started.
        new Thread(new BackgroundTask(ServiceSittingRebuild.this, builder, 5)).start();


        // From Android Q on, ForegroundHelper.attachForegroundRebuild does the move to the
        // foreground; older versions use startForeground with id 114.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.attachForegroundRebuild(ServiceSittingRebuild.this, builder.build());
        } else {
            startForeground(114, builder.build());
        }


        // START_NOT_STICKY: a killed service is not re-created.
        return START_NOT_STICKY;
    }


}
