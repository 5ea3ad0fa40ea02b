/*
 * Started service that shows an ongoing progress notification on Chanal_ID_hs, registering the
 * detail channel first on API 26 and later. It runs UserFetchTask in mode 3 on a new thread, then
 * goes foreground, under id 117 below API 29. connect opens and logs in the API client.
 */
package com.soltaro.smartik.services;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.soltaro.smartik.R;

import channels.ChannelHelper;

import app.config.ConnectionConfig;

import java.io.PrintStream;

import javax.net.SocketFactory;

import app.api.ApiClient;

import app.connection.ApiConnector;

import app.foreground.ForegroundHelper;

import app.userfetch.UserFetchTask;

public class ServiceGetDetailUserHS extends Service {

    public static final String channal = "Chanal_ID_hs";
    public String userData = "";

    public ApiClient connection = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Passes 1800000 in the position where the other services pass 50000.
     */
    public void connect() {
        try {
            SocketFactory socketFactory = SocketFactory.getDefault();
            connection = ApiConnector.connect(ApiConnector.PORT, 1800000, ConnectionConfig.HOST, socketFactory);

            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);


        } catch (Exception e) {
            // Failures are not rethrown: the error goes to ErrorLogger together with System.out
            // and the TAG log tag. connection stays as it was, or holds a client that did not log
            // in.
            PrintStream out = System.out;
            ErrorLogger.logError(e,
                    ErrorLogger.printError(e, new StringBuilder("(SrtviceRHO)_ \nError  in Connection  "), out,
                            "(SrtviceRHO)_\nError  in Connection  "), "TAG");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createDetailChannel();
            ChannelHelper.setupDetailChannel(channel);

            NotificationHelper notificationHelper1 = new NotificationHelper(this);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(this, channal);


        builder.setTitle("Start Get User Data");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();
        builder.setProgress(100, true, 0);
        builder.setOngoing();


        // The fetch thread starts before the service goes foreground; 3 is passed unchanged to
        // UserFetchTask.
        new Thread(new UserFetchTask (this, intent, builder, 3)).start();



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForegroundDetail(this, builder.build());
        } else {
            startForeground(117, builder.build());
        }

        // START_NOT_STICKY means the system does not recreate this service after its process is
        // killed.
        return START_NOT_STICKY;
    }
}
