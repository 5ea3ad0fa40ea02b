package app.model;

/**
 * A user-manager v6 profile (/tool/user-manager/profile). The loader fills limitation, weekdays,
 * uptimeLimit and transferLimit from the profile's limitation, and validityDays from validity.
 */
public final class ProfileItem2 {
    public final String name;
    public final String price;
    public final String validity;
    public final String id;
    public final String nameForUsers;
    public final String overrideSharedUsers;
    public final String startsAt;
    public final String profile;
    public String limitation;
    public String weekdays;
    public String uptimeLimit;
    public String transferLimit;
    /**
     * Final, unlike transferLimit, which the loader may replace after construction.
     */
    public final String uploadLimit;
    public final String groupName;
    public String validityDays;
    /** Shown in the profile list (number of users); not filled by the loader. */
    public String userCount;

    /**
     * Fifteen Strings of one type, so the order must match the fields. limitation, weekdays,
     * uptimeLimit, transferLimit and validityDays are not final because the loader replaces them
     * later.
     */
    public ProfileItem2(String name, String price, String validity, String id, String nameForUsers,
                        String overrideSharedUsers, String startsAt, String profile, String limitation,
                        String weekdays, String uptimeLimit, String transferLimit, String uploadLimit,
                        String groupName, String validityDays) {
        this.name = name;
        this.price = price;
        this.validity = validity;
        this.id = id;
        this.nameForUsers = nameForUsers;
        this.overrideSharedUsers = overrideSharedUsers;
        this.startsAt = startsAt;
        this.profile = profile;
        this.limitation = limitation;
        this.weekdays = weekdays;
        this.uptimeLimit = uptimeLimit;
        this.transferLimit = transferLimit;
        this.uploadLimit = uploadLimit;
        this.groupName = groupName;
        this.validityDays = validityDays;
    }

    /**
     * The transfer limit (a byte count) in binary units; null when the profile has none.
     */
    public String formattedDownload() {
        // Long.parseLong throws NumberFormatException for any text that is not a plain whole
        // number; bytes of 1024^5 or more fall outside formatBytes's unit table.
        return transferLimit == null ? null : MikrotikUserRecord7.formatBytes(Long.parseLong(transferLimit));
    }
}
