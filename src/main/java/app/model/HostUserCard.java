/*
 * Immutable holder for one hotspot host row: every value is the router's text, stored as given
 * with no parsing or checks.
 */
package app.model;

/**
 * One hotspot host (/ip/hotspot/host), in the order the loader passes the row's values.
 */
public final class HostUserCard {
    public final String id;
    public final String uptime;
    public final String ipAddress;
    public final String macAddress;
    public final String idleTime;
    public final String idleTimeout;
    public final String bypassed;
    public final String server;
    public final String bytesOut;
    public final String bytesIn;
    public final String authorized;
    public final String bridgePort;
    public final String dhcp;

    /**
     * All thirteen parameters are Strings, so a call with two values swapped still compiles; the
     * values must follow the field order, e.g. bytesOut before bytesIn.
     */
    public HostUserCard(String id, String uptime, String ipAddress, String macAddress, String idleTime,
                        String idleTimeout, String bypassed, String server, String bytesOut, String bytesIn,
                        String authorized, String bridgePort, String dhcp) {
        this.id = id;
        this.uptime = uptime;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.idleTime = idleTime;
        this.idleTimeout = idleTimeout;
        this.bypassed = bypassed;
        this.server = server;
        this.bytesOut = bytesOut;
        this.bytesIn = bytesIn;
        this.authorized = authorized;
        this.bridgePort = bridgePort;
        this.dhcp = dhcp;
    }
}
