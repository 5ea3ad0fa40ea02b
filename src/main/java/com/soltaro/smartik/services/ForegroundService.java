package com.soltaro.smartik.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundService extends Service {
    /**
     * Shared flag; MyServiceReport sets it on start and clears it when the task is removed.
     */
    public static boolean isAppInForeground = false; // Track if the app is in the foreground

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
