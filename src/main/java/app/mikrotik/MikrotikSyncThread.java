/*
 * Runs one sync job against a router on its own thread: run opens the API connection, logs in and
 * reads the router clock, then runTask does the work named by task, and the connection is closed
 * at the end. Each loader sends print sentences, reads every reply row as a map of property names,
 * builds model objects and publishes the finished list into a static AppState field, which the
 * screens and the other loaders read. Nearly every branch picks between two command sets by the
 * first digit of the version in AppState.resource, so that list must hold the router's resource
 * row before most methods run. Router facts and counters gathered along the way go into
 * routerValues, which runTask hands to a ServerFetcher when AppState.response is set. Several
 * loaders depend on others: sessions need profiles, payments and users first, and the LAST_INDEX
 * counters from loadCounts decide whether user and payment lists are fetched again.
 */
package app.mikrotik;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.active.ActiveUserCard;
import app.api.ApiClient;
import app.async.ErrorLogger;
import app.config.ConnectionConfig;
import app.connection.ApiConnector;
import app.connection.ApiException;
import app.connection.MikrotikStateException;
import app.session.query.ApiCommand;
import app.util.CommandText;

import com.soltaro.smartik.ui.mikrotik.CreateOneUserHotspot;
import com.soltaro.smartik.ui.mikrotik.MikrotikSyncTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import codec.CodecUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.net.SocketFactory;

import app.model.ActiveUserSession;
import app.model.ClockInfo;
import app.model.CustomerItem;
import app.model.DataJson;
import app.model.DeviceRecord;
import app.model.HostUserCard;
import app.model.HotspotServer;
import app.model.HotspotUserProfile;
import app.model.HotspotUserRecord;
import app.model.LimitV6;
import app.model.LimitV7;
import app.model.MikrotikUserRecord7;
import app.model.PaymentRecord;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ProfileLimitation;
import app.model.ProfileLimitation7;
import app.model.ResourceInfo;
import app.model.UserEntry;

public final class MikrotikSyncThread extends Thread {
    /**
     * Log tag shared by the instance methods and by the static helpers further down.
     */
    private static final String TAG = "TAG";
    /**
     * Connection opened by connectToRouter and closed in the finally block of run; every loader
     * and fetch method sends its sentences through it, so none of them can work before a
     * successful connect and login.
     */
    public ApiClient api;
    /**
     * Created anew in runTask only when AppState.response is true; it receives routerValues
     * through updateFields and stays null otherwise.
     */
    public ServerFetcher responseCollector;
    /**
     * Argument of the current task: a print sentence for tasks such as "userhost" or "userman", a
     * user name for "onUserM" and "Onesession", or a raw sentence for "runScript". loadSessions
     * and loadProfiles7 overwrite it with their own sentences, so after those calls it no longer
     * holds the value given to the constructor.
     */
    public String command;
    /**
     * Raw map from key names to text, filled by loadCounts, loadRouterInfo, loadRouterResource and
     * fetchLicense, then sent and cleared by runTask. A property the router did not return goes in
     * as a null value.
     */
    public HashMap routerValues = new HashMap();
    /**
     * Output pattern handed to formatDate for router dates, so they end up as month, day and year
     * with a numeric month.
     */
    public final String dateFormat = "MM/dd/yyyy";
    /**
     * Selects the branch in runTask; "runScript" is handled before the shared loading steps and
     * skips all of them.
     */
    public final String task;
    /**
     * Volley queue that requestServerInfo creates afresh on each call; it carries the single
     * request made by that call.
     */
    public RequestQueue requestQueue;

    /**
     * Stores the two values only; no connection is made until the thread runs.
     */
    public MikrotikSyncThread(String command, String task) {
        this.command = command;
        this.task = task;
    }

    /**
     * Opens the connection, logs in with the ConnectionConfig credentials and reads the router
     * clock. Any failure becomes AppState.result_ok false and AppState.result set to the exception
     * message, or to its toString when the message is null; nothing is thrown, so run goes on to
     * runTask either way.
     */
    public final void connectToRouter() {
        try {
            String ip = ConnectionConfig.HOST;
            // The default SocketFactory gives a plain socket to ConnectionConfig.HOST on
            // ApiConnector.PORT; the numeric argument in between is passed to ApiConnector.connect
            // unchanged.
            api = ApiConnector.connect(ApiConnector.PORT, 1800000, ip, SocketFactory.getDefault());
            api.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
            // Runs right after login so that AppState.info and AppState.DateMikrotik are current
            // before runTask adds the date to routerValues; it reads AppState.resource.get(0), so
            // it relies on the resource row already being present.
            fetchRouterDate();
        } catch (Exception h2) {
            System.out.println("(AskingHotspotClass)_ \nError  in Connection  " + h2);
            Log.w(TAG, "(AskingHotspotClass)_\nError  in Connection  " + h2);
            AppState.result_ok = false;
            AppState.result = h2.getMessage() != null ? h2.getMessage() : h2.toString();
        }
    }

    /**
     * Runs the steps every task shares and then the task's own loader: resource and identity data
     * on "login", the counters, the upload of routerValues, and finally the switch on task. Only
     * ApiException is caught here; unchecked exceptions, such as the RuntimeException from
     * loadSessions, pass on to run.
     */
    public final void runTask() {
        try {
            // A raw sentence returns right after it runs, so no counters are read and routerValues
            // is not sent for it.
            if (Objects.equals(task, "runScript")) {
                runScript(command);
                return;
            }

            Log.d("TAG"," Good run from class RunThread In AskHotSpot.class ");

            // A fresh routerValues is made for each run when AppState.response is true; with
            // response false the values loadCounts, loadRouterInfo, loadRouterResource and
            // fetchLicense put into it are collected but never sent.
            if (AppState.response){
                responseCollector = new ServerFetcher();
                routerValues = new HashMap();
            }


            // Order matters: loadRouterResource replaces AppState.resource with the current row
            // first, so loadRouterInfo finds the list non-empty, skips its own resource query and
            // goes straight to the license, serial number and MAC steps, all of which read
            // resource.get(0).
            if (task.equals("login")) {

                loadRouterResource();
                loadRouterInfo();
            }

             // Runs for every task except "runScript". It refreshes the LAST_INDEX counters that
             // loadHotspotUsers, loadUserManagerUsers and refreshPayments compare with their list
             // sizes to decide whether to fetch again.
             loadCounts();

            // Sends only when a collector exists and something was collected; the router date from
            // fetchRouterDate is added at this point, and clearing afterwards keeps this instance
            // from sending the same values twice.
            if (AppState.response&& !routerValues.isEmpty()){
                routerValues.put("DateMikrotik", AppState.DateMikrotik);

                responseCollector.updateFields(routerValues);

                routerValues.clear();

            }

            // The version digit used in the cases is the first character of the version text, so a
            // version starting with '6' gives 6 and one starting with '7' gives 7; any other digit
            // matches neither branch.
            switch (task) {
                case "profile":
                    // Version 6 routers get profiles and the customer list; version 7 routers get
                    // only their profiles, and loadCustomers would give anything but version 6 a
                    // single placeholder customer anyway.
                    if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        loadProfiles();
                        loadCustomers();
                    } else if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        loadProfiles7();
                    }
                    break;

                case "useractive":

                    loadActiveUsers();
                    break;

                case "host":

                    // The host sentence comes from DATAJSON through CommandText.resolve, not from
                    // command.
                    loadHostUsers(CommandText.resolve(AppState.DATAJSON.getHostUser()));
                    break;

                case "userman":

                    // On version 6 payments are refreshed first because loadUserManagerUsers fills
                    // each user's print date from AppState.PAYMENT through getPaymentDate.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        refreshPayments();
                    }
                    // The version 7 branch of loadUserManagerUsers ignores this argument and
                    // prints a fixed path.
                    loadUserManagerUsers(command);
                    break;



                case "userhost":

                    loadHotspotUsers(command);
                    break;

                case "usernameMangerOnly":

                    // Appends to AppState.userNameMamgeronlay without clearing it, so running this
                    // task twice lists each name twice.
                    loadUsernames(command);
                    break;



                case "session":

                    loadSessions();
                    // the script check below runs after the sessions as well

                case "check":

                    try {
                        // The server request is made only when DATAJSON carries a run script
                        // longer than six characters; any exception in this check, such as a null
                        // DATAJSON, is printed and the switch still completes.
                        if (AppState.DATAJSON.getRunScript() != null && AppState.DATAJSON.getRunScript().length() > 6) {
                            requestServerInfo();

                        }

                    } catch (Exception ngfgds) {
                        System.out.println("Error check script.length in AskingHotspotClass.java Api " + ngfgds);
                    }

                    break;


                case "onUserM":

                    // command is the user name matched exactly in the where clause.
                    loadUserManagerUser(command);
                    break;

                case "profileHs":

                    loadHotspotProfiles();
                    break;
                case "Onesession":

                    loadOneSession();
                    break;


            }

        } catch (ApiException v) {
            System.out.println("Error test()Fun in AskingHotspotClass.java Api Exception " + v);
        }
    }

    /**
     * Prints hotspot hosts with the given sentence and replaces AppState.HOST_USER_CARD with one
     * card per row. The card receives, in order, .id, uptime, address, mac-address, idle-time,
     * idle-timeout, bypassed, server, bytes-out, bytes-in, authorized, bridge-port and DHCP; the
     * local names do not follow the keys, so match the constructor by position. On any exception
     * the old list stays in place.
     */
    public final void loadHostUsers(String s) {
        try {
            // The proplist names the properties wanted from the router; each reply row is then
            // read as a Map keyed by these names, and a property the row lacks comes back null.
            String[] h = new String[]{".id", "uptime", "address", "mac-address", "idle-time", "keepalive-timeout", "idle-timeout", "authorized", "server", "bytes-out", "bytes-in", "bypassed", "dynamic", "bridge-port", "DHCP"};

            LinkedList q = api.query(s, h);


            System.out.println("results CountUserHost naw= " + q.size());

            ArrayList<HostUserCard> Tiltelss;
            Tiltelss = new ArrayList<>();


            for (int i = 0; i < q.size(); i++) {
                Map aa = (Map) q.get(i);

                String ll = (String) aa.get(".id");
                String rtH = (String) aa.get("uptime");

                String host = (String) aa.get("address");
                String server_hotspots = (String) aa.get("mac-address");
                String mac = (String) aa.get("idle-time");
                String tw = (String) aa.get("keepalive-timeout");
                String keepUser = (String) aa.get("idle-timeout");
                String plnJen = (String) aa.get("bypassed");
                String actualplne = (String) aa.get("server");
                String bytesout = (String) aa.get("bytes-out");
                String bytesin = (String) aa.get("bytes-in");
                String authorized = (String) aa.get("authorized");
                String dinamic_host = (String) aa.get("dynamic");

                String bridge_port = (String) aa.get("bridge-port");
                String lease_time = (String) aa.get("DHCP");



                Tiltelss.add(new HostUserCard(ll, rtH, host, server_hotspots, mac, keepUser, plnJen, actualplne, bytesout, bytesin, authorized, bridge_port, lease_time));


            }
            // The old list is emptied before the field points at the new one, so code still
            // holding the old list sees it empty rather than stale.
            AppState.HOST_USER_CARD.clear();
            if (!AppState.HOST_USER_CARD.isEmpty()) {
                System.out.println("Good full HOST_USER_CARD \t Good full valuesClass.HOST_USER_CARD");
            }
            AppState.HOST_USER_CARD = Tiltelss;


            System.out.println("is Count HOST Users " + AppState.HOST_USER_CARD.size());
        } catch (Exception h) {
            System.out.println("Error in simpleCommand Fun Full HOST_USER_CARD : " + h);
        }
    }


    // loads the sessions of the user held in command
    public final void loadOneSession() {
        try {

            // Version 6 uses the resolved session sentence as it is; version 7 renames five
            // proplist entries and shortens the sentence below.
            String Command_wea = CommandText.resolve(AppState.DATAJSON.getSession());
            String[] Pasp8 = new String[]{".id", "user", "from-time", "till-time", "uptime", "download", "upload", "active",
                    "status", "nas-port-id", "host-ip", "calling-station-id", "user-ip", "nas-port", "price", "profile"};
            // The version 7 names replace the version 6 ones at the same indexes, so the reads
            // through Pasp8[2], [3], [10], [12] and [13] pick the right property on either
            // version. The sentence loses its first five characters, the length of "/tool", which
            // is exactly how the version 6 and version 7 count paths in loadCounts differ.
            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                Pasp8[2] = "started";
                Pasp8[3] = "ended";
                Pasp8[10] = "nas-ip-address";
                Pasp8[12] = "user-address";
                Pasp8[13] = "nas-port-type";
                int length = CommandText.resolve(AppState.DATAJSON.getSession()).length();
                Command_wea = CommandText.resolve(AppState.DATAJSON.getSession()).substring(5, length);

            }

            // The user name in command is appended to the where clause as given.
            LinkedList Command = api.query(Command_wea + " where user=" + command, Pasp8);


            ArrayList<DeviceRecord> AnnySessionList;
            AnnySessionList = new ArrayList<>();
            for (int v = 0; v < Command.size(); v++) {
                Map abc = (Map) Command.get(v);
                String a0 = (String) abc.get(".id");
                String a1 = (String) abc.get("user");

                String a2 = (String) abc.get(Pasp8[2]);
                String a3 = (String) abc.get(Pasp8[3]);
                String a4 = (String) abc.get("uptime");
                String a7 = (String) abc.get("active");
                String a7_1 = (String) abc.get("status");
                String a8 = (String) abc.get("nas-port-id");
                String a9 = (String) abc.get(Pasp8[10]);
                String a10 = (String) abc.get("calling-station-id");
                String a11 = (String) abc.get(Pasp8[12]);
                String a12 = (String) abc.get(Pasp8[13]);
                String a13 = (String) abc.get("price");
                String a14 = (String) abc.get("profile");
                String a15 = (String) abc.get("pos");


                // Download and upload start at 0.0 and are set from the reply next; requireNonNull
                // makes a row without either value throw, which ends the method in its catch and
                // leaves AppState.SESSIONS_USER as it was.
                DeviceRecord UserProfileSession = new DeviceRecord(
                        a0, a1, a2, a3, a4, 0.0, 0.0, a7,a7_1, a8, a9, a10, a11, a12, a13, a14, a15);

                UserProfileSession.download= Double.parseDouble(Objects.requireNonNull((String) abc.get("download")));
                UserProfileSession.upload= Double.parseDouble(Objects.requireNonNull((String) abc.get("upload")));


                // Version 6 times go through formatTime with the user name as kind, so they take
                // its date-and-time path; version 7 times are turned from "yyyy-MM-dd HH:mm:ss"
                // into "MM/dd/yyyy HH:mm:ss" by convertDateTime.
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    UserProfileSession.fromTime = formatTime((String) abc.get("user".intern()), (String) abc.get(Pasp8[2]));
                    UserProfileSession.tillTime = formatTime((String) abc.get("user".intern()), (String) abc.get(Pasp8[3]));
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    UserProfileSession.fromTime = convertDateTime((String) abc.get(Pasp8[2]));
                    UserProfileSession.tillTime = convertDateTime((String) abc.get(Pasp8[3]));
                }


                // Both lookups read shared lists: the price from AppState.PAYMENT or the version 7
                // profiles, the pos from the user manager users. When such a list is empty the
                // lookup starts a load and returns null for this row.
                UserProfileSession.price = getSessionPrice((String) abc.get("user".intern()));
                UserProfileSession.pos = getUserPos((String) abc.get("user".intern()));


                AnnySessionList.add(UserProfileSession);


            }
            // The new list is stored in AppState.SESSIONS_USER and then sorted in place, so
            // readers of that field see the sorted order. Unlike loadSessions, rows here are kept
            // even when no price is found.
            Collections.sort(AppState.SESSIONS_USER=AnnySessionList, new DateTimeComparator());
            System.out.println("تم ترتيب جميع الجلسات حسب اول دخول مع تكرارات المستخدمين");
        } catch (Exception h) {
            System.out.println("Error in AskingHotspotClass Fun FullOneSessionAsks() : " + h);
        }
    }

    // loads all sessions
    public final void loadSessions() {

        // Returns without fetching whenever AppState.SESSIONS already holds sessions, so the full
        // list is loaded once and reused until other code empties it.
        if (!AppState.SESSIONS.isEmpty() || AppState.LAST_INDEX_SESSION+100 < AppState.SESSIONS.size()) {
            return;
        }

        // command now holds the session sentence; the value given to the constructor is lost from
        // here on.
        command = CommandText.resolve(AppState.DATAJSON.getSession());

        try {

            // The profile lists must be ready before the loop, because getProfileName on version 6
            // and getSessionPrice on version 7 look names and prices up in them.
            if (AppState.UMProfile.isEmpty() || AppState.UMProfile7.isEmpty()) {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    loadProfiles();//URL:/tool/user-manager/profile/print
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    loadProfiles7();

                }
            }

            // Version 6 prices come from payments, loaded here only while AppState.PAYMENT is
            // empty; version 7 needs the user-to-profile list, which loadUserProfiles7 fills once
            // and then keeps.
            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                if (AppState.PAYMENT.isEmpty()) {
                    refreshPayments();
                }

            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {

                loadUserProfiles7();//URL:/user-manager/user-profile/print
            }


            // getUserPos reads these lists for every row; loadUserManagerUsers itself returns
            // early when the stored count already equals the list size.
            if (AppState.allusermanger.isEmpty() || AppState.allusermanger7.isEmpty()) {

                loadUserManagerUsers(CommandText.resolve(AppState.DATAJSON.getManagerUser()));

            }


            // Same proplist as in loadOneSession plus "pos", with the same five positions renamed
            // for version 7 below.
            String[] Pasp8 = {".id", "user", "from-time", "till-time", "uptime", "download", "upload", "active",
                    "status", "nas-port-id", "host-ip", "calling-station-id", "user-ip", "nas-port", "price", "profile", "pos"};


            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                Pasp8[2] = "started";
                Pasp8[3] = "ended";
                Pasp8[10] = "nas-ip-address";
                Pasp8[12] = "user-address";
                Pasp8[13] = "nas-port-type";
                int length = CommandText.resolve(AppState.DATAJSON.getSession()).length();
                command = CommandText.resolve(AppState.DATAJSON.getSession()).substring(5, length);

            }


            Log.e(TAG, "run: befor execute");
            LinkedList Command = api.query(command, Pasp8);
            Log.e(TAG, "run: After execute");

            // Row count kept for the progress figure computed in the loop.
            int length = Command.size();
            int v = 0;

            ArrayList<DeviceRecord> AnnySessionList;
            AnnySessionList = new ArrayList<>();

            for (v = 0; v < Command.size(); v++) {

                Map abc = (Map) Command.get(v);
                String a0 = (String) abc.get(".id");
                String a1 = (String) abc.get("user");
                String a2 = (String) abc.get(Pasp8[2]);
                String a3 = (String) abc.get(Pasp8[3]);
                String a4 = (String) abc.get("uptime");
                String a7 = (String) abc.get("active");
                String a7_1 = (String) abc.get("status");
                String a8 = (String) abc.get("nas-port-id");
                String a9 = (String) abc.get(Pasp8[10]);
                String a10 = (String) abc.get("calling-station-id");
                String a11 = (String) abc.get(Pasp8[12]);
                String a12 = (String) abc.get(Pasp8[13]);
                String a13 = (String) abc.get("price");
                String a14 = (String) abc.get("profile");
                String a15 = (String) abc.get("pos");


                DeviceRecord UserProfileSession = new DeviceRecord(
                        a0, a1, a2, a3, a4, 0.0, 0.0, a7,a7_1, a8, a9, a10, a11, a12, a13, a14, a15);



                UserProfileSession.download= Double.parseDouble(Objects.requireNonNull((String) abc.get("download")));
                UserProfileSession.upload= Double.parseDouble(Objects.requireNonNull((String) abc.get("upload")));


                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    UserProfileSession.fromTime = formatTime((String) abc.get("user".intern()), (String) abc.get(Pasp8[2]));
                    UserProfileSession.tillTime = formatTime((String) abc.get("user".intern()), (String) abc.get(Pasp8[3]));

                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    UserProfileSession.fromTime = convertDateTime((String) abc.get(Pasp8[2]));
                    UserProfileSession.tillTime = convertDateTime((String) abc.get(Pasp8[3]));

                }

                //raplase price
                UserProfileSession.price = getSessionPrice((String) abc.get("user".intern()));
                UserProfileSession.pos = getUserPos((String) abc.get("user".intern()));


                // A session is kept only when a price was found: on version 6 a payment of that
                // user with a price longer than two characters, on version 7 a user profile whose
                // profile exists in AppState.UMProfile7. Rows without one are left out of
                // AppState.SESSIONS. The profile name is then found by price on version 6 and by
                // user on version 7.
                String PaymentValueD = UserProfileSession.price;
                if (PaymentValueD != null) {
                    UserProfileSession.profileName = getProfileName(PaymentValueD,a1);
                    AnnySessionList.add(UserProfileSession);
                }


                // تحديث حالة التقدم
                double progress = (v + 1) / (double) length * 100;

                // For example, the 50th of 200 rows gives 25.0 and 25, and the first of 3 rows
                // gives 33.33, which rounds up to 34.
                int progressInt = (int) Math.ceil(progress);

                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    // the delay depends on the license type
                    DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    try {
                        // Compares the router date held in AppState.info with a fixed cutoff date;
                        // only a later router date adds a pause per row: none for "licensed", 100
                        // ms for "free", 200 ms for any other type. A parse error is printed and
                        // gives no pause. With 1000 rows on a free license the pauses add about
                        // 100 seconds.
                        Date date1 = sdf.parse(AppState.info.get(0).date);
                        Date date2 = sdf.parse("12/30/2025");
                        if (date1.compareTo(date2) > 0) {
                            if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {

                                Thread.sleep(0);
                            } else if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {

                                Thread.sleep(100);
                            } else {

                                Thread.sleep(200);
                            }
                        }
                    } catch (Exception f) {
                        f.printStackTrace();
                    }

                } else {
                    // Version 7 pauses 20 ms per row whatever the license, so 1000 rows take at
                    // least 20 seconds.
                    Thread.sleep(20);
                }
            }

            // Both fields point at the same list, so the sort below reorders AppState.ALLSESSIONS
            // too.
            AppState.ALLSESSIONS = AppState.SESSIONS = AnnySessionList;

            System.out.println(AppState.SESSIONS.size());
            Collections.sort(AppState.SESSIONS, new DateTimeComparator());
            System.out.println("تم ترتيب جميع الجلسات حسب اول دخول مع تكرارات المستخدمين");

            System.out.println(AppState.SESSIONS.size() + " <<<<<<<<< valuesClass.SESSIONS");

            // Grouping runs on the sorted list, so for each user the session that comes first
            // under DateTimeComparator is the one kept.
            AppState.SESSIONS_AFTER_GROUP_AND_FILTER =groupSessionsByUser(AppState.SESSIONS);

            // The broadcast goes out only after all three session fields are set, so receivers
            // read finished lists; it needs AppState.context to be set.
            Intent intent = new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETEREPORT");
            intent.putExtra("Complete","Complete");

            LocalBroadcastManager.getInstance(AppState.context).sendBroadcast(intent);




        } catch (Exception h) {
            Log.e(TAG, h + "Error in call to annnnny of session");

            // The message is saved for the screens and the exception is rethrown wrapped; runTask
            // does not catch it, so it reaches run, whose finally block still closes the
            // connection.
            AppState.result = h.getMessage();
            throw new RuntimeException(h);

        }
    }


    /**
     * Reads counters with count-only prints, each reply row carrying the number under "ret". Every
     * number goes into an AppState field and most also into routerValues. Each group after the
     * first two has its own try, so a missing user manager, DHCP server or neighbor table does not
     * stop the later counts, while an error in the first two ends the whole method.
     */
    public final void loadCounts() {
        try {
            // The active hotspot count is kept as text in AppState.ON_LINE and sent as the active
            // maximum.
            LinkedList Active_Count = api.execute(ApiCommand.parse("/ip/hotspot/active/print count-only"));
            for (Object o : Active_Count) {
                Map as = (Map) o;
                AppState.ON_LINE = (String) as.get("ret");
                routerValues.put("ActiveMax", (String) as.get("ret"));
            }

            // S_7 starts with the host sentence but is reassigned before its next use; the host
            // count itself is read with a literal sentence.
            String S_7 = "/ip/hotspot/host/print count-only";
            LinkedList Host_Count = api.execute(ApiCommand.parse("/ip/hotspot/host/print count-only"));
            for (Object o : Host_Count) {
                Map as = (Map) o;
                AppState.HOST_USER = (String) as.get("ret");
                routerValues.put("HostMax", (String) as.get("ret"));
            }

            try {
                // Version 6 paths start with "/tool/user-manager", version 7 paths with
                // "/user-manager"; the same choice repeats for payments and sessions below.
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    S_7 = "/tool/user-manager/user/print count-only";
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    S_7 = "/user-manager/user/print count-only";
                }

                LinkedList Usermanger_Count = api.execute(ApiCommand.parse(S_7));
                for (Object o : Usermanger_Count) {
                    Map as = (Map) o;
                    System.out.println((String) as.get("ret") + " Last Carent user Manger (AskingHot_GetActiveUser)");
                    // This count is what loadUserManagerUsers compares with its list size; a
                    // missing "ret" makes parseInt throw and also skips the payment count in the
                    // same try.
                    AppState.LAST_INDEX_USERMAN = Integer.parseInt((String) as.get("ret"));
                    routerValues.put("UsermanCountNow", (String) as.get("ret"));
                }
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    S_7 = "/tool/user-manager/payment/print count-only";
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    S_7 = "/user-manager/payment/print count-only";
                }

                LinkedList Usermanger_payment = api.execute(ApiCommand.parse(S_7));
                for (Object o : Usermanger_payment) {
                    Map as = (Map) o;
                    System.out.println((String) as.get("ret") + " Last Carent payment (AskingHot_GetActiveUser)");
                    // Compared with the size of AppState.PAYMENT by refreshPayments; this number
                    // is not put into routerValues.
                    AppState.LAST_INDEX_PAYMENT = Integer.parseInt((String) as.get("ret"));

                }


            } catch (Exception h) {
                System.out.println("Error  in get get Last Carent user Manger: " + h.getMessage());
                Log.e(TAG, "Error:UsermanCountNow:Error in get User Man Count Now: " + h.getMessage());
            }


            // The clock is read again here so that AppState.DateMikrotik is current when runTask
            // adds it to routerValues.
            fetchRouterDate();


            try {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    S_7 = "/tool/user-manager/session/print count-only";
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    S_7 = "/user-manager/session/print count-only";
                }


                LinkedList Usermanger_count_session = api.execute(ApiCommand.parse(S_7));
                for (Object o : Usermanger_count_session) {
                    Map as = (Map) o;
                    System.out.println((String) as.get("ret") + " << Last Carent Session Manger (AskingHot_GetActiveUser)");
                    routerValues.put("UsermanSessionCountNow", (String) as.get("ret"));
                    // Stored for the session count check in loadSessions and sent as the current
                    // session count.
                    AppState.LAST_INDEX_SESSION = Integer.parseInt(Objects.requireNonNull((String) as.get("ret")));


                }
            } catch (Exception h) {
                System.out.println("Error  in get UsermanSessionCountNow: " + h.getMessage());
                Log.e(TAG, "UsermanSessionCountNow:Error in get UsermanSessionCountNow UsermanSessionCountNow: " + h.getMessage());
            }


            try {

                LinkedList Mikrotik_Leese = api.execute(ApiCommand.parse("/ip/dhcp-server/lease/print count-only"));
                for (Object o : Mikrotik_Leese) {
                    Map ers = (Map) o;
                    System.out.println((String) ers.get("ret") + "  lease user");
                    // The lease count goes only to AppState.LAST_INDEX_LEASE; requireNonNull turns
                    // a missing "ret" into an exception caught just below.
                    AppState.LAST_INDEX_LEASE = Integer.parseInt(Objects.requireNonNull((String) ers.get("ret")));
                    System.out.println((String) ers.get("ret") + "  lease user after convert to int ");


                }
            } catch (Exception h) {
                System.out.println("Error  in get lease user: " + h.getMessage());
                Log.e(TAG, "get leases:Error in get lease user: " + h.getMessage());
            }

            try {

                LinkedList Mikrotik_neighbor = api.execute(ApiCommand.parse("/ip/neighbor/print count-only"));
                for (Object o : Mikrotik_neighbor) {
                    Map ers = (Map) o;
                    System.out.println((String) ers.get("ret") + "  neighbor Devices");

                    routerValues.put("NeighborCountNow", (String) ers.get("ret"));
                    AppState.LAST_INDEX_NEIGHBOR = Integer.parseInt((String) ers.get("ret"));
                    AppState.Neighbor =(String) ers.get("ret");

                }
            } catch (Exception h) {
                System.out.println("Error  in get NeighborPastMax: " + h.getMessage());
                Log.e(TAG, "GetNeighborPastMax:Error in get NeighborPastMax NeighborPastMax: " + h.getMessage());
            }

            try {

                LinkedList Mikrotik_hotspot = api.execute(ApiCommand.parse("/ip/hotspot/user/print count-only"));
                for (Object o : Mikrotik_hotspot) {
                    Map ers = (Map) o;
                    System.out.println((String) ers.get("ret") + "  User Hotspot CountNow");

                    routerValues.put("UserHotspotCountNow", (String) ers.get("ret"));
                    // One less than the router's count, to match loadHotspotUsers, which leaves
                    // out the first reply row: with 51 users on the router this stores 50, the
                    // list then holds 50 records, and the equality check in loadHotspotUsers skips
                    // the next fetch.
                    AppState.LAST_INDEX_USERHOTSPOT = Integer.parseInt((String) ers.get("ret")) - 1;
                    System.out.println((String) ers.get("ret") + "  hotspot user\nLAST_INDEX_USERHOTSPOT " + AppState.LAST_INDEX_USERHOTSPOT);

                }
            } catch (Exception h) {
                System.out.println("Error  in get GetActiveUser: " + h.getMessage());
                Log.e(TAG, "GetCountActiveUser:Error in get GetActiveUser UserHotspotCountNow: " + h.getMessage());
            }
        } catch (Exception h) {
            System.out.println("Error  in get GetResss : " + h);
            Log.w(TAG, "Get Resorce:Error in get  recorse : " + h);
        }
    }




    /**
     * Reads the router clock into AppState.info and the date fields, then compares the router date
     * with a fixed cutoff date. It reads AppState.resource.get(0) to pick the date format, so the
     * resource row has to be loaded already.
     */
    public final void fetchRouterDate() {
        try {
            ArrayList<ClockInfo> infoList = new ArrayList<>();

            LinkedList aas = api.execute(ApiCommand.parse("/system/clock/print"));

            // Only the first row is used; an empty reply leaves the date fields as they were but
            // still replaces AppState.info with an empty list.
            if (aas.size() > 0) {
                Map as_15 = (Map) aas.get(0);

                String clockId = (String) as_15.get(".id");
                String timeOnly = (String) as_15.get("date");
                String timeValue = (String) as_15.get("time");


                ClockInfo info = new ClockInfo(timeOnly, timeValue);
                // The literal "date" is interned, so the reference check on kind in formatTime
                // matches and only the month and "/dd/yyyy" are kept: a raw "feb/dd/yyyy" becomes
                // "02/dd/yyyy". On versions with ISO dates the value is reformatted from
                // yyyy-MM-dd instead.
                info.date = formatTime("date", ((String) as_15.get("date")));

                infoList.add(info);
                AppState.DateMikrotik =formatTime("date", ((String) as_15.get("date")));

                // Versions from 7.10 on give the date as "yyyy-MM-dd", which is converted, and
                // older ones keep the raw date.
                boolean SrV = MikrotikSyncTask.isoDates(AppState.resource.get(0).getVersion());
                AppState.DateMikrotikFormat= SrV ? CreateOneUserHotspot.convertDateFormat(formatDate( (String) as_15.get("date"), dateFormat)) :timeOnly;

                // Slashes are removed from the date and the time is appended, so "MM/dd/yyyy" with
                // time "HH:mm:ss" gives "MMddyyyyHH:mm:ss".
                AppState.DateTimeMikrotikFormat =  AppState.DateMikrotik.replace("/", "")+timeValue ;

            }
            AppState.info = infoList;
        } catch (ApiException e) {
            System.out.println("Errror in get date from mikoooooo >>> " + e.getMessage());
            e.printStackTrace();
        }


        // A router date after the fixed cutoff sets AppState.binfo to FALSE and closes the
        // connection here, before runTask has run any loader. A parse error is printed and leaves
        // both untouched.
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date1 = sdf.parse(AppState.info.get(0).date);
            Date date2 = sdf.parse("12/30/2025");
            if (date1.compareTo(date2) > 0) {

                AppState.binfo = Boolean.FALSE;

                api.close();
            }
        } catch (ParseException | MikrotikStateException excr) {

            excr.printStackTrace();


        }


    }


    /**
     * Loads hotspot users with the given sentence into AppState.userHotSpot and builds
     * AppState.userHotSpotReport from those that carry an added-by date. It returns at once when
     * the counter from loadCounts already equals the list size.
     */
    public final void loadHotspotUsers(String sff) {

        System.out.println("LAST_INDEX_USERHOTSPOT>> HS " + AppState.LAST_INDEX_USERHOTSPOT + " userHotSpot>> " + AppState.userHotSpot.size());
        if (AppState.LAST_INDEX_USERHOTSPOT == AppState.userHotSpot.size()) {
            return;
        }
        try {
            String[] h = new String[]{".id", "name", "password", "profile", "uptime", "bytes-out", "bytes-in", "packets-in", "limit-uptime", "limit-bytes-total", "comment", "disabled", "email"};

            LinkedList q = api.query(sff, h);

            System.out.println("results Last index user HS " + q.size());

            System.out.println("One run fullUserHotspot() at AskingHotSpot.class : ");

            ArrayList<HotspotUserRecord> Tiltelss;
            Tiltelss = new ArrayList<>();


            for (int i = 0; i < q.size(); i++) {
                Map aa = (Map) q.get(i);

                String getId = (String) aa.get(".id"); //0
                String getName = (String) aa.get("name");//1
                String getPassword = (String) aa.get("password");//2
                String getProfile = (String) aa.get("profile");//3
                String getUptime = (String) aa.get("uptime");//4
                String getBytesOut = (String) aa.get("bytes-out");//5
                String getBytesIn = (String) aa.get("bytes-in");//6
                String getPacketsIn = (String) aa.get("packets-in");//7
                String getLimitUptime = (String) aa.get("limit-uptime");//8
                String getLimitBytesTotal = (String) aa.get("limit-bytes-total");//9
                String getComment = (String) aa.get("comment");//10
                String getDisabled = (String) aa.get("disabled");//11
                String getEmail = (String) aa.get("email");

                HotspotUserRecord hotSpot = new HotspotUserRecord(getId, getName, getPassword, getProfile,
                        getUptime, getBytesOut, getBytesIn, getLimitUptime, getLimitBytesTotal, getComment, getDisabled, getEmail);

                // The first reply row is left out of the list, which matches loadCounts storing
                // the router's count minus one.
                if (i > 0) {
                    if (getEmail != null && getEmail.contains("%")) {
                        // the card's price sits between '%' and '@' in the email field; uid keeps it too
                        hotSpot.uid = getEmail.substring(getEmail.indexOf("%") + 1, getEmail.indexOf("@") + 1 - 1);
                        hotSpot.price = hotSpot.uid;
                    }

                    if (getComment != null) {
                        // A '#' marks a creation date at the start of the comment: version 6 takes
                        // the first 20 characters through formatTime, version 7 the first 19 as
                        // they are, and '#' becomes a space. A comment with '#' but shorter than
                        // that makes substring throw and ends the method in its catch.
                        if (getComment.contains("#")) {
                            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {

                                hotSpot.dateAdded = formatTime("user", getComment.substring(0, 20)).replace("#", " ");

                            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {

                                hotSpot.dateAdded = getComment.substring(0, 19).replace("#", " ");
                            }
                        }

                        if (getComment.contains("^")) {
                            // addedBy is the date between '^' and '*', through formatTime, with '!'
                            // turned into a space. For example, on v6 "^mar/10/2019!09:00:00*"
                            // gives "03/10/2019 09:00:00".
                            hotSpot.addedBy = formatTime("user", getComment.substring(getComment.indexOf("^") + 1, getComment.indexOf("*") + 1 - 1)).replace("!", " ");


                        }


                    }


                    Tiltelss.add(hotSpot);

                }
            }

            // The full list is published before the report is built, so the report is a filtered
            // view over the same record objects.
            AppState.userHotSpot = Tiltelss;


            ArrayList<HotspotUserRecord> Tiltelss_Report;
            Tiltelss_Report = new ArrayList<>();
            for (HotspotUserRecord issue : AppState.userHotSpot) {
                if (issue.addedBy != null) {
                    Tiltelss_Report.add(issue);
                }
            }
            // Sorted with the date pattern of the router version before being published.
            sortByDate(Tiltelss_Report);
            AppState.userHotSpotReport = Tiltelss_Report;
        } catch (Exception h) {
            System.out.println("Error in fulluserHost>>Service : " + h);
            Log.w(TAG, "Error in fulluserHost at AskingHotspotClass >> " + h);
        }
    }

    /**
     * Loads all user manager users: version 7 into AppState.allusermanger7 from a fixed path,
     * version 6 into AppState.allusermanger with the given sentence. Each branch returns early
     * when LAST_INDEX_USERMAN equals the size of its list, and keeps the old list on any error.
     */
    public final void loadUserManagerUsers(String sxzs) {

        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            if (AppState.LAST_INDEX_USERMAN == AppState.allusermanger7.size()) {
                return;
            }

            try {
                System.out.println("بداء جلب اليوزرات من اليوزر منجر7: ");

                String[] h = new String[]{".id", "name", "password", "attributes", "disabled", "shared-users", "group", "comment"};

                LinkedList q = api.query("/user-manager/user/print", h);

                System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);

                System.out.println("results Usermanger naw= " + q.size());

                ArrayList<MikrotikUserRecord7> userManger;
                userManger = new ArrayList<>();


                for (int i = 0; i < q.size(); i++) {
                    Map aa = (Map) q.get(i);

                    String getid = (String) aa.get(".id");//0 system
                    String GetUsername = (String) aa.get("name");//1
                    String getPassword = (String) aa.get("password");//2
                    String getAttributes = (String) aa.get("attributes");//3
                    String getDisabled = (String) aa.get("disabled");//4
                    String getSharedUsers = (String) aa.get("shared-users");//5
                    String getGroup = (String) aa.get("group");//6
                    String getComment = (String) aa.get("comment");//7

                    MikrotikUserRecord7 userman7 = new MikrotikUserRecord7(getid, GetUsername, getPassword, getDisabled,
                            getComment);

                    // The comment is split at its first '%': "abc%12" gives head "abc" and tail
                    // "12"; without '%' both stay as the constructor left them.
                    if (getComment != null) {
                        int indexOf = getComment.indexOf("%");

                        if (indexOf != -1) {
                            userman7.commentHead = getComment.substring(0, indexOf);

                            userman7.commentTail = getComment.substring(indexOf + 1);
                        }

                    }


                    userManger.add(userman7);


                }

                AppState.allusermanger7 = userManger;
            } catch (Exception h) {
                System.out.println("Error in Fun fulluserMan7 : " + h);
                Log.w(TAG, "Error in Fun fulluserMan7 :" + h);
            }


        } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            if (AppState.LAST_INDEX_USERMAN == AppState.allusermanger.size()) {
                return;
            }
            try {
                System.out.println("بداء جلب اليوزرات من اليوزر منجر: ");
                String[] h = new String[]{".id", "username", "password", "actual-profile", "uptime-used", "download-used",
                        "upload-used", "disabled", "last-seen", "shared-users", "customer", "active", "active-sessions",
                        "incomplete", "location", "last-name"};
                // The version 6 sentence comes from the caller, so the same method serves the
                // "userman" task and the lookups from loadSessions and getUserPos.
                LinkedList q = api.query(sxzs, h);

                System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                System.out.println("results Usermanger naw= " + q.size());

                ArrayList<UserEntry> userManger;
                userManger = new ArrayList<>();


                for (int i = 0; i < q.size(); i++) {
                    Map aa = (Map) q.get(i);

                    String getid = (String) aa.get(".id");//0 system
                    String GetUsername = (String) aa.get("username");//1
                    String getPassword = (String) aa.get("password");//2
                    String getActualProfile = (String) aa.get("actual-profile");//3
                    String getUptimeUsed = (String) aa.get("uptime-used");//4
                    String getDownloadUsed = (String) aa.get("download-used");//5
                    String getUploadUsed = (String) aa.get("upload-used");//6
                    String getDisabled = (String) aa.get("disabled");//7

                    String setLastSeen = (String) aa.get("last-seen");//8
                    String getSharedUsers = (String) aa.get("shared-users");//9
                    String getCustomer = (String) aa.get("customer");//10
                    String getActive = (String) aa.get("active");//11

                    String getActiveSessions = (String) aa.get("active-sessions");//12
                    String getIncomplete = (String) aa.get("incomplete");//13
                    String getLocation = (String) aa.get("location");//14
                    String LastName = (String) aa.get("last-name");//15
                    String datePrint = (String) aa.get("print-date");
                    UserEntry userman6 = new UserEntry(
                            getid, GetUsername, getPassword, getActualProfile, getUptimeUsed, getDownloadUsed, getUploadUsed, getDisabled,
                            setLastSeen, getSharedUsers, getCustomer, getActive, getActiveSessions, getIncomplete, getLocation, LastName, datePrint);


                    // printDate falls back to the date of the user's first payment in
                    // AppState.PAYMENT, which is the reason runTask refreshes payments before this
                    // call; with no payment it stays null.
                    if (aa.get("print-date") == null) {
                        Boolean.valueOf((String) aa.get("radius"));
                        String GetUserForDate = (String) aa.get("username");
                        String PrintDate = (String) aa.get("print-date");
                        userman6.printDate = getPaymentDate(GetUserForDate);

                    }


                    if (aa.get("last-name") != null) {

                        Boolean.valueOf((String) aa.get("radius"));

                        String lastNameVal = ((String) aa.get("last-name")).intern();
                        // intern makes the == comparison with the literals match equal text; "1"
                        // and "0" map to two Arabic labels and any other value to null.
                        userman6.lastName = lastNameVal == "1" ? "مطبوع" : lastNameVal == "0" ? "غير مطبوع" : null;

                    }


                    // The status comes from these ifs in order, each later match overwriting the
                    // earlier: the presence of actual-profile and download-used sets a first
                    // label, a disabled user then gets the disabled label, and an open session
                    // overrides everything. For example, no actual-profile, some download and
                    // disabled "true" gives the used label, then the disabled label, and also the
                    // ended-balance text in actualProfile.
                    if (aa.get("actual-profile") == null && aa.get("download-used") == null) {
                        userman6.actualProfile = "لم يتم اضافة رصيد";


                    }
                    // Counts each user whose profile has ended; nothing in this class resets the
                    // counter, so reloading the list counts the same users again.
                    if (aa.get("actual-profile") == null && aa.get("download-used") != null) {

                        userman6.actualProfile = "انتهى الرصيد";
                        AppState.COUNT_END_USERMAN++;


                    }


                    if (aa.get("actual-profile") != null && aa.get("download-used") == null) {

                        userman6.status = "انتظار";


                    }


                    if (aa.get("actual-profile") != null && aa.get("download-used") != null) {

                        userman6.status = "نشط";


                    }
                    if (aa.get("actual-profile") == null && aa.get("download-used") == null) {

                        userman6.status = "خطاء البروفايل";


                    }

                    if (aa.get("actual-profile") == null && aa.get("download-used") != null) {

                        userman6.status = "مستخدم";


                    }

                    if (Boolean.valueOf((String) aa.get("disabled"))) {

                        userman6.status = "معطل";

                    }

                    if (aa.get("active-sessions") != null) {

                        userman6.status = "نشط ومتصل الآن";


                    }

                    userManger.add(userman6);
                }

                AppState.allusermanger = userManger;
            } catch (Exception h) {
                System.out.println("Error in Fun fulluserMan Ask: " + h);
                Log.w(TAG, "Error in Fun fulluserMan Ask:" + h);
            }

        }
    }

    /**
     * Looks up one user manager user by exact name into AppState.ONEUSERMANGER or ONEUSERMANGER7
     * and stores the first match's id as an int in AppState.LAST_ID_USERMAN. Only ApiException is
     * caught, so an empty result or an id that does not parse as an int leaves the method and
     * reaches the catch in run.
     */
    public final void loadUserManagerUser(String command) {

        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            try {
                String[] h =

                        new String[]{".id", "username", "password", "actual-profile", "uptime-used", "download-used",
                                "upload-used", "disabled", "last-seen", "shared-users", "customer", "active", "active-sessions",
                                "incomplete", "location", "last-name"};


                // The name is appended to the where clause as given.
                LinkedList q = api.query(" /tool/user-manager/user/print where username=" + command, h);


                ArrayList<UserEntry> userManger;
                userManger = new ArrayList<>();


                Log.i(TAG, "createOnUserMan: results.size() " + q.size());

                for (int i = 0; i < q.size(); i++) {
                    Map aa = (Map) q.get(i);

                    String getid = (String) aa.get(".id");//0 system
                    String GetUsername = (String) aa.get("username");//1
                    String getPassword = (String) aa.get("password");//2
                    String getActualProfile = (String) aa.get("actual-profile");//3
                    String getUptimeUsed = (String) aa.get("uptime-used");//4
                    String getDownloadUsed = (String) aa.get("download-used");//5
                    String getUploadUsed = (String) aa.get("upload-used");//6
                    String getDisabled = (String) aa.get("disabled");//7

                    String setLastSeen = (String) aa.get("last-seen");//8
                    String getSharedUsers = (String) aa.get("shared-users");//9
                    String getCustomer = (String) aa.get("customer");//10
                    String getActive = (String) aa.get("active");//11

                    String getActiveSessions = (String) aa.get("active-sessions");//12
                    String getIncomplete = (String) aa.get("incomplete");//13
                    String getLocation = (String) aa.get("location");//14
                    String LastName = (String) aa.get("last-name");//15
                    String datePrint = (String) aa.get("print-date");

                    UserEntry userman6 = new UserEntry(

                            getid, GetUsername, getPassword, getActualProfile, getUptimeUsed, getDownloadUsed, getUploadUsed, getDisabled,
                            setLastSeen, getSharedUsers, getCustomer, getActive, getActiveSessions, getIncomplete, getLocation, LastName, datePrint);


                    if (aa.get("print-date") == null) {
                        Boolean.valueOf((String) aa.get("radius"));
                        String GetUserForDate = (String) aa.get("username");
                        String PrintDate = (String) aa.get("print-date");
                        userman6.printDate = getPaymentDate(GetUserForDate);

                    }


                    if (aa.get("last-name") != null) {

                        Boolean.valueOf((String) aa.get("radius"));

                        String lastNameVal = ((String) aa.get("last-name")).intern();
                        userman6.lastName = lastNameVal == "1" ? "مطبوع" : lastNameVal == "0" ? "غير مطبوع" : null;

                    }


                    // Same status rules as in loadUserManagerUsers, including the shared end
                    // counter.
                    if (aa.get("actual-profile") == null && aa.get("download-used") == null) {
                        userman6.actualProfile = "لم يتم اضافة رصيد";


                    }
                    if (aa.get("actual-profile") == null && aa.get("download-used") != null) {

                        userman6.actualProfile = "انتهى الرصيد";
                        AppState.COUNT_END_USERMAN++;


                    }

                    if (aa.get("actual-profile") != null && aa.get("download-used") == null) {

                        userman6.status = "انتظار";


                    }


                    if (aa.get("actual-profile") != null && aa.get("download-used") != null) {

                        userman6.status = "نشط";


                    }
                    if (aa.get("actual-profile") == null && aa.get("download-used") == null) {

                        userman6.status = "خطاء البروفايل";


                    }

                    if (aa.get("actual-profile") == null && aa.get("download-used") != null) {

                        userman6.status = "مستخدم";


                    }

                    if (Boolean.valueOf((String) aa.get("disabled"))) {

                        userman6.status = "معطل";

                    }

                    if (aa.get("active-sessions") != null) {

                        userman6.status = "نشط ومتصل الآن";


                    }


                    userManger.add(userman6);
                }


                AppState.LAST_ID_USERMAN = Integer.parseInt(userManger.get(0).getId());
                AppState.ONEUSERMANGER = userManger;
                Log.e(TAG, "createOnUserMan:valuesClass.LAST_ID_USERMAN " + AppState.LAST_ID_USERMAN);

            } catch (ApiException h) {
                h.printStackTrace();
                Log.e(TAG, "Error on createOnUserMan: " + h.getMessage());
            }

        } else if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {

            try {
                String[] h = new String[]{".id", "name", "password", "attributes", "disabled", "shared-users", "group", "comment"};


                LinkedList q = api.query("/user-manager/user/print where name=" + command, h);


                ArrayList<MikrotikUserRecord7> userManger;
                userManger = new ArrayList<>();


                Log.i(TAG, "createOnUserMan7: results.size() " + q.size());

                // The order of these names matches how fetchUserMonitor fills its result:
                // download, upload, uptime.
                String[] daPop_7 = {"total-download", "total-upload", "total-uptime"};

                for (int i = 0; i < q.size(); i++) {
                    Map aa = (Map) q.get(i);

                    String getid = (String) aa.get(".id");//0 system
                    String GetUsername = (String) aa.get("name");//1
                    String getPassword = (String) aa.get("password");//2
                    String getAttributes = (String) aa.get("attributes");//3
                    String getDisabled = (String) aa.get("disabled");//4
                    String getSharedUsers = (String) aa.get("shared-users");//5
                    String getGroup = (String) aa.get("group");//6
                    String getComment = (String) aa.get("comment");//7

                    MikrotikUserRecord7 userman7 = new MikrotikUserRecord7(getid, GetUsername, getPassword, getDisabled, getComment);


                    // One extra monitor call per matching user, keyed by its .id; a failed call
                    // leaves the three totals null.
                    String[] UA = fetchUserMonitor((String) aa.get(".id"), daPop_7);
                    userman7.totalDownload = UA[0];
                    userman7.totalUpload = UA[1];
                    userman7.totalUptime = UA[2];


                    userManger.add(userman7);


                }

                AppState.LAST_ID_USERMAN = Integer.parseInt(userManger.get(0).getId());

                AppState.ONEUSERMANGER7 = userManger;


                Log.e(TAG, "createOnUserMan:valuesClass.LAST_ID_USERMAN 7 " + AppState.LAST_ID_USERMAN);

            } catch (ApiException h) {
                h.printStackTrace();
                Log.e(TAG, "Error on createOnUserMan: " + h.getMessage());
            }

        }


    }


    /**
     * Appends the trimmed user names from the given sentence to AppState.userNameMamgeronlay;
     * version 6 reads "username", version 7 "name". The list is not cleared, so earlier names
     * stay, and a row without the name makes trim throw, which is not caught here.
     */
    public final void loadUsernames(String sff) {

        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {

            String[] h = new String[]{"username"};

            try {
                LinkedList results = api.query(sff, h);


                for (Object result1 : results) {
                    Map result = (Map) result1;
                    AppState.userNameMamgeronlay.add(((String) result.get("username")).trim());
                }


                System.out.println("fullusernameMangerOnly Size() :" + AppState.userNameMamgeronlay.size());


            } catch (ApiException e) {
                e.printStackTrace();


            }

        } else if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            String[] h = new String[]{"name"};

            try {
                LinkedList results = api.query(sff, h);


                for (Object result1 : results) {
                    Map result = (Map) result1;
                    AppState.userNameMamgeronlay.add(((String) result.get("name")).trim());
                }


                System.out.println("fullUsernameManger7Only Size() :" + AppState.userNameMamgeronlay.size());


            } catch (ApiException e) {
                e.printStackTrace();


            }

        }


    }


    /**
     * Loads hotspot user profiles into AppState.USER_PROFILE_HOTSPOT and hotspot servers into
     * AppState.SERVER_HOTSPOTS, each in its own try so a failure in one still lets the other be
     * published.
     */
    public final void loadHotspotProfiles() {
        try {

            String D_P[] = new String[]{".id", "name", "status-autorefresh", "on-login", "on-logout"};
            int i;
            LinkedList results;
            ArrayList<HotspotUserProfile> ProfileHotspot;
            ProfileHotspot = new ArrayList<>();


            results = api.query("/ip/hotspot/user/profile/print", D_P);
            for (i = 0; i < results.size(); i++) {
                Map result = (Map) results.get(i);

                // Appending a null String to a StringBuilder writes "null", so a profile without a
                // login or logout script stores the text "null" rather than a null reference.
                StringBuilder on_logut = new StringBuilder().append((String) result.get("on-logout"));
                StringBuilder on_login = new StringBuilder().append((String) result.get("on-login"));
                String id = (String) result.get(".id");
                String name = (String) result.get("name");
                String StatusAutoRefresh = (String) result.get("status-autorefresh");
                HotspotUserProfile subList = new HotspotUserProfile();
                subList.name = name;
                subList.onLogin = on_login.toString();
                subList.onLogout = on_logut.toString();
                ProfileHotspot.add(subList);

            }

            AppState.USER_PROFILE_HOTSPOT = ProfileHotspot;
        } catch (Exception h) {

            System.out.println("Error Asking in Fun get_User_profile_hotspot(): " + h);
        }


        /********************************
         * سيرفر
         ********************************/
        try {

            String D_P[] = new String[]{".id", "name", "interface"};
            int i;
            LinkedList results;
            ArrayList<HotspotServer> ServerHotspots;
            ServerHotspots = new ArrayList<>();


            results = api.query("/ip/hotspot/print", D_P);
            for (i = 0; i < results.size(); i++) {
                // The "all" entry goes first, and only when the router returned at least one
                // server; an empty reply gives an empty list.
                if (i == 0) {
                    ServerHotspots.add(new HotspotServer("all"));
                }
                Map result = (Map) results.get(i);

                String id = (String) result.get(".id");
                String name = (String) result.get("name");
                String interface_server = (String) result.get("interface");
                ServerHotspots.add(new HotspotServer(name));


            }

            AppState.SERVER_HOTSPOTS = ServerHotspots;
            for (Object result : results) {
                System.out.println(result);
            }

        } catch (Exception h) {

            System.out.println("Error  in Fun server Hotspot: " + h);
        }
    }


    /**
     * Version 6 payment load with a skip check: it returns when LAST_INDEX_PAYMENT equals the list
     * size, and after loading sets LAST_INDEX_PAYMENT to that size, so later calls skip until
     * loadCounts stores a different router count. On error the old list stays.
     */
    public final void refreshPayments() {
        if (AppState.LAST_INDEX_PAYMENT == AppState.PAYMENT.size()) {
            return;
        }
        try {
            System.out.println("Start Get Payment\n بداء جلب الدفع المعدل الى ان نشعرك كم عددهن");
            String[] payment = new String[]{".id", "user", "price", "trans-start", "trans-end"};
            LinkedList Command = api.query("/tool/user-manager/payment/print", payment);

            int length = Command.size();
            System.out.println("مجموع Edit PAYMENT: " + length);
            System.out.println("results Edit Payment naw= " + Command.size());
            int v = 0;
            ArrayList<PaymentRecord> ArrylistPayments;
            ArrylistPayments = new ArrayList<>();

            for (v = 0; v < Command.size(); v++) {
                Map abc4 = (Map) Command.get(v);

                String a0 = (String) abc4.get(".id");
                String a1 = (String) abc4.get("user");
                String a2 = (String) abc4.get("price");
                String a3 = (String) abc4.get("trans-start");
                String a4 = (String) abc4.get("trans-end");

                // PaymentRecord gets id, user, price and trans-start, in that order.
                PaymentRecord subList = new PaymentRecord(a0, a1, a2, a3);
                ArrylistPayments.add(subList);


            }
            AppState.PAYMENT = ArrylistPayments;
            AppState.LAST_INDEX_PAYMENT = AppState.PAYMENT.size();





        } catch (Exception h) {

            System.out.println("Error in AskingHotspotClass Fun FullPayment : " + h);
        }
    }


    /**
     * Loads every payment without a proplist or skip check and without touching
     * LAST_INDEX_PAYMENT; getSessionPrice calls it when AppState.PAYMENT is empty.
     */
    public final void loadPayments() {
        try {
            System.out.println("Start Get Payment\n بداء جلب الدفع الى ان نشعرك كم عددهن");
            LinkedList Command = api.execute(ApiCommand.parse("/tool/user-manager/payment/print"));
            int length = Command.size();
            System.out.println("مجموع PAYMENT: " + length);
            System.out.println("results Payment naw= " + Command.size());
            ArrayList<PaymentRecord> ArrylistPayments;
            ArrylistPayments = new ArrayList<>();

            for (int v = 0; v < Command.size(); v++) {
                Map abc4 = (Map) Command.get(v);


                String a0 = (String) abc4.get(".id");
                String a1 = (String) abc4.get("user"); //Usernams
                String a2 = (String) abc4.get("price");
                String a3 = (String) abc4.get("trans-start");
                String a4 = (String) abc4.get("trans-end");

                PaymentRecord subList = new PaymentRecord(a0, a1, a2, a3);
                ArrylistPayments.add(subList);


            }
            AppState.PAYMENT = ArrylistPayments;


        } catch (Exception h) {

            System.out.println("Error in AskingHotspotClass Fun FullPayment : " + h);
        }
    }


    /**
     * Loads version 6 limitations into AppState.UMlimitation, which getUptimeLimit,
     * getTransferLimit and getUploadLimit search by name.
     */
    public final void loadLimitations() {

        try {
            ArrayList<LimitV6> tilts;
            tilts = new ArrayList<>();
            String[] h = new String[]{".id", "name", "uptime-limit", "transfer-limit", "upload-limit", "group-name"};
            LinkedList aa = api.query("/tool/user-manager/profile/limitation/print", h);
            for (int y = 0; y < aa.size(); y++) {
                Map q = (Map) aa.get(y);
                String id_user_profile = (String) q.get(".id");
                String name_userProfile = (String) q.get("name");
                String uptime_limit = (String) q.get("uptime-limit");
                String transfer_limit = (String) q.get("transfer-limit");
                String upload_limit = (String) q.get("upload-limit");
                LimitV6 limitv6 = new LimitV6(id_user_profile, name_userProfile, uptime_limit, transfer_limit, upload_limit);
                tilts.add(limitv6);

            }
            AppState.UMlimitation = tilts;

        } catch (Exception h) {
            System.out.println("Error From Limitation: " + h);
        }


    }

    /**
     * Loads version 7 limitations into AppState.UMlimitation7, matched by name in
     * getTransferLimit7 and getTransferLimitId7.
     */
    public final void loadLimitations7() {


        try {
            String[] h = new String[]{".id", "name", "uptime-limit", "transfer-limit",};
            ArrayList<LimitV7> tilts = new ArrayList<>();
            LinkedList aa = api.query("/user-manager/limitation/print", h);

            for (int y = 0; y < aa.size(); y++) {
                Map q = (Map) aa.get(y);

                String id_user_profile = (String) q.get(".id");
                String name = (String) q.get("name");
                String uptime_limit = (String) q.get("uptime-limit");
                String transfer_limit = (String) q.get("transfer-limit");
                LimitV7 safssdf = new LimitV7(name, uptime_limit, transfer_limit);
                tilts.add(safssdf);


            }
            AppState.UMlimitation7 = tilts;
        } catch (Exception h) {
            System.out.println("Error From Full GetProfileLimitation7(): " + h);
        }


    }

    /**
     * Loads the version 7 user-to-profile list once: while AppState.USER_PROFILE7 holds entries
     * the method returns without a query, so profile changes on the router are not seen until the
     * list is emptied elsewhere.
     */
    public final void loadUserProfiles7() {
        try {

            if (!AppState.USER_PROFILE7.isEmpty()) {
                return;
            }
            System.out.println("Start Get  user-Profile service");
            LinkedList Command = api.execute(ApiCommand.parse("/user-manager/user-profile/print"));


            int length = Command.size();
            System.out.println("مجموع user-Profile7 service: " + length);

            int v = 0;
            ArrayList<ActiveUserSession> ArrylistPayments;
            ArrylistPayments = new ArrayList<>();

            for (v = 0; v < Command.size(); v++) {
                Map abc4 = (Map) Command.get(v);


                String a0 = (String) abc4.get(".id");
                String a1 = (String) abc4.get("user");
                String profile = (String) abc4.get("profile");
                String state = (String) abc4.get("state");

                // Each entry keeps user, profile and state; getProfileName, getUserManagerProfile
                // and getSessionPrice match users against it ignoring case.
                ActiveUserSession subList = new ActiveUserSession(a1, profile, state);
                ArrylistPayments.add(subList);


            }
            AppState.USER_PROFILE7 = ArrylistPayments;

        } catch (Exception h) {

            System.out.println("Error in AskingHotspotClass Fun FullPayment : " + h);
        }
    }

    /**
     * Loads version 7 profiles into AppState.UMProfile7 after refreshing the two limitation tables
     * that the per-profile lookups read.
     */
    public final void loadProfiles7() {

        try {


            int length1 = CommandText.resolve(AppState.DATAJSON.getProfile()).length();

            // command becomes the resolved profile sentence without its first five characters, the
            // same shortening used for sessions.
            command = CommandText.resolve(AppState.DATAJSON.getProfile()).substring(5, length1);

            loadProfileLimitations7();
            loadLimitations7();


            String[] pr = new String[]{".id", "name", "price", "validity", "name-for-users", "override-shared-users"};
            int i;
            LinkedList results;
            ArrayList<ProfileItem> ArrylistProfile;
            ArrylistProfile = new ArrayList<>();

            results = api.query(command, pr);
            for (i = 0; i < results.size(); i++) {

                Map result = (Map) results.get(i);

                String id = (String) result.get(".id");
                String name = (String) result.get("name");
                String price = (String) result.get("price");
                String validity = (String) result.get("validity");
                String name_for_users = (String) result.get("name-for-users");
                String override_shared_users = (String) result.get("override-shared-users");


                ProfileItem profileItem7 = new ProfileItem(name, price, validity, id, name_for_users, override_shared_users);

                // limitation and limitationId come from the profile's link row, transferLimit and
                // transferLimitId from the limitation it names; by the code, transferLimitId holds
                // that limitation's uptime limit.
                profileItem7.limitation = getLimitation7(name);
                profileItem7.limitationId = getLimitationId7(name);
                profileItem7.transferLimitId = getTransferLimitId7(name);
                profileItem7.transferLimit = getTransferLimit7(name);


                ArrylistProfile.add(profileItem7);

            }

            AppState.UMProfile7 = ArrylistProfile;


        } catch (Exception h) {

            System.out.println("Error From Full Profile7(): " + h);
        }


    }

    /**
     * Loads version 6 profiles from a fixed path into AppState.UMProfile, after the link and
     * limitation tables it joins with.
     */
    public final void loadProfiles() {


        try {
            loadProfileLimitations();
            loadLimitations();
            String[] pr = new String[]{".id", "name", "price", "validity", "name-for-users", "override-shared-users", "starts-at", "profile", "limitation", "weekdays",
                    "uptime-limit", "transfer-limit", "upload-limit", "group-name"};

            ArrayList<ProfileItem2> ArrylistProfile;
            ArrylistProfile = new ArrayList<>();
            LinkedList results = api.query("/tool/user-manager/profile/print", pr);
            for (int i = 0; i < results.size(); i++) {
                Map result = (Map) results.get(i);

                String name = (String) result.get("name");
                String price = (String) result.get("price");
                String validity = (String) result.get("validity");
                String id = (String) result.get(".id");
                String name_for_users = (String) result.get("name-for-users");
                String override_shared_users = (String) result.get("override-shared-users");
                String starts_at = (String) result.get("starts-at");
                String profile = (String) result.get("profile");
                String limitation = (String) result.get("limitation");

                String weekdays = (String) result.get("weekdays");
                String uptime_limit = (String) result.get("uptime-limit");
                String transfer_limit = (String) result.get("transfer-limit");
                String upload_limit = (String) result.get("upload-limit");
                String group_name = (String) result.get("group-name");
                String validityTOis = (String) result.get("validity");

                ProfileItem2 profileItem = new ProfileItem2(name, price, validity, id, name_for_users, override_shared_users,
                        starts_at, profile, limitation, weekdays, uptime_limit, transfer_limit, upload_limit, group_name, validityTOis);

                // The joined values replace what the profile row gave: the profile name leads to
                // its link row, whose limitation name leads to the uptime and transfer limits. A
                // profile without a link gets null for all four.
                profileItem.limitation = getProfileLimitation(profileItem.name);
                profileItem.weekdays = getWeekdays(profileItem.name);
                profileItem.uptimeLimit = getUptimeLimit(profileItem.limitation);
                profileItem.transferLimit = getTransferLimit(profileItem.limitation);
                getUploadLimit(profileItem.limitation);
                // convertValidityToDays gives "0" for a profile without a validity.
                profileItem.validityDays = convertValidityToDays(profileItem.validity);


                ArrylistProfile.add(profileItem);

                // get(i) is the item just added, since exactly one item is added per row.
                Log.e(TAG, "getName: " + ArrylistProfile.get(i).name + " << getUptime_limits >>" + ArrylistProfile.get(i).uptimeLimit + " ValidityTOPis>> " + ArrylistProfile.get(i).validityDays);
            }
            AppState.UMProfile = ArrylistProfile;
        } catch (Exception h) {

            System.out.println("Error From Full Profile(): " + h);
        }
    }


    /**
     * Loads version 6 links from profile to limitation and weekdays into
     * AppState.UMProfleLimitation; the first link for a profile is the one the lookups use.
     */
    public final void loadProfileLimitations() {
        try {
            String[] Pro_L = new String[]{".id", "profile", "limitation", "weekdays"};
            ArrayList<ProfileLimitation> LimitationProfile;

            LimitationProfile = new ArrayList<>();

            LinkedList Command = api.query("/tool/user-manager/profile/profile-limitation/print", Pro_L);
            for (int i = 0; i < Command.size(); i++) {
                Map abc4 = (Map) Command.get(i);
                String a0 = (String) abc4.get(".id");
                String a1 = (String) abc4.get("profile");
                String a2 = (String) abc4.get("limitation");
                String a3 = (String) abc4.get("weekdays");


                LimitationProfile.add(new ProfileLimitation(a1, a2, a3));
                if (i == 9) {
                    Log.e(TAG, "getName(getProfile): " + LimitationProfile.get(i).profile + " << getLimitation >>" + LimitationProfile.get(i).limitation);
                }


            }
            AppState.UMProfleLimitation = LimitationProfile;
        } catch (Exception h) {

            System.out.println("Error From UM_Profle_Limitation: ask" + h);
        }

    }

    /**
     * Loads version 7 links into AppState.UMProfleLimitation7, including the link id that
     * getLimitationId7 returns.
     */
    public final void loadProfileLimitations7() {
        try {
            String[] Pro_L = new String[]{".id", "profile", "limitation"};
            ArrayList<ProfileLimitation7> LimitationProfile;
            LimitationProfile = new ArrayList<>();

            LinkedList Command = api.query("/user-manager/profile-limitation/print", Pro_L);
            for (int i = 0; i < Command.size(); i++) {


                Map abc4 = (Map) Command.get(i);
                String a0 = (String) abc4.get(".id");
                String a1 = (String) abc4.get("profile");
                String a2 = (String) abc4.get("limitation");


                LimitationProfile.add(new ProfileLimitation7(a0, a1, a2));


            }
            AppState.UMProfleLimitation7 = LimitationProfile;
        } catch (Exception h) {

            System.out.println("Error From Full GetProfileLimitation7(): " + h);
        }

    }


    /**
     * Collects the router's identity: resource data if not loaded yet, a license id or serial
     * number as AppState.URL_BASE, the ether1 MAC, and an encrypted form of MAC plus URL_BASE.
     * Each of these also goes into routerValues for the server.
     */
    public final void loadRouterInfo() {

        /**********************************
         * GET Resource Information
         **********************************/
        if (AppState.resource.isEmpty()) {
            try {
                LinkedList aas = api.execute(ApiCommand.parse("/system/resource/print"));

                ArrayList<ResourceInfo> infoList = new ArrayList<>();

                if (aas.size() > 0) {
                    Map as_15 = (Map) aas.get(0);
                    String uptime = (String) as_15.get("uptime");
                    String version = (String) as_15.get("version");
                    String freeMemory = (String) as_15.get("free-memory");
                    String totaleMemory = (String) as_15.get("total-memory");

                    String cpu = (String) as_15.get("cpu");
                    String cpuCount = (String) as_15.get("cpu-count");
                    String cpuFrequency = (String) as_15.get("cpu-frequency");
                    String cpuLoad = (String) as_15.get("cpu-load");

                    String freeHddSpace = (String) as_15.get("free-hdd-space");
                    String totalHddSpace = (String) as_15.get("total-hdd-space");
                    String architectureName = (String) as_15.get("architecture-name");

                    String BoardName = (String) as_15.get("board-name");
                    String Platform = (String) as_15.get("platform");



                    ResourceInfo info = new ResourceInfo(uptime, version, cpu, cpuLoad, architectureName);

                    routerValues.put("Appversion", String.valueOf(AppState.VERSIONCODE));

                    routerValues.put("TotalHddSpaceMikroTik", (String) as_15.get("total-hdd-space"));
                    routerValues.put("FreeHddSpaceMikroTik", (String) as_15.get("free-hdd-space"));
                    routerValues.put("VersionMikroTik", (String) as_15.get("version"));
                    routerValues.put("TypeProcessorMikroTik", (String) as_15.get("cpu"));
                    routerValues.put("TotalMemoryMikroTik", (String) as_15.get("total-memory"));
                    routerValues.put("CpuFrequencyMikroTik", (String) as_15.get("cpu-frequency"));
                    routerValues.put("ArchitectureNameMikroTik", (String) as_15.get("architecture-name"));

                    routerValues.put("BoardNameMikroTik", (String) as_15.get("board-name"));
                    routerValues.put("PlatformMikroTik", (String) as_15.get("platform"));


                    infoList.add(info);
                }
                AppState.resource = infoList;


            } catch (Exception h) {
                System.out.println("Error From GetResource: " + h);

            }
        }
        /**********************************
         * GET getModel and SN Information
         **********************************/

        if (AppState.resource.get(0).getVersion().charAt(0) == '6' && Objects.equals(AppState.resource.get(0).architectureName, "x86")
                || AppState.resource.get(0).getVersion().charAt(0) == '7' && Objects.equals(AppState.resource.get(0).architectureName, "x86")
                || Objects.equals(AppState.resource.get(0).architectureName, "x86_64")) {

            // && binds tighter than ||, so the test reads as x86 on version 6, x86 on version 7,
            // or x86_64 on any version; for these the license id from fetchLicense becomes
            // URL_BASE.
            AppState.URL_BASE = fetchLicense();

            Log.e(TAG, "GetLicense: Is Not RouterBoard");

        } else if (AppState.resource.get(0).getVersion().charAt(0) == '6' || AppState.resource.get(0).getVersion().charAt(0) == '7') {

            try {
                // For other routers on version 6 or 7 the serial number becomes URL_BASE; with
                // several rows the last one wins, and if the query fails URL_BASE takes whatever
                // AppState.SERIALNUMBER already held.
                LinkedList aas = api.execute(ApiCommand.parse("/system/routerboard/print"));


                for (int i = 0; i < aas.size(); i++) {


                    Map as_15 = (Map) aas.get(i);
                    String serial_mumber = (String) as_15.get("serial-number");
                    System.out.println(" script:license serial-number= " + serial_mumber);
                    AppState.SERIALNUMBER = (String) as_15.get("serial-number");

                    routerValues.put("RB_Model", (String) as_15.get("model"));
                }

            } catch (Exception h) {
                System.out.println("Error  in Fun SerialNumber & model Test  (); script: " + h);
            }
            try {
                // Called here for its routerValues entries and AppState.SOFTWAREID; its return
                // value is not used on this path.
                fetchLicense();


            } catch (Exception h) {
                System.out.println("Error  in call getsoftwareid() software-id & level;  " + h);
            }

            AppState.URL_BASE = AppState.SERIALNUMBER;

        } else if (Objects.equals(AppState.resource.get(0).architectureName, "x86_64")) {
            AppState.URL_BASE = fetchLicense();

        }

        /**********************************
         * GET ether Mac
         **********************************/
        String Pst_ether = "/interface/ethernet/print detail where default-name=\"ether1\"";


        try {
            // The orig-mac-address of the interface whose default name is ether1 is kept in
            // AppState.SERIALMAC and sent as the ether MAC.
            LinkedList aas = api.execute(ApiCommand.parse(Pst_ether));


            for (int i = 0; i < aas.size(); i++) {

                Map as_15 = (Map) aas.get(i);

                String Pst_def_name = (String) as_15.get("default-name");
                String Pst_ether_mac = (String) as_15.get("orig-mac-address");
                System.out.println(" default-name = " + Pst_def_name + " \norig-mac-address= " + Pst_ether_mac);
                AppState.SERIALMAC = (String) as_15.get("orig-mac-address");
                routerValues.put("EtherMac", AppState.SERIALMAC);//عنوان فيزيائي



            }


        } catch (Exception h) {
            System.out.println("Error  in Fun MAC Test  (); script: " + h);
        }


        String SRFullSerial = "";

        // When the MAC query failed, the earlier AppState.SERIALMAC is used; a null one is
        // concatenated as the text "null".
        SRFullSerial = AppState.SERIALMAC;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android below API 26 neither the Ciphertext entry nor AppState.EncrypMacSR is
            // set.
            routerValues.put("Ciphertext", CodecUtil.encrypt(SRFullSerial + AppState.URL_BASE));

            AppState.EncrypMacSR = CodecUtil.encrypt(SRFullSerial + AppState.URL_BASE);
        }
        String plaintext = SRFullSerial + AppState.URL_BASE;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            byte[] digest = new byte[0];
            try {
                digest = md.digest(plaintext.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            // Each byte is masked to 0..255 and written as two hex digits, so 0x0A gives "0a" and
            // -1 gives "ff"; the 32-byte SHA-256 digest becomes 64 characters, of which the first
            // 32 are kept.
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                String hex = Integer.toHexString(0xff & aDigest);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            String md5String2 = hexString.toString();

            String Ciphertext = md5String2.substring(0, 32);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Runs one raw API sentence. result_ok becomes true only when the reply holds at least one
     * item and false on an ApiException, so an empty reply leaves it unchanged. The exception's
     * message goes to AppState.result, which the callers read.
     */
    public final void runScript(String subList) throws ApiException {
        try {

            Log.e(TAG, "runScript: asking >> " + subList);

            LinkedList Command = this.api.execute(ApiCommand.parse(subList));


            for (Object o : Command) {

                AppState.result_ok = true;
            }


        } catch (ApiException v) {
            AppState.result_ok = false;
            AppState.result = v.getMessage();
            Log.e(TAG, "runScript: Error " + v.getMessage());
        }

    }

    @Override
    public final void run() {
        try {
            // connectToRouter catches its own errors and only records them, so runTask is reached
            // even after a failed connection.
            connectToRouter();

            runTask();
        } catch (Exception k) {
            System.out.println("Error  in AskingHotspotClass.java Api Exception " + k);
        } finally {
            // close runs whether runTask returns normally or throws, such as the
            // RuntimeException from loadSessions.
            if (api != null) {
                try {
                    api.close();
                } catch (Exception k) {
                    System.out.println("Error  in AskingHotspotClass.java Api Exception " + k);
                }
            }
        }

    }


    /**
     * Reads the license and returns AppState.SOFTWAREID. system-id is taken when software-id is
     * missing and software-id when system-id is missing; with both or neither present the field
     * keeps its earlier value. The id is put into routerValues even when it is null.
     */
    public final String fetchLicense() {

        try {
            LinkedList resultList = api.execute(ApiCommand.parse("/system/license/print"));



            if (resultList.size() > 0) {
                Map firstEntry = (Map) resultList.get(0);


                System.out.println(" script:license software-id= " + firstEntry.get("software-id"));
                System.out.println(" script:license systemId= " + firstEntry.get("system-id"));





                if (firstEntry.get("software-id") == null && firstEntry.get("system-id") != null) {

                    AppState.SOFTWAREID = (String) firstEntry.get("system-id");


                } else if (firstEntry.get("system-id") == null && firstEntry.get("software-id") != null) {
                    AppState.SOFTWAREID = (String) firstEntry.get("software-id");
                }


                if (firstEntry.get("nlevel") != null) {

                    routerValues.put("NlevelMikroTik", (String) firstEntry.get("nlevel"));


                }
            }
            routerValues.put("SoftwareIdMikroTik", AppState.SOFTWAREID);

        } catch (Exception e) {
            System.out.println("Error  in Fun Test License (); script: " + e);
            Log.w(TAG, "Error  in Fun Test License SoftwareIdMikroTik " + e);
        }

        return AppState.SOFTWAREID;
    }

    /**
     * Runs one monitor for a user manager user and returns an array the size of Paras filled with
     * its first three properties, so Paras needs at least three names. With several reply rows the
     * last one wins, and an error or empty reply leaves nulls.
     */
    public final String[] fetchUserMonitor(String numbersID, String[] Paras) {
        String[] result = new String[Paras.length];
        String Command = "/user-manager/user/monitor numbers=" + numbersID + " once";
        try {


            LinkedList datas = api.query(Command, Paras);

            for (Object data1 : datas) {
                Map data = (Map) data1;

                // اضافة جميع قيم المتغير "Paras" إلى المصفوفة "result" في حلقة واحدة
                result[0] = (String) data.get(Paras[0]);//download
                result[1] = (String) data.get(Paras[1]);//upload
                result[2] = (String) data.get(Paras[2]);//uptime
            }

        } catch (ApiException bbb) {
            Log.e(TAG, "Error Service getUM FullPatern: " + bbb.getMessage());
        }

        return result;
    }

    /**
     * Always queries resource and replaces AppState.resource, which every version check in this
     * class reads. An empty reply leaves the list empty; the version print then throws and is
     * caught here.
     */
    public final void loadRouterResource() {
        try {
            LinkedList aas = api.execute(ApiCommand.parse("/system/resource/print"));
            ArrayList<ResourceInfo> infoList = new ArrayList<>();

            if (aas.size() > 0) {
                Map as_15 = (Map) aas.get(0);
                String uptime = (String) as_15.get("uptime");

                String getVersion = ((String) as_15.get("version"));
                String freeMemory = (String) as_15.get("free-memory");

                String totaleMemory = (String) as_15.get("total-memory");
                String cpu = (String) as_15.get("cpu");
                String cpuCount = (String) as_15.get("cpu-count");
                String cpuFrequency = (String) as_15.get("cpu-frequency");

                String cpuLoad = (String) as_15.get("cpu-load");
                String freeHddSpace = (String) as_15.get("free-hdd-space");
                String totalHddSpace = (String) as_15.get("total-hdd-space");
                String architectureName = (String) as_15.get("architecture-name");
                String BoardName = (String) as_15.get("board-name");
                String Platform = (String) as_15.get("platform");

                ResourceInfo info = new ResourceInfo(uptime, getVersion, cpu, cpuLoad, architectureName);
                // Same keys that loadRouterInfo writes when it has to fetch resource itself; on a
                // "login" run only this method fills them.
                routerValues.put("Appversion", String.valueOf(AppState.VERSIONCODE));
                routerValues.put("TotalHddSpaceMikroTik", (String) as_15.get("total-hdd-space"));
                routerValues.put("FreeHddSpaceMikroTik", (String) as_15.get("free-hdd-space"));
                routerValues.put("VersionMikroTik", (String) as_15.get("version"));
                routerValues.put("TypeProcessorMikroTik", (String) as_15.get("cpu"));
                routerValues.put("TotalMemoryMikroTik", (String) as_15.get("total-memory"));
                routerValues.put("CpuFrequencyMikroTik", (String) as_15.get("cpu-frequency"));
                routerValues.put("ArchitectureNameMikroTik", (String) as_15.get("architecture-name"));
                routerValues.put("BoardNameMikroTik", (String) as_15.get("board-name"));
                routerValues.put("PlatformMikroTik", (String) as_15.get("platform"));


                infoList.add(info);
            }
            AppState.resource = infoList;
            System.out.println("You geted Recource getVer >>> " + AppState.resource.get(0).getVersion().charAt(0));

        } catch (Exception h) {
            System.out.println("Error From GetResource: " + h);
            Log.d(TAG, "GetResource: Error From GetResource " + h.getMessage());
        }


    }

    /**
     * Sends a GET to the partner service for AppState.URL_BASE, built through AppState.web, and
     * returns at once; the reply or error is handled later by a ServerCheckCallback holding this
     * thread object. Each call makes a new request queue.
     */
    public final void requestServerInfo() {
        requestQueue = Volley.newRequestQueue(AppState.context);

        Log.e(TAG, "server from ServerCheck: ");

        JsonObjectRequest peq = new JsonObjectRequest(Request.Method.GET, AppState.web("https://service.example/ar/users/partners/" + AppState.URL_BASE + "/get/"), null, new ServerCheckCallback(this), new ServerCheckCallback(this));

        requestQueue.add(peq);
    }


    /**
     * Returns the sessions reduced to the first one for each user, in list order: sessions of a,
     * b, a give the first a and b. Before that, when DATAJSON is locked or not valid, it blanks
     * several of its fields and sets page size 80 and page count 8, a change to shared state.
     */
    public static ArrayList groupSessionsByUser(List list) {
        HashMap map = new HashMap<>();
        ArrayList grouped = new ArrayList<>();
        System.out.println("\u0633\u064a\u062a\u0645 \u0628\u062f\u0627\u0621 \u062a\u0631\u062a\u064a\u0628 \u062c\u0645\u064a\u0639 \u0627\u0644\u062c\u0644\u0633\u0627\u062a \u062d\u0633\u0628 \u0627\u0644\u064a\u0648\u0632\u0631\u0627\u062a \u0628\u062f\u0648\u0646 \u062a\u0643\u0631\u0627\u0631\u0627\u062a \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645\u064a\u0646");
        if (AppState.DATAJSON.locked || !AppState.DATAJSON.valid) {
            AppState.DATAJSON.setClientId("");
            AppState.DATAJSON.setCashCode("");
            AppState.DATAJSON.setLastCash("");
            AppState.DATAJSON.setDenonCode("");
            AppState.DATAJSON.setLicensedCashCode("");
            AppState.DATAJSON.setKind("");
            AppState.DATAJSON.setExpiry("");
            AppState.DATAJSON.setDenonCode("");
            AppState.DATAJSON.setMessage("");
            DataJson dataJson = AppState.DATAJSON;
            dataJson.pageSize = 80;
            dataJson.pageCount = 8;
        }
        // keeps only the first session of each user
        for (DeviceRecord session : (List<DeviceRecord>) list) {
            // Only the keys of the map are checked; it works as the set of user names seen so far.
            String user = session.user.intern();
            if (map.containsKey(user)) {
                continue;
            }
            grouped.add(session);
            map.put(user, grouped);
        }
        System.out.println("End Get session with GroupByNameSessions after filter ");
        System.out.println("\u062a\u0645\u062a \u0627\u0644\u0641\u0644\u062a\u0631\u0647 \u0644\u0644\u062c\u0644\u0633\u0627\u062a \u0628\u0646\u062c\u0627\u062d 712");
        return grouped;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "MM/dd/yyyy HH:mm:ss"; any failure, null input included,
     * prints the trace and returns null.
     */
    public static String convertDateTime(String value) {
        try {
            DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(input.parse(value));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns "yyyy-MM-dd" into the given pattern in English; text that does not start with such a
     * date returns null, and text after the date is ignored by parse.
     */
    public static String formatDate(String date, String pattern) {
        DateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat output = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Id of the first version 7 link for the profile, or null when none matches or the lookup
     * throws.
     */
    public static String getLimitationId7(String profile) {
        try {
            for (ProfileLimitation7 limitation : AppState.UMProfleLimitation7) {
                if (limitation.profile.equals(profile)) {
                    return limitation.id;
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + e);
        }
        return null;
    }

    /**
     * Limitation name of the first version 6 link for the profile, or null when none matches.
     */
    public static String getProfileLimitation(String profile) {
        try {
            for (ProfileLimitation limitation : AppState.UMProfleLimitation) {
                if (limitation.profile.equals(profile)) {
                    return limitation.limitation.toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getSetLimitation() : " + e);
        }
        return null;
    }

    /**
     * Limitation name of the first version 7 link for the profile, or null when none matches.
     */
    public static String getLimitation7(String profile) {
        try {
            for (ProfileLimitation7 limitation : AppState.UMProfleLimitation7) {
                if (limitation.profile.equals(profile)) {
                    return limitation.limitation.toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getSetLimitation7() : " + e);
        }
        return null;
    }

    /**
     * Two-step lookup: profile to limitation name through the version 7 links, then that name to a
     * LimitV7; returns its transfer limit, or null when either step finds nothing.
     */
    public static String getTransferLimit7(String profile) {
        try {
            for (ProfileLimitation7 limitation : AppState.UMProfleLimitation7) {
                if (limitation.profile.equals(profile)) {
                    for (LimitV7 limit : AppState.UMlimitation7) {
                        if (limit.name.equals(limitation.limitation)) {
                            return limit.transferLimit;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + e);
        }
        return null;
    }

    /**
     * Transfer limit of the version 6 limitation with this name; a null name finds nothing and
     * gives null.
     */
    public static String getTransferLimit(String limitation) {
        try {
            for (LimitV6 limit : AppState.UMlimitation) {
                if (limit.name.equals(limitation)) {
                    return limit.transferLimit.toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getTransfer_limit() : " + e);
        }
        return null;
    }

    /**
     * Upload limit of the version 6 limitation with this name, or null.
     */
    public static String getUploadLimit(String limitation) {
        try {
            for (LimitV6 limit : AppState.UMlimitation) {
                if (limit.name.equals(limitation)) {
                    return limit.getUploadLimit().toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getUpload_limit() : " + e);
        }
        return null;
    }

    /**
     * Uptime limit of the version 6 limitation with this name, or null.
     */
    public static String getUptimeLimit(String limitation) {
        try {
            for (LimitV6 limit : AppState.UMlimitation) {
                if (limit.name.equals(limitation)) {
                    return limit.uptimeLimit.toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getUptime_limit() : " + e);
        }
        return null;
    }

    /**
     * Same two-step lookup as getTransferLimit7, but returns the limitation's uptime limit.
     */
    public static String getTransferLimitId7(String profile) {
        try {
            for (ProfileLimitation7 limitation : AppState.UMProfleLimitation7) {
                if (limitation.profile.equals(profile)) {
                    for (LimitV7 limit : AppState.UMlimitation7) {
                        if (limit.name.equals(limitation.limitation)) {
                            return limit.uptimeLimit;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + e);
        }
        return null;
    }

    /**
     * Weekdays of the first version 6 link for the profile, or null.
     */
    public static String getWeekdays(String profile) {
        try {
            for (ProfileLimitation limitation : AppState.UMProfleLimitation) {
                if (limitation.profile.equals(profile)) {
                    return limitation.weekdays.toString();
                }
            }
        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun getWeekdayes() : " + e);
        }
        return null;
    }

    /**
     * Sorts in place with DateTimeComparator; version 7 parses month names, version 6 two-digit
     * months as produced by formatTime, and the pattern has to match the date text the comparator
     * reads.
     */
    public static void sortByDate(ArrayList list) {
        SimpleDateFormat format = Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7
                ? new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        Collections.sort(list, new DateTimeComparator(format));
    }

    // turns a validity such as "2w3d" into a number of days
    public static String convertValidityToDays(String validity) {
        // "2w3d" finds 'w' at 1 for 14 days, leaves "3d" and adds 3, giving "17"; "5d" gives "5"
        // and "1w" gives "7". Null or empty text gives "0", and a number that does not parse is
        // logged with the days counted so far returned, so "xw" gives "0".
        String value = validity == null ? "" : validity.trim();
        int days = 0;
        try {
            int weekIndex = value.indexOf("w");
            if (weekIndex > 0) {
                days = Integer.parseInt(value.substring(0, weekIndex)) * 7;
                value = value.substring(weekIndex + 1);
            } else {
                days = 0;
            }
            int dayIndex = value.indexOf("d");
            if (dayIndex > 0) {
                days += Integer.parseInt(value.substring(0, dayIndex));
            }
        } catch (Exception e) {
            Log.w(TAG, "Error ConvertValidityis: at asking " + e);
        }
        return String.valueOf(days);
    }

    /**
     * Version 6 returns the first profile whose price text equals the given price; version 7 the
     * user's profile, ignoring case. No match or an error gives the four-letter text "null", not a
     * null reference, so loadSessions always stores some value.
     */
    public static String getProfileName(String price, String user) {
        try {
            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                for (ProfileItem2 profile : AppState.UMProfile) {
                    if (profile.price.equals(price)) {
                        return profile.name;
                    }
                }
            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                for (ActiveUserSession userProfile : AppState.USER_PROFILE7) {
                    if (userProfile.user.equalsIgnoreCase(user)) {
                        return userProfile.profile;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullSessionProfile simple full : " + e);
        }
        return "null";
    }

    /**
     * Acts only when the lease list has entries and the host name is null, handing the first lease
     * to ErrorLogger.asLease; any exception is printed and kept from the caller.
     */
    public static void fillLeaseHostName(String hostName) {
        try {
            if (!AppState.LEASE.isEmpty() && hostName == null) {
                Iterator<Object> iterator = AppState.LEASE.iterator();
                if (iterator.hasNext()) {
                    ErrorLogger.asLease(iterator.next());
                    throw null;
                }
            } else {
                System.out.println("Error valuesClass.LEASE_From_DHCP.Server is empty is NULL ");
            }
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullUserActiveDisplayCompinHostName full : " + e);
        }
    }

    /**
     * Hotspot profile of the user from AppState.userHotSpot, looked up only for non-RADIUS
     * sessions that carry no profile; otherwise null.
     */
    public static String getHotspotProfile(Boolean radius, String user, String profile) {
        try {
            if (!radius && profile == null) {
                for (HotspotUserRecord record : AppState.userHotSpot) {
                    if (record.name.equals(user)) {
                        return record.profile;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullUserActiveDisplayCompinProfileHS full : " + e);
        }
        return null;
    }

    /**
     * User manager profile for RADIUS sessions without an actual profile: version 6 from the
     * loaded users, version 7 from the user profiles; null otherwise.
     */
    public static String getUserManagerProfile(Boolean radius, String user, String actualProfile) {
        try {
            if (radius && actualProfile == null) {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                    if (!AppState.allusermanger.isEmpty()) {
                        for (UserEntry entry : AppState.allusermanger) {
                            if (entry.name.equals(user)) {
                                return entry.actualProfile;
                            }
                        }
                    }
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                    for (ActiveUserSession userProfile : AppState.USER_PROFILE7) {
                        if (userProfile.user.equalsIgnoreCase(user)) {
                            return userProfile.profile;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullUserActiveDisplayCompinProfileUM full : " + e);
        }
        return null;
    }

    /**
     * Loads active hotspot sessions into AppState.ACTIVE_USER_CARD_DISPLAY, one card per row, and
     * keeps the old list on any error.
     */
    public final void loadActiveUsers() {
        try {
            String[] h = new String[]{".id", "uptime", "address", "mac-address", "session-time-left", "keepalive-timeout",
                    "idle-timeout", "radius", "server", "bytes-out", "bytes-in", "user", "limit-bytes-total",
                    "host-name", "actual-profile", "profile"};
            LinkedList q = api.query("/ip/hotspot/active/print detail", h);
            System.out.println("results CountUserActive naw= " + q.size());
            ArrayList<ActiveUserCard> activeUsers = new ArrayList<>();
            for (int i = 0; i < q.size(); i++) {
                Map aa = (Map) q.get(i);
                String id = (String) aa.get(".id");
                String uptime = (String) aa.get("uptime");
                String address = (String) aa.get("address");
                String mac = (String) aa.get("mac-address");
                String timeLeft = (String) aa.get("session-time-left");
                String keepalive = (String) aa.get("keepalive-timeout");
                String idleTimeout = (String) aa.get("idle-timeout");
                String radius = (String) aa.get("radius");
                String server = (String) aa.get("server");
                String bytesOut = (String) aa.get("bytes-out");
                String bytesIn = (String) aa.get("bytes-in");
                String user = (String) aa.get("user");
                String limitBytesTotal = (String) aa.get("limit-bytes-total");
                String hostName = (String) aa.get("host-name");
                String actualProfile = (String) aa.get("actual-profile");
                String profile = (String) aa.get("profile");
                ActiveUserCard card = new ActiveUserCard(id, uptime, address, mac, timeLeft, server, user,
                        limitBytesTotal, hostName, actualProfile, profile);
                // The profile lookups depend on AppState.userHotSpot and the user manager lists;
                // when the hotspot list is empty the cards keep only what the router returned.
                if (!AppState.userHotSpot.isEmpty()) {
                    fillLeaseHostName((String) aa.get("host-name"));
                    card.leaseHostName = null;
                    card.userManagerProfile = getUserManagerProfile(Boolean.valueOf((String) aa.get("radius")),
                            (String) aa.get("user"), (String) aa.get("actual-profile"));
                    card.hotspotProfile = getHotspotProfile(Boolean.valueOf((String) aa.get("radius")),
                            (String) aa.get("user"), (String) aa.get("profile"));
                }
                activeUsers.add(card);
            }
            // Emptying the old list first means code still holding it sees no stale cards.
            AppState.ACTIVE_USER_CARD_DISPLAY.clear();
            if (!AppState.ACTIVE_USER_CARD_DISPLAY.isEmpty()) {
                System.out.println("Good full ActiveUserCardDisplay \t Good full valuesClass.ACTIVE_USER_CARD_DISPLAY");
            }
            AppState.ACTIVE_USER_CARD_DISPLAY = activeUsers;
            System.out.println("is Count Active Users " + AppState.ACTIVE_USER_CARD_DISPLAY.size());
        } catch (Exception e) {
            System.out.println("Error in FullUserActiveDisplay Fun Full ACTIVE_USER_CARD_DISPLAY : " + e);
        }
    }

    /**
     * Returns the user's pos: on version 6 the location field, on version 7 the text after '%' in
     * the comment. An empty user list starts a load and gives null for this call.
     */
    public final String getUserPos(String user) {
        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            try {
                if (!AppState.allusermanger.isEmpty()) {
                    for (UserEntry entry : AppState.allusermanger) {
                        if (entry.name.equals(user)) {
                            return entry.location;
                        }
                    }
                    return null;
                }
                loadUserManagerUsers(CommandText.resolve(AppState.DATAJSON.getManagerUser()));
                System.out.println("Error valuesClass.UMuser is empty is NULL ");
                return null;
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPOS6 full : " + e);
            }
        } else if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            try {
                if (AppState.allusermanger7.isEmpty()) {
                    loadUserManagerUsers(CommandText.resolve(AppState.DATAJSON.getManagerUser()));
                    System.out.println("Error Ask UM valuesClass.UMuser7 is empty is NULL ");
                    return null;
                }
                for (MikrotikUserRecord7 entry : AppState.allusermanger7) {
                    if (entry.name.equals(user)) {
                        String comment = entry.comment;
                        // For version 7 a comment "abc%12" gives "12"; a null comment or one
                        // without '%' gives "0", and an unknown user gives null.
                        if (comment == null) {
                            return "0";
                        }
                        // the pos follows the '%' in the comment
                        int indexOf = comment.indexOf("%");
                        if (indexOf != -1) {
                            return comment.substring(indexOf + 1);
                        }
                        return "0";
                    }
                }
                return null;
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPOS7 full : " + e);
            }
        }
        return null;
    }

    /**
     * Finds a session price for the user; when the source list is empty it loads it and returns
     * null for this call.
     */
    public final String getSessionPrice(String user) {
        if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
            try {
                if (AppState.PAYMENT.isEmpty()) {
                    loadPayments();
                    System.out.println("Error valuesClass.PAYMENT is empty is NULL ");
                    return null;
                }
                for (PaymentRecord payment : AppState.PAYMENT) {
                    if (payment.user.equals(user)) {
                        String price = payment.price;
                        if (price == null) {
                            return null;
                        }
                        // drops the last two characters of the price
                        int length = price.length();
                        // For example "1500" gives "15". A price of two characters or fewer is
                        // passed over and the loop goes on to later payments of the same user.
                        if (length > 2) {
                            return price.substring(0, length - 2);
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPrice full : " + e);
            }
        } else if (Integer.parseInt(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
            try {
                if (!AppState.USER_PROFILE7.isEmpty()) {
                    for (ActiveUserSession userProfile : AppState.USER_PROFILE7) {
                        if (userProfile.user.equalsIgnoreCase(user)) {
                            for (ProfileItem profile : AppState.UMProfile7) {
                                if (profile.name.equalsIgnoreCase(userProfile.profile)) {
                                    String price = profile.price;
                                    if (price != null) {
                                        // Digits only are parsed, so "0050" gives "50"; a decimal
                                        // keeps its whole part, so "12.75" gives "12"; any other
                                        // text is returned as it is.
                                        if (price.matches("\\d+")) {
                                            return "" + Integer.parseInt(profile.price);
                                        }
                                        if (profile.price.matches("\\d+(\\.\\d+)?")) {
                                            return "" + (int) Double.parseDouble(profile.price);
                                        }
                                        price = profile.price;
                                    }
                                    return price;
                                }
                            }
                        }
                    }
                    return null;
                }
                loadUserProfiles7();
                System.out.println("Error valuesClass.FullUserProfile is empty is NULL ");
                return null;
            } catch (Exception e) {
                System.out.println("TAG  Error in fun FullSessionPrice full : " + e);
            }
        }
        return null;
    }

    /**
     * Normalises router date text. On versions with ISO dates, kind "date" goes through formatDate
     * to MM/dd/yyyy; other kinds return text that already parses as "MMM/dd/yyyy  HH:mm:ss"
     * unchanged, and a leading "yyyy-MM-dd" becomes "MMM/dd/yyyy" with any time dropped, since
     * parse reads only the start. Older versions map the month name to two digits. Any error
     * returns null.
     */
    public final String formatTime(String kind, String value) {
        try {
            List<ResourceInfo> resource = AppState.resource;
            if (MikrotikSyncTask.isoDates(resource.get(0).getVersion())) {
                if (!Objects.equals(kind, "date")) {
                    DateFormat full = new SimpleDateFormat("MMM/dd/yyyy  HH:mm:ss", Locale.ENGLISH);
                    DateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        full.parse(value);
                        return value;
                    } catch (ParseException e) {
                        try {
                            Date date = iso.parse(value);
                            return new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH).format(date);
                        } catch (ParseException e2) {
                            return value;
                        }
                    }
                }
                return formatDate(value, dateFormat);
            }
            // older versions give the month as a three letter name
            String month = value.substring(0, 3);
            // A prefix that is not a lower-case month name is kept as it is.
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
                default:
                    break;
            }
            // A reference check: only an interned "date", such as the literal fetchRouterDate
            // passes, takes the short path, so "feb/dd/yyyy" gives "02/dd/yyyy". Other kinds keep
            // characters 3 to 19, so "feb/dd/yyyy hh:mm:ss" gives "02/dd/yyyy hh:mm:ss"; shorter
            // text throws and returns null.
            if (kind == "date") {
                return month + value.substring(3, 11);
            }
            return month + value.substring(3, 20);
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullSessionFromTime full : " + e);
            return null;
        }
    }

    /**
     * Formatted trans-start of the user's first payment, with the user name as kind so formatTime
     * takes its date-and-time path; null when the user has no payment.
     */
    public final String getPaymentDate(String user) {
        try {
            for (PaymentRecord payment : AppState.PAYMENT) {
                if (payment.user.equals(user)) {
                    return formatTime(payment.user, payment.transStart);
                }
            }
        } catch (Exception e) {
            System.out.println("TAG  Error in fun FullUserManAddDatePrinter full : " + e);
        }
        return null;
    }

    /**
     * Version 6 loads enabled customers into AppState.UMCUSTOMERS; other versions get a single
     * customer with blank login, password and currency, so the list is never empty after that
     * branch.
     */
    public final void loadCustomers() {
        List<ResourceInfo> resource = AppState.resource;
        // i lives outside the loop so the log line can read the customer just added at the same
        // index.
        int i = 0;
        if (Integer.parseInt(resource.get(0).getVersion().substring(0, 1)) == 6) {
            try {
                String[] h = {".id", "login", "password", "currency"};
                ArrayList customers = new ArrayList<>();
                LinkedList q = api.query("/tool/user-manager/customer/print where disabled=no", h);
                for (; i < q.size(); i++) {
                    Map aa = (Map) q.get(i);
                    customers.add(new CustomerItem((String) aa.get("login"), (String) aa.get("password"),
                            (String) aa.get("currency")));
                    Log.e(TAG, "getLogin: " + ((CustomerItem) customers.get(i)).login
                            + " getCurrency>> " + ((CustomerItem) customers.get(i)).currency);
                }
                AppState.UMCUSTOMERS = customers;
            } catch (Exception e) {
                System.out.println("Error From Full customer():in asking " + e);
            }
        } else {
            ArrayList<CustomerItem> customers = new ArrayList<>();
            customers.add(new CustomerItem(" ", " ", " "));
            AppState.UMCUSTOMERS = customers;
        }
    }



}
