package dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The dialog settings the screens write straight into an AlertDialogBuilder's params; the
 * builder applies the ones that were set when it creates the dialog.
 */
public final class AlertParams {
    public CharSequence message;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public View view;
    /**
     * Defaults to true, so a dialog stays cancelable unless a screen clears it.
     */
    public boolean cancelable = true;
}
