/*
 * Text watcher for fields of the single-user hotspot screen, with the action code picking its
 * role. Code 0 redraws separator spans after each group of four characters whenever the text
 * changes. Any other code rewrites Arabic-Indic digits typed into the user-name field as ASCII
 * digits.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;

import app.model.SeparatorSpan;

public final class HotspotTextWatcher2 implements TextWatcher {
    public final int action;
    public final CreateOneUserHotspot hotspot;

    public HotspotTextWatcher2(CreateOneUserHotspot createOneUserHotspot, int i) {
        super();
        action = i;
        this.hotspot = createOneUserHotspot;
    }


    // Marks a visual separator after every fourth character

    @Override
    public void afterTextChanged(Editable editable) {
        switch (action) {
            case 0:
                // Remove old separators
                Object[] spans = editable.getSpans(0, editable.length(), SeparatorSpan.class);
                for (Object span : spans) {
                    editable.removeSpan(span);
                }

                // Add separator spans at every 4th character
                int length = editable.length();
                // Spans cover the 4th, 8th, ... character but never the last one: length 9 puts
                // spans on indices 3 and 7, while length 8 gives only index 3 because 2*4 < 8
                // fails.
                for (int i = 1; i * 4 < length; i++) {
                    editable.setSpan(new SeparatorSpan(), i * 4 - 1, i * 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (action) {
            case 0:
                break;
            default:
                String str = charSequence.toString();
                int ZERO_INDEX = CreateOneUserHotspot.ZERO_INDEX;
                hotspot.getClass();
                String str2 = str.replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4").replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9");
                // The watcher is removed before setText and added back after, since setText would
                // otherwise call onTextChanged again and recurse without end.
                hotspot.userNameField.removeTextChangedListener(this);
                hotspot.userNameField.setText(str2);
                // The cursor is placed at the end of the rewritten text, so typing continues after
                // the last character.
                hotspot.userNameField.setSelection(str2.length());
                hotspot.userNameField.addTextChangedListener(this);
        }
    }
}
