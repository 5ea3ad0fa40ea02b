package app.model;

/**
 * A user-manager v7 profile (/user-manager/profile). The loader adds the profile's limitation and
 * its transfer limit, looked up by profile name.
 */
public final class ProfileItem {
    public final String name;
    public final String price;
    public final String validity;
    public final String id;
    public final String nameForUsers;
    public final String overrideSharedUsers;
    /**
     * Not final: null until the loader looks them up by profile name.
     */
    public String limitation;
    public String limitationId;
    public String transferLimitId;
    public String transferLimit;
    /** Shown in the profile list (uptime limit and number of users); not filled by the loader. */
    public String uptime;
    public String userCount;

    public ProfileItem(String name, String price, String validity, String id, String nameForUsers,
                       String overrideSharedUsers) {
        this.name = name;
        this.price = price;
        this.validity = validity;
        this.id = id;
        this.nameForUsers = nameForUsers;
        this.overrideSharedUsers = overrideSharedUsers;
    }

    /**
     * The transfer limit (a byte count) in binary units; null when the profile has none.
     */
    public String formattedDownload() {
        // Long.parseLong throws NumberFormatException for any text that is not a plain whole
        // number, such as one with a unit suffix.
        return transferLimit == null ? null : MikrotikUserRecord7.formatBytes(Long.parseLong(transferLimit));
    }
}
