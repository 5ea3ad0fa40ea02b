/*
 * Holds the values of one active hotspot session as read from the router, plus three writable
 * fields filled in after construction and one helper that turns the byte limit into readable text.
 */
package app.active;

import app.model.MikrotikUserRecord7;

/**
 * One active hotspot session (/ip/hotspot/active). The loader adds the user's user-manager and
 * hotspot profiles when hotspot users are cached.
 */
public final class ActiveUserCard {
    public final String id;
    public final String uptime;
    public final String ipAddress;
    public final String macAddress;
    public final String sessionTimeLeft;
    public final String server;
    public final String userName;
    public final String limitBytesTotal;
    public final String hostName;
    public final String actualProfile;
    public final String profile;
    /**
     * Unlike the constructor's fields, these three stay writable and start as null, so code that
     * reads them must cope with null until something assigns them.
     */
    public String leaseHostName;
    public String userManagerProfile;
    public String hotspotProfile;

    /**
     * Stores each argument exactly as given, with no parsing or null check, so a missing router
     * field stays null here.
     */
    public ActiveUserCard(String id, String uptime, String ipAddress, String macAddress, String sessionTimeLeft,
                          String server, String userName, String limitBytesTotal, String hostName,
                          String actualProfile, String profile) {
        this.id = id;
        this.uptime = uptime;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.sessionTimeLeft = sessionTimeLeft;
        this.server = server;
        this.userName = userName;
        this.limitBytesTotal = limitBytesTotal;
        this.hostName = hostName;
        this.actualProfile = actualProfile;
        this.profile = profile;
    }

    /**
     * limit-bytes-total in binary units; null when the session has no limit.
     */
    public String formattedLimitBytesIn() {
        // Only null is guarded: a non-numeric value such as "" would make Long.parseLong throw
        // NumberFormatException, while "1073741824" is parsed to a long first and then formatted.
        return limitBytesTotal == null ? null : MikrotikUserRecord7.formatBytes(Long.parseLong(limitBytesTotal));
    }
}
