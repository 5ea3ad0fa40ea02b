package app.async;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;

/**
 * Starts the app's foreground services (ContextCompat.startForegroundService), and the short
 * vibration the report screen gives.
 */
public class ServiceStarter {

    /**
     * All four start methods do the same thing. ContextCompat starts the service as a foreground
     * service on API 26 and above and with startService below that. The service must then call
     * startForeground itself.
     */
    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static void startForeground(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static void startForegroundCompat(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static void start(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * This gives one 100 ms vibration through the vibrate(long) call.
     */
    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }
}
