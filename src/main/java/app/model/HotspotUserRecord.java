package app.model;

/**
 * A hotspot user (/ip/hotspot/user). download is bytes-out and upload bytes-in, as the router
 * counts them. The loader fills uid and price from the email, and dateAdded and addedBy from the comment.
 */
public final class HotspotUserRecord {
    public final String id;
    public String name;
    public final String password;
    public final String profile;
    public final String uptime;
    public final String download;
    public final String upload;
    public final String limitUptime;
    public final String limitBytesTotal;
    public final String comment;
    public String disabled;
    public final String email;
    /**
     * The part of email between '%' and '@': the card's price, which price holds too.
     */
    public String uid;
    /**
     * DateTimeComparator reads this with the format it is given; null or unparsable text sorts
     * first.
     */
    public String dateAdded;
    public String addedBy;
    public String price;
    /**
     * Set by the hotspot report: the part of email between '!' and '%'.
     */
    public String userName;

    /**
     * Twelve Strings in row order; uid, dateAdded, addedBy, price and userName stay null until the
     * loader fills them.
     */
    public HotspotUserRecord(String id, String name, String password, String profile, String uptime,
                             String download, String upload, String limitUptime, String limitBytesTotal,
                             String comment, String disabled, String email) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.profile = profile;
        this.uptime = uptime;
        this.download = download;
        this.upload = upload;
        this.limitUptime = limitUptime;
        this.limitBytesTotal = limitBytesTotal;
        this.comment = comment;
        this.disabled = disabled;
        this.email = email;
    }

    /**
     * Same binary-unit text as MikrotikUserRecord7, e.g. 1536 gives "1.5 KiB".
     */
    public static String formatBytes(long bytes) {
        return MikrotikUserRecord7.formatBytes(bytes);
    }
}
