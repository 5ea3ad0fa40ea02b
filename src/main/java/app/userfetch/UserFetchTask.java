/*
 * Runs one of several background jobs, chosen by the integer kind given at construction; the three
 * Object fields mean different things for each kind. Kinds 3, 4 and 5 serve foreground services.
 * They read user rows from a router API or run a delete script, report progress through the shared
 * NotificationBuilder while calling startForeground again and again, keep results or error text in
 * AppState, then send a local broadcast and a package broadcast and stop the service. Kind 2 runs
 * a Callable and posts a kind-1 task to a Handler, which passes the result to a Consumer. The
 * other kinds deliver a font, null-check a view or attach a badge.
 */
package app.userfetch;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;
import app.mikrotik.AppState;
import app.mikrotik.ScriptCommandThread;
import app.init.AppInitializer;
import app.broadcast.LocalBroadcastHelper;
import channels.ChannelHelper;
import app.foreground.ForegroundHelper;
import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

import com.soltaro.smartik.services.ServiceGetDetailUserHS;
import com.soltaro.smartik.services.ServiceGetUM;
import com.soltaro.smartik.services.ServiceSittingDeleteUM;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Runnable that performs one of several background jobs, selected by {@code kind}.
 */
public final class UserFetchTask implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, and a kind with no case of its own,
     * including 6, falls to the badge default.
     */
    public final int kind;
    /**
     * For service jobs this is the Service being driven; for kind 2 it is the Handler that
     * receives the follow-up task; for the default it is the BadgeDrawable.
     */
    public final Object owner;
    /**
     * Not final, because kind 5 writes AppState.result into it after its script thread ends and
     * then broadcasts it.
     */
    public Object value;
    /**
     * For service jobs this is the NotificationBuilder whose progress is updated; for kind 2 it is
     * the Consumer that will receive the Callable's result.
     */
    public final Object context;

    /**
     * Used for service jobs. The service becomes owner and the builder becomes context, and value
     * starts as an empty string until a kind such as 5 replaces it.
     */
    public UserFetchTask(Service service, NotificationBuilder notificationBuilder, int kind) {
        this.kind = kind;
        this.owner = service;
        this.context = notificationBuilder;
        this.value = "";
    }

    /**
     * Kind 4 job: loads user-manager users into AppState from one of two query paths, picked by
     * the version-like number read from the first resource entry. The completion broadcasts,
     * stopSelf and result notification after the if/else run on every path, even when nothing was
     * fetched.
     */
    private void loadUsers() {
        NotificationBuilder builder = (NotificationBuilder) this.context;
        ServiceGetUM service = (ServiceGetUM) this.owner;
        // A value of 6 takes this path and 7 takes the next; any other value skips fetching and
        // goes straight to the broadcasts.
        if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
            // A non-empty cached list means no reconnect and no refetch on this path.
            if (AppState.allusermanger.isEmpty()) {
                service.label = AppInitializer.decode(AppState.DATAJSON.getManagerUser());
                try {
                    service.connect();
                    ServiceGetUM.loadPayments(service);
                    // allusermanger is empty here, so its size is 0, and rows are rebuilt unless
                    // LAST_INDEX_USERMAN is also 0.
                    if (AppState.LAST_INDEX_USERMAN != AppState.allusermanger.size()) {
                        System.out.println("\u0628\u062f\u0627\u0621 \u062c\u0644\u0628 \u0627\u0644\u064a\u0648\u0632\u0631\u0627\u062a \u0645\u0646 \u0627\u0644\u064a\u0648\u0632\u0631 \u0645\u0646\u062c\u0631: ");
                        String[] columns = {".id", "username", "password", "actual-profile", "uptime-used", "download-used", "upload-used", "disabled", "last-seen", "shared-users", "customer", "active", "active-sessions", "incomplete", "location", "last-name"};
                        Log.d("TAG", "run: befor execute" );
                        // Returns one Map per user row, keyed by the column names requested just
                        // above.
                        LinkedList rows = service.apiConnection.execute(service.label, columns);
                        Log.d("TAG", "run: After execute" );
                        builder.startProgress();
                        // Rows are only read when the loop runs, so an empty result never reaches
                        // the division in the progress step.
                        int size = rows.size();
                        int i = 0;
                        System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                        System.out.println("results Usermanger naw= " + rows.size());

                        ArrayList<UserEntry> users = new ArrayList<>();
                        for (int i2 = 0; i2 < rows.size(); i2++) {
                            Map row = (Map) rows.get(i2);

                            UserEntry userEntry = new UserEntry((String) row.get(".id"), (String) row.get("username"), (String) row.get("password"), (String) row.get("actual-profile"), (String) row.get("uptime-used"), (String) row.get("download-used"), (String) row.get("upload-used"), (String) row.get("disabled"), (String) row.get("last-seen"), (String) row.get("shared-users"), (String) row.get("customer"), (String) row.get("active"), (String) row.get("active-sessions"), (String) row.get("incomplete"), (String) row.get("location"), (String) row.get("last-name"), (String) row.get("print-date"));
                            // With no print-date column, the date comes from the payments loaded
                            // earlier, looked up by username; otherwise the constructor's value
                            // stands.
                            if (row.get("print-date") == null) {
                                Boolean.valueOf((String) row.get("radius"));
                                userEntry.printDate = ServiceGetUM.getPaymentDate(service, (String) row.get("username"));
                            }
                            // A present last-name is replaced by the printed status that
                            // ServiceGetUM.getPrintedStatus returns for it.
                            if (row.get("last-name") != null) {
                                Boolean.valueOf((String) row.get("radius"));
                                userEntry.lastName = ServiceGetUM.getPrintedStatus(service, ((String) row.get("last-name")).intern());
                            }


                            // The profile text and the status are derived from whether profile and
                            // download usage exist; later checks overwrite earlier ones, so order matters:
                            // disabled beats the profile/usage state, and an active session beats
                            // everything.
                            if (row.get("actual-profile") == null && row.get("download-used") == null) {
                                userEntry.actualProfile = "لم يتم اضافة رصيد";
                            }
                            if (row.get("actual-profile") == null && row.get("download-used") != null) {
                                userEntry.actualProfile = "انتهى الرصيد";
                                // This counter only goes up here and is never reset in this
                                // method, so it grows across repeated loads.
                                AppState.COUNT_END_USERMAN++;

                            }

                            if (row.get("actual-profile") != null && row.get("download-used") == null) {
                                userEntry.status = "انتظار";
                            }
                            if (row.get("actual-profile") != null && row.get("download-used") != null) {
                                userEntry.status = "نشط";
                            }
                            // Overwrites nothing set above for this case, since the state checks
                            // at 110 and 113 need a profile; the profile text and status for
                            // profile-less rows are set independently.
                            if (row.get("actual-profile") == null && row.get("download-used") == null) {
                                userEntry.status = "خطاء البروفايل";
                            }
                            if (row.get("actual-profile") == null && row.get("download-used") != null) {
                                userEntry.status = "مستخدم";
                            }
                            // Boolean.valueOf is true only for the text "true" in any case; null
                            // or "yes" leave the earlier status. For example, a row with a
                            // profile, download usage and disabled="true" ends with the disabled
                            // text, unless active-sessions is present.
                            if (Boolean.valueOf((String) row.get("disabled")).booleanValue()) {
                                userEntry.status = "معطل";
                            }
                            if (row.get("active-sessions") != null) {
                                userEntry.status = "نشط ومتصل الآن";
                            }

                            users.add(userEntry);

                            i++;
                            // Converts rows done to a whole percentage, rounded up in double
                            // arithmetic so integer division cannot give 0. With 3 rows this gives
                            // 34, 67, then 100.
                            int ceil = (int) Math.ceil(((double) i / size) * 100.0d);
                            builder.setProgress(100, false, ceil);
                            builder.setContentText(ceil + "/100");
                            // Calling startForeground again with the same id 301 replaces the
                            // shown notification with the updated progress.
                            service.startForeground(301, builder.build());

                            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                            try {
                                // The stored date and the fixed cut-off are both parsed as
                                // month/day/year; the comparison is strict, so the cut-off day
                                // itself adds no delay.
                                Date tarikh = dateFormat.parse(AppState.info.get(0).date);
                                Date compare_date = dateFormat.parse("12/30/2025");

                                // Delay per entry depends on the license type once the cut-off date has passed
                                if (tarikh.compareTo(compare_date) > 0) {
                                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                        Thread.sleep(0L);
                                    } else {
                                        if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                                            Thread.sleep(20L);
                                        } else {
                                            Thread.sleep(70L);
                                        }

                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                        }
                        // The shared list is swapped in only after every row is built, so readers
                        // see the old list until the load completes.
                        AppState.allusermanger = users;

                    }

                    service.apiConnection.close();

                } catch (Exception e) {
                    // The error text becomes the Complete extra of the broadcast sent below; the
                    // close call above is not reached in this case.
                    AppState.result = e.getMessage();
                    Log.e("TAG", "Error  in user Service Get User Man:  " + e.getMessage());
                }
            }
        } else if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 7) {
            String originalString = AppInitializer.decode(AppState.DATAJSON.getManagerUser());
            int intgr = originalString.length();
            // Keeps the decoded text from index 5 on. A 12-character string yields its last 7
            // characters, and a string of 4 or fewer characters throws before the try.
            service.label = AppInitializer.decode(AppState.DATAJSON.getManagerUser()).substring(5, intgr);
            System.out.println("\u0628\u062f\u0627\u0621 \u062c\u0644\u0628 \u0627\u0644\u064a\u0648\u0632\u0631\u0627\u062a \u0645\u0646 \u0627\u0644\u064a\u0648\u0632\u0631 \u0645\u0646\u062c\u06317:\u0642\u0628\u064476 " + service.label);
            try {
                service.connect();
                // Unlike the version-6 path, nothing checks the cached list for emptiness, so a
                // size equal to LAST_INDEX_USERMAN alone skips the refetch.
                if (AppState.LAST_INDEX_USERMAN != AppState.allusermanger7.size()) {
                    System.out.println("بداء جلب اليوزرات من اليوزر منجر:قبل التنفيذ ");
                    String[] columns = new String[]{".id", "name", "password", "attributes", "disabled", "shared-users", "group", "comment"};
                    String[] monitorColumns = new String[]{"total-download", "total-upload", "total-uptime"};
                    Log.e("TAG", "run: befor execute get User7 ");
                    LinkedList rows = service.apiConnection.execute(service.label, columns);
                    Log.e("TAG", "run: After execute Get user 7 ");
                    builder.startProgress();
                    int size2 = rows.size();
                    int i3 = 0;
                    System.out.println("مجموع 7 الكروت: " + AppState.LAST_INDEX_USERMAN);
                    System.out.println("results Usermanger naw7 = " + rows.size());

                    ArrayList<MikrotikUserRecord7> users = new ArrayList<>();
                    for (int i4 = 0; i4 < rows.size(); i4++) {
                        Map row = (Map) rows.get(i4);
                        String id = (String) row.get(".id");
                        String name = (String) row.get("name");
                        String password = (String) row.get("password");
                        String attributes = (String) row.get("attributes");
                        String disabled = (String) row.get("disabled");
                        String sharedUsers = (String) row.get("shared-users");
                        String group = (String) row.get("group");
                        String comment = (String) row.get("comment");
                        MikrotikUserRecord7 mikrotikUserRecord7 = new MikrotikUserRecord7(id, name, password, disabled, comment);
                        // The position is the text after the first '%' in this row's comment,
                        // or "0" when the comment is null or has no '%'.
                        mikrotikUserRecord7.pos = (comment != null && comment.contains("%")) ? comment.substring(comment.indexOf("%") + 1) : "0";
                        // Makes one extra request per user; the array holds values in
                        // monitorColumns order, so index 0 is download, 1 upload and 2 uptime.
                        String[] fetchUserMonitor = ServiceGetUM.fetchUserMonitor(service, (String) row.get(".id"), monitorColumns);
                        mikrotikUserRecord7.totalDownload = fetchUserMonitor[0];
                        mikrotikUserRecord7.totalUpload = fetchUserMonitor[1];
                        mikrotikUserRecord7.totalUptime = fetchUserMonitor[2];
                        users.add(mikrotikUserRecord7);
                        i3++;
                        int ceil2 = (int) Math.ceil(((double) i3 / size2) * 100.0d);
                        builder.setProgress(100, false, ceil2);
                        builder.setContentText(ceil2 + "/100");
                        service.startForeground(301, builder.build());

                        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            Date tarikh = dateFormat.parse(AppState.info.get(0).date);
                            Date compare_date = dateFormat.parse("12/30/2025");

                            // Delay per entry depends on the license type once the cut-off date has passed
                            if (tarikh.compareTo(compare_date) > 0) {
                                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                                    Thread.sleep(0L);
                                } else {
                                    if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                                        Thread.sleep(20L);
                                    } else {
                                        Thread.sleep(70L);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Unlike the version-6 path, a failed parse here still waits 70 ms per
                            // row; if this sleep is interrupted, the outer catch ends the whole
                            // load.
                            Thread.sleep(70L);
                            e.printStackTrace();
                        }

                    }
                    AppState.allusermanger7 = users;
                }

                service.apiConnection.close();
            } catch (Exception e3) {
                AppState.result = e3.getMessage();

                Log.e("TAG", "Error  in loop run script Service get user:  " + e3.getMessage());
            }
        }


        // Tells in-app listeners the load finished; a null Complete extra is what a run with no
        // caught error leaves, unless an earlier job set it.
        LocalBroadcastHelper.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM").putExtra("Complete", AppState.result));
        Log.i("TAG", "run: ggggggggggggggggggggg ggg");
        Intent intent3 = new Intent("com.soltaro.smartik.MyReceiverbokgf");
        // The msg extra is the string "3" here, while the other jobs put an integer.
        intent3.putExtra("msg", "3");
        intent3.setPackage("com.soltaro.smartik");
        service.sendBroadcast(intent3);

        // The service is asked to stop first; the result notification is then shown by that same
        // service object.
        service.stopSelf();
        service.showResultNotification();

    }

    @Override
    public final void run() {
        boolean isSuccess = false;
        switch (this.kind) {
            case 0:
                // A font request's callback: hands the loaded typeface to it.
                ((ResourcesCompat.FontCallback) this.value).onFontRetrieved((Typeface) this.context);
                return;
            case 1:
                ((Consumer) this.value).accept(this.context);
                return;
            case 2:
                Object callResult = null;
                try {
                    // A throwing Callable is swallowed and leaves the result null, so the Consumer
                    // still runs, receiving null.
                    callResult = ((Callable) this.value).call();
                } catch (Exception unused) {
                }
                ((Handler) this.owner).post(new UserFetchTask(this, this.context, callResult, 1));
                return;
            case 3:
                // Kind 3 job: fetches one hotspot user's details. The value field must be the
                // starting Intent carrying the user id extra.
                String userId = ((Intent) this.value).getStringExtra("id");
                Object owner = this.owner;
                ServiceGetDetailUserHS service = (ServiceGetDetailUserHS) this.owner;
                NotificationBuilder builder = (NotificationBuilder) this.context;
                // A null decode becomes an empty string; replace changes every "/host/" to
                // "/user/".
                String userData = java.util.Objects.toString(AppInitializer.decode(AppState.DATAJSON.getHostUser()), "").replace("/host/", "/user/");
                service.userData = userData;
                // Filters the query to one user. For example, "a/host/b" with id "*1A" becomes
                // "a/user/b where .id=*1A".
                service.userData = userData + " where .id=" + userId;
                Log.v("TAG", "ANSUCCESS get script for got ServiceGetDetailUserHS");
                try {
                    ((ServiceGetDetailUserHS) owner).connect();
                    String[] columns = {".id", "name", "password", "profile", "uptime", "bytes-out", "bytes-in", "packets-in", "limit-uptime", "comment", "disabled", "email", "limit-bytes-total"};
                    LinkedList rows = service.connection.execute(service.userData, columns);
                    // The shared detail list is emptied only after connect succeeds; a later
                    // failure leaves it empty rather than stale.
                    AppState.OneuserHotSpot.clear();
                    builder.startProgress();
                    int size = rows.size();
                    int i2 = 0;
                    ArrayList<HotspotUserRecord> users = new ArrayList<>();
                    for (int i3 = 0; i3 < rows.size(); i3++) {
                        Map row = (Map) rows.get(i3);
                        String id = (String) row.get(".id");
                        String name = (String) row.get("name");
                        String password = (String) row.get("password");
                        String profile = (String) row.get("profile");
                        String uptime = (String) row.get("uptime");
                        String bytesOut = (String) row.get("bytes-out");
                        String bytesIn = (String) row.get("bytes-in");
                        String packetsIn = (String) row.get("packets-in");
                        String limitUptime = (String) row.get("limit-uptime");
                        String limitBytesTotal = (String) row.get("limit-bytes-total");
                        String comment = (String) row.get("comment");
                        String disabled = (String) row.get("disabled");
                        // The arguments follow the record's constructor order, which differs from
                        // the order of the columns read above.
                        users.add(new HotspotUserRecord(id, name, password, profile, uptime, bytesOut, bytesIn, limitUptime, limitBytesTotal, comment, disabled, (String) row.get("email")));
                        i2++;
                        int ceil = (int) Math.ceil(((double) i2 / size) * 100.0d);
                        builder.setProgress(100, false, ceil);
                        builder.setContentText(ceil + "/100");


                        // On API 29 and later, the foreground start goes through ForegroundHelper;
                        // older releases call startForeground directly with id 117.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ForegroundHelper.startDetailUserForeground((ServiceGetDetailUserHS) owner, builder.build());
                        } else {
                            ((ServiceGetDetailUserHS) owner).startForeground(117, builder.build());

                        }
                        // Uses the first character of the resource version. A non-digit throws
                        // NumberFormatException, which ends the fetch through the outer catch.
                        if (Integer.valueOf((AppState.resource.get(0).getVersion()).substring(0, 1)).intValue() == 6) {
                            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                            try {
                                Date tarikh = dateFormat.parse(AppState.info.get(0).date);
                                Date compare_date = dateFormat.parse("12/30/2025");

                                // Delay per entry depends on the license type once the cut-off date has passed
                                if (tarikh.compareTo(compare_date) > 0) {
                                    if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {

                                        Thread.sleep(0L);

                                    } else {
                                        if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {

                                            Thread.sleep(50L);
                                        } else {
                                            Thread.sleep(100L);
                                        }
                                    }

                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        } else {
                            // For any version other than 6, every row waits 100 ms regardless of
                            // date or license.
                            Thread.sleep(100L);
                        }

                    }


                    // Replaces the shared list only after the whole loop completes.
                    AppState.OneuserHotSpot = users;
                    service.connection.close();
                } catch (Exception e) {
                    // This is the only place this job writes AppState.result, so the notification
                    // below reports success only when it is still null from earlier.
                    AppState.result = e.getMessage();
                    ErrorLogger.logError(e, ErrorLogger.printError(e, new StringBuilder("Error in fullluserHost Service : "), System.out, "Error in fulluserHost at service user HO >> "), "TAG");
                }
                LocalBroadcastHelper.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEGETUSERHS").putExtra("Complete", AppState.result));
                Log.i("TAG", "run: gg ggggggggggggggggggg_host-user_gggg");
                Intent intent2 = new Intent("com.soltaro.smartik.MyReceiverbokgf");
                intent2.putExtra("msg", 5);
                intent2.setPackage("com.soltaro.smartik");
                service.sendBroadcast(intent2);
                service.stopSelf();


                // Notification channels exist only from API 26, so the channel is created there
                // before it is used.
                if (Build.VERSION.SDK_INT >= 26) {

                    NotificationChannel mChannel = ChannelHelper.createChannel("Chanal_ID_hs");
                    ChannelHelper.configureChannel(mChannel);
                    NotificationHelper notificationHelper = new NotificationHelper(service);
                    notificationHelper.createNotificationChannel(mChannel);
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    // Both outcomes post with notification id 0, so a later run replaces an
                    // earlier result notification.
                    if (AppState.result == null) {
                        builder = new NotificationBuilder(service, "Chanal_ID_hs");
                        builder.notification.icon = 2131230970;
                        builder.setContentTitle("انتهاء العمل");
                        builder.setContentText("تم اكتمال المهمة بنجاح!");
                        builder.priority = 1;
                        new NotificationHelper(service).notify(0, builder.build());
                        return;
                    } else {
                        builder = new NotificationBuilder(service, "Chanal_ID_hs");
                        builder.notification.icon = 2131230970;
                        builder.setContentTitle(" العمل فشل");
                        builder.setContentText("هناك خطاء في العملية!");
                        builder.priority = 1;
                        new NotificationHelper(service).notify(0, builder.build());
                        return;
                    }
                }
                // Below API 26, the success builder gets a null channel id while the failure
                // builder gets the named channel.
                if (AppState.result == null) {
                    builder = new NotificationBuilder(service, null);
                    builder.notification.icon = 2131230970;
                    builder.setContentTitle("انتهاء العمل");
                    builder.setContentText("تم اكتمال المهمة بنجاح!");
                    builder.priority = 1;
                    new NotificationHelper(service).notify(0, builder.build());
                    return;
                } else {
                    builder = new NotificationBuilder(service, "Chanal_ID_hs");
                    builder.notification.icon = 2131230970;
                    builder.setContentTitle(" العمل فشل");
                    builder.setContentText("هناك خطاء في العملية!");
                    builder.priority = 1;

                    new NotificationHelper(service).notify(0, builder.build());
                    return;
                }
            case 4:
                // Kind 4 expects the owner to be a ServiceGetUM and the context a
                // NotificationBuilder, as the service constructor provides.
                loadUsers();
                return;
            case 5:
                Log.e("TAG", "doInBackground:Database Objects DELETE is: ");
                // Runs the delete command on its own thread together with a script-add command.
                Thread thread = new ScriptCommandThread("/system/script/add name=DevsampleScript ", AppState.Delete_All_userman);
                thread.start();

                try {
                    // join waits for the script thread to end, so AppState.result is read after it
                    // is done; after an interrupt, it is read anyway.
                    thread.join();
                    Log.e("TAG", "after join threed Sitting delect user SUCCESS");
                    this.value = AppState.result;


                } catch (InterruptedException e2) {
                    this.value = AppState.result;
                    Log.e("TAG", e2 + "Error in call to Sitting delect user of userman");
                }


                NotificationBuilder builder2 = (NotificationBuilder) this.context;

                // Progress is fixed at 20 here; it is set once after the script finishes, not per
                // row.
                builder2.setProgress(100, false, 20);
                builder2.setContentText("20/100");


                if (Build.VERSION.SDK_INT >= 29) {
                    // Same version split as kind 3, but with foreground id 118 before API 29.
                    ForegroundHelper.startDeleteSettingForeground((ServiceSittingDeleteUM) this.owner, ((NotificationBuilder) this.context).build());
                } else {
                    ((ServiceSittingDeleteUM) this.owner).startForeground(118, ((NotificationBuilder) this.context).build());

                }


                // Sends the script result as text; value always holds AppState.result at this
                // point, so the cast holds for a String or null.
                LocalBroadcastHelper.getInstance(((ServiceSittingDeleteUM) this.owner).getApplicationContext()).sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEDELESTITIING").putExtra("Complete", (String) this.value));
                Log.i("TAG", "run: g ggggggggggggggggggggggggg");
                Intent intent5 = new Intent("com.soltaro.smartik.MyReceiverbokgf");
                intent5.putExtra("msg", 102);
                intent5.setPackage("com.soltaro.smartik");
                ((ServiceSittingDeleteUM) this.owner).sendBroadcast(intent5);

                ((ServiceSittingDeleteUM) this.owner).stopSelf();


                return;
            case 7:
                // Only a null check on the view; nothing is bound.
                if (((View) this.context) != null) {
                    this.owner.getClass();
                }
                return;
            default:
                // Reached for kind 6 and any kind not matched above; value must be the anchor View
                // and context the FrameLayout.
                BadgeUtils.attachBadgeDrawable((BadgeDrawable) this.owner, (View) this.value, (FrameLayout) this.context);
                return;
        }
    }


    /**
     * General constructor; the caller sets each field to match what run casts for the chosen kind.
     * Kind 2 needs a Handler owner, a Callable value and a Consumer context. Kind 0 needs a
     * FontCallback value and a Typeface context.
     */
    public UserFetchTask(Object owner, Object value, Object context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.context = context;
    }
}
