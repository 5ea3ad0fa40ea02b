package app.model;

/**
 * A user-manager session row (/tool/user-manager/session or /user-manager/session), as the
 * session and report screens use it. macAddress is the calling-station-id. The loaders fill
 * fromTime/tillTime in their own format, price, pos and profileName from the user's payment; the
 * transfer report sums download, upload, count and uptimeSeconds per user on a copy.
 */
public final class DeviceRecord {
    public final String id;
    public final String user;
    /**
     * Not final: loaders rewrite it in their own format, and DateTimeComparator reads it as
     * MM/dd/yyyy HH:mm:ss.
     */
    public String fromTime;
    public String tillTime;
    public final String uptime;
    /**
     * Boxed, so null means no value; adding into a null here throws NullPointerException on
     * unboxing.
     */
    public Double download;
    public Double upload;
    public final String active;
    public final String status;
    public final String nasPortId;
    public final String hostIp;
    public final String macAddress;
    public final String userIp;
    public final String nasPort;
    public String price;
    public final String profile;
    public String pos;
    public String profileName;
    /**
     * count and uptimeSeconds start at 0; only the report's sums fill them.
     */
    public int count;
    public int uptimeSeconds;

    public DeviceRecord(String id, String user, String fromTime, String tillTime, String uptime, Double download,
                        Double upload, String active, String status, String nasPortId, String hostIp,
                        String macAddress, String userIp, String nasPort, String price, String profile, String pos) {
        this.id = id;
        this.user = user;
        this.fromTime = fromTime;
        this.tillTime = tillTime;
        this.uptime = uptime;
        this.download = download;
        this.upload = upload;
        this.active = active;
        this.status = status;
        this.nasPortId = nasPortId;
        this.hostIp = hostIp;
        this.macAddress = macAddress;
        this.userIp = userIp;
        this.nasPort = nasPort;
        this.price = price;
        this.profile = profile;
        this.pos = pos;
    }

    /**
     * A copy of other, so sums can be added into it without changing other.
     */
    public DeviceRecord(DeviceRecord other) {
        // The three fields this constructor does not take are copied below. Strings and Doubles
        // cannot change, so adding to download on the copy replaces the copy's value and leaves
        // other's unchanged.
        this(other.id, other.user, other.fromTime, other.tillTime, other.uptime, other.download, other.upload,
                other.active, other.status, other.nasPortId, other.hostIp, other.macAddress, other.userIp,
                other.nasPort, other.price, other.profile, other.pos);
        this.profileName = other.profileName;
        this.count = other.count;
        this.uptimeSeconds = other.uptimeSeconds;
    }
}
