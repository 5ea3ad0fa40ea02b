/*
 * Shows or hides one text view on a FinalTouchText screen when a switch or checkbox changes: mode
 * 0 controls cardText and any other mode controls passText.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final FinalTouchText text;

    public VisibilityToggleListener(FinalTouchText text,int mode) {
        this.mode=mode;
        this.text = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            case 0:
                Log.e("TAG", "onCheckedChanged: frist " + b);
                // Unchecking uses GONE, so the view gives up its space in the layout instead of
                // just becoming invisible.
                text.cardText.setVisibility(b ? View.VISIBLE : View.GONE);
                break;

            default:
                Log.e("TAG", "onCheckedChanged: frist " + b);
                text.passText.setVisibility(b ? View.VISIBLE : View.GONE);

        }

    }
}
