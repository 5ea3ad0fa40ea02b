/*
 * Started service that runs TaskRunnable in the background. Each start registers the report
 * channel on API 26 and later, sets the shared foreground flag and shows an ongoing progress
 * notification at 0/100. It then starts the worker on a new thread and moves the service to the
 * foreground. Removing the task clears the flag again.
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

import androidx.activity.TaskRunnable;
import androidx.annotation.Nullable;

import com.soltaro.smartik.R;

import app.mikrotik.MikrotikSyncThread;

import channels.ChannelHelper;

import app.foreground.ForegroundHelper;

public class MyServiceReport extends Service {
    public MikrotikSyncThread syncThread;


    public static final String channal = "Chanal_ID";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createReportChannel();
            ChannelHelper.setupReportChannel(channel);

            NotificationHelper notificationHelper1 =new NotificationHelper(this);
            notificationHelper1.createChannel(channel);
        }
        // ForegroundService.isAppInForeground is a static flag shared with other classes;
        // onTaskRemoved resets it to false.
        ForegroundService.isAppInForeground = true;

        NotificationBuilder builder = new NotificationBuilder(this, channal);


        builder.setTitle("بداء جلب التقارير");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();
        builder.setProgress(100,false,0);
        builder.setOngoing();



        Toast.makeText(this, "سيتم الجلب  في الخلفية ..", Toast.LENGTH_LONG).show();


        // The worker thread starts before the service goes foreground, so it runs alongside the
        // rest of this start-up; 12 is passed unchanged to TaskRunnable.
        Thread operationThread = new Thread(new TaskRunnable(12, this));
        operationThread.start();


        // Start the foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the foreground call goes through ForegroundHelper; older versions call
            // startForeground with id 100 directly.
            ForegroundHelper.startForegroundReport(this, builder.build());
        } else {
            startForeground(100, builder.build());
        }

        // START_NOT_STICKY means that if the process is killed, the system does not restart the
        // service on its own.
        return START_NOT_STICKY;
    }
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Update the app state to indicate that the application is no longer in the foreground
        ForegroundService.isAppInForeground = false;
    }

}
