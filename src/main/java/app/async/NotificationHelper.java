package app.async;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import channels.ChannelHelper;

/**
 * NotificationManagerCompat for one Context: registers channels and posts notifications.
 */
public class NotificationHelper {

    public final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    /** Registers the channel the card screens' workers post on ("Chanal_ID"). */
    public static void createChannel(Context context) {
        // Notification channels exist only from API 26 (O). Below that nothing is registered, and
        // notifications post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createChannel("Chanal_ID");
            ChannelHelper.configure(channel);
            // Registering an id that is already registered does not create a second channel, so
            // this can run on every start.
            new NotificationHelper(context).createNotificationChannel(channel);
        }
    }

    public static void init(Context context) {
        createChannel(context);
    }

    public void createNotificationChannel(NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }

    /**
     * This is another name for createNotificationChannel.
     */
    public void createChannel(NotificationChannel channel) {
        createNotificationChannel(channel);
    }

    /**
     * This is another name for createNotificationChannel.
     */
    public void registerChannel(NotificationChannel channel) {
        createNotificationChannel(channel);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    /**
     * show, showNotification and postNotification all post through notify. Posting again with the
     * same id replaces the notification already shown under it.
     */
    public void show(int id, Notification notification) {
        notify(id, notification);
    }

    public void showNotification(int id, Notification notification) {
        notify(id, notification);
    }

    public void postNotification(int id, Notification notification) {
        notify(id, notification);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public boolean areEnabled() {
        return areNotificationsEnabled();
    }
}
