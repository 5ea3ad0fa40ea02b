package app.model;

/**
 * One /system/clock row of the router. The constructor takes the router's raw date and time;
 * callers then put the date in MM/dd/yyyy form into date, which the expiry checks parse.
 */
public final class ClockInfo {
    public final String rawDate;
    /**
     * Not final: it starts as rawDate and callers replace it with the MM/dd/yyyy form.
     */
    public String date;
    public final String time;

    public ClockInfo(String rawDate, String time) {
        this.rawDate = rawDate;
        this.date = rawDate;
        this.time = time;
    }
}
