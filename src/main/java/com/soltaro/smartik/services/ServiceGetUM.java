/*
 * Fetches User Manager users in a foreground service and provides static helpers for parsing and
 * looking up user data. onStartCommand registers the user-manager channel, builds an ongoing
 * progress notification, runs a UserFetchTask with mode 4 on a new thread and calls
 * startForeground with id 301. The helpers share state through AppState: loadPayments fills
 * AppState.PAYMENT, which getPaymentDate searches, and getSessionPos reads the version-specific
 * user lists. Router queries go through apiConnection, so connect has to succeed first.
 * showResultNotification reports success or failure from AppState.result.
 */
package com.soltaro.smartik.services;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.connection.ApiConnector;
import app.connection.ApiException;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import channels.ChannelHelper;

import app.api.ApiClient;

import com.soltaro.smartik.R;

import app.config.ConnectionConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import javax.net.SocketFactory;

import app.mikrotik.AppState;

import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.UserEntry;

import app.init.AppInitializer;

import app.userfetch.UserFetchTask;

public class ServiceGetUM extends  Service {


    /**
     * Set by connect. If connect has not succeeded, loadPayments catches the resulting
     * NullPointerException and logs it, while fetchUserMonitor lets it reach its caller.
     */
    public ApiClient apiConnection;
    public String label="";

    public static  final String channal = "Chanal_ID_U";
    @Override
    public IBinder onBind(Intent intent) {
        throw  new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel chanal= ChannelHelper.userManagerChannel();
            ChannelHelper.configure(chanal);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(chanal);
        }
        NotificationBuilder builder = new NotificationBuilder(this ,channal);
        builder.setTitle("Start Operation Get User UM");
        builder.setText("0/100");
        builder.notification.icon = R.drawable.ic_running;
        builder.priority = 1;
        builder.setOngoing();
        builder.setProgress(100,true,0);

        Toast.makeText(this,"سيتم الجلب في الخلفية ..", Toast.LENGTH_LONG).show();
        // UserFetchTask gets mode 4 and the same builder object that startForeground posts below.
        Thread bakicgroundTask = new Thread(new UserFetchTask(this, builder, 4));
        bakicgroundTask.start();
        startForeground(301, builder.build());
        return Service.START_NOT_STICKY;
    }


    // Replaces the three-letter month prefix with its two-digit number and keeps the rest
    public static String formatSessionTime(String Full_date, String FULL_SHORT_Time) {
        // Any exception, such as a null input or one shorter than the chosen branch needs, is
        // logged and null is returned.
        String convertedTime = null;
        try {
            String month_S = FULL_SHORT_Time.substring(0, 3);
            String month;
            // Matching is case-sensitive: "Jan/02/2024" keeps "Jan" and comes back as
            // "Jan/02/2024".
            switch (month_S) {
                case "jan":
                    month = "01";
                    break;
                case "feb":
                    month = "02";
                    break;
                case "mar":
                    month = "03";
                    break;
                case "apr":
                    month = "04";
                    break;

                case "may":
                    month = "05";
                    break;
                case "jun":
                    month = "06";
                    break;
                case "jul":
                    month = "07";
                    break;
                case "aug":
                    month = "08";
                    break;
                case "sep":
                    month = "09";
                    break;
                case "oct":
                    month = "10";
                    break;
                case "nov":
                    month = "11";
                    break;
                case "dec":
                    month = "12";
                    break;
                default:
                    month = month_S;
                    break;
            }
            // With "may/15/2024 08:00:00", the first branch yields "05/15/2024" from characters 3
            // to 10. The second yields "05/15/2024 08:00:00" from characters 3 to 19.
            if (Full_date == "date") {
                convertedTime = month + FULL_SHORT_Time.substring(3, 11);
            } else {
                convertedTime = month + FULL_SHORT_Time.substring(3, 20);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("TAG  Error in fun FullSessionFromTime full : "), System.out);
        }
        return convertedTime;
    }


     /**
      * Reloads all payments from /tool/user-manager/payment/print into AppState.PAYMENT. It runs
      * only when LAST_INDEX_PAYMENT differs from the current list size. A successful load sets
      * both to the new count, so later calls do nothing until one of them changes elsewhere. Any
      * failure is logged and leaves both values as they were.
      */
     public static void loadPayments(ServiceGetUM sUser) {
        if (AppState.LAST_INDEX_PAYMENT != AppState.PAYMENT.size()) {
            try {

                System.out.println("Start Get Payment" +
                        "\n" +
                        " بداء جلب الدفع المعدل الى ان نشعرك كم عددهن");
                // The loop below reads each returned row by these same names.
                String[] paymentProps = new String[] {
                        ".id",
                        "user",
                        "price",
                        "trans-start",
                        "trans-end"
                };
                LinkedList<Map<String, String>> paymentResults = sUser.apiConnection.execute(
                        "/tool/user-manager/payment/print", paymentProps);

                int naw_Payed = paymentResults.size();

                System.out.println("مجموع Edit PAYMENT: " + naw_Payed);
                System.out.println("results Edit Payment naw= " + paymentResults.size());

                ArrayList<PaymentRecord> paymentList = new ArrayList<>();

                for (int i = 0; i < paymentResults.size(); i++) {

                    Map<String, String> payed_props = paymentResults.get(i);

                    String payed_id = payed_props.get(".id");
                    String payed_user = payed_props.get("user");
                    String payed_price = payed_props.get("price");
                    String payed_trans_star = payed_props.get("trans-start");
                    String payed_trans_end = payed_props.get("trans-end");

                    // Each record keeps id, user, price and trans-start. The list is built fresh
                    // and replaces the old one instead of appending to it.
                    PaymentRecord payment = new PaymentRecord(
                            payed_id, payed_user, payed_price, payed_trans_star
                    );

                    paymentList.add(payment);
                }

                AppState.PAYMENT = paymentList;
                AppState.LAST_INDEX_PAYMENT = paymentList.size();

            } catch (
                    Exception e) {
                ErrorLogger.log(e, new StringBuilder("Error in servicess Fun FullPayment : "), System.out);
            }
        }
    }

    /**
     * Matches the payment by its user name and returns the reformatted trans-start, or null if
     * nothing matches or an error occurs.
     */
    public static String getPaymentDate(ServiceGetUM sUser, String userId) {
        try{
            // Depends on AppState.PAYMENT having been filled by loadPayments. The first matching
            // record wins, and an empty list yields null.
            for (PaymentRecord payment : AppState.PAYMENT) {
                if (payment.user.equals(userId)) {
                    return formatSessionTime(payment.id, payment.transStart);

                }
            }
        }catch (Exception e){
            ErrorLogger.log(e, new StringBuilder("TAG  Error in fun FullUserManAddDatePrinter full : "), System.out);
        }
    return null;
    }


    /**
     * Maps the printed flag to one of two fixed labels.
     */
    public static String getPrintedStatus(ServiceGetUM sUser, String UMuser_printed) {
        // Value comparison: only "1" and "0" match, and any other value returns null.
        if ("1".equals(UMuser_printed)) {
            return "مطبوع";
        } else if ("0".equals(UMuser_printed)) {
            return "غير مطبوع";
        }
        return null;
    }


    /**
     * Finds a user's stored position by id. The value parsed from the first entry of
     * AppState.resource picks the list: 6 reads allusermanger and returns the location field, 7
     * reads allusermanger7 and returns the text after '%' in the comment. Any other value, no
     * match or an exception returns null.
     */
    public static String getSessionPos(ServiceGetUM sUser, String user_ID){
        if (ErrorLogger.parseInt( AppState.resource.get(0),0,1)==6){
           try{
               if(!AppState.allusermanger.isEmpty()){
                   for(UserEntry user: AppState.allusermanger) {
                     if (user.id.equals(user_ID)) {
                         return user.location;}
                   }
               }else{
                   // An empty list triggers a reload from DATAJSON, but this call does not retry,
                   // so it still returns null.
                   AppInitializer.load(AppState.DATAJSON.getManagerUser());
                   System.out.println("Error valuesClass.UMuser is empty is NULL ");}

           }catch (Exception e){
               ErrorLogger.log(e, new StringBuilder("TAG  Error in fun FullSessionPOS6 full : "), System.out);
           }
        }else if(ErrorLogger.parseInt( AppState.resource.get(0),0,1)==7){
            try{
                if(!AppState.allusermanger7.isEmpty()){
                    for(MikrotikUserRecord7 user: AppState.allusermanger7){
                        if (user.id.equals(user_ID)){
                            String  user_Session =user.comment;
                            // A null comment, or one without '%', yields "0" instead of null. For
                            // example, "card%12" returns "12" and "%" alone returns an empty
                            // string.
                            if(user_Session==null){
                                return "0";
                            }else{
                                // the position follows the '%' sign
                                int index_of_part = user_Session.indexOf("%");
                                if(index_of_part==-1){
                                    return "0";
                                }else{
                                    return user_Session.substring(index_of_part+1);
                                }
                            }

                        }
                    }
                }else{
                    AppInitializer.load(AppState.DATAJSON.getManagerUser());
                }

            }catch (Exception e){
                ErrorLogger.log(e, new StringBuilder("TAG  Error in fun FullSessionPOS7 full : "), System.out);
            }
        }
      return null;
    }


    /**
     * Runs a one-shot monitor for userName and copies the values for props[0], props[1] and
     * props[2] into an array as long as props. Each returned row overwrites the same three slots,
     * so the last row wins. Slots past index 2 stay null, and all slots stay null when no row
     * comes back. props needs at least three entries once a row arrives, and only ApiException is
     * caught, so other failures reach the caller.
     */
    public static String[] fetchUserMonitor(ServiceGetUM servicesNH, String userName, String[] props) {
        String[] monitors= new String[props.length];
        try {
            LinkedList<Map<String, String>> monitorsList  = servicesNH.apiConnection.execute("/user-manager/user/monitor numbers="+userName+" once",props);
            for(Map<String, String> UM_Sess   :  monitorsList ) {
                monitors[0]=UM_Sess.get(props[0]);
                monitors[1]=UM_Sess.get(props[1]);
                monitors[2]=UM_Sess.get(props[2]);
            }

        }catch (ApiException e){
            Log.e("TAG","Error Service getUM FullPatern: "+e.getMessage() );
        }
    return monitors;
    }



    /**
     * Opens the client with the default plain socket factory and logs in with the ConnectionConfig
     * credentials. Failures are logged and swallowed, so a failed connect shows only in the log
     * and in the state of apiConnection.
     */
    public final void connect() {
        try {

            SocketFactory factory = SocketFactory.getDefault();
            apiConnection= ApiConnector.connect(ApiConnector.PORT,1800000,ConnectionConfig.HOST,factory);

            apiConnection.login(ConnectionConfig.USERNAME,ConnectionConfig.PASSWORD);

        }

        catch (Exception e) {
            ErrorLogger.warn(e,
                    ErrorLogger.printAndPrefix(e, new StringBuilder("(AskingHotspotClass)_ \nError  in Connection  "), System.out,
                            "(AskingHotspotClass)_\nError  in Connection  "), "TAG");

        }
    }

    /**
     * Posts a completion notification with id 0: a null AppState.result counts as success,
     * anything else as failure. The channel is registered again first, so this does not depend on
     * onStartCommand having run. Re-creating an existing channel has no effect on Android.
     */
    public void showResultNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationHelper helperOBJ ;
            NotificationChannel chanal= ChannelHelper.userManagerChannel();
            ChannelHelper.configure(chanal);
            helperOBJ = new NotificationHelper(this);
            helperOBJ.createNotificationChannel(chanal);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            if (AppState.result==null) {
                NotificationBuilder builder = new NotificationBuilder(this, channal);
                builder.notification.icon = R.drawable.ic_running;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                NotificationHelper helperOBJ = new NotificationHelper(this);
                helperOBJ.notify(0, builder.build());
            } else {
                NotificationBuilder builder = new NotificationBuilder(this, channal);
                builder.notification.icon = R.drawable.ic_running;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper helperOBJ = new NotificationHelper(this);
                helperOBJ.notify(0, builder.build());
            }
        }else{
            if (AppState.result==null){
                NotificationBuilder builder= new NotificationBuilder(this,null );
                builder.notification.icon = R.drawable.ic_running;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                NotificationHelper helperOBJ = new NotificationHelper(this);
                helperOBJ.notify(0, builder.build());
            }else {
                NotificationBuilder builder= new NotificationBuilder(this ,channal );
                builder.notification.icon = R.drawable.ic_running;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;
                NotificationHelper helperOBJ = new NotificationHelper(this);
                helperOBJ.notify(0,builder.build());
            }
        }
    }

}
