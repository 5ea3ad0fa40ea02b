/*
 * Rewrites the text typed into a field of the POS screen through POS.toEnglishDigits and puts the
 * result back in place: kind 0 writes to suffixField and any other kind writes to prefixField.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.text.Editable;
import android.text.TextWatcher;

public final class CodeFormatWatcher implements TextWatcher {
   public final POS target;
   public final int kind;

   public CodeFormatWatcher(POS target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      String prefix;
      String suffix;
      POS pos;
      switch(this.kind) {
      case 0:
         pos = this.target;
         suffix = POS.toEnglishDigits(pos, sequence.toString());
         // The watcher detaches itself before setText so its own write does not fire onTextChanged
         // again and loop, then reattaches afterwards.
         pos.suffixField.removeTextChangedListener(this);
         pos.suffixField.setText(suffix);
         // Places the cursor after the last character of the rewritten text, so typing carries on
         // at the end.
         pos.suffixField.setSelection(suffix.length());
         pos.suffixField.addTextChangedListener(this);
         break;
      default:
         pos = this.target;
         prefix = POS.toEnglishDigits(pos, sequence.toString());
         pos.prefixField.removeTextChangedListener(this);
         pos.prefixField.setText(prefix);
         pos.prefixField.setSelection(prefix.length());
         pos.prefixField.addTextChangedListener(this);
      }

   }
}
