/*
 * Holds the app's shared global state as static fields: the Volley request queue and view model,
 * service addresses, router connection details, lists of records loaded from the router
 * (user-manager users and profiles, hotspot users, sessions, reports, neighbors), paging counters,
 * and the flags through which worker threads report back. The class is abstract and has only
 * static members, so code reaches everything through the class name. Worker threads in this
 * package write result and result_ok when a router command ends, and they read DATAJSON to decide
 * what to run, so these fields carry state between a thread and the code that started it.
 */
package app.mikrotik;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pdf.HotspotCardHandler;
import app.report.ReportItem2;
import app.active.ActiveUserCard;
import app.model.ActiveUserSession;
import app.model.ClockInfo;
import app.model.CustomerItem;
import app.model.DataJson;
import app.model.DeviceRecord;
import app.model.HostUserCard;
import app.model.HotspotServer;
import app.model.HotspotUserProfile;
import app.model.HotspotUserRecord;
import model.JeeranItem;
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import selection.CheckedItem;
import app.model.CardRequest;
import app.viewmodel.AppViewModel;

public abstract class AppState {

    public static JsonObjectRequest mStringRequest;
    public static RequestQueue mRequestQueue;
    public static AppViewModel mViewModel;
    public static String HOST_USER = null;
    public final static String URL_VERIFY_PAYMENT = "http://http://127.0.0.1:8040/ar/users/paypal/";
    public final static String URL_license = "https://voucher-hub.example/ar/users/check-license/";
    public final static String URL_Advert = "https://voucher-hub.example/ar/users/api/adverts/";
    public final static String URL = "https://voucher-hub.example/ar/users/partners/";
    public final static String URL_Updata = "https://voucher-hub.example/ar/users/update/v3/";
    public final static String HOST = "192.168.88.1";
    /**
     * Service-address setting: the system property smartik.web (e.g. "http://127.0.0.1:8081")
     * replaces the scheme and host of an https service address; unset, the address stays as given.
     */
    public static String web(String url) {
        // The override comes from a JVM system property that is read on every call, so setting it
        // later changes only addresses built after that point.
        String web = System.getProperty("smartik.web");
        return web == null || !url.startsWith("https://") ? url : web + url.substring(url.indexOf('/', 8));
    }
    public static String URL_BASE;
    public static String URL_TEMP = "";
    public static String URL_Updata_TEMP = "";
    /**
     * The router threads here log in with ConnectionConfig.USERNAME and PASSWORD, not with these
     * two constants.
     */
    public final static String USERNAME = "aaa";
    public final static String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static int countCard = 0;
    /**
     * NEW_USER_CARDS can be replaced with a new list, while NEW_PASSWORD_CARD is final and can
     * only be emptied with clear(); code that keeps a reference to the first list may miss a
     * replacement.
     */
    public static List<String> NEW_USER_CARDS = new ArrayList<>();
    public final static List<String> NEW_PASSWORD_CARD = new ArrayList<>();

    public static String stringPathPDF = null;
    public static String strinScript = null;
    public static HotspotCardHandler handleCreateCardString;
    public static CardRequest templetcalss;
    /**
     * The lint warning for a static Context is suppressed; whatever Context is stored here stays
     * referenced until the field is overwritten.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * resource, scriptLists, the UMProfleLimitation lists and the three List<Map> fields start as
     * null, unlike the other lists, so they must be assigned before any code iterates them.
     */
    public static List<ResourceInfo> resource;

    public static List<UserEntry> allusermanger = new ArrayList<>();
    public static List<MikrotikUserRecord7> allusermanger7 = new ArrayList<>();
    public static List<MikrotikUserRecord7> ONEUSERMANGER7 = new ArrayList<>();
    public static List<UserEntry> ONEUSERMANGER = new ArrayList<>();
    public static List<String> script = new ArrayList<>();
    public static List<ReportItem2> TEMP_USER_ADD_PROFILE_DB = new ArrayList<>();
    public static List<UserEntry> TEMP_USER_ADD_PROFILE = new ArrayList<>();
    public static List<MikrotikUserRecord7> TEMP_USER_ADD_PROFILE7 = new ArrayList<>();
    public static List<ActiveUserSession> USER_PROFILE7 = new ArrayList<>();
    public static List<HotspotUserRecord> userHotSpotReport = new ArrayList<>();
    public static List<HotspotUserRecord> userHotSpotReportDate = new ArrayList<>();
    public static List<HotspotServer> SERVER_HOTSPOTS = new ArrayList<>();
    public static List<HotspotUserProfile> USER_PROFILE_HOTSPOT = new ArrayList<>();
    public static List<String> stringArrayList = new ArrayList<>();
    public static int POINT_INDEX_SESSION = 0;
    public static List<CheckedItem> ACTIVE_USER_CARD = new ArrayList<>();
    public static List<ActiveUserCard> ACTIVE_USER_CARD_DISPLAY = new ArrayList<>();
    public static List<HostUserCard> HOST_USER_CARD = new ArrayList<>();
    public static List<JeeranItem> NEIGHBOR = new ArrayList<>();
    public static List<Object> LEASE = new ArrayList<>();

    public static List<PaymentRecord> PAYMENT = new ArrayList<>();
    public static List<DeviceRecord> SESSIONS = new ArrayList<>();
    public static List<DeviceRecord> ALLSESSIONS = new ArrayList<>();
    public static List<DeviceRecord> SESSIONS_TRANSFER = new ArrayList<>();
    public static List<DeviceRecord> SESSIONS_TRANSFER_GROUP_DOWN_UP = new ArrayList<>();
    public static List<DeviceRecord> SESSIONS_USER = new ArrayList<>();
    public static List<DeviceRecord> SESSIONS_AFTER_GROUP_AND_FILTER = new ArrayList<>();
    public static List<Object> scriptLists;

    public static List<DeviceRecord> REPORT = new ArrayList<>();
    public static List<DeviceRecord> REPORT_FILTER = new ArrayList<>();
    public static List<HotspotUserRecord> REPORT_FILTER_HS = new ArrayList<>();
    public static List<DeviceRecord> REPORT_FILTER_PROFILE = new ArrayList<>();
    public static List<DeviceRecord> REPORT_FILTER_POS = new ArrayList<>();
    public static List<DeviceRecord> REPORT_FILTER_NSP_PORT_ID = new ArrayList<>();
    public static List<DeviceRecord> REPORT_FILTER_RADIUS = new ArrayList<>();
    public static Map<String, List<DeviceRecord>> SESSIONS_AFTER_GROUP_AND_FILTER_MAP = new HashMap<String, List<DeviceRecord>>();

    public static int LAST_ID_USERMAN = 0;
    public static int LAST_INDEX_USERMAN = 0;
    public static int COUNT_END_USERMAN = 0;
    public static int LAST_INDEX_PAYMENT = 0;
    public static int LAST_INDEX_SESSION = 0;
    public static int LAST_INDEX_USERHOTSPOT = 0;
    public static int LAST_INDEX_LEASE = 0;
    public static int LAST_INDEX_NEIGHBOR = 0;
    public static int LAST_INDEX_PROFILE = 0;

    public static List<ProfileItem2> UMProfile = new ArrayList<>();
    public static List<ProfileItem> UMProfile7 = new ArrayList<>();
    public static List<CustomerItem> UMCUSTOMERS = new ArrayList<>();
    public static List<LimitV6> UMlimitation = new ArrayList<>();
    public static List<LimitV7> UMlimitation7 = new ArrayList<>();
    public  static List<ProfileLimitation> UMProfleLimitation;
    public  static List<ProfileLimitation7> UMProfleLimitation7;
    public static List<Map<String, String>> useractive;
    public static List<Map<String, String>> userhost;
    public static List<Map<String, String>> profileMap;

    /**
     * Neighbor starts as the four-character string "Null", not a null reference, so a null check
     * does not detect the unset case.
     */
    public static String Neighbor = "Null";
    public static String cpu_load = "0%";
    public static String REALPATH = null;
    public static String NAMEFILE = null;
    public static String EncrypMacSR;
    public static String PATH;
    public static int VERSIONCODE = 55;
    public static String VERSIONNAME = "1.55";
    public static int Version;


    /**
     * This RouterOS script prints the user-manager users, then loops over every user that find
     * selects with !actual-profile, that is, users with no actual profile set, and removes each
     * one; users that have an actual profile are kept. It uses the /tool user-manager menu path,
     * while the threads in this package use /user-manager.
     */
    public static String Delete_All_userman = "/tool user-manager user print brief without-paging;\n" +
            ":foreach i in=[/tool user-manager user find where !actual-profile] do={\n" +
            ":local arrayDeleted [/tool user-manager user remove $i];\n" +
            "}";
    public static List<HotspotUserRecord> userHotSpot = new ArrayList<>();
    public static List<HotspotUserRecord> OneuserHotSpot = new ArrayList<>();
    public static List<String> userNameMamgeronlay = new ArrayList<>();
    public static List<String> userNameHotspotOnly = new ArrayList<>();
    /**
     * result carries the last error message from a router thread and is null when none is pending.
     * ScriptCommandThread runs a freshly added script only while result is null, so a message left
     * by an earlier operation also stops that run unless it is cleared first. result_ok is set
     * true after a successful run or removal.
     */
    public static String result = null;
    public static Boolean result_ok = false;
    public static Boolean username_different_password = false;
    public static Boolean username_same_password = false;
    public static Boolean binfo = true;
    public static Boolean CRASH_PRINT_PDF = false;
    public static List<String> umname = new ArrayList<>();
    public static List<ClockInfo> info = new ArrayList<>();
    /**
     * The threads read DATAJSON: UserRemoveThread removes users only when limited is false or
     * unlocked is true, and ScriptCommandThread takes the prefix of its run command from
     * getRunScript().
     */
    public static DataJson DATAJSON = new DataJson();
    public static JsonResponse jsonResponse = new JsonResponse();
    public static HashMap<String, String> stringHashMap = new HashMap<>();
    public static List<String> UPDATE_FIELDS = new ArrayList<>();
    public static Boolean response=true;
    public static String DateMikrotik="";
    public static String DateMikrotikFormat="";
    public static String DateTimeMikrotikFormat="";
    public static String SERIALNUMBER;
    public static String SOFTWAREID;
    public static String SERIALMAC;
    public static String ON_LINE;

}
