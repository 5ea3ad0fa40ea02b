/*
 * Runs as a WorkManager worker that builds a user-list URL from the stored host URL, runs a
 * MikrotikSyncThread on it, and blocks until that thread ends. While it waits, it posts an
 * in-progress notification with id 0. Afterwards it sends AppState.result in a local broadcast,
 * sends a package-scoped broadcast, and replaces notification 0 with a success or failure message.
 * The worker and the thread share state only through AppState, so the outcome shown is whatever
 * AppState.result holds after the join.
 */
package com.soltaro.smartik.workers;

import app.async.NotificationHelper;
import app.async.NotificationBuilder;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import app.init.AppInitializer;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

import app.mikrotik.MikrotikSyncThread;


public class workerGetHotspot extends Worker {
    public workerGetHotspot(Context context, WorkerParameters workerParams) { super(context, workerParams);
    }

    /**
     * Holds the last URL built by doWork. It is assigned before the sync thread starts.
     */
    public String userUrl = "";

    /**
     * The single channel id is used for every notification this worker posts on API 26 and above.
     */
    public final String [] channelIds = {
            "GetHotspot",
    };

    @Override
    public final Result doWork() {
        String url;

        // - Thread 1 - : Fetch hotspot users

        if (!AppState.userHotSpot.isEmpty() && AppState.userHotSpot.size() == AppState.LAST_INDEX_USERHOTSPOT)
            return ListenableWorker.Result.failure();

        // Reached only when the hotspot user list is empty or its size differs from
        // AppState.LAST_INDEX_USERHOTSPOT. A list of exactly that size ends the work with failure
        // before any fetch or notification.
        url = AppState.DATAJSON.getHostUser();
        url = AppInitializer.normalizeUrl(url);
        // Both replace calls change every occurrence. For example, "x/host/ detail" first becomes
        // "x/host/" and then "x/user/".
        url = url.replace(" detail", "");
        url = url.replace("/host/", "/user/");
        userUrl = url;
        Log.e("TAG", "doWork: Hoooooooootspot");
        // The "userhost" argument is passed to the sync thread alongside the URL.
        MikrotikSyncThread thread = new MikrotikSyncThread(userUrl, "userhost");
        thread.start();

        // ---- End Thread 1 ----

        // - Notification -

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channel group and channel setup is repeated in showResultNotification, so either
            // path can post on channelIds[0] without relying on the other.
            ChannelHelper.ensureChannelGroup();

            NotificationChannel selectedChannel = ChannelHelper.createChannel(channelIds[0]);

            ChannelHelper.registerChannel(selectedChannel);

            NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
            notificationHelper.createChannel(selectedChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilder builder = new
                    NotificationBuilder(AppState.context, channelIds[0]);

            builder.notification.icon = R.drawable.mike;
            builder.setContentTitle("بداء العمل");
            builder.setContentText("العمل تحت المعالجه!");
            builder.priority = 1;
            builder.setProgress(100,true,0);
            NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
            // Notification id 0 is reused by showResultNotification, so the final message replaces
            // this in-progress one.
            notificationHelper.notify(0, builder.build());
        }

        //---- End - : Notification

        // ---- Thread : Synck delay
        try {
            // Joining keeps doWork on the worker thread until the sync ends, so the broadcasts and
            // the final notification read AppState.result only after the thread has finished.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption, the exception message is stored as the shared result before the
            // result notification is posted and the work fails, and no broadcasts are sent.
            AppState.result = e.getMessage();
            showResultNotification();
            return ListenableWorker.Result.failure();
        }
        //----- End - : Synck delay

        Intent i = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEHOTSPOT");
        // The "Complete" extra carries the raw shared result. Null is the value that
        // showResultNotification treats as success.
        i.putExtra("Complete", AppState.result);
        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(i);

        i = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        i.putExtra("msg", 7);
        // setPackage limits this broadcast to receivers inside the app's own package. The int
        // extra 7 is its only payload.
        i.setPackage("com.soltaro.smartik");
        getApplicationContext().sendBroadcast(i);

        showResultNotification();
        return Result.success();
    }

    /**
     * Posts notification id 0 with a success text when AppState.result is null and a failure text
     * otherwise. The channel setup runs first only on API 26 and above.
     */
    public final void showResultNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ChannelHelper.ensureChannelGroup();

            NotificationChannel selectedChannel = ChannelHelper.createChannel(channelIds[0]);

            ChannelHelper.registerChannel(selectedChannel);

            NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
            notificationHelper.createChannel(selectedChannel);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppState.result == null) {
                NotificationBuilder builder = new
                        NotificationBuilder(AppState.context, channelIds[0]);

                builder.notification.icon = R.drawable.mike;
                builder.setContentTitle("انتهاء العمل");
                builder.setContentText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
                notificationHelper.notify(0, builder.build());
            } else {
                NotificationBuilder builder = new
                        NotificationBuilder(AppState.context, channelIds[0]);

                builder.notification.icon = R.drawable.mike;
                builder.setContentTitle(" العمل فشل");
                builder.setContentText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
                notificationHelper.notify(0, builder.build());
            }
        }else{
            // Below API 26 the success branch builds without a channel id, while the failure
            // branch still passes channelIds[0].
            if (AppState.result == null) {
                NotificationBuilder builder = new
                        NotificationBuilder(AppState.context, null);

                builder.notification.icon = R.drawable.mike;
                builder.setContentTitle("انتهاء العمل");
                builder.setContentText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
                notificationHelper.notify(0, builder.build());
            } else {
                NotificationBuilder builder = new
                        NotificationBuilder(AppState.context, channelIds[0]);

                builder.notification.icon = R.drawable.mike;
                builder.setContentTitle(" العمل فشل");
                builder.setContentText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
                notificationHelper.notify(0, builder.build());
            }
        }
    }
}
