/*
 * Writes single string values into the app's default SharedPreferences through put(). The save and
 * set methods are aliases: saveIp and saveAddress go to saveHost, and saveUsername, saveUser and
 * setUser go to saveUserName, so each ConnectionKeys name and each KEY_ constant has one write
 * path. The class cannot be instantiated and holds no state of its own.
 */
package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import app.pdf.ConnectionKeys;

/**
 * Stores the sign-in values in the default preferences under the ConnectionKeys names, which the
 * login screen reads to sign in again on its own. A null value removes the entry.
 */
public final class DateConverter {
    /**
     * Keys for three flags kept in the same default preferences as the sign-in values; their
     * values are plain strings, and this class does not read them.
     */
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_PROMOTION = "promotion";
    public static final String KEY_DATA_LOGIN = "dataLogin";

    private DateConverter() {
    }

    /**
     * A null value removes the key, so a later read gets the reader's default rather than a stored
     * null; apply() changes the in-memory preferences at once and writes to disk in the
     * background.
     */
    public static void put(Context context, String key, String value) {
        if (value == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    public static void saveHost(Context context, String host) {
        put(context, ConnectionKeys.KEY_HOST, host);
    }

    public static void saveIp(Context context, String host) {
        saveHost(context, host);
    }

    public static void saveAddress(Context context, String host) {
        saveHost(context, host);
    }

    public static void savePort(Context context, String port) {
        put(context, ConnectionKeys.KEY_PORT, port);
    }

    public static void saveUserName(Context context, String user) {
        put(context, ConnectionKeys.KEY_USERNAME, user);
    }

    public static void saveUsername(Context context, String user) {
        saveUserName(context, user);
    }

    public static void saveUser(Context context, String user) {
        saveUserName(context, user);
    }

    public static void setUser(Context context, String user) {
        saveUserName(context, user);
    }

    public static void savePassword(Context context, String password) {
        put(context, ConnectionKeys.KEY_PASSWORD, password);
    }

    public static void setIsLogin(Context context, String isLogin) {
        put(context, KEY_IS_LOGIN, isLogin);
    }

    public static void setPromotion(Context context, String promotion) {
        put(context, KEY_PROMOTION, promotion);
    }

    public static void setDataLogin(Context context, String dataLogin) {
        put(context, KEY_DATA_LOGIN, dataLogin);
    }
}
