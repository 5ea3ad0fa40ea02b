/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public CancelDialogClickListener(int i) {
        mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 1 and every other mode both call cancel, so the stored mode has no effect on the
        // outcome.
        switch (mode) {
            case 1: {
                dialogInterface.cancel();
                break;
            }
            default: {
                dialogInterface.cancel();
                break;
            }
        }
    }
}
