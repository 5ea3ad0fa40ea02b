/*
 * Started service that shows an ongoing progress notification on Chanal_ID_one, registering the
 * one-user channel first on API 26 and later. It hands the intent and builder to UserOperationTask
 * in mode 0 on a new thread, then moves to the foreground. connect opens and logs in the API
 * client, and sendCommands runs a semicolon-separated command string over that client.
 */
package com.soltaro.smartik.services;

import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import channels.ChannelHelper;

import app.config.ConnectionConfig;

import java.util.ArrayList;

import javax.net.SocketFactory;

import app.api.ApiClient;

import app.connection.ApiConnector;

import app.foreground.ForegroundHelper;

import helpers.UserOperationTask;

public class ServiceCreateOneUser extends Service {

    public static final String channal = "Chanal_ID_one";
    public ApiClient connection = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Errors are only logged. If the connect call fails, connection keeps its old value, null at
     * first; if login fails, it holds a client that is not logged in.
     */
    public void connect() {
        try {
            Log.e("TAG", " Befor Connection  Connect serv");
            SocketFactory socketFactory = SocketFactory.getDefault();
            // The 50000 sits in the same argument position where ServiceGetDetailUserHS passes
            // 1800000.
            connection = ApiConnector.connect(ApiConnector.PORT, 50000, ConnectionConfig.HOST, socketFactory);

            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);


        } catch (Exception e) {
            System.out.println("Error  in Connection " + e);
            Log.e("TAG", " Error  in Connection  ");
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createOneUserChannel();
            ChannelHelper.setupUserChannel(channel);

            NotificationHelper notificationHelper1 = new NotificationHelper(this);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(this, channal);


        builder.setTitle("Start Operation ADD New User UM");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();
        builder.setProgress(100, true, 0);
        builder.setOngoing();


        Toast.makeText(this, "سيتم الاضافه في الخلفية ..", Toast.LENGTH_LONG).show();

        Thread operationThread = new Thread(new UserOperationTask(this, intent, builder, 0));

        operationThread.start();
        Log.e("TAG", "  sie of data Uon bforrrr ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForegroundCreateUser(this, builder.build());
        } else {
            // Below API 29 the service goes foreground directly under id 120.
            startForeground(120, builder.build());
        }
        Log.e("TAG", "  siiiiie of data Uon startForeground ");

        return START_NOT_STICKY;
    }

    /**
     * Executes each part of result in order: for example, "a;b" runs a, then b. split drops
     * trailing empty parts, so "a;b;" also runs two commands, while "a;;b" runs an empty one in
     * the middle. Any failure, including a null result or connection, stops the loop, stores the
     * message in AppState.result and is rethrown as a RuntimeException. Commands already run stay
     * applied.
     */
    public static void sendCommands(ServiceCreateOneUser service, String result) {
        try {
            String[] commandlistss = result.split(";");
            ArrayList<String> commandlist = new ArrayList<>();

            for (String inth : commandlistss) {
                commandlist.add(inth);
            }
            for (String s :
                    commandlist) {
                System.out.println(s);
                service.connection.execute(s);
            }


        } catch (Exception e) {
            Log.e("TAG", "nadir: Error  " + e.getMessage());
            AppState.result = e.getMessage();
            throw new RuntimeException(e);
        }

    }
}
