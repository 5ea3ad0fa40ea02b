package app.sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.model.UserEntry;

import com.soltaro.smartik.ui.mikrotik.DisplayUserman;

/**
 * Orders user-manager users by their print date ("MM/dd/yyyy HH:mm:ss", as the loaders write it),
 * oldest first; DisplayUserman sorts with reversed() for newest first. A user without a readable
 * date counts as the oldest.
 */
public final class UserDateComparator implements Comparator<UserEntry> {
    public final DisplayUserman owner;
    /**
     * SimpleDateFormat is not thread-safe, so one comparator must not sort on two threads at once.
     * Locale.ENGLISH keeps parsing the same on any device locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

    public UserDateComparator(DisplayUserman owner) {
        this.owner = owner;
    }

    private Date dateOf(UserEntry user) {
        if (user.printDate == null) {
            // The epoch sorts before every real date, so such users count as oldest.
            return new Date(0);
        }
        try {
            return format.parse(user.printDate.trim());
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    @Override
    public int compare(UserEntry first, UserEntry second) {
        // Equal dates give 0, so a stable sort keeps their input order.
        return dateOf(first).compareTo(dateOf(second));
    }
}
