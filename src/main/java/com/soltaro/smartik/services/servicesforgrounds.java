/*
 * On Android O and later it first creates the download channel and adds it through
 * ChannelHelper.addChannel. It then shows a toast before it starts the TaskRunnable thread. The
 * thread gets only the service, not the builder.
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

import com.Soltaro.smartik.R;

import channels.ChannelHelper;

/**
 * Started service that runs TaskRunnable mode 13 on a new thread and holds a determinate progress
 * notification in the foreground.
 */
public class servicesforgrounds extends Service {
    /**
     * Binding always throws, so this service can only be used through startService.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    public  static final String channal = "Chanal_ID";

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from API 26 (O); this runs before the notification is built and
        // posted through startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationChannel builderNotification  = ChannelHelper.createDownloadChannel();

            ChannelHelper.addChannel(builderNotification);
            NotificationHelper helper = new NotificationHelper(this);
            helper.createChannel(builderNotification);


        }

       NotificationBuilder builder =  new  NotificationBuilder(this, channal);
        builder.setTitle("Complet Download");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_logo;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100, false, 0);
        builder.setOnlyAlertOnce();



        Toast.makeText(this, "سيتم العمل و اعلامك في حال الانتهاء منها..", Toast.LENGTH_SHORT).show();



   // TaskRunnable gets the service but not the builder, so it has no reference to the notification
   // built here.
   new Thread(new TaskRunnable(13 , servicesforgrounds.this)).start();






        // On every API level this calls startForeground with id 109.
        startForeground(109, builder.build());
        // START_NOT_STICKY: the system does not re-create this service after killing it.
        return START_NOT_STICKY;
    }


}
