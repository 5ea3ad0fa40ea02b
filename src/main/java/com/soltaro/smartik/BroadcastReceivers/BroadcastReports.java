/*
 * Reacts to any broadcast by posting a fixed "Complete operation" notification on the Chanal_ID
 * channel under id 100. On API 26 and later it first builds, sets up and registers the reports
 * channel.
 */
package com.soltaro.smartik.BroadcastReceivers;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltaro.smartik.R;

import channels.ChannelHelper;

public class BroadcastReports extends BroadcastReceiver {
    public static final String channal = "Chanal_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("bbbbb");

        // Notification channels exist only from API 26, so older versions go straight to posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createReportsChannel();
            ChannelHelper.setupReportsChannel(channel);

            NotificationHelper notificationHelper1 =new NotificationHelper(context);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(context, channal);
        builder.setTitle("Complete operation");
        builder.setText(" تمت عملية مزامنه التقارير بنجاح");
        String sss = intent.getStringExtra("msg");
        System.out.println(sss);


        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();

        NotificationHelper notificationHelper = new NotificationHelper(context);
        // Id 100 is also posted by MyReceiverbok, and MyServiceReport and ServiceGetAllUsers use
        // it for their foreground notifications.
        notificationHelper.notify(100, builder.build());
    }
}
