package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Font size spinner listener for the card template. Mode 0 sets the card line, mode 1 the password
 * line, and any other mode the serial number line.
 */
public final class FontSizeSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityCardTemplets cardTemplets;

    public FontSizeSelectListener(ActivityCardTemplets cardTemplets, int mode) {
        this.mode = mode;
        this.cardTemplets = cardTemplets;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                handleSpFontSizeCard(position);
                break;
            case 1:
                handleSpFontSizePass(position);
                break;
            default:
                handleSpFontSizeSN(position);
                break;
        }
    }

    /**
     * When the selection is cleared, the previous sizes and spacings are kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void handleSpFontSizeCard(int position) {
        // The second argument of getFontSizePixels is 1 for the card line and 2 for the password
        // and serial number lines.
        Log.e("TAG", "onItemSelected: position sp_FontSize_Card " + position + "\t " + cardTemplets.getFontSizePixels(position, 1));
        cardTemplets.cardLabel.setTextSize(cardTemplets.getFontSizePixels(position, 1));
        cardTemplets.cardFontSize = cardTemplets.getFontSizePixels(position, 1);
        cardTemplets.cardLabel.setTextSize(cardTemplets.cardFontSize);
        // The spinner position is also stored as the rotation for this line.
        cardTemplets.cardRotation = position;
        // Spacing is recomputed from the new font size so offsets follow the changed text.
        cardTemplets.cardSpacingX = cardTemplets.measureTextWidth(cardTemplets.cardFontSize, 1);
        cardTemplets.cardSpacingY = cardTemplets.measureTextHeight(cardTemplets.cardFontSize, 1);
    }

    private void handleSpFontSizePass(int position) {
        Log.e("TAG", "onItemSelected: sp_FontSize_pass position " + position + "\t " + cardTemplets.getFontSizePixels(position, 2));
        cardTemplets.passRotation = position;

        cardTemplets.passFontSize = cardTemplets.getFontSizePixels(position, 2);
        cardTemplets.passLabel.setTextSize(cardTemplets.passFontSize);
        cardTemplets.passSpacingY = cardTemplets.measureTextHeight(cardTemplets.passFontSize, 2);
        cardTemplets.passSpacingX = cardTemplets.measureTextWidth(cardTemplets.passFontSize, 2);

    }

    private void handleSpFontSizeSN(int position) {
        Log.e("TAG", "onItemSelected: sp_FontSize_SN position " + position + "\t " + cardTemplets.getFontSizePixels(position, 2));
        cardTemplets.snRotation = position;

        cardTemplets.snFontSize  = cardTemplets.getFontSizePixels(position, 2);
        cardTemplets.snLabel.setTextSize(cardTemplets.snFontSize);
        cardTemplets.snSpacingY = cardTemplets.measureTextHeight(cardTemplets.snFontSize , 2);
        cardTemplets.snSpacingX = cardTemplets.measureTextWidth(cardTemplets.snFontSize , 2);

    }
}
