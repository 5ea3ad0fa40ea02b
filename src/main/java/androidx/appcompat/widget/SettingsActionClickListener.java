package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.ui.mikrotik.Activity_card;

import app.snackbar.SnackbarHelper;

/**
 * The "modifed" action of the permission-denied snackbar: opens this app's system settings page,
 * where the permission can be granted by hand, then dismisses the snackbar. kind 2 is
 * CreateOneUserMan, kind 3 Activity_card.
 */
public final class SettingsActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final SnackbarHelper snackbar;

    public SettingsActionClickListener(Object owner, int kind, SnackbarHelper snackbar) {
        this.owner = owner;
        this.kind = kind;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        // Any kind other than 2 casts owner to Activity_card.
        switch (kind) {
            case 2:
                activity = (CreateOneUserMan) owner;
                break;
            default:
                activity = (Activity_card) owner;
                break;
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI names this app, so the details page opened is its own.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK starts the settings page in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The snackbar is dismissed only after the settings page has been started.
        snackbar.dismiss(3);
    }
}
