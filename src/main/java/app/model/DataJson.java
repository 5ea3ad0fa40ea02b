/*
 * Keeps the partner server's settings and licence flags for the connected router, and writes part
 * of them to a private preferences file named by PREFS. save() writes the command strings,
 * notification, phone, licence type and the boxed flags and counters, all as strings; loadKey()
 * reads them back and rebuilds the Boolean and Integer fields from that text; logout() empties the
 * file and removes the sign-in values that DateConverter keeps in the default preferences. All
 * three reach the preferences through AppState.context, so that context has to be set before any
 * of them runs. The primitive flags, the paging and port values and the licence account fields are
 * never written by save(), so they hold only what callers set in memory.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.mikrotik.AppState;
import app.prefs.DateConverter;

/**
 * What the partner server sends for this router (PartnerResponseListener), kept in the app's
 * preferences by save() and read back by loadKey(). The command values (profile ... runScript)
 * are kept as they arrive, encoded.
 */
public final class DataJson {
    /**
     * Name of the preferences file that save, loadKey and logout share; logout clears the whole
     * file.
     */
    private static final String PREFS = "DataJson";

    private String profile;
    private String profileLimitation;
    private String activeDisplay;
    private String hostUser;
    private String managerUser;
    private String session;
    private String payment;
    private String runScript;
    public String notification;
    /**
     * Boxed so that null can mean "no value received": save() stores null as a missing key, and
     * loadKey() then gives null back.
     */
    public Boolean active;
    public Boolean routerDisabled;
    public Integer maxCardPrinted;
    public Integer maxCardPrintedLicensed;
    /**
     * The smallest card count offered; nothing sets it.
     */
    public Integer maxCard;
    public Integer lastVersion;
    /**
     * "licensed", "free" or "trial", from the partner's license_type.
     */
    public String licenseType;
    public String phone;
    public String licenseCode;
    public boolean expired;
    public boolean valid;
    public boolean locked;
    public boolean limited;
    public boolean unlocked;
    public int pageSize;
    public int pageCount;
    public int port;
    public int retryCount;
    public boolean keyJustLoaded;
    /**
     * Set once loadKey has read the stored values.
     */
    public boolean keyLoaded;
    /**
     * Licence account values; MikrotikSyncThread.groupSessionsByUser blanks them when the licence
     * is locked or not valid.
     */
    private String clientId, cashCode, lastCash, denonCode, licensedCashCode, kind, expiry, message;

    /**
     * These licence account values have setters only and are not part of save() or loadKey(), so
     * they last only as long as this object.
     */
    public void setClientId(String clientId) { this.clientId = clientId; }
    public void setCashCode(String cashCode) { this.cashCode = cashCode; }
    public void setLastCash(String lastCash) { this.lastCash = lastCash; }
    public void setDenonCode(String denonCode) { this.denonCode = denonCode; }
    public void setLicensedCashCode(String licensedCashCode) { this.licensedCashCode = licensedCashCode; }
    public void setKind(String kind) { this.kind = kind; }
    public void setExpiry(String expiry) { this.expiry = expiry; }
    public void setMessage(String message) { this.message = message; }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfileLimitation() {
        return profileLimitation;
    }

    public void setProfileLimitation(String profileLimitation) {
        this.profileLimitation = profileLimitation;
    }

    public void setActiveDisplay(String activeDisplay) {
        this.activeDisplay = activeDisplay;
    }

    public String getHostUser() {
        return hostUser;
    }

    public void setHostUser(String hostUser) {
        this.hostUser = hostUser;
    }

    public String getManagerUser() {
        return managerUser;
    }

    public void setManagerUser(String managerUser) {
        this.managerUser = managerUser;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getRunScript() {
        return runScript;
    }

    public void setRunScript(String runScript) {
        this.runScript = runScript;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    private static SharedPreferences prefs() {
        return AppState.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Turns a Boolean or Integer into its text so that every value goes in with putString; null
     * stays null, and SharedPreferences treats putString with null as removing the key.
     */
    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Stores the partner values in the preferences.
     */
    public void save() {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a loadKey() right after save() already reads the new values.
        prefs().edit()
                .putString("Profile", profile)
                .putString("ProfileLimitation", profileLimitation)
                .putString("ActiveDisplay", activeDisplay)
                .putString("HostUser", hostUser)
                .putString("ManagerUser", managerUser)
                .putString("Session", session)
                .putString("Payment", payment)
                .putString("RunScript", runScript)
                .putString("Notification", notification)
                .putString("active", text(active))
                .putString("RouterDisabled", text(routerDisabled))
                .putString("MaxCardPrinted", text(maxCardPrinted))
                .putString("MaxCardPrintedLicensed", text(maxCardPrintedLicensed))
                .putString("LastVersion", text(lastVersion))
                .putString("license_type", licenseType)
                .putString("phone", phone)
                .apply();
    }

    /**
     * Reads back what save() stored; values never stored stay null.
     */
    public void loadKey() {
        SharedPreferences p = prefs();
        profile = p.getString("Profile", null);
        profileLimitation = p.getString("ProfileLimitation", null);
        activeDisplay = p.getString("ActiveDisplay", null);
        hostUser = p.getString("HostUser", null);
        managerUser = p.getString("ManagerUser", null);
        session = p.getString("Session", null);
        payment = p.getString("Payment", null);
        runScript = p.getString("RunScript", null);
        notification = p.getString("Notification", null);
        String value = p.getString("active", null);
        // Boolean.valueOf is true only for "true" in any case; save() stores "true" or "false", so
        // the flag comes back unchanged.
        active = value == null ? null : Boolean.valueOf(value);
        value = p.getString("RouterDisabled", null);
        routerDisabled = value == null ? null : Boolean.valueOf(value);
        value = p.getString("MaxCardPrinted", null);
        // Integer.valueOf throws NumberFormatException on text that is not a whole number; save()
        // only stores the Integer's own toString, e.g. 50 becomes "50" and reads back as 50.
        maxCardPrinted = value == null ? null : Integer.valueOf(value);
        value = p.getString("MaxCardPrintedLicensed", null);
        maxCardPrintedLicensed = value == null ? null : Integer.valueOf(value);
        value = p.getString("LastVersion", null);
        lastVersion = value == null ? null : Integer.valueOf(value);
        licenseType = p.getString("license_type", null);
        phone = p.getString("phone", null);
        // Set even when the file is empty, so it means that the read happened, not that values
        // were found.
        keyLoaded = true;
    }

    /**
     * Forgets the stored partner values and the stored sign-in that LoginActivity reads at start.
     */
    public void logout() {
        // Clears every key in this file, including any not written by save().
        prefs().edit().clear().apply();
        // Each of these calls passes null, which makes DateConverter remove the key from the
        // default preferences.
        DateConverter.saveIp(AppState.context, null);
        DateConverter.savePort(AppState.context, null);
        DateConverter.saveUsername(AppState.context, null);
        DateConverter.savePassword(AppState.context, null);
    }
}
