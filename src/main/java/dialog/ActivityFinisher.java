package dialog;

import android.app.Activity;

/**
 * Holds the screen that a dialog's button closes (DialogClickHandler's default branch).
 */
public final class ActivityFinisher {
    public final Activity activity;

    /**
     * Only holds the reference; the closing happens in the dialog's click handler.
     */
    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }
}
