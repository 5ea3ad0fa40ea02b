package app.model;

/**
 * A user-manager user-profile row: the user, its profile and that profile's state.
 */
public final class ActiveUserSession {
    public final String user;
    public final String profile;
    /**
     * The state of the profile, not of the user.
     */
    public final String status;

    public ActiveUserSession(String user, String profile, String status) {
        this.user = user;
        this.profile = profile;
        this.status = status;
    }
}
