/*
 * Orders DeviceRecord objects for sorting report lists. compare casts both arguments and delegates
 * to compareField, which chooses the field by mode.
 */
package com.soltaro.smartik.ui.mikrotik;

import java.util.Comparator;

import app.model.DeviceRecord;

/**
 * Mode 0 sorts by user, mode 1 by MAC address, and any other mode by from time, ignoring case. Null
 * fields throw.
 */
public final class ReportComparator implements Comparator {
   public final int mode;

   public ReportComparator(int mode) {
      this.mode = mode;
   }

   /**
    * Each field is converted with toString and compared ignoring case, so the order is lexical and
    * not numeric: a fromTime of "9:00" sorts after "10:00".
    */
   public final int compareField(DeviceRecord first, DeviceRecord second) {
      switch (this.mode) {
         case 0:
            return first.user.toString().compareToIgnoreCase(second.user.toString());
         case 1:
            return first.macAddress.toString().compareToIgnoreCase(second.macAddress.toString());
         default:
            return first.fromTime.toString().compareToIgnoreCase(second.fromTime.toString());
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
