/*
 * Orders hotspot user records case-insensitively by one text column chosen at construction: mode 0
 * by comment, mode 1 by profile, and every other mode by name.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.HotspotUserRecord;

public final class RowComparator implements Comparator<HotspotUserRecord> {
    public final int mode;

    public RowComparator(int fieldType) {
        this.mode = fieldType;
    }

    @Override // java.util.Comparator
    public final int compare(HotspotUserRecord p1, HotspotUserRecord p2) {
        int i = this.mode;
        // Each field is read with toString, so a record whose chosen field is null throws
        // NullPointerException.
        if (i == 0) {
            return p1.comment.toString().compareToIgnoreCase(p2.comment.toString());
        }
        if (i != 1) {
            return p1.name.toString().compareToIgnoreCase(p2.name.toString());
        }
        return p1.profile.toString().compareToIgnoreCase(p2.profile.toString());
    }
}
