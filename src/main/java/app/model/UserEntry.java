package app.model;

/**
 * A user-manager v6 user (/tool/user-manager/user), one router row. The constructor takes the
 * row's values in the order the loaders query them. status is the balance state and state the
 * connection state that the loaders derive from actual-profile, download-used, disabled and
 * active-sessions.
 */
public final class UserEntry {
    public final String id;
    public final String name;
    public final String password;
    public String actualProfile;
    public final String uptimeUsed;
    public final String downloadUsed;
    public final String uploadUsed;
    public final String disabled;
    public final String lastSeen;
    public final String sharedUsers;
    public final String customer;
    public final String active;
    public final String activeSessions;
    public final String incomplete;
    public final String location;
    /**
     * lastName, printDate, actualProfile, status and state can change after construction. status
     * and state are not constructor arguments, so they stay null until a loader sets them.
     */
    public String lastName;
    public String printDate;
    public String status;
    public String state;

    public UserEntry(String id, String name, String password, String actualProfile, String uptimeUsed,
                     String downloadUsed, String uploadUsed, String disabled, String lastSeen, String sharedUsers,
                     String customer, String active, String activeSessions, String incomplete, String location,
                     String lastName, String printDate) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.actualProfile = actualProfile;
        this.uptimeUsed = uptimeUsed;
        this.downloadUsed = downloadUsed;
        this.uploadUsed = uploadUsed;
        this.disabled = disabled;
        this.lastSeen = lastSeen;
        this.sharedUsers = sharedUsers;
        this.customer = customer;
        this.active = active;
        this.activeSessions = activeSessions;
        this.incomplete = incomplete;
        this.location = location;
        this.lastName = lastName;
        this.printDate = printDate;
    }

    /**
     * The router id ("*1F") as a decimal number ("31").
     */
    public String getId() {
        // A null id throws NullPointerException. An id with no hex digits left once the stars are
        // removed throws NumberFormatException, as does a value above Integer.MAX_VALUE.
        return String.valueOf(Integer.parseInt(id.replace("*", ""), 16));
    }

    public String getDownload() {
        return downloadUsed;
    }

    public String getUpload() {
        return uploadUsed;
    }
}
