/*
 * A dialog button listener that closes the dialog it is attached to. Code 11 dismisses the dialog,
 * and every other code cancels it, including values outside 0 to 12.
 */
package app.background;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public final Object owner;

    public DialogCancelListener(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The code comes from the creator; ActiveUserActionListener passes 0 for its No button.
        switch (action) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.cancel();
                return;
            case 4:
                dialogInterface.cancel();
                return;
            case 5:
                dialogInterface.cancel();
                return;
            case 6:
                dialogInterface.cancel();
                return;
            case 7:
                dialogInterface.cancel();
                return;
            case 8:
                dialogInterface.cancel();
                return;
            case 9:
                dialogInterface.cancel();
                return;
            case 10:
                dialogInterface.cancel();
                return;
            case 11:
                // dismiss closes the dialog without firing its cancel listener, unlike cancel in
                // the other branches.
                dialogInterface.dismiss();
                return;
            case 12:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
