/*
 * Runs the User Manager delete job as a foreground service. It registers the delete channel on
 * Android 8 and later and builds an ongoing progress notification. A UserFetchTask with mode 5
 * then runs on a new thread using that builder. The service enters the foreground through
 * ForegroundHelper on Android 10 and later, or with id 118 before that. Because of
 * START_NOT_STICKY, the system does not restart the delete after the process is killed.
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

import channels.ChannelHelper;

import com.soltaro.smartik.R;

import app.foreground.ForegroundHelper;

import app.userfetch.UserFetchTask;

public class ServiceSittingDeleteUM extends Service {

    public static final String channal="Chanal_sit_del";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; only start requests reach this service.
        throw  new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel channel= ChannelHelper.deleteChannel();
            ChannelHelper.configure(channel);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(channel);
        }
        NotificationBuilder builder = new NotificationBuilder(this ,channal);
        builder.setTitle("Start Operation SittingDeleteUM  UM");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_running;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100,true,0);
        builder.setOnlyAlertOnce();
        Toast.makeText(this, "Delete في الخلفية ..", Toast.LENGTH_LONG).show();
        new Thread( new UserFetchTask(this,builder,5)).start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            ForegroundHelper.startDelete(this,builder.build());
        } else {
            startForeground(118, builder.build());
        }
        return Service.START_NOT_STICKY;
    }


}
