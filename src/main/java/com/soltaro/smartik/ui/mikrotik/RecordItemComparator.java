/*
 * Orders HotspotUserRecord rows, by profile when kind is 0 and by name for any other kind,
 * comparing the toString() text without regard to case.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.HotspotUserRecord;

public final class RecordItemComparator implements Comparator {

    public final int kind;

    public RecordItemComparator(int kind) {
        this.kind = kind;
    }

    public final int compareItems(HotspotUserRecord first, HotspotUserRecord second) {
        switch (this.kind) {
            case 0:
                return first.profile.toString().compareToIgnoreCase(second.profile.toString());
            default:
                // Case is ignored, so "admin" and "Admin" compare equal and keep their prior order
                // under a stable sort such as Collections.sort.
                return first.name.toString().compareToIgnoreCase(second.name.toString());
        }

    }

    @Override
    public final int compare(Object first, Object second) {
        // Both branches cast and delegate the same way; an element of any other type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return this.compareItems((HotspotUserRecord) first, (HotspotUserRecord) second);
            default: {
                return this.compareItems((HotspotUserRecord) first, (HotspotUserRecord) second);
            }
        }
    }
}
