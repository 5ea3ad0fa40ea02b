/*
 * Pulls user and payment records from a router's user-manager over an API connection inside a
 * background Worker job. It caches the results in shared AppState lists and hands per-record rows
 * to the local repository. doWork chooses a path from the first digit of the router version string
 * in AppState.resource. The 6 path refreshes payments first and then builds UserEntry objects with
 * derived Arabic status labels, while the 7 path builds MikrotikUserRecord7 objects.
 * connectToRouter must run before syncPayments or any execute call, because it alone assigns
 * apiClient. The progress and final notifications share id 0, and a finished run ends with two
 * broadcasts.
 */
package com.soltaro.smartik.workers;

import android.app.Application;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.ApiClient;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

import com.soltaro.smartik.db.RoomClass.RoomDb;

import app.config.ConnectionConfig;

import app.connection.ApiConnector;

import app.init.AppInitializer;

import app.session.query.LoaderComponents;

import entities.PaymentEntity;
import app.report.ReportItem2;
import entities.RouterConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.UserEntry;

import channels.ChannelHelper;

import app.repository.ReportRepository;

import app.async.BackgroundTask;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import app.mikrotik.AppState;

/**
 * Nearly all of its state lives in static AppState fields, so a run reads caches and counters left
 * by earlier runs and by other code, and writes its results back there rather than into the
 * returned Result.
 */
public class workerSyncAllUM extends Worker {

    public final Context context;
    /**
     * Null until connectToRouter logs in; each sync path calls that before using it and closes it
     * at the end of a successful path.
     */
    public ApiClient apiClient;
    public final ReportRepository repository;
    /**
     * Single notification channel id, used for the progress notification and for every result
     * notification.
     */
    public static final String[] channal = {"Chanal_ID_All" };

    /**
     * When a base URL is known, queues a RouterConfig built from AppState.SOFTWAREID and URL_BASE
     * as job code 8 on the database writer executor; the work is only queued, so it may still be
     * pending when doWork starts.
     */
    public workerSyncAllUM(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        List<HotspotUserRecord> userHotSpotReport = AppState.userHotSpotReport;
        this.context = context;

        Application application = (Application) context.getApplicationContext();
        repository =new ReportRepository(application);
        if(AppState.URL_BASE != null) {
            RouterConfig routerConfig = new RouterConfig(AppState.SOFTWAREID, AppState.URL_BASE);
            RoomDb.databaseWriterEXECUTOR.execute(new androidx.appcompat.widget.JobRunnable(repository, 8, routerConfig));
        }

    }


    /** دالة مساعدة لتحويل النص إلى int بأمان */
    public static int parseIntSafe(String s) {
        // Null or blank input gives 0. The blank test trims but parseInt does not, so " 7" passes
        // the test, throws inside parseInt and also yields 0, as does any non-numeric or
        // out-of-int-range text.
        if (s == null || s.trim().isEmpty()) return 0;
        try { return Integer.parseInt(s); }
        catch (NumberFormatException e) { return 0; }
    }

    /**
     * Looks up a username in the cached user list for the router's major version, taken from the
     * first character of the version string in AppState.resource element 0. For 6 it returns the
     * matching UserEntry's location. For 7 it reads the comment: null gives "0", text with a "%"
     * gives everything after it (e.g. "abc%12" gives "12"), and text without one gives "0". No
     * match, an empty cache, any other version or a caught exception give null.
     */
    public final String getUserSessionValue(String username) {
        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            try {
                if(!AppState.allusermanger.isEmpty()){
                    for (UserEntry userEntry : AppState.allusermanger) {
                        if (userEntry.name.equals(username)) {
                            String mgr =userEntry.location;
                              return mgr;
                        }
                    }
                }else{
                    // The decrypted value is not used; with an empty cache the method falls
                    // through to return null.
                    String res = AppInitializer.decrypt(AppState.DATAJSON.getManagerUser());
                    System.out.println("Error valuesClass.UMuser is empty is NULL ");
                }
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPOS6 full : " + e.getMessage());
            }
            return null;
        }else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            try {
                if (!AppState.allusermanger7.isEmpty()) {
                    for (MikrotikUserRecord7 userEntry : AppState.allusermanger7) {
                        if (userEntry.name.equals(username)) {
                            String raw = userEntry.comment;
                                if (raw == null) return "0"; // لو مفيش شرط، نقول فيه 0 بقاء

                                try {
                                    if (raw.contains("%")) {
                                        // indexOf finds the first "%", so "a%b%c" yields "b%c".
                                        int lastIndex = raw.indexOf("%");
                                        if (lastIndex != -1) {
                                            return raw.substring(lastIndex + 1); // اللي بعد %
                                        }
                                    }
                                } catch (Exception e) {
                                    System.out.println("TAG  Error in fun FullSessionPOS7 full : " + e.getMessage());
                                    return null;
                                }

                                return "0"; // لو مفيش شرط مطابق

                        }
                    }
                } else {
                    String res = AppInitializer.decrypt(AppState.DATAJSON.getManagerUser());
                }
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPOS7 full : " + e.getMessage());
            }
            return null;
        }else return null;

    }

    /**
     * Turns a timestamp whose first three characters are a lowercase month abbreviation into
     * numeric form by swapping them for a two-digit month. For input shaped "mmm/dd/yyyy
     * hh:mm:ss", substring(3,20) keeps the 17 characters "/dd/yyyy hh:mm:ss", which gives
     * "MM/dd/yyyy HH:mm:ss", the pattern syncPayments parses. An unknown prefix stays as its three
     * letters, and null or too-short input is caught and returns null.
     */
    public final String formatDateTime(String name, String fullSessionType) {
        try {
            String namesub = fullSessionType.substring(0,3);
            switch (namesub) {
                case "jan":
                    namesub = "01";
                    break;
                case "feb":
                    namesub = "02";
                    break;
                case "mar":
                    namesub = "03";
                    break;
                case "apr":
                    namesub = "04";
                    break;
                case "may":
                    namesub = "05";
                    break;
                case "jun":
                    namesub = "06";
                    break;
                case "jul":
                    namesub = "07";
                    break;
                case "aug":
                    namesub = "08";
                    break;
                case "sep":
                    namesub = "09";
                    break;
                case "oct":
                    namesub = "10";
                    break;
                case "nov":
                    namesub = "11";
                    break;
                case "dec":
                    namesub = "12";
                    break;
            }
            // The date-only form, which keeps just "/dd/yyyy" after the month, is chosen only when
            // name is the very same String object as the literal, since == compares references;
            // getPaymentDate and syncPayments pass a username here.
            if(name=="date") {
                name = namesub.concat(fullSessionType.substring(3, 11));
            }else{
                name=namesub.concat(fullSessionType.substring(3,20));
            }
            return name;
        }catch(Exception e){
            System.out.println("TAG  Error in fun FullSessionFromTime full : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the start time of the first cached AppState.PAYMENT record whose user equals name,
     * run through formatDateTime. Because the username rather than the literal is passed there,
     * the date-and-time form is produced. No match, a null list or a null user field gives null.
     */
    public final String getPaymentDate(String name) {
        String res = null;
        try {
            for (PaymentRecord userEntry : AppState.PAYMENT) {
                if (userEntry.user.equals(name)) {
                    res = userEntry.user;
                    String userTime = userEntry.transStart;
                    return formatDateTime(res, userTime);
                }
            }
        }catch (Exception e) {
            System.out.println("TAG  Error in fun FullUserManAddDatePrinter full : " + e.getMessage());
        }
        return null;
    }

    /**
     * Maps "1" and "0" to the printed and not-printed labels and anything else to null. The checks
     * use ==, which matches only the interned literals, so the caller passes the value through
     * intern() first.
     */
    public final String getPrintedStatus(String printer) {
        if(printer =="1"){

            return "مطبوع";
        }else if(printer =="0"){
            return "غير مطبوع";
        }
        return null;
    }
    /**
     * Requires apiClient to be connected. Runs only when AppState.LAST_INDEX_PAYMENT differs from
     * the cached PAYMENT size, and a completed run sets the two equal, so a repeat call does
     * nothing until one of them changes. The cached list is replaced only after the loop, so a
     * failure part-way leaves earlier rows queued but the old cache in place.
     */
    public final void syncPayments() {
        ReportRepository repository_ =repository;
        if(AppState.LAST_INDEX_PAYMENT  !=AppState.PAYMENT.size()) {  try {

            // Get Payment------------------------------------------------------
            System.out.println("Start Get Payment\n بداء جلب الدفع المعدل الى ان نشعرك كم عددهن");
            String[] attr = {".id", "user","price", "trans-start","trans-end" };
            LinkedList<Map<String, String>> results = apiClient.execute("/tool/user-manager/payment/print", attr);
            int total = results.size(); // مجموع الدفعات
            System.out.println("مجموع Edit PAYMENT: " + total);
            System.out.println("results Edit Payment naw= " + results.size());

            ArrayList<PaymentRecord> PAYMENT = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                Map<String, String> userData = results.get(i);

                // حفظ البيانات في ArrayList
                PAYMENT.add(new PaymentRecord(
                        userData.get(".id"),       // ID
                        userData.get("user"),       // يوزر
                        userData.get("price"),     // سعر
                        userData.get("trans-start") // وقت البداية
                ));
                String URLBASE=  repository_.getBaseUrl(AppState.URL_BASE);
                String softwareId =userData.get(".id");
                // The record id is hex after its "*" prefix: "*1A" becomes "1A" and parses as 26.
                // A missing id or non-hex text throws and ends the whole sync through the outer
                // catch.
                int mikrotikId =Integer.parseInt(userData.get(".id").replace("*", ""), 16);
                String operationName =userData.get("user");
                double cust_amount=0;
                String paymentAmountStr  =userData.get("price");
                if (paymentAmountStr  != null && !paymentAmountStr .trim().isEmpty()) {
                    String trimmed = paymentAmountStr .trim();
                    // تحقق أن السعر رقم صحيح أو عشري
                    if (trimmed.matches("\\d+(\\.\\d+)?")) {
                        try {
                            cust_amount = Double.parseDouble(trimmed );
                            // في الإصدار 6 يقسم السعر على 100
                            String re = AppState.resource.get(0).getVersion();
                            String re_ = re.substring(0,1);
                            int op_id =Integer.valueOf(re_);
                            // With a version starting with 6 the stored price is divided by 100,
                            // so "1500" becomes 15.0.
                            if(op_id==6) cust_amount = cust_amount /100.0;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            cust_amount = 0;
                        }
                    }
                }
                // Passing the username as the first argument selects the date-and-time form that
                // matches the pattern below. A null result makes parse throw a
                // NullPointerException, which the inner catch does not take, so it ends the loop
                // through the outer catch.
                String formHotspot =formatDateTime(userData.get("user"),userData.get("trans-start"));
                Date date = null;
                try {
                    // A ParseException only leaves date null; the payment is still stored with a
                    // null date.
                    date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", java.util.Locale.ENGLISH).parse(formHotspot);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                PaymentEntity paymentEntity =new PaymentEntity(softwareId,mikrotikId,operationName,cust_amount,date,URLBASE);
                // Each payment becomes its own queued job with code 7, the array wrapping a single
                // entity.
                RoomDb.databaseWriterEXECUTOR.execute(new androidx.appcompat.widget.JobRunnable(repository, 7, new PaymentEntity[]{paymentEntity}));

            }
            AppState.PAYMENT = PAYMENT;
            AppState.LAST_INDEX_PAYMENT = AppState.PAYMENT.size();
        } catch (Exception e) {
            System.out.println("Error in servicess Fun FullPayment : " + e.getMessage());
        }
        }

    }
    /**
     * Opens the API connection with ApiConnector.PORT, the ConnectionConfig host and the default
     * socket factory, then logs in with the ConnectionConfig credentials. Any failure is logged
     * and rethrown unchecked, and the caller's try turns that into a failed run.
     */
    public final void connectToRouter() {
        try {
            javax.net.SocketFactory factory = javax.net.SocketFactory.getDefault();
            apiClient = ApiConnector.connect(ApiConnector.PORT, 1800000, ConnectionConfig.HOST, factory);
            apiClient.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
        } catch (Exception e) {
            System.out.println("(AskingHotspotClass)_ \nError  in Connection  " + e);
            Log.e("TAG","(AskingHotspotClass)_\nError  in Connection  " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows an indeterminate progress notification, runs the sync path for the router's major
     * version, and returns success after the completion broadcast and result notification. For a 6
     * router nothing is fetched unless the cached allusermanger list is empty. Any other version
     * gets only the broadcast and the final notification. Errors inside either path store the
     * message in AppState.result, show the failure notification and return failure.
     */
    @NonNull
    @Override
    public final Result doWork() {
       Context context =getApplicationContext();
        String APIKEY = null;
        APIKEY =AppInitializer.decrypt(AppState.DATAJSON.getManagerUser());
        // One-element array holding the decrypted user-manager command; the 6 path sends it to
        // execute as the command path, while the 7 path uses a trimmed copy.
        String[] JSONRESULT = {APIKEY};
        String TAG="TAG";
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.init();
            NotificationChannel notificationChannel = ChannelHelper.create(channal[0]);

            ChannelHelper.configure(notificationChannel);
            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.createNotificationChannel(notificationChannel);

        }

        String not_title ,not_desc_Update;
        int N_UPDATE=0;
        not_title = "Start Operation Get UM ...";
        not_desc_Update="0/100";

        NotificationBuilder builder = null;NotificationHelper notificationHelper = null;
        builder = new NotificationBuilder(context, channal[0] );
        builder.setTitle(not_title);
        builder.setText(not_desc_Update);
        builder.notification.icon = 2131230970; // small icon
        builder.priority = 1; // PRIORITY_HIGH

        // Indeterminate bar until the first user is processed; after that, determinate percentages
        // replace it.
        builder.setProgress(100, true, 0);
        builder.refresh();

        notificationHelper = new NotificationHelper(context);
        // N_UPDATE is 0, the same id showResultNotification uses, so the final notification
        // replaces this progress one.
        notificationHelper.show(N_UPDATE, builder.build());
        Log.e(TAG, "SUCCESS get Sync WorkMng got user man ");

        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            // With a non-empty cache this branch skips the fetch entirely and the run goes
            // straight to the success broadcast.
            if (AppState.allusermanger.isEmpty()) {

            JSONRESULT[0] = AppInitializer.decrypt(AppState.DATAJSON.getManagerUser());
            try {
            // Get Profile, user,pass------------------------------------------------------
            connectToRouter();
                    // Payments are refreshed first so that getPaymentDate below looks dates up in
                    // the current AppState.PAYMENT list.
                    syncPayments();
                // Inside the empty-cache check the list size is 0, so this fetch runs only while
                // AppState.LAST_INDEX_USERMAN is non-zero; this path does not update that counter.
                if(AppState.LAST_INDEX_USERMAN  !=AppState.allusermanger.size()) {
                    System.out.println("بداء جلب اليوزرات من اليوزر منجر: ");
                    String[] attr = {".id", "username", "password", "actual-profile", "uptime-used", "download-used", "upload-used",
                            "disabled", "last-seen", "shared-users", "customer", "active", "active-sessions", "incomplete", "location", "last-name" };

                    Log.e(TAG, "run: befor execute");
                    Log.e(TAG, "run workerSyncAllUM: script execute >> " +JSONRESULT[0] );

                    LinkedList<Map<String, String>> results = apiClient.execute(JSONRESULT[0], attr);

                    Log.e(TAG, "run: After execute" );
                    builder.refresh();
                    int total = results.size(); // مجموع اليوزرز
                    System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                    System.out.println("results Usermanger naw= " + results.size());


                    ArrayList<UserEntry> UserManger = new ArrayList<>();
                    int userCount = 0;
                    for (int i = 0; i < results.size(); i++) {

                        Map<String, String> userData = results.get(i);
                        UserEntry userEntry = new UserEntry(
                                userData.get(".id"),       // ID
                                userData.get("username"),  // يوزر
                                userData.get("password"),      // باسورد
                                userData.get("actual-profile"),      // بروفايل
                                userData.get("uptime-used"),      // وقت
                                userData.get("download-used"),// كوته
                                userData.get("upload-used"),
                                userData.get("disabled"),
                                userData.get("last-seen"),
                                userData.get("shared-users"),
                                userData.get("customer"),
                                userData.get("active"),
                                userData.get("active-sessions"),
                                userData.get("incomplete"),
                                userData.get("location"),
                                userData.get("last-name"),
                                userData.get("print-date")
                        );
                        //  addDateAdd
                        if (userData.get("print-date") == null) {
                            String r = userData.get("radius");
                            Boolean isRadius = Boolean.valueOf(r);
                            String userAdd = userData.get("username");
                            String userAddDate = userData.get("print-date");
                            // When the record has no print-date, the start time of the user's
                            // first payment, in "MM/dd/yyyy HH:mm:ss" form, is used instead, or
                            // null when the user has no payment.
                            String addDateAdd = getPaymentDate(userAdd);
                            userEntry.printDate =addDateAdd ;
                        }
                        // isProntedCheck
                        if (userData.get("last-name") != null) {
                            String r = userData.get("radius");
                            Boolean isRadius = Boolean.valueOf(r);
                            String namePaymentCheck = userData.get("last-name");
                            String namePrintedLastName = namePaymentCheck;
                            // intern() makes the string the same object as an equal literal, which
                            // the == checks in getPrintedStatus depend on.
                            userEntry.lastName = getPrintedStatus(namePrintedLastName.intern());
                        }
                        // showDataDevice
                        if (userData.get("actual-profile") ==null && userData.get("download-used") ==null){
                            // No profile and no download usage means no credit was added. No
                            // profile with usage means the credit ran out, which also adds one to
                            // AppState.COUNT_END_USERMAN, a counter this worker never resets. With
                            // a profile, the field keeps the router's value.
                            userEntry.actualProfile ="لم يتم اضافة رصيد";
                        }
                        if (userData.get("actual-profile") ==null && userData.get("download-used") !=null){
                            userEntry.actualProfile ="انتهى الرصيد";
                            AppState.COUNT_END_USERMAN+=1;
                        }
                        // state
                        if (userData.get("actual-profile") ==null && userData.get("download-used") ==null){
                            // The four profile/download checks are exclusive and set the base
                            // state. The later disabled and active-sessions checks override it in
                            // that order, so a disabled user with active sessions ends as
                            // connected now. Boolean.valueOf accepts only "true", ignoring case,
                            // so "yes" does not count as disabled.
                            userEntry.state =("خطاء البروفايل");
                        } if (userData.get("actual-profile") ==null && userData.get("download-used") !=null){
                            userEntry.state =("مستخدم");
                        } if (userData.get("actual-profile") !=null && userData.get("download-used") ==null){
                            userEntry.state =("انتظار");
                        } if (userData.get("actual-profile") !=null && userData.get("download-used") !=null){
                            userEntry.state =("نشط");
                        }
                        if (Boolean.valueOf(userData.get("disabled"))){
                            userEntry.state =("معطل");
                        }
                        if (userData.get("active-sessions") != null){
                            userEntry.state =("نشط ومتصل الآن");
                        }
                        UserManger.add(userEntry);


                        // The local row key joins the entry id and username with "-"; the row is
                        // handed to a BackgroundTask on the repository's loader, one task per
                        // user.
                        String repo1 =repository.getBaseUrl(AppState.URL_BASE);
                        String idDeviceHome =userEntry.getId()+"-"+userData.get("username");
                        String softwareId =userData.get(".id");
                        // getId() must be plain decimal text; otherwise parseInt throws and the
                        // outer catch fails the whole run.
                        int mikrotikId =Integer.parseInt(userEntry.getId());
                        String operationName =userData.get("username");
                        String description =userData.get("password");
                        String connectType =userEntry.actualProfile;
                        String uptimeUsed =userData.get("uptime-used");
                        String downloadSpeed =userEntry.getDownload();
                        String operationType =userEntry.getUpload();
                        String statusText =userEntry.state;
                        String operationData =userData.get("disabled");
                        String sessionData =userData.get("last-seen");
                        String radiesTimeout =userData.get("shared-users");
                        String code =userData.get("customer");
                        String activeSessions =userData.get("active-sessions");
                        String state =userData.get("incomplete");
                        // location goes through parseIntSafe, so a missing or non-numeric value is
                        // stored as 0.
                        int status =parseIntSafe(userData.get("location"));
                        String cust_name =userEntry.lastName;
                        String pay =userEntry.printDate;

                        @NonNull ReportItem2 report2 = new ReportItem2
                                (repo1,idDeviceHome,softwareId,mikrotikId,operationName,description,
                                        connectType,uptimeUsed,downloadSpeed,operationType,operationData,sessionData,radiesTimeout,
                                        code,statusText,activeSessions,state,status,cust_name,pay);

                        new BackgroundTask((LoaderComponents) repository.loader).execute(report2);

                        //============================================================
                        userCount++;
                        // حساب النسبة
                        int currentProgress = (int) Math.ceil((double) userCount / total * 100);
                        // Progress is ceil(processed / total * 100): with 3 users it reads 34, 67,
                        // 100. total cannot be 0 here, because then the loop would not run.
                        builder.setProgress(100, false, currentProgress);
                        String des="";
                        des=currentProgress+"/100";
                        builder.setText(des);

                        notificationHelper.show(N_UPDATE, builder.build());
                        // تأخير حسب نوع الترخيص
                        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            // The per-user delay applies only when the registration date in
                            // AppState.info element 0 falls after a fixed cutoff: 0 ms for
                            // "licensed", 20 ms for "free", 70 ms for any other or null license
                            // type. A missing or unparsable date is caught, shows the result
                            // notification mid-loop, and the loop continues without delay.
                            Date registrationDate = myFormat.parse(AppState.info.get(0).date);
                            Date deadline = myFormat.parse("12/30/2025");

                            if (registrationDate.compareTo(deadline) > 0) {
                                String version = AppState.DATAJSON.licenseType;
                                if (Objects.equals(version, "licensed")) {
                                    Thread.sleep(0);
                                } else if (Objects.equals(version, "free")) {
                                    Thread.sleep(20);
                                } else {
                                    Thread.sleep(70);
                                }
                            }

                        } catch (Exception e) {
                            showResultNotification();
                            e.printStackTrace();
                        }
                    }
                    // The cache is replaced only after every user is processed, so a failure
                    // part-way keeps the previous list.
                    AppState.allusermanger = UserManger;
                    showResultNotification();

                }
                // Closed only on the success path; a thrown exception skips this close.
                apiClient.close();

            } catch (Exception e) {
                // This message is what makes showResultNotification choose the failure text.
                AppState.result=e.getMessage();
                Log.e("TAG","Error Sync in useer Service Edit POS:  " + e.getMessage());
                showResultNotification();
                return Result.failure();
            }
            } }else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            // The stored command has its first five characters dropped before use; a string
            // shorter than five characters throws here, outside the try.
            String db = new StringBuilder(AppInitializer.decrypt(AppState.DATAJSON.getManagerUser())).toString();
            int le =db.length();
            String usermanger=db.substring(5,le);
            JSONRESULT[0] =usermanger;

            System.out.println("بداء جلب اليوزرات من اليوزر منجر7:قبل77 "+ usermanger);

            try {
                connectToRouter();
                // Unlike the 6 path, this runs whether or not the cache is empty, and it does not
                // refresh payments.
                if(AppState.LAST_INDEX_USERMAN  !=AppState.allusermanger7.size()) {
                    System.out.println("بداء جلب اليوزرات من اليوزر منجر:قبل التنفيذ ");
                    String[] attr = {".id", "name", "password", "attributes", "disabled", "shared-users","group", "comment"

                    };
                    Log.e(TAG, "run: befor execute");
                    LinkedList<Map<String, String>>  results = apiClient.execute(usermanger, attr);
                    Log.e(TAG, "run: After execute" );

                    int total = results.size(); // مجموع اليوزرز
                    System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                    System.out.println("results Usermanger naw7 = " + results.size());


                    ArrayList<MikrotikUserRecord7> UserManger7 = new ArrayList<>();
                    int userCount = 0;
                    for (int i = 0; i < results.size(); i++) {
                        // Get Basic Data
                        Map<String, String> userData = results.get(i);
                        MikrotikUserRecord7 userEntry = new MikrotikUserRecord7(
                                userData.get(".id"),
                                userData.get("name"),
                                userData.get("password"),
                                userData.get("disabled"),
                                userData.get("comment")
                        );

                        // Get User Session
                        String userData_user = userData.get("name");
                        String userData_pos = userData.get("pos");
                        // getUserSessionValue searches AppState.allusermanger7, which still holds
                        // the previous run's list because that list is replaced only after this
                        // loop. pos therefore comes from the cached record's comment, and on a
                        // first run with an empty cache it is null.
                        userEntry.pos = getUserSessionValue(userData_user);
                        //============================================================
                        UserManger7.add(userEntry);
                        userCount++;

                        // حساب النسبة
                        int currentProgress = (int) Math.ceil((double) userCount / total * 100);
                        builder.setProgress(100, false, currentProgress);
                        String des="";
                        des=currentProgress+"/100";
                        builder.setText(des);

                        notificationHelper.show(N_UPDATE, builder.build());

                        // تأخير حسب نوع الترخيص
                        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            Date registrationDate = myFormat.parse(AppState.info.get(0).date);
                            Date deadline = myFormat.parse("12/30/2025");

                            if (registrationDate.compareTo(deadline) > 0) {
                                String version = AppState.DATAJSON.licenseType;
                                if (Objects.equals(version, "licensed")) {
                                    Thread.sleep(0);
                                } else if (Objects.equals(version, "free")) {
                                    Thread.sleep(20);
                                } else {
                                    Thread.sleep(70);
                                }
                            }
                        } catch (Exception e) {
                            // In this path the catch also sleeps 70 ms; an interrupt during that
                            // sleep escapes to the outer catch and fails the run.
                            Thread.sleep(70);
                            showResultNotification();
                            e.printStackTrace();
                        }
                    }
                    // Assigned only after the full loop, so a failure part-way keeps the old list
                    // for the next lookup.
                    AppState.allusermanger7 = UserManger7;
                }

                apiClient.close();
            } catch (Exception e) {
                AppState.result=e.getMessage();
                showResultNotification();

                Log.e("TAG", "Error worker in loop run script Service get alluser:  " + e.getMessage());
                return Result.failure();
            }
        }

        // The broadcast goes out before the final notification; both run only when neither path
        // returned failure.
        sendCompletionBroadcast();
        showResultNotification();
return Result.success();
    }

    /**
     * Posts notification id 0, replacing the progress notification, with success text when
     * AppState.result is null and failure text otherwise; this worker sets AppState.result only in
     * its failure paths. On API 26 and above the channel is created again first.
     */
    public final void showResultNotification() {
        NotificationHelper notificationHelper = null;
        NotificationBuilder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.init();
            NotificationChannel notificationChannel = ChannelHelper.create(channal[0]);
            ChannelHelper.configure(notificationChannel);
            new NotificationHelper(context).createNotificationChannel(notificationChannel);
        }

        int androidVersion = Build.VERSION.SDK_INT;

        if (androidVersion >= Build.VERSION_CODES.O) {
            if (AppState.result == null) {
                // The success builder on API 26 and above takes AppState.context instead of this
                // worker's context; the success builder below API 26 passes a null channel id.
                builder = new NotificationBuilder(AppState.context,channal[0]);
                builder.notification.icon = 2131230970;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                notificationHelper = new NotificationHelper(context);
            }else {
                builder = new NotificationBuilder(context,channal[0]);
                builder.notification.icon = 2131230970;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;

                notificationHelper = new NotificationHelper(context);
            }
        } else {
            if (AppState.result == null) {
                builder = new NotificationBuilder(context,null);
                builder.notification.icon = 2131230970;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = 1;
                notificationHelper = new NotificationHelper(context);

            } else {
                builder = new NotificationBuilder(context,channal[0]);
                builder.notification.icon = 2131230970;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = 1;
                notificationHelper = new NotificationHelper(context);
            }
        }
        notificationHelper.show(0, builder.build());
    }


    /**
     * Sends a local broadcast carrying AppState.result under "Complete", which is null after a
     * normal run unless it was set earlier. It then sends a system broadcast with msg "3", limited
     * to the app's own package by setPackage.
     */
    public final void sendCompletionBroadcast() {
        String msgNumber="3";
        Intent intent = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM");
        intent.putExtra("Complete",AppState.result);
        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent intentupdate = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        intentupdate.putExtra("msg",msgNumber);
        intentupdate.setPackage("com.soltaro.smartik");
        getApplicationContext().sendBroadcast(intentupdate);
    }

}
