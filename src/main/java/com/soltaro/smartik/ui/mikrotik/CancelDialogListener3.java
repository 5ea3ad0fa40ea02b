/*
 * Dialog button listener that cancels the dialog it is attached to; both mode branches do the same
 * thing, so the mode passed in does not change the outcome.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelDialogListener3(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
