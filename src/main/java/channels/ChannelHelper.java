/*
 * Builds the NotificationChannel objects the app's services, workers and receivers post on,
 * without registering any of them. Almost every factory goes through createChannel(id), which uses
 * the id as the visible name and gives default importance; the named factories only fix which id
 * string a caller gets. createChannel1 and createChannel2 instead use the Appli id constants with
 * their own names and importance. The configure family, including register, registerChannel and
 * addChannel, only sets the description to the channel id. Callers pass the channel to the
 * NotificationManager themselves afterwards.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.soltaro.smartik.services.Appli;

/**
 * Builds the app's notification channels; callers register them with the NotificationManager.
 * Each service, worker and receiver posts on its own channel id; the no-argument factories below
 * build the channel of the caller named in their comment.
 */
public class ChannelHelper {

    /**
     * High importance lets this channel's notifications make sound and peek on screen, unlike the
     * default-importance channels below.
     */
    public static NotificationChannel createChannel1() {
        return new NotificationChannel(Appli.CHANNEL_1_ID, "Channel 1", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setupChannel1(NotificationChannel channel) {
        channel.setDescription("This is Channel 1");
    }

    /**
     * Low importance posts silently, which suits a notification that stays up while work runs.
     */
    public static NotificationChannel createChannel2() {
        return new NotificationChannel(Appli.CHANNEL_2_ID, "Channel 2", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setupChannel2(NotificationChannel channel) {
        channel.setDescription("This is Channel 2");
    }

    /** A channel with the given id (the workers' channel arrays, MyReceiverbok's channelId). */
    public static NotificationChannel createChannel(String channelId) {
        // The id doubles as the user-visible name, so the system settings list shows strings such
        // as "Chanal_ID" as the channel names.
        return new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Same result as createChannel(channelId); both names lead to the one constructor path.
     */
    public static NotificationChannel create(String channelId) {
        return createChannel(channelId);
    }

    /** ServiceGetReportUM. */
    public static NotificationChannel createChannel() {
        return createChannel("Chanal_ID_r");
    }

    /** ServiceSittingRebuild. */
    public static NotificationChannel create() {
        return createChannel("Chanal_sit_Rebuid");
    }

    /** MyReceiverBroadcastReceiver. */
    public static NotificationChannel createBroadcastChannel() {
        return createChannel("Chanal_IDsa");
    }

    /** BroadcastReports. */
    public static NotificationChannel createReportsChannel() {
        // createReportsChannel, createDownloadChannel, createAllUsersChannel and
        // createReportChannel all return "Chanal_ID", so their callers share one channel and one
        // settings entry.
        return createChannel("Chanal_ID");
    }

    /** servicesforgrounds. */
    public static NotificationChannel createDownloadChannel() {
        return createChannel("Chanal_ID");
    }

    /** ServiceGetAllUsers. */
    public static NotificationChannel createAllUsersChannel() {
        return createChannel("Chanal_ID");
    }

    /** MyServiceReport. */
    public static NotificationChannel createReportChannel() {
        return createChannel("Chanal_ID");
    }

    /** ServiceCreateOneUser, ServiceEditPosUser. */
    public static NotificationChannel createOneUserChannel() {
        return createChannel("Chanal_ID_one");
    }

    /** ServiceGetDetailUserHS. */
    public static NotificationChannel createDetailChannel() {
        // createDetailChannel and reportChannel both give "Chanal_ID_hs", so the hotspot detail
        // and report services post on one channel.
        return createChannel("Chanal_ID_hs");
    }

    /** ServiceGetReportHS. */
    public static NotificationChannel reportChannel() {
        return createChannel("Chanal_ID_hs");
    }

    /** ServiceGetHotspotUser. */
    public static NotificationChannel hotspotChannel() {
        return createChannel("GetHotspot");
    }

    /** ServiceGetUM. */
    public static NotificationChannel userManagerChannel() {
        return createChannel("Chanal_ID_U");
    }

    /** ServiceSittingReboot. */
    public static NotificationChannel createRebootChannel() {
        return createChannel("Chanal_sit_Reboot");
    }

    /** ServiceSittingBackupCof. */
    public static NotificationChannel configBackupChannel() {
        return createChannel("Chanal_sit_Cof");
    }

    /** ServiceSittingBackupUM. */
    public static NotificationChannel userBackupChannel() {
        return createChannel("Chanal_sit_BackMA");
    }

    /** ServiceSittingDeleteUM. */
    public static NotificationChannel deleteChannel() {
        // deleteChannel and createDefaultChannel both give "Chanal_sit_del", so the delete service
        // and the two workers share a channel.
        return createChannel("Chanal_sit_del");
    }

    /** SittingDeleteUMWorker, ProfilesUMWorker. */
    public static NotificationChannel createDefaultChannel() {
        return createChannel("Chanal_sit_del");
    }

    // ---- steps the callers take before they register the channel ----

    public static void init() {
    }

    public static void initialize() {
    }

    public static void initChannels() {
    }

    public static void prepare() {
    }

    public static void prepareChannels() {
    }

    public static void ensureChannelGroup() {
    }

    /** Describes a channel by its id (the id names the job that posts on it). */
    public static void configure(NotificationChannel channel) {
        // The description copies the id, for example "Chanal_sit_Cof" for the config backup
        // channel, so no per-channel text is kept.
        channel.setDescription(channel.getId());
    }

    public static void configureChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void configureReport(NotificationChannel channel) {
        configure(channel);
    }

    public static void applyChannelOptions(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupDetailChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupReportChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupUserChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupBroadcastChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void setupReportsChannel(NotificationChannel channel) {
        configure(channel);
    }

    /**
     * Despite the name, this only sets the description through configure; the caller still has to
     * hand the channel to the NotificationManager.
     */
    public static void register(NotificationChannel channel) {
        configure(channel);
    }

    public static void registerChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void addChannel(NotificationChannel channel) {
        configure(channel);
    }
}
