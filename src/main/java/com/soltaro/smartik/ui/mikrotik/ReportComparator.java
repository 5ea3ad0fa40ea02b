package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.DeviceRecord;

/**
 * Mode 0 sorts by name, mode 1 by portItem, and any other mode by username, ignoring case. Null
 * fields throw.
 */
public final class ReportComparator implements Comparator {
   public final int mode;

   public ReportComparator(int mode) {
      this.mode = mode;
   }

   public final int compareField(DeviceRecord first, DeviceRecord second) {
      switch (this.mode) {
         case 0:
            return first.name.toString().compareToIgnoreCase(second.name.toString());
         case 1:
            return first.portItem.toString().compareToIgnoreCase(second.portItem.toString());
         default:
            return first.username.toString().compareToIgnoreCase(second.username.toString());
      }
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.mode) {
         case 0:
            return compareField((DeviceRecord) first, (DeviceRecord) second);
         case 1:
            return compareField((DeviceRecord) first, (DeviceRecord) second);
         default:
            return compareField((DeviceRecord) first, (DeviceRecord) second);
      }
   }
}
