package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import model.HostUserCard;

/**
 * Case-insensitive comparator for HostUserCard, choosing the field by mode; it throws on a null
 * field.
 */
public final class ProfileComparator implements Comparator {

    public final int mode;

    public ProfileComparator(int i) {
        mode = i;
    }


    public final int compareByField(HostUserCard card1, HostUserCard card2) {
        switch (mode) {
            // Any mode above 3 or below 0 falls through to comparing primaryText.
            default: {
                return card1.primaryText.toString().compareToIgnoreCase(card2.primaryText.toString());
            }
            case 1: {
                return card1.firstDetail.toString().compareToIgnoreCase(card2.firstDetail.toString());
            }
            case 2: {
                return card1.secondDetail.toString().compareToIgnoreCase(card2.secondDetail.toString());
            }
            case 3: {
                return card1.thirdDetail.toString().compareToIgnoreCase(card2.thirdDetail.toString());
            }

            case 0: {
                return card1.secondaryText.toString().compareToIgnoreCase(card2.secondaryText.toString());
            }

        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object obj1, Object obj2) {
        return this.compareByField((HostUserCard) obj1, (HostUserCard) obj2);
    }
}
