/*
 * Turns a number picker's new value into preview text on the card template screen, filling either
 * the card label or the password label depending on the mode.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.widget.NumberPicker;

public final class CardPreviewPickerListener implements NumberPicker.OnValueChangeListener {
    public final ActivityCardTemplets cardTemplets;
    public final int mode;

    public CardPreviewPickerListener(ActivityCardTemplets cardTemplets, int mode) {
        this.mode = mode;
        this.cardTemplets = cardTemplets;
    }

    @Override // android.widget.NumberPicker.OnValueChangeListener
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int i = this.mode;
        ActivityCardTemplets cardTemplets = this.cardTemplets;
        int i2 = 0;
        switch (i) {
            case 0:
                StringBuffer stringBuffer = new StringBuffer();
                // Mode 0 writes newVal hash signs, so 5 gives "#####"; a value of 0 or less leaves
                // the label empty.
                while (i2 < newVal) {
                    stringBuffer.append("#");
                    i2++;
                }
                cardTemplets.cardLabel.setText(stringBuffer.toString());
                return;
            default:
                StringBuffer stringBuffer2 = new StringBuffer();
                // Appends the indexes 0 through newVal-1 as digits, so 4 gives "0123", while 12
                // gives "01234567891011", 14 characters, because each index from 10 adds two
                // digits.
                while (i2 < newVal) {
                    stringBuffer2.append(i2);
                    i2++;
                }
                cardTemplets.passLabel.setText(stringBuffer2.toString());
                return;
        }
    }
}
