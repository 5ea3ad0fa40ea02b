package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.background.HostUserFieldComparator;
import app.model.HostUserCard;

/**
 * Case-insensitive comparator for HostUserCard, choosing the field by mode (byte counts as
 * numbers when they parse); it throws on a null field.
 */
public final class ProfileComparator implements Comparator {

    public final int mode;

    public ProfileComparator(int i) {
        mode = i;
    }


    public final int compareByField(HostUserCard card1, HostUserCard card2) {
        switch (mode) {
            // Any mode above 3 or below 0 falls through to comparing the IP address.
            default: {
                return card1.ipAddress.toString().compareToIgnoreCase(card2.ipAddress.toString());
            }
            case 1: {
                return card1.server.toString().compareToIgnoreCase(card2.server.toString());
            }
            case 2: {
                return HostUserFieldComparator.compareCount(card1.bytesOut.toString(), card2.bytesOut.toString());
            }
            case 3: {
                return HostUserFieldComparator.compareCount(card1.bytesIn.toString(), card2.bytesIn.toString());
            }

            case 0: {
                return card1.macAddress.toString().compareToIgnoreCase(card2.macAddress.toString());
            }

        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object obj1, Object obj2) {
        return this.compareByField((HostUserCard) obj1, (HostUserCard) obj2);
    }
}
