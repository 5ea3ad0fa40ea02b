/*
 * Steps the number selected in a CreateMoreUserHotspot list. Mode 0 increases scrollPosition and
 * any other mode decreases it. Either way the adapter is told to redraw and the list scrolls to
 * the new position.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

public final class HotspotCounterClickListener implements View.OnClickListener {
   public final int mode;
   public final CreateMoreUserHotspot hotspot;

   public HotspotCounterClickListener(CreateMoreUserHotspot hotspot, int mode) {
      this.mode = mode;
      this.hotspot = hotspot;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      CreateMoreUserHotspot hotspot = this.hotspot;
      int position;
      switch (mode) {
         case 0:
            position = hotspot.scrollPosition;
            // The value is kept within 0 to 100. At 100 an increment does nothing, and the
            // decrement branch stops at 0, so these clicks never move it out of that range.
            if (position < 100) {
               ++position;
               hotspot.scrollPosition = position;
               hotspot.numbersAdapter.notifyDataSetChanged();
               hotspot.numbersView.scrollToPosition(hotspot.scrollPosition);
            }
            break;
         case 1:
         default:
            position = hotspot.scrollPosition;
            if (position > 0) {
               --position;
               hotspot.scrollPosition = position;
               hotspot.numbersAdapter.notifyDataSetChanged();
               hotspot.numbersView.scrollToPosition(hotspot.scrollPosition);
            }
      }

   }
}
