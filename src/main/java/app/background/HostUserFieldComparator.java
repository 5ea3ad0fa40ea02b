/*
 * Orders host-user cards by one field chosen at construction; HostUserClickListener uses it to
 * sort the shared card list before a column is redrawn.
 */
package app.background;

import java.util.Comparator;

import app.model.HostUserCard;

public final class HostUserFieldComparator implements Comparator<HostUserCard> {
    /**
     * 0 is MAC address, 1 authorized, 2 server, 3 bytes out and 4 bytes in; any other value sorts
     * by IP address.
     */
    public final int sortField;

    public HostUserFieldComparator(int sortField) {
        this.sortField = sortField;
    }

    // Compares the chosen field of both cards as text, ignoring case; byte counts as numbers when they parse
    public final int compareField(HostUserCard hostUserCard1, HostUserCard hostUserCard2) {
        switch (sortField) {
            case 0:
                return hostUserCard1.macAddress.toString().compareToIgnoreCase(hostUserCard2.macAddress.toString());
            case 1:
                return hostUserCard1.authorized.toString().compareToIgnoreCase(hostUserCard2.authorized.toString());
            case 2:
                return hostUserCard1.server.toString().compareToIgnoreCase(hostUserCard2.server.toString());
            case 3:
                // Byte counts are compared as numbers when both parse, so "9" comes before "10".
                return compareCount(hostUserCard1.bytesOut.toString(), hostUserCard2.bytesOut.toString());
            case 4:
                return compareCount(hostUserCard1.bytesIn.toString(), hostUserCard2.bytesIn.toString());
            default:
                return hostUserCard1.ipAddress.toString().compareToIgnoreCase(hostUserCard2.ipAddress.toString());
        }
    }

    @Override
    public final int compare(HostUserCard hostUserCard1, HostUserCard hostUserCard2) {
        return compareField(hostUserCard1, hostUserCard2);
    }

    /**
     * Both strings are trimmed and parsed as longs, so " 10" and "9" compare as 10 > 9. If either
     * fails to parse, as with "12" against "n/a", the untrimmed strings are compared as text,
     * ignoring case.
     */
    public static int compareCount(String count1, String count2) {
        try {
            return Long.compare(Long.parseLong(count1.trim()), Long.parseLong(count2.trim()));
        } catch (NumberFormatException e) {
            return count1.compareToIgnoreCase(count2);
        }
    }
}
