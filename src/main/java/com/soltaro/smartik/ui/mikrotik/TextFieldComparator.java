/*
 * Compares active user cards by a single text column for sorting a list of them, with modes 0 to 5
 * selecting name, profile, IP address, MAC address, uptime and time left.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.active.ActiveUserCard;

/**
 * Sorts active user cards case-insensitively by one column chosen at construction; every mode of 6
 * or more, or below 0, sorts by the byte limit.
 */
public final class TextFieldComparator implements Comparator<ActiveUserCard> {
    public final int mode;

    public TextFieldComparator(int fieldType) {
        this.mode = fieldType;
    }

    @Override // java.util.Comparator
    public final int compare(ActiveUserCard p1, ActiveUserCard p2) {
        switch (this.mode) {
            case 0:
                // All columns compare as text character by character, ignoring case, so
                // numeric-looking values like uptimes order by digits: "10m" sorts before "9m"
                // because '1' precedes '9'.
                return p1.userName.toString().compareToIgnoreCase(p2.userName.toString());
            case 1:
                return p1.profile.toString().compareToIgnoreCase(p2.profile.toString());
            case 2:
                return p1.ipAddress.toString().compareToIgnoreCase(p2.ipAddress.toString());
            case 3:
                return p1.macAddress.toString().compareToIgnoreCase(p2.macAddress.toString());
            case 4:
                return p1.uptime.toString().compareToIgnoreCase(p2.uptime.toString());
            case 5:
                return p1.sessionTimeLeft.toString().compareToIgnoreCase(p2.sessionTimeLeft.toString());
            default:
                return p1.limitBytesTotal.toString().compareToIgnoreCase(p2.limitBytesTotal.toString());
        }
    }

    @Override // java.util.Comparator
    public final Comparator<ActiveUserCard> reversed() {
        return null;
    }
}
