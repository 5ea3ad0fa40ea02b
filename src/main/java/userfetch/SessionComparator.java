package userfetch;

import java.util.Comparator;

import app.model.DeviceRecord;

/**
 * Orders grouped session rows of the transfer report: mode 1 by session count, any other mode by
 * user name, ignoring case.
 */
public final class SessionComparator implements Comparator<DeviceRecord> {
    public final int mode;

    public SessionComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(DeviceRecord first, DeviceRecord second) {
        if (mode == 1) {
            // Ascending, so the fewest sessions come first.
            return Integer.compare(first.count, second.count);
        }
        // Both rows need a non-null user, or compareToIgnoreCase throws.
        return first.user.compareToIgnoreCase(second.user);
    }
}
