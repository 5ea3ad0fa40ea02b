package com.soltaro.smartik.services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import channels.ChannelHelper;

/**
 * Registers the two app-wide channels once at startup, before any component posts to them.
 */
public class Appli extends Application {
    public static final String CHANNEL_1_ID = "channel1";
    public static final String CHANNEL_2_ID = "channel2";

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = ChannelHelper.createChannel1();
            ChannelHelper.setupChannel1(channel1);

            NotificationChannel channel2 = ChannelHelper.createChannel2();
            ChannelHelper.setupChannel2(channel2);

            NotificationManager manager =  getSystemService(NotificationManager.class);
            // Creating a channel that already exists only updates it, so this is fine on every
            // launch.
            manager.createNotificationChannel(channel1);
            manager.createNotificationChannel(channel2);

        }
    }
}
