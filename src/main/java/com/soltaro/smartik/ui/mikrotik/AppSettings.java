package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;

import app.mikrotik.AppState;

/**
 * App-wide choices kept in the "AppSettings" preferences of the application context in AppState.
 */
public final class AppSettings {

    public static final class Settings {
        public static void save(String key, String value) {
            Context context = AppState.context;
            // Without an application context in AppState the value is dropped; apply() writes to
            // disk asynchronously.
            if (context != null) {
                context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
            }
        }
    }
}
