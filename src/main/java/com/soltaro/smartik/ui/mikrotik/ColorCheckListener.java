package com.soltaro.smartik.ui.mikrotik;

import android.view.KeyEvent;
import android.widget.CompoundButton;


/**
 * Shows or hides a labelled text view on the template depending on the check state. The label
 * strings used to add and remove must match exactly.
 */
public final class ColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final KeyEvent.Callback templet;

    public ColorCheckListener(KeyEvent.Callback callback, int v) {
        this.action = v;
        this.templet = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        KeyEvent.Callback testTemplet = this.templet;
        switch (this.action) {
            case 0:
                // When checked, the new view is added and centred. When unchecked, the view with
                // the same label is removed.
                if(z) {
                    ((TestTemplet)testTemplet).centerView(((TestTemplet)testTemplet).addTextView("Username"));
                    return;
                }
                ((TestTemplet)testTemplet).removeTextView("Username");
                return;
            case 1:
                if(z) {
                    ((TestTemplet)testTemplet).centerView(((TestTemplet)testTemplet).addTextView("Password"));
                    return;
                }
                ((TestTemplet)testTemplet).removeTextView("Password");
                return;
            case 2:
                if(z) {
                    ((TestTemplet)testTemplet).centerView(((TestTemplet)testTemplet).addTextView("SN"));
                    return;
                }
                ((TestTemplet)testTemplet).removeTextView("SN");
                return;
            case 3:
                if(z) {
                    ((TestTemplet)testTemplet).centerView(((TestTemplet)testTemplet).addTextView("Date"));
                    return;
                }
                ((TestTemplet)testTemplet).removeTextView("Date");
                return;
            // Any other action treats the callback as a Chip and forwards the event to the
            // listener stored in its field i, if one is set. That is Material's own Chip code
            // (its private onCheckedChangeListenerInternal) merged in by the shrinker; no app code
            // builds this listener with a Chip, and the field can't be reached through Chip's
            // public API, so the branch stays out of the build:
            default: {
                // Chip chip = (Chip)testTemplet;
                // CompoundButton.OnCheckedChangeListener listener = chip.i;
                // if(listener != null) {
                //     listener.onCheckedChanged(compoundButton, z);
                // }
            }
        }
    }
}
