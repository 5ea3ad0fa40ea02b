package app.model;

/**
 * A user-manager v6 profile-limitation link: which limitation a profile uses, and on which weekdays.
 */
public final class ProfileLimitation {
    public final String profile;
    public final String limitation;
    /**
     * weekdays is held as the router's text; nothing here parses or checks it.
     */
    public final String weekdays;

    public ProfileLimitation(String profile, String limitation, String weekdays) {
        this.profile = profile;
        this.limitation = limitation;
        this.weekdays = weekdays;
    }
}
