/*
 * Dialog button listener that cancels its dialog whichever button was pressed; all kind values run
 * the same cancel.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogListener5 implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelDialogListener5(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // cancel() rather than dismiss() also fires any OnCancelListener set on the
                // dialog.
                dialog.cancel();
                break;

            }
            default: {
                dialog.cancel();
                break;

            }
        }

    }
}
