package j1;

import java.util.Date;

/**
 * Room type converter for the Date columns of {@code sessions} and {@code payment_table}: a Date is
 * stored as its epoch milliseconds, and null stays null both ways.
 */
public class DateConverter {
    /**
     * A boxed Long lets a null column map to a null Date.
     */
    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
