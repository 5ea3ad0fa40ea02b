/*
 * Handles a broadcast that reports a finished PDF print. It records the done state in shared
 * preferences and registers the broadcast channel on API 26 and later. It then posts, under id
 * 1001, a notification whose text ends with the PDF path held in AppState.
 */
package com.soltaro.smartik.BroadcastReceivers;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import channels.ChannelHelper;

public class MyReceiverBroadcastReceiver extends BroadcastReceiver {
    public static final String channal = "Chanal_IDsa";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // markButtonDone runs here and again below; both calls write the same key and value,
            // so the stored state ends up the same either way.
            markButtonDone();
            NotificationChannel channel = ChannelHelper.createBroadcastChannel();
            ChannelHelper.setupBroadcastChannel(channel);

            NotificationHelper notificationHelper1 =new NotificationHelper(context);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(context, channal);
        builder.setTitle("Complete print file pdf");
        // AppState.stringPathPDF is appended with no separator, directly after the Arabic text.
        builder.setText(" تم الطباعة بنجاح تفقد مجلد الطباعه يدويا" + AppState.stringPathPDF);
        markButtonDone();
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.notify(1001, builder.build());
    }
    /**
     * Writes "12" under btndone in the hidebutton preferences through AppState.context, which
     * Appli.onCreate sets, so it needs no receiver context. apply() saves in the background.
     */
    public static void markButtonDone() {
        Log.e("TAG", "btnMassage:MyReceiverBroadcastReceiver ");

        SharedPreferences sharedPref =  AppState.context.getSharedPreferences(
                "hidebutton", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("btndone", "12");
        editor.apply();
    }
}
