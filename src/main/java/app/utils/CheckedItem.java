package app.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service check the screens make before they start a job's service again.
 */
public final class CheckedItem {

    private CheckedItem() {
    }

    /** True when a service of this app whose class has the simple name given is running. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceSimpleName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 on, the platform returns only this app's own services, which is all this
        // check looks for.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // Full or dotted-suffix match: "ServiceEditPosUser" matches "x.ServiceEditPosUser" but
            // not "x.OtherServiceEditPosUser".
            if (className.equals(serviceSimpleName) || className.endsWith("." + serviceSimpleName)) {
                return true;
            }
        }
        return false;
    }
}
