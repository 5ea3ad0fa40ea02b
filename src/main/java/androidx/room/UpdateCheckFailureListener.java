package androidx.room;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener of the in-app update check on the login screen: kind 7 is the check made in
 * onRestart, kind 8 the one made in onResume. Both only log the failure.
 */
public final class UpdateCheckFailureListener implements OnFailureListener {
    public final int kind;

    public UpdateCheckFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Any kind other than 7 logs the resume message.
        switch (kind) {
            case 7:
                Log.e("UpdateFlow", "Update check failed on restart: " + e.getMessage());
                break;
            default:
                Log.e("UpdateFlow", "Update check failed on resume: " + e.getMessage());
                break;
        }
    }
}
