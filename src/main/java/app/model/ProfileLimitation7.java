package app.model;

/**
 * A user-manager v7 profile-limitation link (/user-manager/profile-limitation).
 */
public final class ProfileLimitation7 {
    public final String id;
    public final String profile;
    public final String limitation;

    /**
     * Stores the three values as given, with no parsing or checks.
     */
    public ProfileLimitation7(String id, String profile, String limitation) {
        this.id = id;
        this.profile = profile;
        this.limitation = limitation;
    }
}
