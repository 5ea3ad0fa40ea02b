/*
 * Static pass-throughs to the AndroidX permission calls, in three pairs where both names of a pair
 * make the same call with the same arguments.
 */
package app.async;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The screens' runtime-permission calls: ContextCompat for the check, ActivityCompat for the
 * request and the rationale.
 */
public class DefaultValues {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, so compare the result with
     * those constants.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns at once; the answer arrives later in the activity's onRequestPermissionsResult,
     * carrying the same requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * False both before the first request and after a permanent denial, so this result alone
     * cannot tell those two cases apart.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
