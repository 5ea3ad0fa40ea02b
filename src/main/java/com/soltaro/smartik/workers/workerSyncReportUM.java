/*
 * Pulls user-manager payments, users and sessions from a router over its API and stores them in
 * the local report database, with a progress notification while it runs. doWork posts the
 * notification and checks the "sessions" flag in store. If that flag is not set, it opens the
 * client through connectRouter, runs getPayment and getUsermanOnlye, and then converts and saves
 * each session row through reportRepository. Each stage checks its own flag ("payments",
 * "userManager", "sessions") before it starts and sets it after its loop. The router's major
 * version, read from resource, picks the field sets and how router times become the MM/dd/yyyy
 * HH:mm:ss text that parseDateTime reads. Failures store a message in AppState.result, and
 * showFinalNotification uses it to choose the success or failure text.
 */
package com.soltaro.smartik.workers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.ApiClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import channels.ChannelHelper;

import com.soltaro.smartik.db.RoomClass.RoomDb;
import com.soltaro.smartik.ui.mikrotik.DataObserver;

import app.mikrotik.AppState;

import app.async.BackgroundTask;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import app.connection.ApiConnector;

import entities.PaymentEntity;
import app.data.ReportItem;
import app.report.ReportItem2;
import entities.RouterConfig;

import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.UserEntry;


import callbacks.ResultCallback;

import app.session.query.ApiCommand;
import app.session.query.LoaderComponents;

import app.repository.ReportRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import javax.net.SocketFactory;

import static app.mikrotik.AppState.COUNT_END_USERMAN;
import static app.mikrotik.AppState.DATAJSON;
import static app.mikrotik.AppState.LAST_INDEX_USERMAN;
import static app.mikrotik.AppState.PAYMENT;
import static app.mikrotik.AppState.SOFTWAREID;
import static app.mikrotik.AppState.URL_BASE;
import static app.mikrotik.AppState.allusermanger;
import static app.mikrotik.AppState.allusermanger7;
import static app.mikrotik.AppState.info;
import static app.mikrotik.AppState.resource;
import static app.async.ErrorLogger.formatError;
import static app.async.ErrorLogger.majorVersion;
import static app.async.ErrorLogger.printError;
import static app.async.ErrorLogger.reportError;
import static app.config.ConnectionConfig.HOST;
import static app.config.ConnectionConfig.PASSWORD;
import static app.config.ConnectionConfig.USERNAME;
import static app.connection.ApiConnector.PORT;
import static app.init.AppInitializer.readConfig;

/**
 * The constructor and doWork read static AppState values (URL_BASE, SOFTWAREID, resource, info,
 * DATAJSON). resource and info must each hold at least one element before the stages run, because
 * each stage reads element 0 of one or both.
 */
public class workerSyncReportUM extends Worker {

    /**
     * A one-element array holding the channel id for the progress and final notifications. The
     * exception is the pre-Oreo success notification, which passes null.
     */
    public final String[] channel_id={"Chanal_ID_r"};
    /**
     * The session print command text, read from the stored config once when the worker is built.
     * doWork sends it together with its own session field list.
     */
    public  final String[] scriptBase ={readConfig(DATAJSON.getSession())};
    /**
     * Stays null until connectRouter assigns it. getPayment, getUsermanOnlye and the session query
     * in doWork all call through it.
     */
    public ApiClient client;
    /**
     * Holds the per-stage sync flags under the keys "sessions", "payments" and "userManager",
     * which gate every stage in this class.
     */
    public final ResultCallback store;
    /**
     * Serves the per-user balance, status, label and base-URL lookups, and receives the report,
     * payment and config writes.
     */
    public final ReportRepository reportRepository;
    /**
     * Used only by fullSessionFromTime's newer-version branch, and it matches the date part of the
     * pattern that parseDateTime expects.
     */
    public final String datePattern = "MM/dd/yyyy";

    public workerSyncReportUM(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        new MutableLiveData<>();

        store = new ResultCallback(context, 28);
        Application app = (Application) context.getApplicationContext();
        reportRepository = new ReportRepository(app);
        // The RouterConfig pairing the software id with the base URL is queued on the database
        // writer executor only when a base URL is known, so the constructor does not wait for the
        // write.
        if (URL_BASE!=null) {
            RouterConfig cfg = new RouterConfig(SOFTWAREID, URL_BASE);
            RoomDb.databaseWriterEXECUTOR.execute(new androidx.appcompat.widget.JobRunnable(reportRepository, 8, cfg));
        }

    }    @NonNull
    @SuppressLint("NewApi")
    @Override
    public final Result doWork() {
        String mScriptUser = scriptBase[0];
        ReportRepository repo = reportRepository;

        // The progress notification and the final notification from showFinalNotification are both
        // posted under id 0.
        int  NOTIFICATION_ID = 0;
        // Channels exist only from API 26, so on older devices the builder is used without
        // registering one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.prepare();
            NotificationChannel mChannel = ChannelHelper.create(channel_id[0]);
                    ChannelHelper.register(mChannel);
            Context context = AppState.context;
            NotificationHelper mNotificationHelper = new NotificationHelper(context);
            mNotificationHelper.createChannel(mChannel);
        }
        NotificationBuilder nb = new NotificationBuilder(AppState.context,channel_id[0]);
        nb.setTitle("Start Operation Get Sync UM ...");
        nb.setText("0/100");
        nb.notification.icon = 2131230970;
        nb.priority = 1;
        // Starts the bar at 0 of 100. The session loop calls this again with false and the
        // computed percentage after each row.
        nb.setProgress(100, true, 0);
        nb.setSilent();
        Context context = AppState.context;
        NotificationHelper mNotificationHelper = new NotificationHelper(context);
        mNotificationHelper.postNotification(NOTIFICATION_ID, nb.build());
        try {
            // When the sessions flag is already set, the run returns success right away. It does
            // not connect, fetch payments or users, send the complete broadcast or show the final
            // notification.
            if (!store.isSynced("sessions")) {
                // The connection must be opened first, because getPayment, getUsermanOnlye and the
                // session command all use client. A failed login throws into the catch below.
                connectRouter();     // فتح الاتصال
                // getPayment and getUsermanOnlye each catch their own exceptions, so a failure in
                // either does not stop the session fetch below. getUsermanOnlye does store its
                // error message in AppState.result.
                getPayment();
                getUsermanOnlye();

                // A null database name, or one that starts with SHOW_ALERT:, is not logged.
                String dbName = (String) ((MutableLiveData) repo.databaseName).getValue();
                if (dbName != null && !dbName.startsWith("SHOW_ALERT:")) {
                    Log.d("MyWorker", "اسم قاعدة البيانات: " + dbName);
                }

                System.out.println(mScriptUser+" <<<<< comand /tool usermanger session print");
                // The loop reads indexes 2, 3, 10, 12 and 13 of this array by position (from-time,
                // till-time, host-ip, user-ip, nas-port), so reordering it changes which column
                // those variables receive.
                String[] fields = new String[]{".id","user","from-time","till-time","uptime","download","upload", "active","status","nas-port-id","host-ip", "calling-station-id","user-ip","nas-port","price","profile","pos"};

                Log.e("TAG", "run: befor execute sync RUM: "+client.connected);
                LinkedList<Map<String, String>> mresult = client.runCommandWithFields(mScriptUser,fields);
                Log.e("TAG", "run: After execute WorkerSysReportUM sync");
                int progress = 0;
                nb.setSilent();
                // With an empty result the loop never runs, so the percentage below never divides
                // by a zero Max_Session.
                final int Max_Session = mresult.size();
                for (int i =0; i< mresult.size() ; i++) {
                    String sIdMinus = mresult.get(i).get(".id");
                    String sUserName = mresult.get(i).get("user");
                    String sFromTime = mresult.get(i).get(fields[2]);
                    String sTillTime = mresult.get(i).get(fields[3]);
                    String sUptime = mresult.get(i).get("uptime");
                    String sActive = mresult.get(i).get("active");
                    String sStatus = mresult.get(i).get("status");
                    String sNasPortId = mresult.get(i).get("nas-port-id");
                    String sHostIp = mresult.get(i).get(fields[10]);
                    String sCallingStationId = mresult.get(i).get("calling-station-id");
                    String sUserIp = mresult.get(i).get(fields[12]);
                    String sNasPort = mresult.get(i).get(fields[13]);
                    String sPrice = mresult.get(i).get("price");
                    String sProfile = mresult.get(i).get("profile");
                    String sPos = mresult.get(i).get("pos");

                    // download and upload must be present and numeric. requireNonNull throws
                    // NullPointerException and parseDouble throws NumberFormatException, and the
                    // generic catch in doWork turns either into a failed run with the sessions
                    // flag unset.
                    Double sDownload = Double.parseDouble(Objects.requireNonNull(mresult.get(i).get("download")));
                    Double sUpload = Double.parseDouble(Objects.requireNonNull(mresult.get(i).get("upload")));

                    // Only the first character of the version string is checked, so 6.49 counts as
                    // 6. Any major version other than 6 or 7 leaves the raw router text in place,
                    // and parseDateTime returns null if that text does not match its pattern.
                    if (Integer.valueOf(resource.get(0).getVersion().substring(0, 1))==6){
                        // Version 6 times go through the month-name conversion. The user name is
                        // passed as mPos, so the full date-and-time form comes back.
                        sFromTime = fullSessionFromTime(mresult.get(i).get("user"),mresult.get(i).get(fields[2]));
                        sTillTime = fullSessionFromTime(mresult.get(i).get("user"),mresult.get(i).get(fields[3]));
                    }else   if (Integer.valueOf(resource.get(0).getVersion().substring(0, 1))==7){
                        sFromTime = toUsDateTime(mresult.get(i).get(fields[2]));
                        sTillTime = toUsDateTime(mresult.get(i).get(fields[3]));
                    }
                    // Balance, user-manager status and label are looked up in the repository once
                    // per session row, keyed by user name and URL_BASE.
                    double sBalance=repo.fetchBalance(mresult.get(i).get("user"),URL_BASE);
                    String.valueOf(sBalance);
                    String sUserManagerStatus=repo.fetchUserStatus(mresult.get(i).get("user"),URL_BASE);
                    String sNoteUM=repo.fetchUserLabel(sUserName,URL_BASE);
                    String sRouterId = repo.getBaseUrl(URL_BASE);
                    // The key strips the star from .id and parses the rest as hex, so *1A becomes
                    // 26 and the key becomes 26-<user>. An id with no valid hex digits throws
                    // NumberFormatException and ends the run as a failure.
                    ReportItem reportItem = new ReportItem(sRouterId, String.valueOf(Integer.parseInt(sIdMinus.replace("*", ""), 16))+"-" + sUserName, sUptime, sActive, sStatus, sNasPortId,sHostIp, sCallingStationId, sUserIp, sNasPort,sProfile, sDownload, sUpload, sNoteUM, sUserManagerStatus, sBalance, parseDateTime(sFromTime), parseDateTime(sTillTime), 0, 0);
                    repo.saveReportItem(reportItem);

                    progress++;
                    // الحساب كنسبة مئوية كاملة
                    int percentage = (int) Math.ceil((double) progress / Max_Session * 100);
                    nb.setProgress(100, false, percentage);
                    nb.setText(percentage + "/100");
                }


                // The flag is set only after every row is saved. If an exception stops the loop
                // partway, the flag stays unset and the next run goes through the whole session
                // stage again, saving the earlier rows again.
                store.markSynced("sessions", true);
            } else {
                System.out.println(" Sessions getting in the past ");
                return Result.success();
            }
        } catch (CancellationException e) {
            Log.e("Error", "\u064fError Work was cancelled: " + e.getMessage());
            return Result.failure();
        } catch (Exception e) {
            Log.e("TAG", "Error doWork_WorkerSysReportUM: " + e.getMessage());
            // showFinalNotification picks the failure text only when this is non-null. An
            // exception whose message is null leaves it null, and the success text is shown even
            // though failure is returned.
            AppState.result=e.getMessage();

            // worker_completed in the getreportum preferences is written only on this path, and
            // always as false.
            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("getreportum", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs2.edit();
            editor.putBoolean("worker_completed", false);
            editor.apply();

            showFinalNotification();
            return Result.failure();
        }

        // نهاية المهمة بنجاح
        sendCompleteBroadcast();
        showFinalNotification();
        return Result.success();
    }

    /**
     * Converts router text of the form yyyy-MM-dd HH:mm:ss into MM/dd/yyyy HH:mm:ss, which
     * parseDateTime can read. Any failure, including a null input that makes parse throw
     * NullPointerException, prints the stack trace and returns null.
     */
    public static String toUsDateTime(String datetime) {
        try {
            // صيغة المدخل
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // صيغة الإخراج
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

            Date date = inputFormat.parse(datetime);
            return outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Registers the channel again on Oreo and newer, then builds a success or failure notification
     * depending on whether AppState.result is null. It posts that notification under id 0, the
     * same id doWork used for the progress notification.
     */
    public final void showFinalNotification() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.prepare();
            NotificationChannel mChannel = ChannelHelper.create(channel_id[0]);
                    ChannelHelper.register(mChannel);
            Context context = getApplicationContext();
            NotificationHelper mNotificationHelper = new NotificationHelper(context);
            mNotificationHelper.createChannel(mChannel);
        }

        NotificationBuilder nb;
        NotificationHelper mNotificationHelper;
        Context context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context = AppState.context;
            // On this branch a null result means no stage stored an error message, and the
            // completed text is used.
            if (AppState.result==null){
                // إذا كانت نسخة أندرويد بحجم Oreo أو أحدث
                // معالجة الإشعار هنا لنسخ أندرويد الحديثة
                nb = new NotificationBuilder(AppState.context, channel_id[0]);
                nb.notification.icon = 2131230970;
                nb.setTitle("انتهاء العمل");
                nb.setText("تم اكتمال المهمة بنجاح!");
                nb.priority = 1;
                mNotificationHelper = new NotificationHelper(context);
            }else {
                nb = new NotificationBuilder(AppState.context, channel_id[0]);
                nb.notification.icon = 2131230970;
                nb.setTitle(" العمل فشل");
                nb.setText("هناك خطاء في العملية!");
                nb.priority = 1;
                mNotificationHelper = new NotificationHelper(context);
            }
        } else {
            if (AppState.result==null) {
                // إذا كانت نسخة أندرويد أصغر من Oreo
                // معالجة الإشعار هنا لنسخ أندرويد القديمة

                nb = new NotificationBuilder(AppState.context, null);
                nb.notification.icon = 2131230970;
                nb.setTitle("انتهاء العمل");
                nb.setText("تم اكتمال المهمة بنجاح!");
                nb.priority = 1;
                context = AppState.context;
                mNotificationHelper = new NotificationHelper(context);
            }else {
                nb = new NotificationBuilder(AppState.context, channel_id[0]);
                nb.notification.icon = 2131230970;
                nb.setTitle(" العمل فشل");
                nb.setText("هناك خطاء في العملية!");
                nb.priority = 1;
                context = AppState.context;
                mNotificationHelper = new NotificationHelper(context);
            }
        }

        // إرسال الإشعار
        mNotificationHelper.postNotification(0, nb.build());
    }
    /**
     * The timeout and port come from ApiConnector.connect. If connecting or logging in fails, the
     * error is reported and rethrown.
     */
    public final void connectRouter() {
        try {
            SocketFactory factory = SocketFactory.getDefault();
            client = ApiConnector.connect(PORT, 180_000_000, HOST, factory);
            // Login must follow a successful connect. HOST, USERNAME and PASSWORD are static
            // values from ConnectionConfig.
            client.login(USERNAME, PASSWORD);
        } catch (Exception e) {
            reportError(e, formatError(e, new StringBuilder("(AskingHotspotClass)_ \nError  in Connection  "), System.out, "(AskingHotspotClass)_\nError  in Connection  "), "TAG");
            // Wrapping the error in an unchecked exception sends it to doWork's generic catch, so
            // getPayment and getUsermanOnlye are never reached after a failed connect.
            throw new RuntimeException(e);
        }
    }
    /**
     * Reads MM/dd/yyyy HH:mm:ss in the English locale and returns null on a ParseException. A null
     * argument makes SimpleDateFormat throw NullPointerException, which is not caught here and
     * goes up to the caller.
     */
    public final Date parseDateTime(String dateTimeStr) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            return format.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the user-manager users. Version 6 rows are turned into UserEntry objects, given
     * derived labels, and saved as ReportItem2 rows one by one. Version 7 rows become
     * MikrotikUserRecord7 objects stored in allusermanger7. Each branch sets the userManager flag
     * only after its whole loop.
     */
    public final void getUsermanOnlye() {
        try {
            String scriptUser =readConfig(DATAJSON.getSession()); // ديناميكي
            // script first holds the session command text, and both version branches replace it
            // with the manager-user command before running it.
            String[] script = {scriptUser};
            String[] finalTAG = {"TAG"};
            // The flag is read once, before the version branch, and each branch tests it.
            boolean isAlreadySynced = store.isSynced("userManager");
            if (Integer.valueOf(resource.get(0).getVersion().substring(0, 1))==6){

                if (!isAlreadySynced) {
                    script[0] = readConfig(DATAJSON.getManagerUser()); // ديناميكي
                    System.out.println("getUsermanOnlye(6)بداء جلب اليوزرات من اليوزر منجر: ");
                    String[] fields = new String[]{".id","username","password","actual-profile","uptime-used","download-used","upload-used","disabled","last-seen","shared-users","customer","active","active-sessions","incomplete","location","last-name"};
                    Log.e(finalTAG[0], "run: befor execute");
                    Log.e(finalTAG[0], "run workerSyncAllR+UM: script execute >> "+script[0]);
                    LinkedList<Map<String, String>> result = client.runCommandWithFields(script[0], fields);
                    Log.e(finalTAG[0], "run: After execute getUsermanOnlye(6)");
                    System.out.println( "results Usermanger(6) naw= " + result.size());

                    List<UserEntry> mappedEntries = new ArrayList<>();

                    for (int i=0;i<result.size();i++) {
                        String id = result.get(i).get(".id");
                        String username = result.get(i).get("username");
                        String password = result.get(i).get("password");
                        String actualProfile = result.get(i).get("actual-profile");
                        String uptimeUsed = result.get(i).get("uptime-used");
                        String downloadUsed = result.get(i).get("download-used");
                        String uploadUsed = result.get(i).get("upload-used");
                        String disabled = result.get(i).get("disabled");
                        String lastSeen = result.get(i).get("last-seen");
                        String sharedUsers = result.get(i).get("shared-users");
                        String customer = result.get(i).get("customer");
                        String active = result.get(i).get("active");
                        String activeSessions = result.get(i).get("active-sessions");
                        String incomplete = result.get(i).get("incomplete");
                        String location = result.get(i).get("location");
                        String lastName = result.get(i).get("last-name");
                        String printDate = result.get(i).get("print-date");

                        // The entry starts with the raw router values. The checks below overwrite
                        // printDate, lastName, actualProfile and status.
                        UserEntry entry = new UserEntry(id, username, password, actualProfile, uptimeUsed, downloadUsed, uploadUsed, disabled, lastSeen, sharedUsers, customer, active, activeSessions, incomplete, location,lastName,printDate);
                        // print-date
                        if (result.get(i).get("print-date") == null) {

                            Boolean sRadius = Boolean.valueOf(result.get(i).get("radius"));
                            String sName = result.get(i).get("username");
                            String sPrintDate = result.get(i).get("print-date");

                            String PaymentDate= send_payment_date(sName);
                            entry.printDate = PaymentDate;

                        }
// last-name
                        if (result.get(i).get("last-name") != null) {
                            Boolean sRadius = Boolean.valueOf(result.get(i).get("radius"));
                            String sName = result.get(i).get("last-name");
                            String printStatus = null;
                            switch (sName) {
                                case "1":
                                    printStatus = "مطبوع";
                                    break;
                                case "0":
                                    printStatus = "غير مطبوع";
                                    break;
                            }
                            entry.lastName = printStatus;
                        }

// actual-profile + download-used  ..باقي
                        if (result.get(i).get("actual-profile") == null && result.get(i).get("download-used")==null) {
                            entry.actualProfile = "لم يتم اضافة رصيد";
                        }
                        if (result.get(i).get("actual-profile") == null && result.get(i).get("download-used")!=null) {
                            entry.actualProfile = "انتهى الرصيد";
                            // شبكة عداد عدد كاردات المنتهية
                            COUNT_END_USERMAN=COUNT_END_USERMAN+1;
                        }
// actual-profile + download-used  ..باقي
                        if (result.get(i).get("actual-profile") != null && result.get(i).get("download-used")==null) {
                            entry.status = "انتظار";
                        }
                        if (result.get(i).get("actual-profile") != null && result.get(i).get("download-used")!=null) {
                            entry.status = "نشط";
                        }
                        if (result.get(i).get("actual-profile") == null && result.get(i).get("download-used")==null) {
                            entry.status = "خطاء البروفايل";
                        }
                        if (result.get(i).get("actual-profile") == null && result.get(i).get("download-used")!=null) {
                            entry.status = "مستخدم";
                        }
// disabled
                        if (Boolean.valueOf(result.get(i).get("disabled"))) {
                            entry.status = "معطل";
                        }
//----------- حالة الاتصال ('active-sessions')  ----------
                        if (result.get(i).get("active-sessions") != null) {
                            entry.status = "نشط ومتصل الآن";
                        }
                        mappedEntries.add(entry);

                        String routerId = reportRepository.getBaseUrl(URL_BASE);
                        // رقم الموقع، وصفر إذا كان فارغًا أو غير رقمي
                        int locationNumber;
                        if (location != null && !location.trim().isEmpty()) {
                            try {
                                locationNumber = Integer.parseInt(location);
                            } catch (NumberFormatException ex) {
                                locationNumber = 0;
                            }
                        } else {
                            locationNumber = 0;
                        }
                        ReportItem2 reportItem= new ReportItem2(routerId, entry.getId()+"-"+username, result.get(i).get(".id"), Integer.parseInt(entry.getId()), username, password, entry.actualProfile, uptimeUsed, downloadUsed, uploadUsed, disabled, lastSeen, sharedUsers, customer, entry.status, activeSessions, incomplete, locationNumber, entry.lastName, entry.printDate);
                        // Each user row is saved by its own BackgroundTask on the repository
                        // loader as soon as it is built, not in one batch after the loop.
                        new BackgroundTask((LoaderComponents) reportRepository.loader).execute(new ReportItem2[]{reportItem});

                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                        // Pacing applies only when the first info entry's date is later than a
                        // fixed cutoff date. Otherwise the string is empty and no delay is added.
                        // If either date fails to parse, a ParseException goes to the outer catch,
                        // which stops the remaining rows and leaves the flag unset.
                        String mDateExpiry=format.parse(info.get(0).date).compareTo(format.parse("12/30/2025"))>0?format.parse(info.get(0).date).toString():"";
                        if (mDateExpiry=="") {
                            // لا يوجد تأخير
                        } else {
                            if (Objects.equals(DATAJSON.licenseType, "licensed")) {
                                // The delay is per user row: 0 ms when licensed, 20 ms when free,
                                // and 70 ms for any other license type. For example, 500 users on
                                // an unrecognised type add 35 seconds.
                                Thread.sleep(0);
                            } else if (Objects.equals(DATAJSON.licenseType, "free")) {
                                Thread.sleep(20);
                            } else {
                                Thread.sleep(70);
                            }
                        }
                    }
                    store.markSynced("userManager", true);
                }else {
                    System.out.println(" Userman getting in the past ");
                }
            }else if (Integer.valueOf(resource.get(0).getVersion().substring(0, 1))==7){
                int lendth=readConfig(DATAJSON.getManagerUser()).length();
                script[0] = readConfig(DATAJSON.getManagerUser()).substring(5,lendth); // ديناميكي
                System.out.println("getUsermanOnlye(7)بداء جلب اليوزرات من اليوزر منجر7:قبل77 "+script[0]);
                if (!isAlreadySynced) {

                    String[] fields = new String[]{".id","name","password","attributes","disabled","shared-users","group","comment"};
                    Log.e(finalTAG[0], "run: before execute getUsermanOnlye(7)");
                    LinkedList<Map<String, String>> result = client.runCommandWithFields(script[0], fields);
                    Log.e(finalTAG[0], "run: After execute getUsermanOnlye(7)");
                    System.out.println("مجموع الكروت: " + LAST_INDEX_USERMAN);
                    System.out.println( "results Usermanger naw7 = " + result.size());
                    List<MikrotikUserRecord7> userList = new ArrayList<>();


                    for (int i = 0; i< result.size(); i++) {
                        String id = result.get(i).get(".id");
                        String name = result.get(i).get("name");
                        String password = result.get(i).get("password");
                        String attributes = result.get(i).get("attributes");
                        String disabled = result.get(i).get("disabled");
                        String sharedUsers = result.get(i).get("shared-users");
                        String group = result.get(i).get("group");
                        String comment = result.get(i).get("comment");

                        // إنشاء كائن المستخدم
                        MikrotikUserRecord7 user = new MikrotikUserRecord7(
                                id, name, password, disabled, comment);

                                String sUserName = result.get(i).get("user");
                                String mPos = result.get(i).get("pos");
                                // getUserDetail searches allusermanger7 as it was before this
                                // loop, because the list is replaced only after the loop. When
                                // that list is empty, it only starts an asynchronous load and
                                // returns null.
                                user.pos = getUserDetail(sUserName);

                        // إضافة إلى القائمة
                        userList.add(user);

                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                        String mDateExpiry=format.parse(info.get(0).date).compareTo(format.parse("12/30/2025"))>0?format.parse(info.get(0).date).toString():"";
                        if (mDateExpiry=="") {
                            // لا يوجد تأخير
                        } else {
                            if (Objects.equals(DATAJSON.licenseType, "licensed")) {
                                Thread.sleep(0);
                            } else if (Objects.equals(DATAJSON.licenseType, "free")) {
                                Thread.sleep(20);
                            } else {
                                Thread.sleep(70);
                            }
                        }
                    }
                    // The fetched v7 users are kept, so marking them synced does not drop them.
                    allusermanger7 = userList;
                    store.markSynced("userManager", true);
                } else {
                    System.out.println(" Userman getting in the past ");
                }
            }
        } catch (Exception e) {
            AppState.result=e.getMessage();
            showFinalNotification();
            reportError(e, new StringBuilder("Error worker getUsermanOnlye(6,7): "),"TAG");
        }
    }


    /**
     * For version 6 it returns the customer field of the first cached UserEntry whose name equals
     * userName. For version 7 it returns the comment text after the first percent sign, so a
     * comment of abc%150 gives 150, and a missing comment or one without a percent sign gives "0".
     * An empty cache, an exception or any other version gives null.
     */
    public final String getUserDetail(String userName) {
        String sPrice = null;
        if (majorVersion(resource.get(0), 0, 1)==6) {
            try {

                if (allusermanger.isEmpty()) {
                    readConfig(DATAJSON.getManagerUser());

                    String URLbase = URL_BASE;

                    LoaderComponents userTransferLoader = (LoaderComponents) AppState.mViewModel.repository.loader;
                    // observeForever must be called on the main thread; a worker thread throws.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> userTransferLoader.loadUsers(URLbase).observeForever(new DataObserver(5, this)));

                } else {

                    // The first matching name wins. A cached entry with a null name throws
                    // NullPointerException, which the catch below turns into a null result.
                    for (UserEntry mUser : allusermanger) {
                        if (mUser.name.equals(userName)) {
                            sPrice = mUser.customer;

                            break;
                        }
                    }

                    return sPrice;
                }

            } catch (Exception e) {
                printError(e, new StringBuilder("TAG  Error in fun FullSessionPOS6 full : "), System.out);
            }

        }else if (majorVersion(resource.get(0), 0, 1)==7) {
            try {
                if (allusermanger7.isEmpty()) {
                    readConfig(DATAJSON.getManagerUser());

                    String URLbase = URL_BASE;

                    LoaderComponents userTransferLoader = (LoaderComponents) AppState.mViewModel.repository.loader;
                    // observeForever must be called on the main thread; a worker thread throws.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> userTransferLoader.loadUsers(URLbase).observeForever(new DataObserver(5, this)));

                } else {

                    for (MikrotikUserRecord7 mUser : allusermanger7) {
                        if (mUser.name.equals(userName)) {
                            sPrice = mUser.comment;
                            if (sPrice == null) {
                                sPrice = "0";
                                break;
                            }
                            try {
                                // الحصول على النص بعد علامة "%"
                                int percentIndex = sPrice.indexOf("%");
                                if (percentIndex != -1) {
                                    sPrice = sPrice.substring(percentIndex + 1);
                                } else {
                                    sPrice = "0";
                                }
                            } catch (Exception e) {
                                sPrice = null;
                                printError(e, new StringBuilder("TAG  Error in fun FullSessionPOS7 full : "), System.out);
                            }
                            break;
                        }
                    }

                    return sPrice;
                }
            } catch (Exception e) {
                printError(e, new StringBuilder("TAG  Error in fun FullSessionPOS7 full : "), System.out);
            }
        }
        return null;
    }

    /**
     * Returns a time string in the MM/dd/yyyy HH:mm:ss form that parseDateTime reads, or null on
     * any error. The first four characters of the version are compared as doubles, so 7.10 counts
     * as 7.1, and 6.49 falls below it and takes the month-name path.
     */
    public final String fullSessionFromTime(String mPos, String sTime) {
        try {
            if (Double.parseDouble(resource.get(0).getVersion().substring(0, 4)) >= Double.parseDouble("7.10")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat targetFormat = new SimpleDateFormat(datePattern + " HH:mm:ss", Locale.ENGLISH);
                try {
                    Date date = format.parse(sTime);
                    return targetFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            String month;
            // Three-letter lowercase month abbreviations become two-digit numbers, and any other
            // prefix is kept as it is. For example, a 20-character value shaped jan/dd/yyyy
            // hh:mm:ss becomes 01/dd/yyyy hh:mm:ss. Input shorter than the requested substring
            // throws, and the catch returns null.
            switch (sTime.substring(0, 3)) {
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
                    month = sTime.substring(0, 3);
                    break;
            }
            // mPos is compared by reference with the literal. The callers in this class pass user
            // names, so they receive the 20-character date-and-time form.
            if (mPos=="date"){return month + sTime.substring(3, 11);}
            else {return month + sTime.substring(3, 20);}
        } catch (Exception e) {

            printError(e, new StringBuilder("TAG  Error in fun FullSessionFromTime full : "), System.out);
            return null;
        }

    }

    /**
     * Fetches every user-manager payment and queues each one as a PaymentEntity write on the
     * database writer executor. It sets the payments flag only after all of them are queued.
     * Errors are printed and swallowed, so doWork continues.
     */
    public final void getPayment() {
        ReportRepository repo = reportRepository;
        try {
            if (!store.isSynced("payments")) {

                                String routerid = repo.getBaseUrl(URL_BASE);
                System.out.println("FullPayment():. routerId: " + routerid);
                System.out.println("Start WOrkMan Get Payment\n بداء جلب الدفع الى ان نشعرك كم عددهن");


                // runCommand is used here instead of runCommandWithFields, so the rows carry
                // whatever attributes the router returns for this path.
                LinkedList<Map<String, String>> queryResults = client.runCommand(ApiCommand.parse("/tool/user-manager/payment/print"));
                System.out.println( " routerId:after execute: " + routerid);
                int paymentSize = queryResults.size();
                System.out.println("مجموع PAYMENT: "+ paymentSize);
                System.out.println("results Payment naw= " + queryResults.size());



                for (var i = 0; i < queryResults.size(); i++) {

                    final String myIdminus = queryResults.get(i).get(".id");
                    Map<String, String> address = queryResults.get(i);
                    // تحويل id من hex الى decimal
                    final int Idd = Integer.parseInt(address.get(".id").replace("*", ""), 16);
                    final String user = address.get("user");
                    String priceStr = address.get("price");
                    double price;
                    // The price is trimmed and must be digits with an optional fraction, so 12.50
                    // becomes 12.5, while -5, 1,000 or a missing price become 0.
                    if (priceStr != null && !priceStr.trim().isEmpty()) {
                        priceStr = priceStr.trim();          // تنظيف
                        // نفحص أنه رقم فعلاً (يسمح بعلامة عشرية)
                        if (priceStr.matches("\\d+(\\.\\d+)?")) {
                            try {
                                price = Double.parseDouble(priceStr);   // الآن مضمون أنه رقم صالح
                                int ro = Integer.valueOf(resource.get(0).getVersion().substring(0, 1));
                                // Version 6 prices are divided by 100, so a raw 1250 is stored as
                                // 12.5.
                                if (ro == 6) {
                                    price = price / 100.0;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                price = 0.00;
                            }
                        } else {
                            price = 0.00;
                        }
                    }else{
                        price=0.00;
                    }
                    // If the time conversion returns null, parseDateTime throws
                    // NullPointerException. That ends the loop in the catch below, so the
                    // remaining payments are skipped and the flag stays unset.
                    final String DateStartPayment = fullSessionFromTime(address.get("user"), address.get("trans-start"));

                    Date sDate= parseDateTime(DateStartPayment);

                    // Each payment gets its own one-element array and its own executor task.
                    PaymentEntity[] payment_UM = {new PaymentEntity(myIdminus,Idd, user, price, sDate, routerid)};
                    RoomDb.databaseWriterEXECUTOR.execute(new androidx.appcompat.widget.JobRunnable(repo, 7, payment_UM));
                }
                store.markSynced("payments", true);
            } else {
                System.out.println("Payments getting in the past");
            }

        } catch (Exception e) {
            printError(e, new StringBuilder("Error in WorkerSysReportUM Fun FullPayment : "), System.out);
        }
    }
    /**
     * Scans the static PAYMENT list and returns the converted transaction start of the first entry
     * whose user equals name. It returns null when nothing matches, and also when PAYMENT or an
     * entry's user is null, because the NullPointerException is caught.
     */
    public final String send_payment_date(String name) {
        try {

            List<PaymentRecord> paymentList = PAYMENT;
            for (final PaymentRecord paymentItem : paymentList) {
                {
                    final String userName = paymentItem.user;
                    if (userName.equals(name)) {
                        final String transStart = paymentItem.transStart;

                        return fullSessionFromTime(userName,transStart);
                    }
                }
            }
        }catch (Exception e) {
            printError(e, new StringBuilder("TAG  Error in fun FullUserManAddDatePrinter full : "), System.out);
        }
        return null;
    }


    /**
     * Sends the completion action through LocalBroadcastManager, then a second message, limited to
     * this app's package, as a system broadcast for the manifest receiver MyReceiverbok.
     */
    public final void sendCompleteBroadcast() {
        Intent intent = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
        intent.putExtra("Complete", "Complete");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent globalIntent = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        globalIntent.putExtra("msg", 1);
        globalIntent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(globalIntent);
    }

}
