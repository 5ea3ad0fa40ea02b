package tasks;

import android.content.Context;
import android.content.Intent;

import com.soltaro.smartik.ui.mikrotik.DatabaseCards;

/**
 * Posted by BackupRestorer 2 s after a restore (kind 3): closes the password dialog, starts the
 * app again from its launcher screen in a new task and closes the old screens.
 */
public final class DelayedRefreshTask implements Runnable {
    public final DatabaseCards owner;
    public final int kind;
    public final Context context;

    public DelayedRefreshTask(DatabaseCards owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        DatabaseCards cards = this.owner;
        // The dialog may already be dismissed by the time this delayed post runs.
        if (cards.authChoiceDialog != null && cards.authChoiceDialog.isShowing()) {
            cards.authChoiceDialog.dismiss();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK starts the launcher screen in a fresh task and
            // drops the old screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // Runs even when there is no launch intent, in which case the app closes without
        // restarting.
        cards.finishAffinity();
    }
}
