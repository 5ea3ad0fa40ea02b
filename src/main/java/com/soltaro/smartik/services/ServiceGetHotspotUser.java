/*
 * Runs the hotspot user fetch as a foreground service. On Android 8 and later it first registers
 * the hotspot notification channel. It then builds an ongoing progress notification and hands that
 * same builder to a JobRunnable with mode 10 on a new thread. Finally it promotes the service to
 * the foreground with notification id 106.
 */
package com.soltaro.smartik.services;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.appcompat.widget.JobRunnable;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import channels.ChannelHelper;

import com.soltaro.smartik.R;

public class ServiceGetHotspotUser extends  Service {

    public String label="";
    public static  final String channal = "GetHotspot";

    @Override
    public IBinder onBind(Intent intent) {
       // Binding is rejected, so the service is driven only through start requests and
       // onStartCommand.
       throw  new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NotificationChannel exists only from API 26, so older devices skip channel registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel channel= ChannelHelper.hotspotChannel();
            ChannelHelper.configure(channel);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(channel);
        }
        NotificationBuilder builder = new NotificationBuilder(this ,channal);
        builder.setTitle("Start Operation Get User Hotspot");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_running;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100,true,0);
        builder.setOnlyAlertOnce();
        Toast.makeText(this, "سيتم الجلب في الخلفية ..", Toast.LENGTH_LONG).show();
         new Thread( new JobRunnable(this,10,builder)).start();
        startForeground(106, builder.build());

        return Service.START_NOT_STICKY;
    }


}
