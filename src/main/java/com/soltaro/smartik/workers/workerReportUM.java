/*
 * Runs one background report job: it starts a MikrotikSyncThread and, on Android O and later,
 * shows an in-progress notification. It then blocks until the thread ends. When the thread
 * finishes, it announces completion with an in-process local broadcast and then a
 * package-restricted system broadcast. It then posts a final notification whose wording depends on
 * whether the shared AppState.result was left null.
 */
package com.soltaro.smartik.workers;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import app.init.AppInitializer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import channels.ChannelHelper;


import app.mikrotik.MikrotikSyncThread;

public class workerReportUM extends Worker {
 
    /**
     * Holds a single channel id. Index 0 is used both to create the channel and to build every
     * notification, so the two must stay in step.
     */
    public final String  channelIds[] ={"Chanal_ID_r"};
    public workerReportUM(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        new androidx.lifecycle.MutableLiveData<>();
    }



    /**
     * Worker runs this method off the main thread, so blocking on join is acceptable. Returning
     * failure or success ends the unit of work.
     */
    @Override
    public Result doWork() {
        getApplicationContext();

        // This initialization runs before the sync thread is created, so anything the thread reads
        // from it is already set up when the thread starts.
        AppInitializer.initialize(AppState.DATAJSON.getSession());

        Thread thread = new MikrotikSyncThread(  "hi"     , "session"  );

        thread.start();
        // On O and later a notification must name a registered channel. The channel is therefore
        // created here before the builder below refers to it. Below O no progress notification is
        // shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.initialize();
            NotificationChannel channel = ChannelHelper.create(channelIds[0]);
            ChannelHelper.configure(channel);
            NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
            notificationHelper.createChannel(channel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification
            NotificationBuilder builder = new NotificationBuilder(AppState.context, channelIds[0]);
            builder.setSmallIcon(R.drawable.smalenotify)
                    .setContentTitle("بداء العمل")
                    .setContentText("العمل تحت المعالجه!")
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setProgress(100,0,true);
            // showing notification
            NotificationHelper helper = new NotificationHelper(AppState.context);
            // Uses id 0, the same id showResultNotification posts under.
            helper.notify(0, builder.build());
        }

        // Joining guarantees that whatever the sync thread wrote to AppState.result is visible
        // when the result notification reads it.
        try {
            // Wait for the sync thread to finish
            thread.join();


        }
        catch (InterruptedException e) {

            // On interruption the sync thread may still be running, so AppState.result holds
            // whatever it had at that moment. Neither broadcast is sent on this path.
            showResultNotification();

            return Result.failure();
        }


        // The local broadcast reaches only receivers inside this process that are registered for
        // this action. The extra marks the report as complete.
        Intent localIntent = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
        localIntent.putExtra("Complete", "Complete");


        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);

        Intent localbroad = new Intent("com.soltaro.smartik.MyReceiverbokgf");



        localbroad.putExtra("msg",1);
        // The package is restricted so that only this app's components match the intent. It goes
        // out as a system broadcast, which the manifest receiver MyReceiverbok hears.
        localbroad.setPackage(getApplicationContext().getPackageName());
        // This is sent after the local broadcast, so in-process listeners are notified first.
        getApplicationContext().sendBroadcast(localbroad);

        showResultNotification();

        return Result.success();
    }
    // Show final result notification
    public void showResultNotification() {

        // The channel is created again so this method still works when called on its own, for
        // example from the interrupted path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.initialize();
            NotificationChannel channel = ChannelHelper.create(channelIds[0]);
            ChannelHelper.configure(channel);
            NotificationHelper helper = new NotificationHelper(AppState.context);
            helper.createChannel(channel);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //we check if the received result of the sync process is null, if so, we notify that the process
            //has finished successfully and otherwise we notify that there was an error.
            NotificationBuilder builder = null;
            // This reads state shared with the sync thread. A non-null value of any kind selects
            // the failure text.
            if (AppState.result == null) {
                // if it was successful


                builder = new NotificationBuilder(AppState.context, channelIds[0]);
                builder.setSmallIcon(R.drawable.smalenotify)
                        .setContentTitle("انتهاء العمل")
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentText("تم اكتمال المهمة بنجاح!");



            } else {

                builder = new NotificationBuilder(AppState.context, channelIds[0]);
                builder.setSmallIcon(R.drawable.smalenotify)
                        .setContentTitle(" العمل فشل")
                        .setContentText("هناك خطاء في العملية!")
                        .setPriority(Notification.PRIORITY_HIGH);

            }
            NotificationHelper helper = new NotificationHelper(AppState.context);
            helper.notify(0 , builder.build());
        }else {

            // Below O no channel is registered, so the builder is given a null channel id in the
            // success case.
            NotificationBuilder builder = null;
            if (AppState.result == null) {
                // if it was successful


                builder = new NotificationBuilder(AppState.context, null);
                builder.setSmallIcon(R.drawable.smalenotify)
                        .setContentTitle("انتهاء العمل")
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentText("تم اكتمال المهمة بنجاح!");



            } else {


                builder = new NotificationBuilder(AppState.context,channelIds[0]);
                builder.setSmallIcon(R.drawable.smalenotify)
                        .setContentTitle(" العمل فشل")
                        .setContentText("هناك خطاء في العملية!")
                        .setPriority(Notification.PRIORITY_HIGH);


            }
            NotificationHelper helper = new NotificationHelper(AppState.context);
            helper.notify(0,builder.build());

        }
    }

}
