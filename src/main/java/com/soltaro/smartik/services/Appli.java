package com.soltaro.smartik.services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.mikrotik.AppState;
import channels.ChannelHelper;

/**
 * Registers the two app-wide channels once at startup, before any component posts to them, keeps
 * the application context in AppState and starts WorkManager with its default configuration (the
 * build merges no manifest, so WorkManager's own start-up provider is absent).
 */
public class Appli extends Application {
    public static final String CHANNEL_1_ID = "channel1";
    public static final String CHANNEL_2_ID = "channel2";

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.context = getApplicationContext();
        // once per process, as the start-up provider would do it
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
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
