/*
 * Cancels the dialog when its button is tapped; both branches call cancel, so the stored action
 * code does not change the behaviour.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class RemoveCancelListener implements DialogInterface.OnClickListener {

    public final int action;

    public RemoveCancelListener(int i) {
        action = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action){
            case 0:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
