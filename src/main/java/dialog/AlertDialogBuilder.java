/*
 * Collects dialog settings in the public params object and applies them only in create(), which
 * copies each one that was set onto the AppCompat builder just before building.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * AppCompat's AlertDialog.Builder with its parameters open to the callers as {@link #params}
 * (the library keeps its own private).
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog create() {
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.negativeButtonText != null) {
            setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.view != null) {
            setView(params.view);
        }
        // Only a false value is passed on, so a setCancelable(false) made directly on the builder
        // still holds while params.cancelable stays true.
        if (!params.cancelable) {
            setCancelable(false);
        }
        return super.create();
    }
}
