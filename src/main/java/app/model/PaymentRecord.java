package app.model;

/**
 * A user-manager payment row: id, user, price and trans-start.
 */
public final class PaymentRecord {
    public final String id;
    public final String user;
    public final String price;
    public final String transStart;

    /**
     * Kept as the router's text; price is not parsed here.
     */
    public PaymentRecord(String id, String user, String price, String transStart) {
        this.id = id;
        this.user = user;
        this.price = price;
        this.transStart = transStart;
    }
}
