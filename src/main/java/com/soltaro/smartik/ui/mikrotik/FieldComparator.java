/*
 * Orders DeviceRecord objects case-insensitively by one text field, chosen when the comparator is
 * built: 0 is user, 1 is the MAC address, 2 is the IP and any other value is the NAS port id.
 */
package com.soltaro.smartik.ui.mikrotik;

import app.model.DeviceRecord;

import java.util.Comparator;

public final class FieldComparator implements Comparator {

    public final int sortField;

    public FieldComparator(int sortField) {
        this.sortField = sortField;
    }

    /**
     * Each field is turned into a string with toString, so a null field in either record throws
     * NullPointerException. Strings that differ only in case compare as 0.
     */
    public final int compareByField(DeviceRecord o1, DeviceRecord o2) {
        switch (sortField) {
            case 0: // username
                return o1.user.toString().compareToIgnoreCase(o2.user.toString());
            case 1: // mac
                return o1.macAddress.toString().compareToIgnoreCase(o2.macAddress.toString());
            case 2: // ip
                return o1.userIp.toString().compareToIgnoreCase(o2.userIp.toString());
            default: // interface
                return o1.nasPortId.toString().compareToIgnoreCase(o2.nasPortId.toString());
        }
    }


    @Override
    public final int compare(Object o1, Object o2) {
        switch (sortField) {
            case 0:
                return compareByField((DeviceRecord) o1, (DeviceRecord) o2);
            case 1:
                return compareByField((DeviceRecord) o1, (DeviceRecord) o2);
            case 2:
                return compareByField((DeviceRecord) o1, (DeviceRecord) o2);
            default:
                return compareByField((DeviceRecord) o1, (DeviceRecord) o2);
        }
    }

}
