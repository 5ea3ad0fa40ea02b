package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import usermanager.ActiveUserCard;

/**
 * Sorts active user cards case-insensitively by one column chosen at construction; every mode of 6
 * or more, or below 0, sorts by comment.
 */
public final class TextFieldComparator implements Comparator<ActiveUserCard> {
    public final int mode;

    public TextFieldComparator(int fieldType) {
        this.mode = fieldType;
    }

    @Override // java.util.Comparator
    public final int compare(ActiveUserCard p1, ActiveUserCard p2) {
        // Each branch calls toString on both values, so a null field on either card throws
        // NullPointerException.
        switch (this.mode) {
            case 0:
                return p1.name.toString().compareToIgnoreCase(p2.name.toString());
            case 1:
                return p1.profile.toString().compareToIgnoreCase(p2.profile.toString());
            case 2:
                return p1.address.toString().compareToIgnoreCase(p2.address.toString());
            case 3:
                return p1.macAddress.toString().compareToIgnoreCase(p2.macAddress.toString());
            case 4:
                return p1.uptime.toString().compareToIgnoreCase(p2.uptime.toString());
            case 5:
                return p1.getSessionTime().toString().compareToIgnoreCase(p2.getSessionTime().toString());
            default:
                return p1.comment.toString().compareToIgnoreCase(p2.comment.toString());
        }
    }

    /**
     * Returns null rather than a reversed comparator, so callers must not chain on reversed().
     */
    @Override // java.util.Comparator
    public final Comparator<ActiveUserCard> reversed() {
        return null;
    }
}
