/*
 * Dialog button listener that cancels the clicked dialog for every action code.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public final int action;

    public CancelDialogListener2(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
            default:
                // cancel() also runs the dialog's cancel listener, if one is set, before
                // dismissing it.
                dialogInterface.cancel();
                return;
        }
    }
}
