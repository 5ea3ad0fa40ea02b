package app.model;

/**
 * One hotspot user profile: its name and its on-login / on-logout scripts.
 */
public final class HotspotUserProfile {
    public String name;
    public String onLogin;
    public String onLogout;

    /**
     * All fields start null and are set one by one after construction.
     */
    public HotspotUserProfile() {
    }
}
