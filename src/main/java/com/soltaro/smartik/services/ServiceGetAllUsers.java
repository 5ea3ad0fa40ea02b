/*
 * Each start registers the all-users channel on API 26 and later and builds an ongoing progress
 * notification at 0/100 on Chanal_ID. It shows a toast, starts JobRunnable on a new thread with
 * the builder, and goes foreground under id 100 on every API level.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.JobRunnable;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import channels.ChannelHelper;

/**
 * Foreground service that fetches all users through JobRunnable.
 */
public class ServiceGetAllUsers extends Service {

    public static final String channal="Chanal_ID";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createAllUsersChannel();
            // The channel comes from createAllUsersChannel but is set up with setupUserChannel,
            // the same set-up the one-user services use.
            ChannelHelper.setupUserChannel(channel);

            NotificationHelper notificationHelper1 =new NotificationHelper(this);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(this, channal);


        builder.setTitle("Start Opration GetAllUsers");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();
        builder.setProgress(100,false,0);
        builder.setOngoing();



        Toast.makeText(this, "سيتم الطباعة في الخلفية ..", Toast.LENGTH_LONG).show();


            // 9 is passed unchanged to JobRunnable.
            Thread operationThread = new Thread(new JobRunnable(this,9,builder));

            operationThread.start();

            startForeground(100, builder.build());
        // START_NOT_STICKY keeps the system from restarting the service after the process is
        // killed.
        return START_NOT_STICKY;
    }
    public String lastResult ="";
    /**
     * Construction calls size() on AppState.userNameMamgeronlay, so that list must be non-null
     * before the system creates this service; lastResult starts empty.
     */
    public ServiceGetAllUsers() {
        AppState.userNameMamgeronlay.size();
        lastResult = "";
    }
}
