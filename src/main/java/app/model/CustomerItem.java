package app.model;

/**
 * A user-manager customer (the owner of profiles and users): login, password, currency.
 */
public final class CustomerItem {
    public final String login;
    public final String password;
    public final String currency;

    /**
     * Values are kept as given; none is checked or converted here.
     */
    public CustomerItem(String login, String password, String currency) {
        this.login = login;
        this.password = password;
        this.currency = currency;
    }
}
