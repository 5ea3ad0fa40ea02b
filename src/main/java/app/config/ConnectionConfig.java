package app.config;

/**
 * The router address and API account of the current sign-in, set by the login screen and read by
 * every router connection.
 */
public class ConnectionConfig {
    /**
     * These fields are static, so only one sign-in exists at a time. They stay null until the
     * login screen sets them.
     */
    public static String HOST;
    public static String USERNAME;
    public static String PASSWORD;
}
