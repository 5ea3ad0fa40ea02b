/*
 * Immutable holder for one v6 limitation: its id, name, and uptime, transfer and upload limits, as
 * the router's text.
 */
package app.model;

/**
 * A user-manager v6 limitation row (/tool/user-manager/profile/limitation).
 */
public final class LimitV6 {
    public final String id;
    public final String name;
    public final String uptimeLimit;
    public final String transferLimit;
    public final String uploadLimit;

    public LimitV6(String id, String name, String uptimeLimit, String transferLimit, String uploadLimit) {
        this.id = id;
        this.name = name;
        this.uptimeLimit = uptimeLimit;
        this.transferLimit = transferLimit;
        this.uploadLimit = uploadLimit;
    }

    /**
     * The only getter; the other values are read straight from the public final fields.
     */
    public String getUploadLimit() {
        return uploadLimit;
    }
}
