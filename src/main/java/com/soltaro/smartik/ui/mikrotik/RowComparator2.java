/*
 * Compares two DeviceRecord rows by casting both and delegating to compareByColumn, which compares
 * the toString() of the chosen field while ignoring case. The order is textual, so a price of "10"
 * sorts before "9". A null field in either row throws NullPointerException.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.DeviceRecord;

/**
 * Sorts DeviceRecord rows case-insensitively by the text of one column: 0 profile, 1 user,
 * 2 from time, 3 nasPortId, any other value price.
 */
public final class RowComparator2 implements Comparator {
    /**
     * Fixed at construction, so one instance always sorts by the same field.
     */
    public final int column;

    public RowComparator2(int column) {
        this.column = column;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.column) {
            case 0:
                return compareByColumn((DeviceRecord) obj, (DeviceRecord) obj2);
            case 1:
                return compareByColumn((DeviceRecord) obj, (DeviceRecord) obj2);
            case 2:
                return compareByColumn((DeviceRecord) obj, (DeviceRecord) obj2);
            case 3:
                return compareByColumn((DeviceRecord) obj, (DeviceRecord) obj2);
            default:
                return compareByColumn((DeviceRecord) obj, (DeviceRecord) obj2);
        }
    }

    /**
     * compareToIgnoreCase returns 0 for "basic" and "Basic", so such rows count as equal. A
     * negative result puts the first row before the second.
     */
    public final int compareByColumn(DeviceRecord deviceRecord, DeviceRecord deviceRecord2) {
        switch (this.column) {
            case 0:
                return deviceRecord.profile.toString().compareToIgnoreCase(deviceRecord2.profile.toString());
            case 1:
                return deviceRecord.user.toString().compareToIgnoreCase(deviceRecord2.user.toString());
            case 2:
                return deviceRecord.fromTime.toString().compareToIgnoreCase(deviceRecord2.fromTime.toString());
            case 3:
                return deviceRecord.nasPortId.toString().compareToIgnoreCase(deviceRecord2.nasPortId.toString());
            default:
                return deviceRecord.price.toString().compareToIgnoreCase(deviceRecord2.price.toString());
        }
    }
}
