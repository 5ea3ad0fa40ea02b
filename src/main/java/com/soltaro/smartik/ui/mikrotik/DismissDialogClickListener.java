/*
 * Dialog click listener that cancels its dialog for any button and any mode.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DismissDialogClickListener(int i) {
        mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both branches run the same cancel call, so the mode value passed to the constructor does
        // not change what happens.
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
