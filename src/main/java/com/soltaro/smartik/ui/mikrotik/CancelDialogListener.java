/*
 * Dialog button callback that cancels the dialog it belongs to. The mode picks a switch branch,
 * but mode 0 and every other mode cancel in the same way.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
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
