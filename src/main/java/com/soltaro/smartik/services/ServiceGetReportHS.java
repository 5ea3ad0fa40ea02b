/*
 * Runs the hotspot report fetch as a foreground service and provides helpers for it.
 * onStartCommand registers the report channel on Android 8 and later and builds an ongoing
 * progress notification. It then starts a JobRunnable with mode 11 on a new thread that shares
 * that builder, and calls startForeground with id 105. connect opens and logs in the API session
 * held in apiConnection, which has to succeed before anything uses that field. formatSessionTime
 * turns a timestamp that starts with a lowercase month prefix into one that starts with a month
 * number.
 */
package com.soltaro.smartik.services;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.appcompat.widget.JobRunnable;

import app.connection.ApiConnector;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import channels.ChannelHelper;

import app.api.ApiClient;

import com.soltaro.smartik.R;

import app.config.ConnectionConfig;

import javax.net.SocketFactory;

public class ServiceGetReportHS   extends Service {


    /**
     * Null until connect succeeds; if login throws after the connect call returned, this holds a
     * connection that never logged in.
     */
    public ApiClient apiConnection;
    public String label="";

    public static  final String channal = "Chanal_ID_hs";
    @Override
    public IBinder onBind(Intent intent) {
        throw  new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel chanal= ChannelHelper.reportChannel();
            ChannelHelper.configureReport(chanal);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(chanal);
        }
        NotificationBuilder builder = new NotificationBuilder(this ,channal);
        builder.setTitle("Start Operation Get HS Report");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_running;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100,true,0);
        builder.setOnlyAlertOnce();
        Toast.makeText(this,"سيتم الجلب في الخلفية ..", Toast.LENGTH_LONG).show();
        // The thread starts before startForeground, so the job may already be updating the builder
        // when the first notification is posted.
        new Thread( new JobRunnable(this,11,builder)).start();
        startForeground(105, builder.build());
        // With START_NOT_STICKY, if the system kills the process, the service is not recreated
        // unless new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    // Replaces the three-letter month prefix with its two-digit number and keeps the rest
    public static String formatSessionTime(ServiceGetReportHS servicesNH, String Full_date, String FULL_SHORT_Time) {
        // Stays null whenever any step throws, for example on a null or too-short input.
        String convertedTime=null;
        try {
            // Only lowercase three-letter prefixes are mapped; "Jan" or any other prefix falls to
            // default and is kept unchanged.
            String month_S = FULL_SHORT_Time.substring(0,3);
            String month;
            switch(month_S){
                case "jan":
                    month="01";
                    break;
                case "feb":
                    month="02";
                    break;
                case "mar":
                    month="03";
                    break;
                case "apr":
                    month="04";
                    break;

                case "may":
                    month="05";
                    break;
                case "jun":
                    month="06";
                    break;
                case "jul":
                    month="07";
                    break;
                case "aug":
                    month="08";
                    break;
                case "sep":
                    month="09";
                    break;
                case "oct":
                    month="10";
                    break;
                case "nov":
                    month="11";
                    break;
                case "dec":
                    month="12";
                    break;
                default:
                    month=month_S;
                    break;
            }
            // Example: "jan/02/2024 10:15:30" gives "01/02/2024" in the first branch, which keeps
            // characters 3 to 10. The second branch gives "01/02/2024 10:15:30", keeps characters
            // 3 to 19 and needs at least 20 characters.
            if (Full_date=="date"){
                convertedTime=month+FULL_SHORT_Time.substring(3,11);
            }else{
                convertedTime=month+FULL_SHORT_Time.substring(3,20);
            }
        }catch (Exception e){
            ErrorLogger.log(e, new StringBuilder("TAG  Error in fun FullSessionFromTime full : "), System.out);
        }
        return convertedTime;
    }

    public final void connect() {
        try {

            SocketFactory factory = SocketFactory.getDefault();
            apiConnection= ApiConnector.connect(ApiConnector.PORT,1800000,ConnectionConfig.HOST,factory);

            // Login has to follow connect on the same client. Either call can throw into the catch
            // below, which only logs, so the service keeps running.
            apiConnection.login(ConnectionConfig.USERNAME,ConnectionConfig.PASSWORD);

        }

        catch (Exception e) {
            ErrorLogger.warn(e,
                    ErrorLogger.printAndPrefix(e, new StringBuilder("(SrtviceRUM)_ \nError  in Connection  "), System.out,
                            "(SrtviceRUM)_\nError  in Connection  "), "TAG");

        }
    }
}
