package app.foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Puts a service in the foreground as a data-sync service (API 29 and above; the callers use
 * startForeground(id, notification) below that). Each service keeps its own notification id.
 */
public class ForegroundHelper {

    /**
     * The three-argument startForeground exists only from API 29, so callers check the level
     * before calling it. On those levels the type passed here must be one that the service
     * declares.
     */
    public static void start(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /** MyServiceReport. */
    public static void startForegroundReport(Service service, Notification notification) {
        // Each service has its own id, and none of the ids is 0, which startForeground rejects.
        // MyServiceReport uses 100.
        start(service, 100, notification);
    }

    /** ServiceSittingReboot. */
    public static void attachForeground(Service service, Notification notification) {
        start(service, 113, notification);
    }

    /**
     * This uses the same id as attachForeground. Both names start the same foreground
     * notification.
     */
    public static void startRebootForeground(Service service, Notification notification) {
        start(service, 113, notification);
    }

    /** ServiceSittingRebuild. */
    public static void attachForegroundRebuild(Service service, Notification notification) {
        start(service, 114, notification);
    }

    /**
     * This uses the same id as attachForegroundRebuild.
     */
    public static void startRebuildForeground(Service service, Notification notification) {
        start(service, 114, notification);
    }

    /** ServiceSittingBackupUM. */
    public static void startUserBackup(Service service, Notification notification) {
        start(service, 115, notification);
    }

    /**
     * This uses the same id as startUserBackup.
     */
    public static void startBackupUmForeground(Service service, Notification notification) {
        start(service, 115, notification);
    }

    /** ServiceSittingBackupCof. */
    public static void startConfigBackup(Service service, Notification notification) {
        start(service, 116, notification);
    }

    /**
     * This uses the same id as startConfigBackup.
     */
    public static void startBackupConfigForeground(Service service, Notification notification) {
        start(service, 116, notification);
    }

    /** ServiceGetDetailUserHS. */
    public static void startForegroundDetail(Service service, Notification notification) {
        start(service, 117, notification);
    }

    /**
     * This uses the same id as startForegroundDetail.
     */
    public static void startDetailUserForeground(Service service, Notification notification) {
        start(service, 117, notification);
    }

    /** ServiceSittingDeleteUM. */
    public static void startDelete(Service service, Notification notification) {
        start(service, 118, notification);
    }

    /**
     * This uses the same id as startDelete.
     */
    public static void startDeleteSettingForeground(Service service, Notification notification) {
        start(service, 118, notification);
    }

    /** ServiceCreateOneUser. */
    public static void startForegroundCreateUser(Service service, Notification notification) {
        start(service, 120, notification);
    }

    /** ServiceEditPosUser. */
    public static void startForegroundEditUser(Service service, Notification notification) {
        // ServiceEditPosUser uses 140. It differs from every other id here, so its notification
        // never replaces theirs.
        start(service, 140, notification);
    }
}
