/*
 * Started service that shows a progress notification on Chanal_ID_one, registering the one-user
 * channel first on API 26 and later. It runs UserOperationTask in mode 1 on a new thread, then
 * moves to the foreground, under id 140 below API 29. connect opens and logs in the API client,
 * and setUserLocation sends one user set command through it.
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

import channels.ChannelHelper;

import app.config.ConnectionConfig;

import javax.net.SocketFactory;

import app.api.ApiClient;

import app.connection.ApiConnector;

import app.foreground.ForegroundHelper;

import helpers.UserOperationTask;

public class ServiceEditPosUser extends Service {
public ApiClient connection;
    /**
     * Same channel id as ServiceCreateOneUser, and both services register the channel through
     * createOneUserChannel.
     */
    public static final String channal="Chanal_ID_one";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelHelper.createOneUserChannel();
            ChannelHelper.setupUserChannel(channel);

            NotificationHelper notificationHelper1 =new NotificationHelper(this);
            notificationHelper1.createChannel(channel);
        }


        NotificationBuilder builder = new NotificationBuilder(this, channal);


        builder.setTitle("Start Set Point of Sale UM");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_icon_notfy;
        builder.priority = 1;
        builder.applyDefaults();
        builder.setProgress(100,true,0);


        Toast.makeText(this, "سيتم العمل في الخلفية ..", Toast.LENGTH_LONG).show();

        Thread operationThread = new Thread(new UserOperationTask(this, intent, builder,1));

        operationThread.start();


        // Start the foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForegroundEditUser(this, builder.build());
        } else {
            startForeground(140, builder.build());
        }

        return START_NOT_STICKY;
    }

    /**
     * As in ServiceCreateOneUser, failures are only logged, leaving connection null or holding a
     * client that is not logged in.
     */
    public void connect() {
        try {
            SocketFactory socketFactory = SocketFactory.getDefault();
            connection = ApiConnector.connect( ApiConnector.PORT, 50000, ConnectionConfig.HOST, socketFactory);

            connection.login(ConnectionConfig.USERNAME , ConnectionConfig.PASSWORD);


        }
        catch (Exception e) {
            System.out.println("Error  in Connection " + e);
            Log.e("TAG", " Error  in Connection  ");
        }
    }

    /**
     * Needs connection set by connect first. Any failure, including a null connection, is logged
     * and rethrown as a RuntimeException.
     */
    public static void setUserLocation(ServiceEditPosUser service, String id,String location) {
        try {

            // The location is quoted so that spaces in it stay part of the one value.
            String command = "/tool/user-manager/user/set location=\""+String.valueOf(location).replace("\\", "\\\\").replace("\"", "\\\"")+"\" .id="+id;

            // Backslashes are escaped before quotes; otherwise the backslash added before each
            // quote would itself be doubled. For example, the location a"b\c with id 7 gives
            // location="a\"b\\c" .id=7. A null location becomes the text null through
            // String.valueOf, and the id is inserted as given.
            service.connection.execute(command);

        } catch (Exception e) {
            Log.e("TAG", "nadir: Error "+e.getMessage() );
            throw new RuntimeException(e);
        }
    }

}
