package app.async;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder with the fields and short setters the services and workers use:
 * {@code notification.icon} (the small icon), {@code priority}, and flags added with setFlag(s);
 * build() applies them.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    /** Holds the small icon ({@code icon}) and the extra flags until build(). */
    public final Notification notification = new Notification();
    public int priority = NotificationCompat.PRIORITY_DEFAULT;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public NotificationBuilder setTitle(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public NotificationBuilder setText(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** Progress as (max, indeterminate, progress). */
    public NotificationBuilder setProgress(int max, boolean indeterminate, int progress) {
        // The short form takes (max, indeterminate, progress) while the base setter takes (max,
        // progress, indeterminate), so the two last arguments are swapped here.
        setProgress(max, progress, indeterminate);
        return this;
    }

    /** A determinate bar from 0 of 100, once the total is known. */
    public NotificationBuilder startProgress() {
        return setProgress(100, false, 0);
    }

    public NotificationBuilder refresh() {
        return startProgress();
    }

    public NotificationBuilder setOngoing() {
        setOngoing(true);
        return this;
    }

    public NotificationBuilder setOnlyAlertOnce() {
        setOnlyAlertOnce(true);
        return this;
    }

    public NotificationBuilder setSilent() {
        setSilent(true);
        return this;
    }

    public NotificationBuilder enableAutoCancel() {
        setAutoCancel(true);
        return this;
    }

    public NotificationBuilder applyDefaults() {
        setDefaults(Notification.DEFAULT_ALL);
        return this;
    }

    public NotificationBuilder setFlags(int flags) {
        // Flags are combined with OR. A flag once added stays set for this builder, and nothing
        // here clears one.
        notification.flags |= flags;
        return this;
    }

    public NotificationBuilder setFlag(int flag) {
        return setFlags(flag);
    }

    @Override
    public NotificationCompat.Builder setSmallIcon(int icon) {
        // The icon is also kept in notification.icon so that build() can apply it again.
        notification.icon = icon;
        return super.setSmallIcon(icon);
    }

    @Override
    public NotificationCompat.Builder setPriority(int pri) {
        priority = pri;
        return super.setPriority(pri);
    }

    @Override
    public Notification build() {
        // An icon of 0 means none was set through this builder, so the base builder's own icon is
        // left as it is.
        if (notification.icon != 0) {
            super.setSmallIcon(notification.icon);
        }
        // The priority is always applied again. Without a setPriority call it is PRIORITY_DEFAULT.
        super.setPriority(priority);
        Notification built = super.build();
        // The extra flags are OR-ed in after super.build(). They add to the flags the builder
        // computed, such as ongoing or auto-cancel, and never remove any of them.
        built.flags |= notification.flags;
        return built;
    }
}
