/*
 * Posts a completion notification on a channel chosen by the broadcast's msg extra. Codes 1 to 5
 * each select a channel id, and code 1 also marks a button as done in shared preferences. On API
 * 26 and later the chosen channel is built and registered before the notification is posted under
 * id 100.
 */
package com.soltaro.smartik.services;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.Notification;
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

import java.util.Objects;

public class MyReceiverbok extends BroadcastReceiver {
    /**
     * Kept between broadcasts on the same receiver object, so an unmatched code reuses whichever
     * id was set last, starting from Chanal_ID.
     */
    public  String channelId = "Chanal_ID";
    public String messageCode ="";
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null extra matches no branch, because Objects.equals handles null. Senders put the
        // code as an int or as a String, so it is read as either.
        messageCode =intent.hasExtra("msg") ? String.valueOf(intent.getExtras().get("msg")) : null;


        // Example: an int extra 3 becomes "3" and selects Chanal_ID_U, while a code such as 7
        // selects nothing.
        if (Objects.equals(messageCode, "1")){
            channelId="Chanal_ID";
            markButtonDone();
        }else if(Objects.equals(messageCode, "2")){
            channelId="Chanal_ID_r";
        }else if(Objects.equals(messageCode, "3")){
            channelId="Chanal_ID_U";
        }else if(Objects.equals(messageCode, "4")){
            channelId="Chanal_ID_one";
        }else if(Objects.equals(messageCode, "5")){
            channelId="EndPOSUser";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.prepareChannels();
            NotificationChannel notificationChannel = ChannelHelper.createChannel(channelId);
            ChannelHelper.setupChannel(notificationChannel);
            // For code 1, markButtonDone has already run above; repeating it writes the same
            // value.
            if (Objects.equals(messageCode, "1")){
                markButtonDone();
            }

            NotificationHelper notificationHelper1 =new NotificationHelper(context);
            notificationHelper1.createChannel(notificationChannel);
        }


        NotificationBuilder builder2 = new NotificationBuilder(context, channelId);
        builder2.setTitle("Complete operations");
        builder2.setText("fialg "+"تمت العملية بنجاح");
        builder2.notification.icon = R.drawable.ic_icon_notfy;
        builder2.priority = 1;
        builder2.applyDefaults();

        // Sets FLAG_AUTO_CANCEL, the platform flag that removes a notification when it is tapped.
        builder2.setFlags(Notification.FLAG_AUTO_CANCEL);

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.notify(100, builder2.build());



        Log.i("sddd", "onReceive: zzzzzz ");
    }

    /**
     * Same write as MyReceiverBroadcastReceiver.markButtonDone: "12" under btndone in hidebutton,
     * through AppState.context.
     */
    public static void markButtonDone() {
        Log.e("TAG", "btnMassage:MyReceiverbok ");

      SharedPreferences sharedPref =  AppState.context.getSharedPreferences(
                "hidebutton", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("btndone", "12");
        editor.apply();
    }
}
