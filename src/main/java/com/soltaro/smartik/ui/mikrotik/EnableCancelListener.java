/*
 * Cancels the dialog whose button was clicked. Mode 0 and every other mode do the same thing, so
 * the mode value does not change the behavior.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class EnableCancelListener implements DialogInterface.OnClickListener {
   public final int mode;

   public EnableCancelListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.mode) {
         case 0:
            dialog.cancel();
            break;
         default:
            dialog.cancel();
      }

   }
}
