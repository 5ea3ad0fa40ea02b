/*
 * Runs as a WorkManager job that logs into the router API, downloads the user-manager user list
 * into the shared AppState lists, and shows a progress notification while it works. doWork
 * branches on the number derived from the first character of AppState.resource.get(0). For 6 it
 * first loads payment records through FullSessionPayment, so each user row can get a print date
 * from getPaymentDate and FullSessionFromTime and a status text chosen by which fields are
 * present. For 7 it reads a smaller field set and calls FullSessionShort once per user to get
 * traffic totals. connectHotspot must run before any query, because every request goes through the
 * connection field. When the run finishes, it sends two broadcasts and replaces the progress
 * notification with a success or failure one, chosen by AppState.result.
 */
package com.soltaro.smartik.workers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.connection.ApiException;
import app.connection.ApiConnector;

import app.broadcast.LocalBroadcastHelper;

import channels.ChannelHelper;

import app.api.ApiClient;

import com.soltaro.smartik.R;

import app.config.ConnectionConfig;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import channels.ChannelHelper;

import app.init.AppInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.SocketFactory;

import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.UserEntry;

import app.mikrotik.AppState;

/**
 * WorkManager creates an instance for each run, so query and connection are per-run state, while
 * every list and counter read or written here lives in the static AppState.
 */
public class workerGetUserman extends Worker {

    /**
     * Holds one channel id, used for both the progress and the completion notifications and passed
     * to appendAndLog.
     */
    public static final String[] channal = {"Chanal_ID_U"};

    /**
     * doWork overwrites this before connecting. The version 6 branch stores the resolved
     * manager-user query as is. The version 7 branch stores it with its first five characters
     * removed.
     */
    public String query = "";
    /**
     * Stays null until connectHotspot succeeds, and each call to connectHotspot replaces it.
     * FullSessionShort, FullSessionPayment and both branches of doWork execute their queries on
     * it.
     */
    public ApiClient connection;

    /**
     * Only forwards the context and parameters to Worker. The locals built below do not outlive
     * the constructor.
     */
    public workerGetUserman(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        List<HotspotUserRecord> allhotspotuser = AppState.userHotSpotReport;
        String chanalId = channal[0];

        List<UserEntry> allUsers = new ArrayList<>();
        List<String> itemnamelist = new ArrayList<>();
        List<Map<String, String>> builtMapList = new ArrayList<>();
        Notification msg = new Notification();
        msg.when = System.currentTimeMillis();
        int stream = Notification.STREAM_DEFAULT;
        msg.audioStreamType = stream;

        List<String> selectedItemsUUIDs = new ArrayList<>();
    }

    /**
     * Reads the monitor values for one user id and returns them in the same order as
     * monitoritemlist. Any entry the router did not return stays null.
     */
    public final String[] FullSessionShort(String uuid, String[] monitoritemlist) {
        String[] previousSessionTime = new String[monitoritemlist.length];
        try {
            // The "once" form asks for a single snapshot of the monitor, not a stream, so execute
            // returns after one reply.
            String query = "/user-manager/user/monitor numbers=" + uuid + " once";

            // Execute this query using the open connection
            LinkedList<Map<String, String>> results = connection.execute(query, monitoritemlist);
            // Indexes 0 to 2 are written directly, so monitoritemlist needs at least three names.
            // If several rows come back, the last row's values win. If no rows come back, all
            // entries stay null.
            for (Map<String, String> result : results) {
                previousSessionTime[0] = result.get(monitoritemlist[0]);
                previousSessionTime[1] = result.get(monitoritemlist[1]);
                previousSessionTime[2] = result.get(monitoritemlist[2]);
            }
        } catch (ApiException e) {
            // Only ApiException is caught here. A null connection raises a NullPointerException
            // that reaches the caller, and in doWork that lands in the per-row catch, which
            // returns failure.
            Log.e("TAG", "Error Service getUM FullPatern: " + e.getMessage());
        }
        return previousSessionTime;
    }

    /**
     * Replaces AppState.PAYMENT with a fresh copy of the router's payment table. It skips the
     * request when the stored count already matches the list size.
     */
    public final void FullSessionPayment() {
        // After a successful fetch both values are set equal (see the assignments below), so later
        // calls do nothing until one of them changes elsewhere.
        if (AppState.LAST_INDEX_PAYMENT != AppState.PAYMENT.size()) {
            try {
                System.out.println("Start Get Payment\n" + " بداء جلب الدفع المعدل الى ان نشعرك كم عددهن");
                String query = "/tool/user-manager/payment/print";
                // Call the API with the provided details
                String[] sentence = {".id", "user","price","trans-start","trans-end"};
                LinkedList<Map<String, String>> results;
                // The reply holds one map per payment row, keyed by the field names in sentence. A
                // field the router omits reads as null.
                results = connection.execute(query, sentence);
                int totalSize = results.size();
                System.out.println("مجموع Edit PAYMENT: " + totalSize);
                System.out.println("results Edit Payment naw= " + results.size());

                ArrayList<PaymentRecord> recordList = new ArrayList<>();

                for (int i = 0; i < results.size(); i++) {
                    Map<String, String> result = results.get(i);

                    // Retrieve the payment data from the response
                    String idd = result.get(".id");
                    String userr = result.get("user");
                    String price = result.get("price");
                    String transstart = result.get("trans-start");
                    String transend = result.get("trans-end");

                    // create the PaymentRecord object with the retrieved data
                    PaymentRecord record = new PaymentRecord(idd, userr, price,transstart);

                    // add the PaymentRecord object to the recordList
                    recordList.add(record);
                }
                // The list is replaced in one assignment after all rows are built, so an exception
                // partway through leaves the previous list in place.
                AppState.PAYMENT = recordList;
                // Makes the guard above false on the next call.
                AppState.LAST_INDEX_PAYMENT = recordList.size();

            } catch (Exception e) {
                // Every exception is logged and swallowed, including one from a null connection.
                // Callers cannot tell that the list was not refreshed.
                ErrorLogger.printError(e, new StringBuilder("Error in servicess Fun FullPayment : "), System.out);
            }
        }
    }

    /**
     * Looks up a user's position by name. Version 6 returns the entry's location. Version 7
     * returns the text after the first '%' in the comment, or "0" when there is no comment or no
     * '%'.
     */
    public final String FullSessionPOS7(String KirmUsername) {
        // This is the same version number doWork branches on, so lookups read whichever list that
        // version fills.
        if (ErrorLogger.substringToInt(AppState.resource.get(0),0,1) == 6) {
            try {
                if (!AppState.allusermanger.isEmpty()) {
                    for (UserEntry pojo : AppState.allusermanger) {

                        // If a stored name is null, equals throws. The catch below logs it, and
                        // the method then returns null.
                        if (pojo.name.equals(KirmUsername)) {
                            return pojo.location;
                        }
                    }
                } else {
                    // With an empty list the resolved query is not kept and no request is sent, so
                    // the method falls through and returns null.
                    AppInitializer.resolveQuery(AppState.DATAJSON.getManagerUser());
                    System.out.println("Error valuesClass.UMuser is empty is NULL ");
                }
            } catch (Exception e) {
                ErrorLogger.printError(e, new StringBuilder("TAG  Error in fun FullSessionPOS6 full : "), System.out);
            }
        } else if (ErrorLogger.substringToInt(AppState.resource.get(0),0,1) == 7) {
            try {
                if (!AppState.allusermanger7.isEmpty()) {
                    for (MikrotikUserRecord7 pojo : AppState.allusermanger7) {

                        if (pojo.name.equals(KirmUsername)) {
                            // The value after '%' in the comment is the user's position
                            String userPos = pojo.comment;
                            if (userPos == null) {
                                return "0";
                            }
                            // Example: a comment "card%5" has '%' at index 4, so the substring
                            // starts at 5 and returns "5". "a%b%c" returns "b%c", because only the
                            // first '%' is used.
                            if (userPos.contains("%")) {
                                int index = userPos.indexOf("%");
                                if (index != -1) {
                                    userPos = userPos.substring(index + 1);
                                    return userPos;
                                } else {
                                    return "0";
                                }
                            } else {
                                return "0";
                            }
                        }
                    }
                } else {
                  AppInitializer.resolveQuery(AppState.DATAJSON.getManagerUser());
                }
            } catch (Exception e) {
                ErrorLogger.printError(e, new StringBuilder("TAG  Error in fun FullSessionPOS7 full : "), System.out);
            }
        }
        // Null means one of: the version is neither 6 nor 7, no name matched, the list was empty,
        // or an exception was logged.
        return null;
    }

    /**
     * Turns a router time string whose first three characters are a lowercase month name into the
     * same string with a two-digit month in front. status picks how much of the rest is kept.
     */
    public final String FullSessionFromTime(String status, String time) {
        try {

            // Only the lowercase names below are mapped. Any other prefix, such as "Jan", stays as
            // the three letters in the result.
            String month = time.substring(0, 3);
            switch (month) {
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
            }

            // This compares references, not text, so only a reference to the same "date" literal
            // takes the short branch. Any other string, including an equal one built at run time,
            // takes the long branch.
            if (status == "date") {
                // Keeps characters 3 through 10, eight characters after the month name. For a
                // "sep" prefix the result is "09" followed by those eight characters.
                String day = time.substring(3, 11);
                return month + day;
            } else {
                // Keeps characters 3 through 19, seventeen characters. The time string must be at
                // least 20 characters long, or substring throws.
                String day = time.substring(3, 20);
                return month + day;

            }
        } catch (Exception e) {
            // A null or too-short time string ends up here and yields null, which getPaymentDate
            // passes on as the print date.
            ErrorLogger.printError(e, new StringBuilder("TAG  Error in fun FullSessionFromTime full : "), System.out);
            return null;
        }
    }

    /**
     * Entry point WorkManager calls on a background thread. Each branch opens a connection,
     * fetches the user list, copies it into AppState and reports progress. Any failure in the
     * connect or fetch steps stores the message in AppState.result and returns failure before the
     * broadcasts are sent.
     */
    @NonNull
    @Override
    public final Result doWork() {
        // From Android O onward a notification needs an existing channel, so the channel is
        // created before the first post.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            ChannelHelper.prepare();
            NotificationChannel notificationChannel = ChannelHelper.create(channal[0]);
            ChannelHelper.configure(notificationChannel);
            new NotificationHelper(AppState.context).createChannel(notificationChannel);

        }

        NotificationBuilder builder = new NotificationBuilder(AppState.context, channal[0]);

        builder.setTitle("Start Operation Get UM ...");
        builder.setText("0/" + (100));
        builder.notification.icon = R.drawable.smartik_main_icon;
        builder.priority = Notification.PRIORITY_HIGH;
        builder.setProgress(100, true, 0);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        NotificationHelper notificationHelper = new NotificationHelper(AppState.context);
        // Posted under id 0. The per-row updates and the completion notification reuse id 0, so
        // each one replaces the previous notification.
        notificationHelper.notify(0, builder.build());

        ErrorLogger.appendAndLog(new StringBuilder("SUCCESS get WorkMng got userman "), channal[0], "TAG");

        // The version 6 branch runs only when the stored list is empty. Otherwise the worker goes
        // straight to the broadcasts and reports success.
        if (ErrorLogger.substringToInt(AppState.resource.get(0),0,1) == 6) {
            if (AppState.allusermanger.isEmpty()) {
                query = AppInitializer.resolveQuery(AppState.DATAJSON.getManagerUser());
                try {
                    // On failure connectHotspot throws a RuntimeException, which the outer catch
                    // below turns into failure.
                    connectHotspot();
                    // Runs before the user fetch because getPaymentDate reads AppState.PAYMENT for
                    // every row that has no print-date.
                    FullSessionPayment();
                    // allusermanger is empty at this point, so the fetch is skipped only when
                    // LAST_INDEX_USERMAN is 0.
                    if (!(AppState.LAST_INDEX_USERMAN == AppState.allusermanger.size())) {
                        // get list
                        System.out.println("بداء جلب اليوزرات من اليوزر منجر: ");
                        String[] itemname = new String[]{".id", "username", "password", "actual-profile", "uptime-used", "download-used", "upload-used", "disabled", "last-seen", "shared-users", "customer", "active", "active-sessions", "incomplete", "location", "last-name"};
                        try {
                            Log.e("TAG", "run: befor execute");
                            // This local hides the field of the same name and reads the value just
                            // stored in it.
                            String query = workerGetUserman.this.query;
                            // Call the API with the provided details
                            LinkedList<Map<String, String>> results = connection.execute(query, itemname);
                            Log.e("TAG", "run: After execute");
                            builder.refresh();
                            int totalSize = results.size();
                            System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                            System.out.println("results Usermanger naw= " + results.size());

                            ArrayList<UserEntry> recordList = new ArrayList<>();
                            int index = 0;
                            for (int i = 0; i < results.size(); i++) {
                                Map<String, String> result = results.get(i);

                                // Retrieve the user data from the response
                                String idd = result.get(".id");
                                String userr = result.get("username");
                                String password = result.get("password");
                                String profile = result.get("actual-profile");
                                String uptimeused = result.get("uptime-used");
                                String downloadused = result.get("download-used");
                                String uploadused = result.get("upload-used");
                                String disabled = result.get("disabled");
                                String lastseen = result.get("last-seen");
                                String sharedUsers = result.get("shared-users");
                                String profilegroup = result.get("customer");
                                String active = result.get("active");
                                String activeSessions = result.get("active-sessions");
                                String incomplete = result.get("incomplete");
                                String location = result.get("location");
                                String lastname = result.get("last-name");
                                String Radius = result.get("print-date");

                                // create the UserEntry object with the retrieved data
                                UserEntry record = new UserEntry(idd, userr, password, profile, uptimeused, downloadused, uploadused, disabled, lastseen, sharedUsers, profilegroup, active, activeSessions, incomplete, location, lastname, Radius);
                                // When the row has no print-date, the date comes from the first
                                // payment record with the same username. It stays null when no
                                // payment matches.
                                if (result.get("print-date") == null) {
                                    Boolean setRad = Boolean.valueOf(result.get("radius"));
                                    String getUYnaw = result.get("username");
                                    String getDatePay = result.get("print-date");
                                    record.printDate = (getPaymentDate(getUYnaw));
                                }
                                if (result.get("last-name") != null) {
                                    Boolean setRad = Boolean.valueOf(result.get("radius"));
                                    // intern() returns the pooled instance, so the reference
                                    // comparisons in getPrintStatus match "1" and "0".
                                    String getIslog = result.get("last-name").intern();
                                    record.lastName = (getPrintStatus(getIslog));
                                }
                                // The conditions below are checked in order, and later assignments
                                // override earlier ones. So status ends as one of: the
                                // profile/usage pair result, then "معطل" if disabled, then "نشط
                                // ومتصل الآن" whenever active-sessions is present.
                                if (result.get("actual-profile") == null && result.get("download-used") == null) { // جديد نادي
                                    record.actualProfile = ("لم يتم اضافة رصيد");
                                }
                                if (result.get("actual-profile") == null && result.get("download-used") != null) { // منتهي الرصيد
                                    record.actualProfile = ("انتهى الرصيد");
                                    // Counts up across rows and across runs. This worker never
                                    // resets it.
                                    AppState.COUNT_END_USERMAN++;
                                }
                                if (result.get("actual-profile") != null && result.get("download-used") == null) { // منتظر
                                    record.status = ("انتظار");
                                }
                                // Example: a row with actual-profile and download-used both
                                // present, disabled "false" and no active-sessions ends with
                                // status "نشط" and keeps its actual profile.
                                if (result.get("actual-profile") != null && result.get("download-used") != null) { // نشط
                                    record.status = ("نشط");
                                }
                                if (result.get("actual-profile") == null && result.get("download-used") == null) { // خطاء الجديد الجديد
                                    record.status = ("خطاء البروفايل");
                                }
                                if (result.get("actual-profile") == null && result.get("download-used") != null) { // خطاء
                                    record.status = ("مستخدم");
                                }
                                // Boolean.valueOf is true only for "true" in any letter case. A
                                // null or any other text counts as enabled.
                                Boolean disable = Boolean.valueOf(result.get("disabled"));
                                if (disable) {
                                    record.status = ("معطل");
                                }
                                if (result.get("active-sessions") != null) {
                                    record.status = ("نشط ومتصل الآن");
                                }
                                // add the UserEntry object to the recordList
                                recordList.add(record);
                                index++;
                                // Rounds up, so rows feed the bar in whole percents. With 7 rows
                                // the third row gives ceil(3/7*100) = ceil(42.86) = 43, and the
                                // last row always gives 100.
                                int progress = (int) Math.ceil((double) index / totalSize * 100.0);
                                builder.setProgress(100, false, progress);
                                builder.setText(progress + "/" + (100));
                                notificationHelper.notify(0, builder.build());

                                // Parses the stored info date as MM/dd/yyyy and compares it with
                                // the fixed cutoff. Past the cutoff, each row sleeps 0, 20 or 70
                                // ms depending on licenseType.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                                try {
                                    Date date1 = dateFormat.parse(AppState.info.get(0).date);
                                    Date date2 = dateFormat.parse("12/30/2025");

                                    // After the cutoff date the loop is slowed down unless the data is licensed
                                    if (date1.compareTo(date2) > 0) {
                                        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                            Thread.sleep(0);
                                        } else if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                                            Thread.sleep(20);
                                        } else {
                                            Thread.sleep(70);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing or unparsable date is only printed, and the row
                                    // goes on without any sleep.
                                    e.printStackTrace();
                                }


                            }
                            // set the recordList variable
                            AppState.allusermanger = recordList;


                        } catch (Exception e) {
                            // A failed fetch leaves allusermanger as it was. It returns without
                            // closing the connection or sending the completion broadcasts.
                            AppState.result = e.getMessage();
                            Log.e("TAG", "Error  in useer Service Edit POS:  " + e.getMessage());
                            return Result.failure();
                        }
                    }
                    // Closed only on the path that reaches here, whether or not the fetch ran.
                    connection.close();
                } catch (Exception e) {
                    AppState.result = e.getMessage();
                    Log.e("TAG", "Error  in useer Service Edit POS:  " + e.getMessage());
                    return Result.failure();
                }

            }
        } else if (ErrorLogger.substringToInt(AppState.resource.get(0),0,1) == 7) {
            // Skip the first five characters of the resolved query
            int lastIndexofslash = (AppInitializer.resolveQuery(AppState.DATAJSON.getManagerUser()).length());
            // Drops the first five characters of the resolved query, which is resolved a second
            // time here. This runs outside the try below, so a resolved query shorter than five
            // characters throws out of doWork.
            query = AppInitializer.resolveQuery(AppState.DATAJSON.getManagerUser()).substring(5, (lastIndexofslash));
            System.out.println("بداء جلب اليوزرات من اليوزر منجر7:قبل78 " + query);

            try {
                // Unlike the version 6 branch, this one has no empty-list check, so it connects on
                // every run.
                connectHotspot();

                if (!(AppState.LAST_INDEX_USERMAN == AppState.allusermanger7.size())) {
                    // get list
                    System.out.println("بداء جلب اليوزرات من اليوزر منجر:قبل التنفيذ ");
                    String[] itemname = new String[]{".id", "name", "password", "attributes", "disabled", "shared-users", "group", "comment"};
                    // The order of these names fixes the indexes FullSessionShort fills: 0
                    // download, 1 upload, 2 uptime.
                    String[] mosnitoritem = new String[]{"total-download", "total-upload", "total-uptime"};

                    try {
                        Log.e("TAG", "run: befor execute");
                        String query = (workerGetUserman.this).query;
                        // Call the API with the provided details
                        LinkedList<Map<String, String>> results;
                        results = connection.execute(query, itemname);
                        Log.e("TAG", "run: After execute");
                        int totalSize = results.size();
                        System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                        System.out.println("results Usermanger naw7 = " + results.size());
                        int index = 0;

                        ArrayList<MikrotikUserRecord7> recordList = new ArrayList<>();

                        for (int i = 0; i < results.size(); i++) {
                            Map<String, String> result = results.get(i);

                            // Retrieve the user data from the response
                            String idd = result.get(".id");
                            String userr = result.get("name");

                            String password = result.get("password");
                            String attributes = result.get("attributes");
                            String disabled = result.get("disabled");
                            String comment = result.get("comment");
                            String group = result.get("group");
                            String groupshared_userser = result.get("shared-users");

                            // create the MikrotikUserRecord7 object with the retrieved data
                            MikrotikUserRecord7 record = new MikrotikUserRecord7(idd, userr, password, disabled, comment);
                            String getPos = result.get("pos");
                            // The position is the text after the first '%' in this row's comment,
                            // or "0" when the comment is null or has no '%'.
                            record.pos = (comment != null && comment.contains("%")) ? comment.substring(comment.indexOf("%") + 1) : "0";
                            // Sends one extra monitor request per user over the same connection,
                            // so a list of n users costs n+1 round trips. If one request fails
                            // with ApiException, that user's totals stay null.
                            String[] traficandup = FullSessionShort(result.get(".id"), mosnitoritem);
                            record.totalDownload = traficandup[0];
                            record.totalUpload = traficandup[1];
                            record.totalUptime = traficandup[2];


                            // add the MikrotikUserRecord7 object to the recordList
                            recordList.add(record);
                            index++;
                            // Uses the same rounding as the version 6 branch: 1 of 3 rows gives
                            // ceil(33.33) = 34.
                            int progress = (int) Math.ceil((double) index / totalSize * 100.0);
                            builder.setProgress(100, false, progress);
                            builder.setText(progress + "/" + (100));
                            notificationHelper.notify(0, builder.build());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                            try {

                                Date date1 = dateFormat.parse(AppState.info.get(0).date);
                                Date date2 = dateFormat.parse("12/30/2025");

                                // After the cutoff date the loop is slowed down unless the data is licensed
                                if (date1.compareTo(date2) > 0) {
                                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                        Thread.sleep(0);
                                    } else if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                                        Thread.sleep(20);
                                    } else {
                                        Thread.sleep(70);
                                    }
                                }
                            } catch (Exception e) {
                                // Here a parse failure still sleeps 70 ms before printing, unlike
                                // the version 6 branch.
                                Thread.sleep(70);
                                e.printStackTrace();
                            }
                        }
                        // Assigned only after every row succeeds, so readers of allusermanger7
                        // never see a half-built list.
                        AppState.allusermanger7 = recordList;
                    } catch (Exception e) {
                        AppState.result = e.getMessage();
                        Log.e("TAG", "Error worker in loop run script Service get user:  " + e.getMessage());
                        return Result.failure();
                    }
                }
                // Also closes the connection when the fetch was skipped because the count matched.
                connection.close();
            } catch (Exception e) {
                AppState.result = e.getMessage();
                Log.e("TAG", "Error worker in loop run script Service get user:  " + e.getMessage());
                // A connect failure, rethrown as a RuntimeException by connectHotspot, also lands
                // here.
                return Result.failure();
            }
        }

        // Delivered through LocalBroadcastHelper and carrying AppState.result. This worker writes
        // that value only on paths that return before this point, so here it holds whatever was
        // stored last.
        Intent intentSettings = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM");
        intentSettings.putExtra("Complete", AppState.result);
        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intentSettings);
        Intent intentComplete = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        intentComplete.putExtra("msg", "3");
        // Setting the package limits this global broadcast to receivers inside this app.
        intentComplete.setPackage("com.soltaro.smartik");
        getApplicationContext().sendBroadcast(intentComplete);
        // Reached only on success paths, including runs where no fetch was needed.
        showCompletionNotification();
        return Result.success();
    }

    /**
     * Returns the formatted transaction start of the first payment whose user equals selecteduser,
     * or null when none matches or an exception is logged.
     */
    public final String getPaymentDate(String selecteduser) {
        try {
            for (PaymentRecord value : AppState.PAYMENT) {
                // A null selecteduser never matches. A payment with a null user throws, which is
                // caught below and yields null.
                if ((value.user.equals(selecteduser)) == true) {
                    // The user name is passed as the status argument, so FullSessionFromTime's
                    // reference comparison with "date" picks the slice length.
                    return FullSessionFromTime(value.user, value.transStart);
                }
            }

        } catch (Exception e) {
            ErrorLogger.printError(e, new StringBuilder("TAG  Error in fun FullUserManAddDatePrinter full : "), System.out);
        }
        return null;
    }

    /**
     * Maps "1" and "0" to printed and not-printed labels and anything else to null. The checks
     * compare references, so they match only interned strings, such as the one doWork passes.
     */
    public final String getPrintStatus(String intern) {
        if (intern == "1") {
            return ("مطبوع");
        } else if (intern == "0") {
            return ("غير مطبوع");
        } else {
            return null;
        }
    }

    /**
     * Builds the final notification: success when AppState.result is null, failure otherwise. Each
     * of the four branches sets both locals before the final post.
     */
    public final void showCompletionNotification() {
        NotificationBuilder builder;
        NotificationHelper notificationHelper;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            ChannelHelper.prepare();
            NotificationChannel notificationChannel = ChannelHelper.create(channal[0]);
            ChannelHelper.configure(notificationChannel);
            new NotificationHelper(AppState.context).createChannel(notificationChannel);

        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            // A non-null AppState.result, even one left from an earlier run, selects the failure
            // text.
            if (AppState.result == null) {
                builder = new NotificationBuilder(AppState.context, channal[0]);
                builder.notification.icon = R.drawable.smartik_main_icon;
                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = Notification.PRIORITY_HIGH;
                notificationHelper = new NotificationHelper(AppState.context);
            } else {
                builder = new NotificationBuilder(AppState.context, channal[0]);
                builder.notification.icon = R.drawable.smartik_main_icon;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = Notification.PRIORITY_HIGH;
                notificationHelper = new NotificationHelper(AppState.context);
            }
        } else {
            if (AppState.result == null) {

                // Below Android O the success builder gets a null channel id. There, channels do
                // not exist and the id is not needed.
                builder = new NotificationBuilder(AppState.context, null);

                builder.notification.icon = R.drawable.smartik_main_icon;

                builder.setTitle("انتهاء العمل");
                builder.setText("تم اكتمال المهمة بنجاح!");
                builder.priority = Notification.PRIORITY_HIGH;
                notificationHelper = new NotificationHelper(AppState.context);
            } else {
                builder = new NotificationBuilder(AppState.context, channal[0]);
                builder.notification.icon = R.drawable.smartik_main_icon;
                builder.setTitle(" العمل فشل");
                builder.setText("هناك خطاء في العملية!");
                builder.priority = Notification.PRIORITY_HIGH;
                notificationHelper = new NotificationHelper(AppState.context);
            }
        }

        // Uses id 0, the same as the progress notification, so it replaces the progress bar
        // instead of adding a second entry.
        notificationHelper.notify(0, builder.build());
    }

    /**
     * Opens a new API session with the host and credentials from ConnectionConfig and stores it in
     * connection.
     */
    public final void connectHotspot() {
        try {
            // Initialize a socket factory with a default configuration
            SocketFactory socketFactory = SocketFactory.getDefault();
            // Init the connection after you have initialized a SocketFactory
            connection = ApiConnector.connect(ApiConnector.PORT, 1800000, ConnectionConfig.HOST, socketFactory);
            // Login must follow connect before any execute call. A rejected login throws and is
            // handled by the catch below.
            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);

        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.printErrorAndConcat(e, new StringBuilder("(AskingHotspotClass)_ \nError  in Connection  "), System.out, "(AskingHotspotClass)_\nError  in Connection  "), "TAG");
            // Rethrowing means callers cannot continue with a stale or null connection. In doWork
            // the outer catch turns this into failure.
            throw new RuntimeException(e);
        }
    }
}
