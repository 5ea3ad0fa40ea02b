/*
 * Immutable holder for a v7 limitation's name and its uptime and transfer limits, kept as the
 * router's text.
 */
package app.model;

/**
 * A user-manager v7 limitation row (/user-manager/limitation).
 */
public final class LimitV7 {
    public final String name;
    public final String uptimeLimit;
    public final String transferLimit;

    public LimitV7(String name, String uptimeLimit, String transferLimit) {
        this.name = name;
        this.uptimeLimit = uptimeLimit;
        this.transferLimit = transferLimit;
    }
}
