/*
 * Dialog button listener that cancels the dialog on any click; mode is stored but both of its
 * branches do the same thing.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogListener4 implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelDialogListener4(int i) {
        mode = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
        }
    }
}
