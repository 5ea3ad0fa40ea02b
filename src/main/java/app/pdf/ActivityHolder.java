/*
 * Wraps one Activity reference in a holder that is set once, at construction.
 */
package app.pdf;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }


}
