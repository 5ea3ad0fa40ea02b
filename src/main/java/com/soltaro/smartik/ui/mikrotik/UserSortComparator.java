package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

/**
 * Orders records by the numeric value of getId, so "9" sorts before "10". sortField 0 expects
 * UserEntry items and any other value expects MikrotikUserRecord7. A non-numeric number throws
 * NumberFormatException.
 */
public final class UserSortComparator implements Comparator {
    public final int sortField;

    public UserSortComparator(int i) {
        this.sortField = i;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int a;
        int b;
        switch(this.sortField) {
            case 0: {
                a = Integer.parseInt(((UserEntry)o1).getId());
                b = Integer.parseInt(((UserEntry)o2).getId());
                return Integer.compare(a, b);
            }
            default: {
                a = Integer.parseInt(((MikrotikUserRecord7)o1).getId());
                b = Integer.parseInt(((MikrotikUserRecord7)o2).getId());
            }
        }
        return Integer.compare(a, b);
    }
}
