/*
 * Applies a spinner's chosen font size to one of three text labels on an ActivityCardTemplets
 * screen and stores the results back on that screen's fields. The mode fixed at construction picks
 * the label: 0 the card line, 1 the password line, any other value the serial number line. Each
 * handler turns the spinner position into a pixel size with getFontSizePixels, sets it on the
 * label, records the position, and caches the text width and height measured at that size.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class FontSizeSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Only 0 and 1 are tested; every other value, negative ones included, falls to the serial
     * number handler.
     */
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
     * Clearing the selection keeps the label and every stored size as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void handleSpFontSizeCard(int position) {
        // The second argument of getFontSizePixels is 1 for the card line, 2 for the password line
        // and 3 for the serial number line.
        Log.e("TAG", "onItemSelected: position sp_FontSize_Card " + position + "\t " + cardTemplets.getFontSizePixels(position, 1));
        cardTemplets.cardLabel.setTextSize(cardTemplets.getFontSizePixels(position, 1));
        cardTemplets.textSizeCardPix = cardTemplets.getFontSizePixels(position, 1);
        cardTemplets.cardLabel.setTextSize(cardTemplets.textSizeCardPix);
        // The spinner position itself, not the pixel size, is what goes into cardDegrees.
        cardTemplets.cardDegrees = position;
        // Width and height are measured from the pixel size just stored in textSizeCardPix, so
        // they always describe the size now on the label.
        cardTemplets.scaleXTextSizeCard = cardTemplets.measureTextWidth(cardTemplets.textSizeCardPix, 1);
        cardTemplets.scaleYTextSizeCard = cardTemplets.measureTextHeight(cardTemplets.textSizeCardPix, 1);
    }

    private void handleSpFontSizePass(int position) {
        Log.e("TAG", "onItemSelected: sp_FontSize_pass position " + position + "\t " + cardTemplets.getFontSizePixels(position, 2));
        cardTemplets.passDegrees = position;

        cardTemplets.textSizePassPix = cardTemplets.getFontSizePixels(position, 2);
        cardTemplets.passLabel.setTextSize(cardTemplets.textSizePassPix);
        cardTemplets.scaleYTextSizePass = cardTemplets.measureTextHeight(cardTemplets.textSizePassPix, 2);
        cardTemplets.scaleXTextSizePass = cardTemplets.measureTextWidth(cardTemplets.textSizePassPix, 2);

    }

    private void handleSpFontSizeSN(int position) {
        Log.e("TAG", "onItemSelected: sp_FontSize_SN position " + position + "\t " + cardTemplets.getFontSizePixels(position, 3));
        cardTemplets.snDegrees = position;

        cardTemplets.textSizeSnPix  = cardTemplets.getFontSizePixels(position, 3);
        cardTemplets.snLabel.setTextSize(cardTemplets.textSizeSnPix);
        cardTemplets.scaleYTextSizesn = cardTemplets.measureTextHeight(cardTemplets.textSizeSnPix , 2);
        cardTemplets.scaleXTextSizesn = cardTemplets.measureTextWidth(cardTemplets.textSizeSnPix , 2);

    }
}
