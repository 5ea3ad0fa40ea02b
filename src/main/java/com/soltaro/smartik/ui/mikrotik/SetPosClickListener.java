/*
 * Handles the two buttons of the set-position screen. Kind 0 opens the POS activity. Any other
 * kind reads two numeric ids from the activity's binding and passes them to setPos, along with the
 * selected spinner position.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;

public final class SetPosClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read only in onClick: 0 navigates and any other value submits the
     * id range.
     */
    public final int kind;
    public final ActivitySetPos activity;

    public SetPosClickListener(ActivitySetPos activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity.getApplicationContext(), POS.class));
                break;
            default:
                // The range is submitted only when the first id has at least two characters after
                // trimming. If either id does not parse as a number, nothing is submitted.
                if (((TextInputEditText) activity.binding.firstIdInput).getText().toString().trim().length() > 1) {
                    int posIds;
                    int posin;
                    try {
                        // Both ids are parsed before anything is sent, so a first id of " 12 " and
                        // a second of "30" give 12 and 30.
                        posIds = Integer.parseInt(((TextInputEditText) activity.binding.firstIdInput).getText().toString().trim());
                        posin = Integer.parseInt(((TextInputEditText) activity.binding.secondIdInput).getText().toString().trim());
                        Log.e("ContentValues", "onClick: ID= " + activity.formatId(((TextInputEditText) activity.binding.firstIdInput).getText().toString().trim()) + " " + activity.formatId(((TextInputEditText) activity.binding.secondIdInput).getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        Log.e("ContentValues", "onClick: invalid ID", e);
                        // This break leaves the switch at once, so setPos is skipped when either
                        // id fails to parse.
                        break;
                    }
                    // The spinner index is sent as a decimal string, so the third item becomes
                    // "2".
                    activity.setPos(String.valueOf(((AppCompatSpinner) activity.binding.optionSpinner).getSelectedItemPosition()), posIds, posin);
                }
                break;
        }
    }
}
