package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import model.DeviceRecord;

/**
 * Sorts DeviceRecord rows case-insensitively by the text of one column: 0 to 3 pick the first to
 * fourth column, any other value picks the fifth.
 */
public final class RowComparator2 implements Comparator {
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
     * Compares by toString(), so a null column value throws NullPointerException.
     */
    public final int compareByColumn(DeviceRecord deviceRecord, DeviceRecord deviceRecord2) {
        switch (this.column) {
            case 0:
                return deviceRecord.firstColumn.toString().compareToIgnoreCase(deviceRecord2.firstColumn.toString());
            case 1:
                return deviceRecord.secondColumn.toString().compareToIgnoreCase(deviceRecord2.secondColumn.toString());
            case 2:
                return deviceRecord.thirdColumn.toString().compareToIgnoreCase(deviceRecord2.thirdColumn.toString());
            case 3:
                return deviceRecord.fourthColumn.toString().compareToIgnoreCase(deviceRecord2.fourthColumn.toString());
            default:
                return deviceRecord.fifthColumn.toString().compareToIgnoreCase(deviceRecord2.fifthColumn.toString());
        }
    }
}
