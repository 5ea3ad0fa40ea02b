/*
 * Checkbox listener that switches one group of text-field controls on an ActivityCardTemplets
 * screen. Mode 0 drives the username label, font spinner and length picker, mode 1 drives the Sn
 * label and font spinner, and any other mode drives the password label, font spinner and length
 * picker. Checking shows the label, enables the controls, sets them to a red background and resets
 * the font spinner to index 3; unchecking hides the label with GONE, disables the controls and
 * restores their color resources.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.Soltaro.smartik.R;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ActivityCardTemplets context;

    public CheckedToggleListener(ActivityCardTemplets cardTemplets, int i) {
        mode = i;
        context = cardTemplets;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode){
            case 0:
                Log.e("TAG", "onCheckedChanged: Username "+b );

                if (b) {
                    context.cardLabel.setVisibility(View.VISIBLE);
                    context.cardFontSpinner.setEnabled(true);
                    context.cardFontSpinner.setBackgroundColor(Color.RED);
                    // Selecting index 3 on every check overwrites whatever font the user picked
                    // before the box was last cleared.
                    context.cardFontSpinner.setSelection(3);
                    context.cardLengthPicker.setEnabled(true);
                    context.cardLengthPicker.setBackgroundColor(Color.RED);
                } else {
                    context.cardLengthPicker.setEnabled(false);

                    // The color resource replaces the red background set while the box was
                    // checked.
                    context.cardLengthPicker.setBackgroundResource(R.color.colorPrimary);

                    context.cardFontSpinner.setBackgroundResource(R.color.colorPrimary);

                    // GONE also removes the label's space from the layout, unlike INVISIBLE.
                    context.cardLabel.setVisibility(View.GONE);
                    context.cardFontSpinner.setEnabled(false);
                }
                break;
            case 1:
                Log.e("TAG", "onCheckedChanged: Sn "+b );

                // The Sn group has no length picker, so only the label and font spinner change
                // here.
                if (b) {
                    context.snLabel.setVisibility(View.VISIBLE);

                    context.snFontSpinner.setEnabled(true);
                    context.snFontSpinner.setSelection(3);
                    context.snFontSpinner.setBackgroundColor(Color.RED);

                } else {
                    context.snLabel.setVisibility(View.GONE);

                    context.snFontSpinner.setEnabled(false);
                    context.snFontSpinner.setBackgroundResource(R.color.colorPrimary);

                }
                break;
            // Every mode other than 0 and 1 lands here and controls the password group.
            default:
                Log.e("TAG", "onCheckedChanged: frist "+b );

                if (b) {
                    context.passLabel.setVisibility(View.VISIBLE);
                    context.passFontSpinner.setEnabled(true);
                    context.passFontSpinner.setSelection(3);
                    context.passLengthPicker.setEnabled(true);
                    context.passLengthPicker.setBackgroundColor(Color.RED);
                    context.passFontSpinner.setBackgroundColor(Color.RED);


                } else {
                    context.passLengthPicker.setEnabled(false);
                    // Here the password length picker gets colorPrimaryDark, while the other
                    // unchecked controls get colorPrimary.
                    context.passLengthPicker.setBackgroundResource(R.color.colorPrimaryDark);

                    context.passFontSpinner.setBackgroundResource(R.color.colorPrimary);

                    context.passLabel.setVisibility(View.GONE);
                    context.passFontSpinner.setEnabled(false);
                }
        }
    }
}
