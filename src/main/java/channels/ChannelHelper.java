package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.soltaro.smartik.services.Appli;

/**
 * Builds the app's notification channels; callers register them with the NotificationManager.
 */
public class ChannelHelper {

    public static NotificationChannel createChannel1() {
        return new NotificationChannel(Appli.CHANNEL_1_ID, "Channel 1", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setupChannel1(NotificationChannel channel) {
        channel.setDescription("This is Channel 1");
    }

    public static NotificationChannel createChannel2() {
        return new NotificationChannel(Appli.CHANNEL_2_ID, "Channel 2", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setupChannel2(NotificationChannel channel) {
        channel.setDescription("This is Channel 2");
    }
}
