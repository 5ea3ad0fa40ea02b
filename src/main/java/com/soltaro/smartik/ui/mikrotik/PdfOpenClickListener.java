/*
 * Opens a saved PDF when a message-bar button is tapped, for one of two screens chosen by the
 * action code: 0 for Activity_card and any other value for CreateMoreUserHotspot. The stored
 * receiver must be an ActivityHolder whose owner is that screen. On API 28 and above, the stored
 * URI string is parsed, checked with the owner's isValidPdfFile and opened only if valid; below
 * 28, a toast says opening is unsupported. In both cases the owner's bar is then dismissed with
 * argument 3, even when nothing was opened.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.mikrotik.AppState;
import app.ui.dispatch.ActivityHolder;

public final class PdfOpenClickListener implements View.OnClickListener {

    public final int action;
    public final BroadcastReceiver holder;
    public final String uri;
    public final Context context;

    /**
     * The receiver is kept as given; the cast to ActivityHolder happens only on click, so a wrong
     * type fails at that point.
     */
    public PdfOpenClickListener(BroadcastReceiver activity_card, String uri, Context context, int action) {
        this.action = action;
        holder = (BroadcastReceiver) activity_card;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int i = action;
        BroadcastReceiver activityHolder = holder;
        String uriString = uri;
        Context Context = context;
        // Only used to build the log line in the older-release path of action 0.
        String tag = "";
        switch (i){
            case 0:
        if (Build.VERSION.SDK_INT >= 28/*Build.VERSION_CODES.P*/) {
            android.util.Log.e("Activity_card", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.P URI= " + uriString);
            ActivityHolder holder = (ActivityHolder) activityHolder;

            Uri uri = Uri.parse(uriString);
            // The URI string is parsed again for the open call, so the check and the open use
            // equal values.
            if (((Activity_card) holder.owner).isValidPdfFile(Context, uri)) {
                ((Activity_card) holder.owner).openPdfFileUri(Context, Uri.parse(uriString));
            }
        } else {
            // On older releases Activity_card shows nothing unless AppState.REALPATH is set; then
            // the path string is validated only so the result can be logged.
            if (AppState.REALPATH != null) {
                ActivityHolder holder = (ActivityHolder) activityHolder;
                Toast.makeText(Context, "اصدار الاندرويد لايدعم افتح الملف من مكان الحفظ الذي حفظته", Toast.LENGTH_SHORT).show();
                Log.e("Activity_card", "Buil الخطاء result " + AppState.result);
                tag = "isValidPdfFileString result " + ((Activity_card) holder.owner).isValidPdfFileString(Context, AppState.REALPATH);
                Log.e("Activity_card", tag);
            }
        }
        ((Activity_card) ((ActivityHolder) activityHolder).owner).snackbar.dismiss(3);
        break;
            default:
                if (Build.VERSION.SDK_INT >= 28/*Build.VERSION_CODES.P*/) {
                    android.util.Log.e("CreateMoreUserHotspot", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.P URI= " + uriString);
                    ActivityHolder holder = (ActivityHolder) activityHolder;
                    Uri uri = Uri.parse(uriString);
                    if (((CreateMoreUserHotspot) holder.owner).isValidPdfFile(Context, uri)) {
                        ((CreateMoreUserHotspot) holder.owner).openPdfFileUri(Context, Uri.parse(uriString));
                    }
                } else {
                    // Unlike action 0, this branch shows the toast without checking REALPATH.
                    Log.e("CreateMoreUserHotspot", "Build.VERSION.SDK_INT < Build.VERSION_CODES.P");
                    {
                        Toast.makeText(Context, "اصدار الاندرويد لايدعم افتح الملف من مكان الحفظ الذي حفظته", Toast.LENGTH_SHORT).show();
                    }
                }
                ((CreateMoreUserHotspot) ((ActivityHolder) activityHolder).owner).messageBar.dismiss(3);
                break;
        }
    }
}
