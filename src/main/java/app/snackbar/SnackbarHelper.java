package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The app's snackbar: Material's Snackbar (its constructor is private) under the calls the
 * screens and their settings listeners make.
 */
public final class SnackbarHelper {

    public final Snackbar snackbar;

    /**
     * Private, so make() is the only way to get one.
     */
    private SnackbarHelper(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** duration: Snackbar.LENGTH_* (-2 = indefinite, -1 = short, 0 = long). */
    public static SnackbarHelper make(View view, CharSequence text, int duration) {
        return new SnackbarHelper(Snackbar.make(view, text, duration));
    }

    public SnackbarHelper setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        // Returns this so calls chain, e.g. make(...).setAction(...).show().
        return this;
    }

    public void show() {
        snackbar.show();
    }

    /** event: the BaseTransientBottomBar.Callback DISMISS_EVENT_* the caller reports (3 = manual). */
    public void dismiss(int event) {
        // Snackbar.dismiss() reports DISMISS_EVENT_MANUAL to its own callbacks.
        snackbar.dismiss();
    }
}
