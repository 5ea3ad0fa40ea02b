/*
 * Holds shared connection setting key names and a mutable sync flag as static fields.
 */
package app.pdf;

public abstract class ConnectionKeys {
    public static String KEY_HOST = "host";
    public static String KEY_USERNAME = "username";
    public static String KEY_PASSWORD = "password";
    public static String KEY_PORT = "port";
    public static Boolean KEY_SYNC = false;
}
