/*
 * Keeps the prefix field (mode 0) or suffix field (any other mode) of an Activity_card converted
 * by Activity_card.toLatin as the user types. Each change rewrites the whole field with the
 * converted text and puts the cursor at its end.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.text.Editable;
import android.text.TextWatcher;

public final class CardTextFormatWatcher implements TextWatcher {
   public final int mode;

   public final Activity_card activity;

   public CardTextFormatWatcher(Activity_card activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   /**
    * Mode 0 reformats txt_perfix_text and any other mode reformats txt_sufix_text.
    */
   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      int mode = this.mode;
      Activity_card activity = this.activity;
      String formatted;
      switch (mode) {
         case 0:
            formatted = Activity_card.toLatin(activity, sequence.toString());
            // The watcher is detached while setText runs because setText fires onTextChanged
            // again. Without this, every edit would re-enter this method without end. It is added
            // back afterwards so later typing is still converted.
            activity.txt_perfix_text.removeTextChangedListener(this);
            activity.txt_perfix_text.setText(formatted);
            // The cursor always lands at the end, even when the edit was made in the middle of the
            // text.
            activity.txt_perfix_text.setSelection(formatted.length());
            activity.txt_perfix_text.addTextChangedListener(this);
            break;
         case 1:
         default:
            formatted = Activity_card.toLatin(activity, sequence.toString());
            activity.txt_sufix_text.removeTextChangedListener(this);
            activity.txt_sufix_text.setText(formatted);
            activity.txt_sufix_text.setSelection(formatted.length());
            activity.txt_sufix_text.addTextChangedListener(this);
      }

   }
}
