/*
 * Dialog button listener that cancels its dialog for any button and any mode. Because it calls
 * cancel, the dialog's cancel listener also runs.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class DisableCancelListener implements DialogInterface.OnClickListener {
    public final int mode;

    /**
     * The mode only selects a switch branch, and both branches cancel the dialog.
     */
    public DisableCancelListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode){
            case 0:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }

    }

}
