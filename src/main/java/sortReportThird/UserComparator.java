package sortReportThird;

import com.soltaro.smartik.ui.mikrotik.DisplayUsermanDB;

import java.util.Comparator;

import app.model.MikrotikUserRecord7;

/**
 * Orders version 7 user-manager users by the numeric value of their router id, so "*9" comes
 * before "*A". The screen is the list's owner; the order itself does not depend on it.
 */
public final class UserComparator implements Comparator<MikrotikUserRecord7> {
    public final int kind;
    public final DisplayUsermanDB screen;

    public UserComparator(int kind, DisplayUsermanDB screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final int compare(MikrotikUserRecord7 first, MikrotikUserRecord7 second) {
        // getId() must return a decimal integer string; any other text makes parseInt throw
        // NumberFormatException.
        return Integer.compare(Integer.parseInt(first.getId()), Integer.parseInt(second.getId()));
    }
}
