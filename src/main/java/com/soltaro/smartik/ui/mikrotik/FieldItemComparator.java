/*
 * Orders JeeranItem objects for Collections.sort by one text field chosen at construction,
 * comparing the fields' toString() values without regard to case. compare() casts both objects and
 * delegates to compareItems, where kind 0 picks version, 1 macAddress, 2 platform, 3 address, 4
 * interfaceName and anything else identity.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import model.JeeranItem;

public final class FieldItemComparator implements Comparator {

    public final int kind;

    public FieldItemComparator(int kind) {
        this.kind = kind;
    }

    public final int compareItems(JeeranItem first, JeeranItem second) {
        switch (this.kind) {
            case 0:
                // Comparison is by text, not number: version "6.10" sorts before "6.9" because '1'
                // precedes '9'; a null field throws NullPointerException.
                return first.version.toString().compareToIgnoreCase(second.version.toString());
            case 1:
                return first.macAddress.toString().compareToIgnoreCase(second.macAddress.toString());
            case 2:
                return first.platform.toString().compareToIgnoreCase(second.platform.toString());
            case 3:
                return first.address.toString().compareToIgnoreCase(second.address.toString());
            case 4:
                return first.interfaceName.toString().compareToIgnoreCase(second.interfaceName.toString());
            default:
                return first.identity.toString().compareToIgnoreCase(second.identity.toString());
        }

    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return compareItems((JeeranItem) first, (JeeranItem) second);
            case 1:
                return compareItems((JeeranItem) first, (JeeranItem) second);
            case 2:
                return compareItems((JeeranItem) first, (JeeranItem) second);
            case 3:
                return compareItems((JeeranItem) first, (JeeranItem) second);
            case 4:
                return compareItems((JeeranItem) first, (JeeranItem) second);
            default:
                return compareItems((JeeranItem) first, (JeeranItem) second);
        }
    }
}
