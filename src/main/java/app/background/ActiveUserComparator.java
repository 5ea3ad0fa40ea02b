/*
 * Orders active-user cards by one column chosen at construction, comparing each field's toString
 * text without regard to case. Because the comparison is textual, number-like values order by
 * character. For example, uptime "10m" sorts before "9m" because '1' comes before '9'.
 */
package app.background;

import java.util.Comparator;

import app.active.ActiveUserCard;

public final class ActiveUserComparator implements Comparator<ActiveUserCard> {
    public final int sortField;

    public ActiveUserComparator(int i) {
        this.sortField = i;
    }

    /**
     * Field codes are 0 time left, 1 user name, 2 server, 3 uptime, 4 IP address and 5 byte limit;
     * any other value compares MAC address. A null field throws NullPointerException at toString.
     */
    public final int compareByField(ActiveUserCard activeUserCard, ActiveUserCard activeUserCard2) {
        int i=this.sortField;
        switch (i) {
            case 0:
                return activeUserCard.sessionTimeLeft.toString().compareToIgnoreCase(activeUserCard2.sessionTimeLeft.toString());
            case 1:
                return activeUserCard.userName.toString().compareToIgnoreCase(activeUserCard2.userName.toString());
            case 2:
                return activeUserCard.server.toString().compareToIgnoreCase(activeUserCard2.server.toString());
            case 3:
                return activeUserCard.uptime.toString().compareToIgnoreCase(activeUserCard2.uptime.toString());
            case 4:
                return activeUserCard.ipAddress.toString().compareToIgnoreCase(activeUserCard2.ipAddress.toString());
            case 5:
                return activeUserCard.limitBytesTotal.toString().compareToIgnoreCase(activeUserCard2.limitBytesTotal.toString());
            default:
                return activeUserCard.macAddress.toString().compareToIgnoreCase(activeUserCard2.macAddress.toString());
        }
    }


    @Override
    public final Comparator<ActiveUserCard> reversed() {
        return null;
    }

    @Override
    public final int compare(ActiveUserCard obj, ActiveUserCard obj2) {
                // Equal text in the chosen field yields 0, so ties keep whatever order the
                // caller's sort gives them.
                return compareByField(obj, obj2);
    }
}
