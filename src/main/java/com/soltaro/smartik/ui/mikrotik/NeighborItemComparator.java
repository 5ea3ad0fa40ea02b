/*
 * Orders DeviceRecord rows by one text column chosen at construction: kind 0 profile, 1 price, 2
 * user, 3 macAddress, anything else fromTime, all compared without regard to case. compare() only
 * casts and delegates to compareItems.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.DeviceRecord;

public final class NeighborItemComparator implements Comparator {

    public final int kind;

    public NeighborItemComparator(int kind) {
        this.kind = kind;
    }

    public final int compareItems(DeviceRecord first, DeviceRecord second) {

        switch (kind) {
            case 0: {
                return first.profile.toString().compareToIgnoreCase(second.profile.toString());
            }
            case 1: {
                // Prices compare as text, so "100" sorts before "20"; a null price throws
                // NullPointerException.
                return first.price.toString().compareToIgnoreCase(second.price.toString());
            }
            case 2: {
                return first.user.toString().compareToIgnoreCase(second.user.toString());
            }
            case 3: {
                return first.macAddress.toString().compareToIgnoreCase(second.macAddress.toString());
            }

            default: {
                // fromTime is compared directly without toString(), so it follows character order,
                // which matches time order only when every value is written in one zero-padded
                // layout.
                return first.fromTime.compareToIgnoreCase(second.fromTime);
            }
        }

    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                return compareItems((DeviceRecord) o1, (DeviceRecord) o2);
            }
            case 1: {
                return compareItems((DeviceRecord) o1, (DeviceRecord) o2);
            }
            case 2: {
                return compareItems((DeviceRecord) o1, (DeviceRecord) o2);
            }
            case 3: {
                return compareItems((DeviceRecord) o1, (DeviceRecord) o2);
            }
            default: {
                return compareItems((DeviceRecord) o1, (DeviceRecord) o2);
            }

        }

    }

}
