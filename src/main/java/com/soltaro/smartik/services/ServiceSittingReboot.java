/*
 * Started service that, on each start, posts an outcome notification chosen by whether
 * AppState.result is null, then builds an ongoing progress notification, runs a BackgroundTask
 * with 4 on a new thread, and moves itself to the foreground with that notification. On Android O
 * and later it first creates and registers the reboot channel, so the notifications have a channel
 * before any of them are posted.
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

import com.Soltaro.smartik.R;

import app.mikrotik.AppState;

import channels.ChannelHelper;

import app.popup.BackgroundTask;

import app.foreground.ForegroundHelper;

public class ServiceSittingReboot extends Service {

    /**
     * Binding always throws, so this service can only be used through startService.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Channel id given to every NotificationBuilder in this class except the pre-O case where
     * AppState.result is null, which passes null.
     */
    public static final String channal = "Chanal_sit_Reboot";

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
         // Notification channels exist only from API 26 (O), and this must run before the notify
         // calls below so the channel is there when they post.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

             NotificationChannel notiChnnal = ChannelHelper.createRebootChannel();
             ChannelHelper.registerChannel(notiChnnal);
             new NotificationHelper(this).createChannel(notiChnnal);


         }


        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){

            // AppState.result is read once, before the background task below is started, so it
            // holds whatever shared state was there when the service started; null picks the first
            // title and text pair, and any other value picks the second.
            if(AppState.result == null){
                NotificationBuilder builder = new NotificationBuilder(this , channal);
                builder.notification.icon = R.drawable.ic_menu_logo;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اعادة التشغيل بنجاح!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(this);
                // Both outcome branches use id 0, so a later start replaces the earlier outcome
                // notification instead of adding one; this id is separate from the foreground id
                // 113.
                notificationHelper.notify(0, builder.build());

            }else{

                NotificationBuilder builder = new NotificationBuilder(this , channal);
                builder.notification.icon = R.drawable.ic_menu_logo;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.notify(0, builder.build());

            }
        }
        else{


            // Same null check on AppState.result for versions before O.
            if(AppState.result == null){
                NotificationBuilder builder = new NotificationBuilder(this , null);
                builder.notification.icon = R.drawable.ic_menu_logo;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.notify(0, builder.build());

            }else{

                NotificationBuilder builder = new NotificationBuilder(this , channal);
                builder.notification.icon = R.drawable.ic_menu_logo;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.notify(0, builder.build());

            }


        }



        // ongoing progress notification for the foreground work
        NotificationBuilder builder = new NotificationBuilder(this, channal);
        builder.setTitle("Reboot ");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_menu_logo;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100, true, 0);
        builder.setOnlyAlertOnce();




           Toast.makeText(this, "Rebooting trying..", Toast.LENGTH_LONG).show();




        // The task runs off the main thread and gets this same builder, and build() is called on
        // it below only after the thread has started.
        new Thread(new BackgroundTask(this, builder, 4)).start();


        // From Android Q on, the move to the foreground goes through ForegroundHelper; older
        // versions call startForeground directly with id 113.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.attachForeground(this, builder.build());
        } else {
            startForeground(113, builder.build());
        }
        // START_NOT_STICKY tells the system not to re-create the service after killing it, so an
        // interrupted run is not started again.
        return START_NOT_STICKY;
    }


}
