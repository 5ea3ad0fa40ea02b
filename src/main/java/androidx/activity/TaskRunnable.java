package androidx.activity;

import android.util.Log;

import com.soltaro.smartik.services.MyServiceReport;
import com.soltaro.smartik.services.servicesforgrounds;
import com.soltaro.smartik.ui.mikrotik.LoginActivity;
import com.soltaro.smartik.ui.mikrotik.RecyclerActivity;

import app.mikrotik.MikrotikSyncThread;

/**
 * Runnable shared by several owners; kind picks the job:
 * 12 MyServiceReport: fetch the sessions report, then stop the service;
 * 13 servicesforgrounds: end the "Complet Download" job and stop the service;
 * 14 LoginActivity: show the next banner page (back to the first after the last), again in 3 s;
 * 16 RecyclerActivity: scroll the stat cards to the last one.
 */
public class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public TaskRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 16 and any unknown kind fall to default.
        switch (kind) {
            case 12: {
                MyServiceReport service = (MyServiceReport) owner;
                service.syncThread = new MikrotikSyncThread("hi", "session");
                service.syncThread.start();
                try {
                    // Blocks the thread running this until the fetch ends.
                    service.syncThread.join();
                } catch (InterruptedException e) {
                    Log.e("TAG", "Error in report fetch: " + e.getMessage());
                }
                // The service stops even when the wait was interrupted.
                service.stopForeground(true);
                service.stopSelf();
                break;
            }
            case 13: {
                servicesforgrounds service = (servicesforgrounds) owner;
                service.stopForeground(true);
                service.stopSelf();
                break;
            }
            case 14: {
                LoginActivity activity = (LoginActivity) owner;
                // With no adapter or no pages the page stays put, but the 3 s repost below still
                // happens.
                if (activity.bannerPager.getAdapter() != null) {
                    int count = activity.bannerPager.getAdapter().getItemCount();
                    if (count > 0) {
                        int next = activity.bannerPager.getCurrentItem() + 1;
                        // Wraps around, e.g. with 3 pages, item 2 goes back to 0.
                        activity.bannerPager.setCurrentItem(next >= count ? 0 : next, true);
                    }
                }
                // Reposts itself, so the rotation goes on until this runnable is removed from the
                // handler.
                activity.handler.postDelayed(this, 3000);
                break;
            }
            default: {
                RecyclerActivity activity = (RecyclerActivity) owner;
                // Guards against scrolling to position -1 on an empty list.
                if (activity.adapter != null && activity.adapter.getItemCount() > 0) {
                    activity.recyclerView.smoothScrollToPosition(activity.adapter.getItemCount() - 1);
                }
                break;
            }
        }
    }
}
