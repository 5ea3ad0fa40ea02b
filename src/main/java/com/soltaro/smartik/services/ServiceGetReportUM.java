/*
 * Runs as an Android foreground service that shows a progress notification and hands the work to a
 * background JobRunnable, and it also holds the routines that fill the static AppState lists from
 * the router's user-manager API. Each loader queries one print path through apiClient, maps every
 * returned row into a model object, and replaces its AppState list only after the whole loop
 * succeeds. The major version read from AppState.resource decides between the version 6 paths
 * (under /tool/user-manager) and the version 7 paths (under /user-manager). connect must run
 * first, because every loader uses apiClient. The find* helpers then scan the cached lists
 * linearly. When a list is empty, some of them start a load and return null for that call. The
 * format methods turn the router's date strings into MM/dd/yyyy text.
 */
package com.soltaro.smartik.services;

import app.async.ErrorLogger;
import app.async.NotificationBuilder;
import app.async.NotificationHelper;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.widget.JobRunnable;

import com.soltaro.smartik.R;

import app.mikrotik.AppState;

import app.session.query.ApiCommand;

import app.init.AppInitializer;

import channels.ChannelHelper;

import app.connection.ApiConnector;
import app.connection.ApiException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.SocketFactory;

import app.api.ApiClient;

import app.config.ConnectionConfig;

import app.model.LimitV6;
import app.model.LimitV7;
import app.model.PaymentRecord;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ProfileLimitation;
import app.model.ProfileLimitation7;
import app.model.DeviceRecord;
import app.model.ActiveUserSession;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

/**
 * Bundles the foreground-service lifecycle with the loaders and lookups that share the connection
 * held in apiClient. Its static helpers take an instance so they can reach that connection and the
 * instance loaders.
 */
public class ServiceGetReportUM extends Service {
    /**
     * Connection used by every query in this class. It stays null until connect has assigned it,
     * so any loader that runs before connect fails inside its own catch block and leaves its
     * AppState list unchanged.
     */
    public ApiClient apiClient;
    /**
     * Channel id handed to NotificationBuilder in onStartCommand. The progress notification is
     * posted under this id.
     */
    public static final String channal = "Chanal_ID_r";
    /**
     * Output pattern for the newer-format branch of formatSessionDate. A router date of 2023-01-05
     * becomes 01/05/2023.
     */
    public final String dateFormatPattern = "MM/dd/yyyy";
    /**
     * Query path that loadFullProfiles7 derives from the stored profile path and then uses for its
     * profile query. The parameter of the same name in loadUsers shadows this field.
     */
    public String UMspPath = "";

    /**
     * Creates the notification channel where the platform needs one, then builds a notification
     * titled with the operation, with text 0/100 and a progress bar at zero. It starts the job
     * thread with that builder and promotes the service to the foreground with the built
     * notification.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {


            // Notification channels exist only from API 26 onward, so older devices skip channel
            // creation and use the builder directly.
            if (android.os.Build.VERSION.SDK_INT >= 26) {

                NotificationChannel nc= ChannelHelper.createChannel();
                ChannelHelper.setupChannel(nc);
                NotificationHelper hn=new NotificationHelper(this);
                hn.createNotificationChannel(nc);

            }
            NotificationBuilder ncb=new NotificationBuilder(this,channal);
            ncb.setContentTitle("Start Operation Get UM Report");
            ncb.setContentText("0/100");
            ncb.notification.icon=R.drawable.monitor;
            ncb.priority=1;
            ncb.enableAutoCancel();
            ncb.setProgress(100,true,0);
                // The JobRunnable receives the same builder that is posted below, so the thread
                // shares that notification builder with the foreground notification. The thread
                // starts before startForeground is called.
                new Thread(new JobRunnable(this,12,ncb)).start();
                // Uses notification id 101 for the foreground notification. Posting again with the
                // same id replaces this notification instead of adding a second one.
                startForeground(101,ncb.build());





        // START_NOT_STICKY tells the system not to recreate the service after it is killed. The
        // work then runs again only on a new start intent.
        return START_NOT_STICKY;
    }

    /**
     * Binding is refused with an exception, so this service can only be started, never bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

 /**
  * Opens the API connection to the configured host and logs in with the configured credentials.
  * Every exception is caught and only printed and logged, so callers cannot tell whether the
  * connection failed.
  */
 public final void connect(){
        try {

            this.apiClient = ApiConnector.connect(ApiConnector.PORT, 1800000000, ConnectionConfig.HOST, SocketFactory.getDefault());
            // The field is assigned before login. If connect succeeds but login throws, apiClient
            // still holds the connection that did not log in.
            this.apiClient.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);

        } catch (Exception exception) {

            System.out.println("(SrtviceRUM)_ " + "\nError  in Connection  " + exception.getMessage());
            Log.w("TAG", "(SrtviceRUM)_" + "\nError  in Connection  " + exception.getMessage());
        }
 }
 /**
  * Rebuilds the cached user list for the detected major version, 7 or 6. Any other version leaves
  * both lists untouched. Any exception inside a branch aborts the whole load and keeps the
  * previous list.
  */
 public final void loadUsers(String UMspPath) {

        // Version 7 branch. It always queries the fixed /user-manager/user/print path, so the
        // UMspPath argument affects only the version 6 branch.
        if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 7) {
            // The load is skipped when LAST_INDEX_USERMAN already equals the cached list size.
            // This check is the only cache test; an empty list with an index of 0 also skips.
            if (AppState.LAST_INDEX_USERMAN == AppState.allusermanger7.size())
                return;
            try {
                System.out.println("بداء جلب اليوزرات من اليوزر منجر7: ");
                String[] user_name = {".id", "name", "password", "attributes", "disabled", "shared-users", "group", "comment"};
                String[] Parm = {"total-download", "total-upload", "total-uptime"};
                // Requests only the listed columns. A column missing from a row comes back as null
                // from the map, and the record is built with that null.
                LinkedList<Map<String, String>> LL_User1 = apiClient.query("/user-manager/user/print", user_name);


                System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                System.out.println("results Usermanger naw= " + LL_User1.size());

                ArrayList<MikrotikUserRecord7> newUsers = new ArrayList<>();

                for (int i = 0; i < LL_User1.size(); i++) {
                    String userId = LL_User1.get(i).get(user_name[0]);
                    String username = LL_User1.get(i).get(user_name[1]);
                    String password = LL_User1.get(i).get(user_name[2]);
                    String attributes = LL_User1.get(i).get(user_name[3]);
                    String disabled = LL_User1.get(i).get(user_name[4]);
                    String sharedUsers = LL_User1.get(i).get(user_name[5]);
                    String groupName = LL_User1.get(i).get(user_name[6]);
                    String comment = LL_User1.get(i).get(user_name[7]);

                    MikrotikUserRecord7 user = new MikrotikUserRecord7(
                            userId, username, password, disabled, comment
                    );

                    if (comment != null) {
                        // the comment holds two parts separated by '%'
                        int modeIndex = comment.indexOf("%");
                        // A comment with no '%' leaves commentHead and commentTail unset. Only the
                        // first '%' splits: a%b%c gives head a and tail b%c.
                        if (modeIndex != -1) {
                            String mode = comment.substring(0, modeIndex);
                            user.commentHead = mode;
                            String profile = comment.substring(modeIndex + 1);
                            user.commentTail = profile;
                        }
                    }

                    // Sends one extra monitor query per user to get usage totals, so a list of N
                    // users costs N + 1 round trips. The row's .id is the key for the monitor
                    // call.
                    String[] values = fetchUserUsage(LL_User1.get(i).get(user_name[0]), Parm);
                    user.totalDownload = values[0];
                    user.totalUpload = values[1];
                    user.totalUptime = values[2];
                    newUsers.add(user);

                }
                // The new list is swapped in only after every row has been mapped, so readers
                // never see a partly built list.
                AppState.allusermanger7 = newUsers;

            } catch (Exception exception) {
                System.out.println("Error in Fun fulluserMan7 : " + exception.getMessage());
                Log.w("TAG", ("Error in Fun fulluserMan7 :" + exception.getMessage()));
            }
        } else if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 6) {

            // Version 6 branch. It uses the same skip test as version 7, but against the version 6
            // list.
            if (AppState.LAST_INDEX_USERMAN == AppState.allusermanger.size())
                return;
            try {
                String[] user_name = {".id"
                        , "username"
                        , "password"
                        , "actual-profile"
                        , "uptime-used"
                        , "download-used"
                        , "upload-used"
                        , "disabled"
                        , "last-seen"
                        , "shared-users"
                        , "customer"
                        , "active"
                        , "active-sessions"
                        , "incomplete"
                        , "location"
                        , "last-name"};
                // Queries the path the caller passes in. findUserQuota passes the resolved
                // manager-user path from DATAJSON.
                LinkedList<Map<String, String>> LL_User = apiClient.query(UMspPath, user_name);

                System.out.println("مجموع الكروت: " + AppState.LAST_INDEX_USERMAN);
                System.out.println("results Usermanger naw= " + LL_User.size());

                ArrayList<UserEntry> users = new ArrayList<>();
                for (int i = 0; i < LL_User.size(); i++) {

                    String id = LL_User.get(i).get(user_name[0]);
                    String username = LL_User.get(i).get(user_name[1]);
                    String password = LL_User.get(i).get(user_name[2]);
                    String profileName = LL_User.get(i).get(user_name[3]);
                    String uptimeUsed = LL_User.get(i).get(user_name[4]);
                    String downloadUsed = LL_User.get(i).get(user_name[5]);
                    String uploadUsed = LL_User.get(i).get(user_name[6]);
                    String disabled = LL_User.get(i).get(user_name[7]);
                    String lastSeen = LL_User.get(i).get(user_name[8]);
                    String sharedUsers = LL_User.get(i).get(user_name[9]);
                    String customer = LL_User.get(i).get(user_name[10]);
                    String active = LL_User.get(i).get(user_name[11]);
                    String activeSessions = LL_User.get(i).get(user_name[12]);
                    String incomplete = LL_User.get(i).get(user_name[13]);
                    String location = LL_User.get(i).get(user_name[14]);
                    String lastName = LL_User.get(i).get(user_name[15]); // printed or not


                    UserEntry user = new UserEntry(
                            id, username, password, profileName, uptimeUsed,
                            downloadUsed, uploadUsed, disabled, lastSeen, sharedUsers,
                            customer, active, activeSessions, incomplete, location, lastName, LL_User.get(i).get("print-date")
                    );

                    // When the row carries no print-date, the date comes from the first PAYMENT
                    // record whose user matches this username. AppState.PAYMENT should therefore
                    // be loaded before this runs, or the date stays null.
                    if (LL_User.get(i).get("print-date") == null)
                        user.printDate = findPaymentDate(LL_User.get(i).get(user_name[1]));


                    if (LL_User.get(i).get("last-name") != null) {

                        // intern() returns the canonical copy of the string, so the == checks
                        // against the literals "1" and "0" compare content. Any other value sets
                        // lastName to null.
                        String status = LL_User.get(i).get(user_name[15]).intern();
                        if (status == "1")
                            user.lastName = "مطبوع";
                        else if (status == "0")
                            user.lastName = "غير مطبوع";
                        else
                            user.lastName = null;

                    }
                    // Two tests decide actualProfile: whether actual-profile is present and
                    // whether download-used is present. The status checks below run in order and
                    // each later match overwrites the earlier one. For example, a row with a
                    // profile, usage, disabled=true and no active-sessions ends with the label set
                    // by the disabled check.
                    if (LL_User.get(i).get("actual-profile") == null && LL_User.get(i).get("download-used") == null) {
                        user.actualProfile = "لم يتم اضافة رصيد";
                    }
                    if (LL_User.get(i).get("actual-profile") == null && LL_User.get(i).get("download-used") != null) {
                        user.actualProfile = "انتهى الرصيد";
                        // The counter goes up once for each user with no actual-profile but some
                        // download-used, on every load that reaches this line. It is never reset
                        // in this class.
                        AppState.COUNT_END_USERMAN++;

                    }


                    if (LL_User.get(i).get("actual-profile") != null && LL_User.get(i).get("download-used") == null) {
                        user.status = "انتظار";
                    }
                    if (LL_User.get(i).get("actual-profile") != null && LL_User.get(i).get("download-used") != null) {
                        user.status = "نشط";
                    }
                    if (LL_User.get(i).get("actual-profile") == null && LL_User.get(i).get("download-used") == null) {
                        user.status = "خطاء البروفايل";
                    }

                    if (LL_User.get(i).get("actual-profile") == null && LL_User.get(i).get("download-used") != null) {
                        user.status = "مستخدم";
                    }

                    // Boolean.valueOf is true only for the text "true" in any letter case. A
                    // missing or other value, such as yes, leaves the status as set above.
                    if (Boolean.valueOf(LL_User.get(i).get("disabled"))) {
                        user.status = "معطل";
                    }
                    // Checked last, so a row that has active-sessions gets this status even when
                    // the user is disabled.
                    if (LL_User.get(i).get("active-sessions") != null) {
                        user.status = "نشط ومتصل الآن";
                    }
                    users.add(user);

                }
                // As in the version 7 branch, the cached list is replaced only after every row has
                // been mapped.
                AppState.allusermanger = users;
            } catch (Exception ex) {

                System.out.println("Error in Fun fulluserMan 6 : " + ex.getMessage());
                Log.w("TAG", ("Error in Fun fulluserMan 6 :" + ex.getMessage()));


            }

        }

    }
    /**
     * Fetches every payment record without a column list and replaces AppState.PAYMENT. Unlike
     * refreshPayments, it leaves LAST_INDEX_PAYMENT unchanged. A failure only prints and keeps the
     * old list.
     */
    public final void reloadPayments() {
        try {
            System.out.println("Start Get Payment\n بداء جلب الدفع الى ان نشعرك كم عددهن");

            String[] colums={".id",
                    "user",
                    "price",
                    "trans-start",
                    "trans-end"
            };

 // execute with a parsed command asks for the full print. The columns array is used only to read
 // keys from each row.
 LinkedList<Map<String, String>> LL_PAYMENT=apiClient.execute(ApiCommand.parse("/tool/user-manager/payment/print"));


            System.out.println("مجموع PAYMENT: " +LL_PAYMENT.size());
            System.out.println("results Payment naw= " + LL_PAYMENT.size());
            ArrayList<PaymentRecord> ALPayment = new ArrayList<>();

            for (int i = 0; i < LL_PAYMENT.size(); i++) {

                String id = LL_PAYMENT.get(i).get(colums[0]);
                String user = LL_PAYMENT.get(i).get(colums[1]);
                String price = LL_PAYMENT.get(i).get(colums[2]);
                String trans_start = LL_PAYMENT.get(i).get(colums[3]);
                String trans_end = LL_PAYMENT.get(i).get(colums[4]);

                ALPayment.add(new PaymentRecord(id, user, price, trans_start));

            }


            // findSessionPrice and findPaymentDate read from this list.
            AppState.PAYMENT = ALPayment;

        } catch (Exception e) {
            System.out.println("Error in AskingHotspotClass Fun FullPayment : " + e.getMessage());
        }

    }
    /**
     * Static variant that reloads payments through the given service's connection, restricted to
     * the listed columns.
     */
    public static void refreshPayments(ServiceGetReportUM serviceGetReportUM) {
        // only reload when the cached list size no longer matches the last load
        if (AppState.LAST_INDEX_PAYMENT != AppState.PAYMENT.size()) {
            try {
                System.out.println("Start Get Payment\n بداء جلب الدفع المعدل الى ان نشعرك كم عددهن");

                String[] colums={".id",
                        "user",
                        "price",
                        "trans-start",
                        "trans-end"
                };

                LinkedList<Map<String, String>> LL_PAYMENT = serviceGetReportUM.apiClient.query("/tool/user-manager/payment/print", colums);

                System.out.println("مجموع Edit PAYMENT: " + LL_PAYMENT.size());
                System.out.println("results Edit Payment naw= " + LL_PAYMENT.size());
                ArrayList<PaymentRecord> ALPayment = new ArrayList<>();

                for (int i = 0; i < LL_PAYMENT.size(); i++) {

                    String id = LL_PAYMENT.get(i).get(colums[0]);
                    String user = LL_PAYMENT.get(i).get(colums[1]);
                    String price = LL_PAYMENT.get(i).get(colums[2]);
                    String trans_start = LL_PAYMENT.get(i).get(colums[3]);
                    String trans_end = LL_PAYMENT.get(i).get(colums[4]);

                    ALPayment.add(new PaymentRecord(id, user, price, trans_start));

                }

                AppState.PAYMENT = ALPayment;
                // Recording the new size makes LAST_INDEX_PAYMENT equal PAYMENT.size(). For
                // example, after loading 40 records both are 40, so later calls do nothing until
                // one side changes.
                AppState.LAST_INDEX_PAYMENT = ALPayment.size();

            } catch (Exception e) {
                System.out.println("Error in AskingHotspotClass Fun FullPayment : " + e.getMessage());
            }
        }

    }
  /**
   * Loads the version 6 limitations into AppState.UMlimitation. findUptimeLimit, findTransferLimit
   * and findUploadLimit search this list by name.
   */
  public final void loadLimitations() {
        try {
            String[] value={".id",
                    "name",
                    "uptime-limit",
                    "transfer-limit",
                    "upload-limit",
                    "group-name"

            };

            ArrayList<LimitV6> ALlimitation = new ArrayList<LimitV6>();


          LinkedList<Map<String, String>> LL_limitation = apiClient.query("/tool/user-manager/profile/limitation/print",value);

            for (int i = 0; i < LL_limitation.size(); i++) {

                String id = LL_limitation.get(i).get(value[0]);
                String name = LL_limitation.get(i).get(value[1]);
                String uptime_limit = LL_limitation.get(i).get(value[2]);
                String transfer_limit = LL_limitation.get(i).get(value[3]);
                String upload_limit = LL_limitation.get(i).get(value[4]);


              // The record keeps the id, the name and three limit values. The lookups match on
              // name, not on id.
              ALlimitation.add(new LimitV6(id, name, uptime_limit, transfer_limit, upload_limit));

            }

            AppState.UMlimitation = ALlimitation;
        } catch (Exception ex) {
            System.out.println("Error From Limitation: " + ex.getMessage());
        }

    }
    /**
     * Builds the version 6 profile list. The profile-limitation and limitation lists are reloaded
     * first because the find* calls in the loop read them from AppState. Any exception keeps the
     * previous UMProfile.
     */
    public static void loadFullProfiles(ServiceGetReportUM serviceGetReportUM) {

        try {
            // This order matters: findLimitation and findWeekdays need UMProfleLimitation, and the
            // uptime and transfer lookups need UMlimitation. Swapping these calls with the loop
            // would make the loop read stale or empty lists.
            serviceGetReportUM.loadProfileLimitations();
            serviceGetReportUM.loadLimitations();
            String[] profile = {".id"
                    , "name"
                    , "price"
                    , "validity"
                    , "name-for-users"
                    , "override-shared-users"
                    , "starts-at"
                    , "profile"
                    , "limitation"
                    , "weekdays"
                    , "uptime-limit"
                    , "transfer-limit"
                    , "upload-limit"
                    , "group-name"};
            ArrayList<ProfileItem2> ALProfile = new ArrayList<>();

            LinkedList<Map<String, String>> LLprofiles = serviceGetReportUM.apiClient.query("/tool/user-manager/profile/print", profile);

            for (int i = 0; i < LLprofiles.size(); i++) {
                String getId = LLprofiles.get(i).get(profile[0]);
              String  getName = LLprofiles.get(i).get(profile[1]);
              String getPrice = LLprofiles.get(i).get(profile[2]);
              String getValidity = LLprofiles.get(i).get(profile[3]);
              String getName_for_users = LLprofiles.get(i).get(profile[4]);
              String getOverride_shared_users = LLprofiles.get(i).get(profile[5]);
              String getStarts_at = LLprofiles.get(i).get(profile[6]);
              String getProfile_ = LLprofiles.get(i).get(profile[7]);
              String getLimitation_ = LLprofiles.get(i).get(profile[8]);
               String getWeekdays_ = LLprofiles.get(i).get(profile[9]);
              String  getUptime_limit = LLprofiles.get(i).get(profile[10]);
              String  getTransfer_limit = LLprofiles.get(i).get(profile[11]);
              String  getUpload_limit = LLprofiles.get(i).get(profile[12]);
               String getGroup_name = LLprofiles.get(i).get(profile[13]);

                ProfileItem2 item_profile = new ProfileItem2(getName, getPrice, getValidity, getId, getName_for_users,
                        getOverride_shared_users, getStarts_at, getProfile_, getLimitation_, getWeekdays_,
                        getUptime_limit, getTransfer_limit, getUpload_limit, getGroup_name, getValidity);

                // Looks up the profile's limitation by the profile's name. The uptime and transfer
                // limits are then looked up through the limitation.
                item_profile.limitation=findLimitation(item_profile.name);
                item_profile.weekdays=findWeekdays(item_profile.name);
                // The two limit lookups take the limitation name found just above. When
                // findLimitation returned null, the equals calls find no match and both stay null.
                item_profile.uptimeLimit=findUptimeLimit(item_profile.limitation);
                item_profile.transferLimit=findTransferLimit(item_profile.limitation);
                findUploadLimit(item_profile.limitation);
                // A profile without a validity keeps its validityDays unconverted, because
                // convertValidityToDays needs a non-null input.
                if (item_profile.validity != null)
                    item_profile.validityDays= convertValidityToDays(item_profile.validity);

                ALProfile.add(item_profile);
            }

            // Replaces the cached profile list in one assignment after all rows are built.
            AppState.UMProfile = ALProfile;
        } catch (Exception exception) {
            System.out.println("Error From Full Profile(): " + exception.getMessage());
        }

    }
    /**
     * Builds the version 7 profile list. It first derives UMspPath from the stored profile path,
     * reloads both version 7 limitation lists, and then queries UMspPath. A failure in any step
     * prints the error and keeps the previous UMProfile7.
     */
    public static void loadFullProfiles7(ServiceGetReportUM serviceGetReportUM) {
        try {
            int pos=AppInitializer.resolvePath(AppState.DATAJSON.getProfile()).length();
            // Drops the first five characters of the resolved path. If the resolved path is
            // shorter than five characters, substring throws and the whole load stops in the catch
            // block.
            serviceGetReportUM.UMspPath=AppInitializer.resolvePath(AppState.DATAJSON.getProfile()).substring(5,pos);
            // Both lists must be loaded before the loop, because the four lookups below scan
            // UMProfleLimitation7 and UMlimitation7.
            serviceGetReportUM.loadProfileLimitations7();
            serviceGetReportUM.loadLimitations7();
            String[] profilelimitation = {".id"
                    , "name"
                    , "price"
                    , "validity"
                    , "name-for-users"
                    , "override-shared-users"};
            ArrayList<ProfileItem> ALProfileLimitation = new ArrayList<>();
            LinkedList<Map<String, String>> LLprofileLimitations = serviceGetReportUM.apiClient.query(serviceGetReportUM.UMspPath, profilelimitation);

            for (int i = 0; i < LLprofileLimitations.size(); i++) {
                String sId = LLprofileLimitations.get(i).get(profilelimitation[0]);
                String sProfile_name = LLprofileLimitations.get(i).get(profilelimitation[1]);
                // Holds the price column (index 2), and sWeekdyes below holds validity (index 3).
                // Both are passed to ProfileItem in those positions.
                String sLimitation = LLprofileLimitations.get(i).get(profilelimitation[2]);
                String sWeekdyes = LLprofileLimitations.get(i).get(profilelimitation[3]);
                String getAttbre = LLprofileLimitations.get(i).get(profilelimitation[4]);
                String getShared = LLprofileLimitations.get(i).get(profilelimitation[5]);

                ProfileItem Profile = new ProfileItem(sProfile_name, sLimitation, sWeekdyes, sId, getAttbre, getShared);

                // Keyed by profile name: limitation gets the limitation name, limitationId gets
                // the profile-limitation row id, transferLimitId gets the limitation's
                // uptime-limit, and transferLimit gets its transfer-limit. A name with no
                // profile-limitation row leaves all four null.
                Profile.limitation=findLimitationId7(Profile.name);
                Profile.limitationId=findProfileName7(Profile.name);
                Profile.transferLimitId=findLimitationName7(Profile.name);
                Profile.transferLimit=findLimitationValue7(Profile.name);

                ALProfileLimitation.add(Profile);
            }
            AppState.UMProfile7 = ALProfileLimitation;
        } catch (Exception ex) {
            System.out.println("Error From Full Profile7(): " + ex.getMessage());
        }

    }
    /**
     * Counts the days in a validity string made of an optional weeks part and an optional days
     * part. For 2w3d, 2 weeks give 14 days, the rest 3d adds 3, and the result is 17. A null
     * argument throws at trim, outside the try block, so callers must check for null.
     */
    public static String convertValidityToDays(String lo_validity) {
        String input = lo_validity.trim();
        int totalDays = 0;
        try {
            totalDays = 0;
            int weekIndex = input.indexOf("w");
            // The index must be greater than zero, so a leading w with no number before it is
            // ignored. After the weeks are counted, only the text after w is kept.
            if (weekIndex > 0) {
                String weeksStr = input.substring(0, weekIndex);
                int weeks = Integer.parseInt(weeksStr);
                totalDays += weeks * 7;
                input = input.substring(weekIndex + 1, input.length());
            }
            // Reuses the index variable for d. Text after d is ignored, so 1w2d03:00:00 gives 7 +
            // 2 = 9.
            weekIndex = input.indexOf("d");
            if (weekIndex > 0) {
                String daysStr = input.substring(0, weekIndex);
                int days = Integer.parseInt(daysStr);
                totalDays += days;
            }
        } catch (Exception exception) {
            // A number that does not parse ends the count early but keeps what was already added.
            // 2wxd returns 14, and xw returns 0.
            Log.w("TAG", "Error ConvertValidityis: at asking " + exception.getMessage());
        }
        return String.valueOf(totalDays);
    }
    /**
     * Returns the limitation of the first UMProfleLimitation entry whose profile equals
     * profileName. It returns null when no entry matches or when the scan throws, for example on a
     * null list or a null field.
     */
    public static String findLimitation(String profileName) {
        try{
            for (ProfileLimitation i : AppState.UMProfleLimitation) {

                if (i.profile.equals(profileName)) {
                    return i.limitation.toString();
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getSetLimitation() : " + ex.getMessage());

        }

        return null;
    }
    /**
     * Version 7 counterpart of findLimitation over UMProfleLimitation7. It returns the limitation
     * name of the first row whose profile equals the argument.
     */
    public static String findLimitationId7(String Id) {
        try{
            for (ProfileLimitation7 i : AppState.UMProfleLimitation7) {

                if (i.profile.equals(Id)) {
                    return i.limitation.toString();
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getSetLimitation7() : " + ex.getMessage());
        }

        return null;
    }
    /**
     * Goes from the profile to its first matching profile-limitation row, then to the limitation
     * with that name, and returns that limitation's uptimeLimit. A profile row whose limitation
     * has no match lets the outer scan continue to later rows of the same profile.
     */
    public static String findLimitationName7(String Id) {
        try {
            for (ProfileLimitation7 i : AppState.UMProfleLimitation7) {
                if (i.profile.equals(Id)) {
                    for (LimitV7 m : AppState.UMlimitation7) {
                        if (m.name.equals(i.limitation)) {
                            return m.uptimeLimit;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + ex.getMessage());
        }

        return null;
    }
    /**
     * Same two-step lookup as findLimitationName7, but it returns the limitation's transferLimit
     * instead.
     */
    public static String findLimitationValue7(String Id) {
        try{
            for (ProfileLimitation7 i : AppState.UMProfleLimitation7) {
                if (i.profile.equals(Id)) {
                    for (LimitV7 m : AppState.UMlimitation7) {
                        if (m.name.equals(i.limitation)) {
                            return m.transferLimit;
                        }
                    }
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + ex.getMessage());
        }

        return null;
    }
    /**
     * Returns the weekdays of the first version 6 profile-limitation row whose profile equals the
     * given name, or null.
     */
    public static String findWeekdays(String id) {

        try{
            for (ProfileLimitation i : AppState.UMProfleLimitation) {

                if (i.profile.equals(id)) {
                    return i.weekdays.toString();
                }
            }
        }catch (Exception e){
            System.out.println("Error in AskingHotspotClass Fun getWeekdayes() : " + e.getMessage());
        }

        return null;
    }

  /**
   * Returns the uptimeLimit of the first version 6 limitation whose name equals lim_Id. A null
   * uptimeLimit throws at toString, which the catch turns into null.
   */
  public static String findUptimeLimit(String lim_Id) {
      try {
          for (LimitV6 i : AppState.UMlimitation) {
              if (i.name.equals(lim_Id)) {
                  return i.uptimeLimit.toString();
              }
          }
      }catch (Exception ex){
          System.out.println("Error in AskingHotspotClass Fun getUptime_limit() : " + ex.getMessage());
      }
        return null;
    }

    /**
     * Returns the transferLimit of the first version 6 limitation with this name, with the same
     * null and exception handling as findUptimeLimit.
     */
    public static String findTransferLimit(String lim_Id) {

        try{
            for (LimitV6 i : AppState.UMlimitation) {

                if (i.name.equals(lim_Id)) {
                    return i.transferLimit.toString();
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getTransfer_limit() : " + ex.getMessage());
        }

        return null;
    }
    /**
     * Returns the upload limit of the first version 6 limitation with this name, read through
     * getUploadLimit.
     */
    public static String findUploadLimit(String lim_Id) {

        try{
            for (LimitV6 i : AppState.UMlimitation) {

                if (i.name.equals(lim_Id)) {
                    return i.getUploadLimit().toString();
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getUpload_limit() : " + ex.getMessage());
        }
        return null;
    }

    /**
     * Loads version 6 profile-to-limitation rows with their weekdays. The row id is read but not
     * stored.
     */
    public final void loadProfileLimitations() {
        try {
            String[] value={".id",
                    "profile",
                    "limitation",
                    "weekdays"
            };
            ArrayList<ProfileLimitation> ALNameLimitation = new ArrayList<ProfileLimitation>();


            LinkedList<Map<String, String>> LLNamelimitation = apiClient.query("/tool/user-manager/profile/profile-limitation/print", value);

            for (int i = 0; i < LLNamelimitation.size(); i++) {
                String id = LLNamelimitation.get(i).get(value[0]);
                String getProfile = LLNamelimitation.get(i).get(value[1]);
                String getLimitation = LLNamelimitation.get(i).get(value[2]);
                String getWeekdays = LLNamelimitation.get(i).get(value[3]);

                ALNameLimitation.add(new ProfileLimitation(getProfile, getLimitation, getWeekdays));

                // Logs the tenth row only (index 9). Lists with fewer than ten rows log nothing.
                if (i == 9) {
                    Log.e("TAG", "getName(getProfile): " + ALNameLimitation.get(i).profile + " << " + "getLimitation >>" + ALNameLimitation.get(i).limitation); }
            }

            AppState.UMProfleLimitation = ALNameLimitation;
        } catch (Exception ex) {
            System.out.println("Error From UM_Profle_Limitation: " + ex.getMessage());
        }

    }
    /**
     * Loads version 7 profile-limitation rows. The id is kept here because findProfileName7
     * returns it.
     */
    public final void loadProfileLimitations7() {
        try {
            String[] value={".id",
                    "profile",
                    "limitation"
            };
            ArrayList<ProfileLimitation7> ALNameLimitation = new ArrayList<ProfileLimitation7>();
            LinkedList<Map<String, String>> LLNamelimitation = apiClient.query("/user-manager/profile-limitation/print", value);
            for (int i = 0; i < LLNamelimitation.size(); i++) {
                String id = LLNamelimitation.get(i).get(value[0]);
                String getProfile = LLNamelimitation.get(i).get(value[1]);
                String getLimitation = LLNamelimitation.get(i).get(value[2]);

                ALNameLimitation.add(new ProfileLimitation7(id, getProfile, getLimitation));
            }
            AppState.UMProfleLimitation7 = ALNameLimitation;
        } catch (Exception ex) {
            System.out.println("Error From Full GetProfileLimitation7(): " + ex.getMessage());
        }

    }

    /**
     * Loads version 7 limitations into UMlimitation7. The version 7 lookups match these by name.
     */
    public final void loadLimitations7() {
        try {
            String[] value={".id",
                    "name",
                    "uptime-limit",
                    "transfer-limit",

            };
            ArrayList<LimitV7> ALlimitation = new ArrayList<LimitV7>();
            LinkedList<Map<String, String>> LL_limitation = apiClient.query("/user-manager/limitation/print", value);

            for (int i = 0; i < LL_limitation.size(); i++) {

                String id = LL_limitation.get(i).get(value[0]);
                String name = LL_limitation.get(i).get(value[1]);
                String uptime_limit = LL_limitation.get(i).get(value[2]);
                String transfer_limit = LL_limitation.get(i).get(value[3]);

                // The id column is read but not passed on, so LimitV7 holds only the name and the
                // two limits.
                ALlimitation.add(new LimitV7(name, uptime_limit, transfer_limit));
            }
            AppState.UMlimitation7 = ALlimitation;
        } catch (Exception ex) {
            System.out.println("Error From Full GetProfileLimitation7(): " + ex.getMessage());
        }

    }

    /**
     * Returns the row id of the first version 7 profile-limitation whose profile equals the
     * argument.
     */
    public static String findProfileName7(String Id) {
        try{
            for (ProfileLimitation7 i : AppState.UMProfleLimitation7) {
                if (i.profile.equals(Id)) {
                    return i.id;
                }
            }
        }catch (Exception ex){
            System.out.println("Error in AskingHotspotClass Fun getSetIDLimitation7() : " + ex.getMessage());

        }

        return null;
    }
    /**
     * Runs a single monitor query for one user and returns its values in the order of parm. The
     * caller must pass at least three names, because indices 0 to 2 are written regardless of
     * parm.length.
     */
    public final String[] fetchUserUsage(String userId, String[] parm) {
        String[] values = new String[parm.length];
        try {

            // The user id and the once flag are part of the command text itself.
            String command = "/user-manager/user/monitor numbers=" + userId + " once";

            LinkedList<Map<String, String>> results = apiClient.query(command, parm);


            // When several maps come back, the last one wins. An empty result leaves all three
            // entries null.
            for (Map<String, String> map : results) {
                values[0] = map.get(parm[0]);
                values[1] = map.get(parm[1]);
                values[2] = map.get(parm[2]);
            }
        } catch (ApiException e) {
            // Only ApiException is handled here. Any other exception reaches loadUsers and aborts
            // that whole load.
            Log.e("TAG", "Error Service getUM FullPatern: " + e.getMessage());
        }
        return values;
    }
    /**
     * Fills USER_PROFILE7 only while it is empty, so a filled list is never refreshed by this
     * method.
     */
    public final void loadUserProfiles7() {
        try {
            if (AppState.USER_PROFILE7.isEmpty()) {
                System.out.println("Start Get  user-Profile service");
                LinkedList<Map<String, String>> LL_SERVERPro = apiClient.execute(ApiCommand.parse("/user-manager/user-profile/print"));
                System.out.println("مجموع user-Profile service7: " + LL_SERVERPro.size());
                ArrayList<ActiveUserSession> ALServerNames = new ArrayList<>();

                for (int i = 0; i < LL_SERVERPro.size(); i++) {
                    String id = LL_SERVERPro.get(i).get(".id");
                    String user = LL_SERVERPro.get(i).get("user");
                    String profile = LL_SERVERPro.get(i).get("profile");
                    // The state column is stored in the variable named uptime and passed as the
                    // third ActiveUserSession argument.
                    String uptime = LL_SERVERPro.get(i).get("state");

                    ALServerNames.add(new ActiveUserSession(user, profile, uptime));
                }
                AppState.USER_PROFILE7 = ALServerNames;
            }

        } catch (Exception ex) {
            System.out.println("Error in AskingHotspotClass Fun FullPayment service: " + ex.getMessage());
        }

    }

    /**
     * Resets several DATAJSON settings when the expired or valid flags call for it. It then
     * returns the sessions in input order, keeping only the first DeviceRecord of each user, so
     * users a, b, a give the first a and then b. A record with a null user throws, because nothing
     * here catches.
     */
    public static ArrayList filterSessionsByUser(ServiceGetReportUM serviceGetReportUM, List<DeviceRecord> LL) {

        HashMap<String, List<DeviceRecord>> map = new HashMap<>();
        List<DeviceRecord> tempList = new ArrayList<>();
        ArrayList<DeviceRecord> finalList = new ArrayList<>();




        System.out.println("سيتم بداء ترتيب جميع الجلسات حسب اليوزرات بدون تكرارات المستخدمين");

        // reset the stored settings when the flags are not in a valid state
        if( AppState.DATAJSON.expired || !AppState.DATAJSON.valid) {

            AppState.DATAJSON.setManagerUser("");
            AppState.DATAJSON.setProfile("");
            AppState.DATAJSON.setRunScript("");
            AppState.DATAJSON.setPayment("");
            AppState.DATAJSON.setSession("");
            AppState.DATAJSON.setHostUser("");
            AppState.DATAJSON.setActiveDisplay("");
            AppState.DATAJSON.setPayment("");
            AppState.DATAJSON.setProfileLimitation("");
            // Besides clearing the paths, the reset sets port to 80 and retryCount to 8.
            AppState.DATAJSON.port = 80;
            AppState.DATAJSON.retryCount = 8;
        }

        // keep only the first session of each user
        for (DeviceRecord one_value : LL) {
            String welcome = one_value.user.intern();
            // The map serves as a set of users already seen. Only containsKey is read, so the
            // stored value does not matter.
            if (map.containsKey(welcome)) {
            } else {
                finalList.add(one_value);
                map.put(welcome, finalList);
            }
        }
        System.out.println("End Get session with GroupByNameSessions after filter ");
        System.out.println("تمت الفلتره للجلسات بنجاح 101");
        return finalList;
    }
    /**
     * Looks up a user in the cached user list for the detected version. On version 6 it returns
     * the customer field. On version 7 it returns the text after '%' in the comment, or "0" when
     * the comment is null or has no '%'; for example, x%12 gives 12.
     */
    public static String findUserQuota(ServiceGetReportUM serviceGetReportUM, String username) {
        if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 6) {
            try {
                // An empty cache starts a load and returns null for this call. Only a later call
                // can find the user.
                if (AppState.allusermanger.isEmpty()) {
                    serviceGetReportUM.loadUsers(AppInitializer.resolvePath(AppState.DATAJSON.getManagerUser()));
                    System.out.println("Error valuesClass.UMuser is empty is NULL ");
                    return null;
                }
                Iterator iterator = AppState.allusermanger.iterator();

                UserEntry user;
                // Stops at the first user whose name equals the argument. When the iterator runs
                // out first, the method returns null.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    user = (UserEntry) iterator.next();
                } while (!user.name.equals(username));
                return user.customer;

            } catch (Exception e) {
                System.out.println("TAG " + " Error in fun FullSessionPOS6 full : " + e.getMessage());
            }
        } else if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 7) {
            try {
                // Same lazy-load pattern as the version 6 branch. loadUsers routes by version, so
                // this fills allusermanger7.
                if (AppState.allusermanger7.isEmpty()) {
                    serviceGetReportUM.loadUsers(AppInitializer.resolvePath(AppState.DATAJSON.getManagerUser()));
                    System.out.println("Error Service report UM valuesClass.UMuser7 is empty is NULL ");
                    return null;

                }

                Iterator iterator = AppState.allusermanger7.iterator();
                MikrotikUserRecord7 cu;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    cu = (MikrotikUserRecord7) iterator.next();
                } while (!cu.name.equals(username));

                // the value after '%' in the comment
                if (cu.comment == null) return "0";
                // Only the first '%' counts: a%b%c gives b%c.
                int positon = cu.comment.indexOf("%");
                if (positon == -1) return "0";
                return cu.comment.substring(positon + 1);
            } catch (Exception e) {
                System.out.println("TAG " + " Error in fun FullSessionPOS7 full : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Finds a profile name for a session. The major version here comes from the first character of
     * getVersion, so 6.49 reads as 6. When nothing matches, on an unknown version, or after an
     * error, it returns the string "null", not a null reference.
     */
    public static String findSessionProfile(ServiceGetReportUM serviceGetReportUM, String sessionId, String username) {
        try {
            // Version 6 scans UMProfile for the first profile whose price field equals sessionId
            // and returns that profile's name.
            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                Iterator iterator = AppState.UMProfile.iterator();

                ProfileItem2 cu;
                do {
                    if (!iterator.hasNext()) {
                        return "null";
                    }

                    cu = (ProfileItem2) iterator.next();
                } while (!cu.price.equals(sessionId));

                return cu.name;
            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                // Version 7 scans USER_PROFILE7 for the first row whose user equals username,
                // ignoring case, and returns its profile.
                Iterator iterator = AppState.USER_PROFILE7.iterator();

                ActiveUserSession cu;
                do {
                    if (!iterator.hasNext()) {
                        return "null";
                    }

                    cu = (ActiveUserSession) iterator.next();
                } while (!cu.user.equalsIgnoreCase(username));

                return cu.profile;
            }
        } catch (Exception e) {
            System.out.println("TAG " + " Error in fun FullSessionProfile simple full : " + e.getMessage());
        }

        return "null";
    }

    /**
     * Returns a price for the given user. On version 6 it comes from the payment records; on
     * version 7 it goes from the user's profile row to the matching UMProfile7 entry. An empty
     * source list starts a load and returns null for this call.
     */
    public static String findSessionPrice(ServiceGetReportUM serviceGetReportUM, String sessionId) {
        if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 6) {
            try {
                if (AppState.PAYMENT.isEmpty()) {
                    serviceGetReportUM.reloadPayments();
                    System.out.println("Error valuesClass.PAYMENT is empty is NULL ");
                    return null;
                }
                Iterator iterator = AppState.PAYMENT.iterator();

                // Each pass finds the next payment of this user. A null price is returned as null,
                // and a price longer than two characters is returned without its last two, so 1500
                // gives 15. A price of two characters or fewer matches no return, so the loop
                // continues to that user's next payment.
                while (true) {
                    PaymentRecord cu;
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }
                        cu = (PaymentRecord) iterator.next();
                    } while (!cu.user.equals(sessionId));

                    if (cu.price == null) return cu.price;
                    // drop the last two characters of the price
                    int length = cu.price.length();
                    if (length > 2) {
                        String result = cu.price.substring(0, length - 2);
                        return result;
                    }
                }
            } catch (Exception e) {
                System.out.println("TAG " + " Error in fun FullSessionPrice full : " + e.getMessage());
            }
        } else if (ErrorLogger.versionNumber(AppState.resource.get(0), 0, 1) == 7) {
            try {
                if (AppState.USER_PROFILE7.isEmpty()) {
                    serviceGetReportUM.loadUserProfiles7();
                    System.out.println("Error valuesClass.FullUserProfile is empty is NULL ");
                    return null;
                }
                Iterator userIterator = AppState.USER_PROFILE7.iterator();

                // The label lets the inner loop go back to the next USER_PROFILE7 row for the same
                // user when none of UMProfile7 matches that row's profile.
                nextUser:
                while (true) {
                    ActiveUserSession cu;
                    do {
                        if (!userIterator.hasNext()) {
                            return null;
                        }
                        cu = (ActiveUserSession) userIterator.next();
                    } while (!cu.user.equalsIgnoreCase(sessionId));

                    // A new iterator for each matched user row, so every candidate profile is
                    // searched from the start of UMProfile7.
                    Iterator profileIterator = AppState.UMProfile7.iterator();

                    while (true) {
                        ProfileItem sd;
                        do {
                            if (!profileIterator.hasNext()) {
                                continue nextUser;
                            }
                            sd = (ProfileItem) profileIterator.next();
                        } while (!sd.name.equalsIgnoreCase(cu.profile));

                        // An all-digit price is parsed and printed again, so 025 gives 25. A price
                        // that does not fit in an int throws, and the catch returns null.
                        if (sd.price != null) {
                            int my;
                            if (sd.price.matches("\\d+")) {
                                my = Integer.parseInt(sd.price);
                                return my + "";
                            } else if (sd.price.matches("\\d+(\\.\\d+)?")) {
                                // A decimal price is cut toward zero by the int cast, so 25.75
                                // gives 25. Any other format, such as one with a currency sign, is
                                // returned unchanged.
                                my = (int) Double.parseDouble(sd.price);
                                return my + "";
                            }

                            return sd.price;
                        }
                        return sd.price;

                    }
                }
            } catch (Exception e) {
                System.out.println("TAG " + " Error in fun FullSessionPrice full : " + e.getMessage());
            }
        }
        return null;
    }
    /**
     * Returns the formatted transStart of the first payment whose user equals the argument, or
     * null. loadUsers uses it to fill a missing print date.
     */
    public final String findPaymentDate(String paymentId) {
        try {
            for (PaymentRecord cu : AppState.PAYMENT) {
                if (cu.user.equals(paymentId)) {

                    // Passes the payment's user as the first argument and its transStart as the
                    // date text.
                    return formatSessionDate(cu.user, cu.transStart);
                }
            }

        } catch (Exception e) {
            System.out.println("TAG " + " Error in fun FullUserManAddDatePrinter full : " + e.getMessage());

        }
        return null;
    }
    /**
     * Converts a router date string to month-first text, choosing the parser by router version. It
     * returns null when the version or date text cannot be read.
     */
    public final String formatSessionDate(String str, String str2) {
        try {
            String finalResult = null;

            // newer versions give yyyy-MM-dd, older ones start with a three-letter month
            double version = Double.parseDouble(AppState.resource.get(0).getVersion().substring(0, 4));
            // Parses the first four characters of the version as a number and compares it with
            // 7.1. For example, 7.12.1 gives 7.12, which is at least 7.1 and takes this branch,
            // while 6.49 takes the other branch. A version shorter than four characters throws and
            // the method returns null.
            if (version >= Double.parseDouble("7.10")) {
                String output = dateFormatPattern;

                String input = "yyyy-MM-dd";

                DateFormat sDate = new SimpleDateFormat(input);
                DateFormat oDate = new SimpleDateFormat(output, Locale.ENGLISH);

                try {
                    // DateFormat.parse(String) may stop before the end of the text, so 2023-01-05
                    // 10:20:30 still gives 01/05/2023. A ParseException is printed, and the result
                    // stays null.
                    finalResult = oDate.format(sDate.parse(str2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // The older format starts with a lower-case three-letter month. The switch swaps
                // it for a two-digit number, and an unknown prefix is kept as it is.
                String day = str2.substring(0, 3);
                String newDay = day;
                switch (day) {
                    case "jan":
                        newDay = "01";
                        break;
                    case "feb":
                        newDay = "02";
                        break;
                    case "mar":
                        newDay = "03";
                        break;
                    case "apr":
                        newDay = "04";
                        break;
                    case "may":
                        newDay = "05";
                        break;
                    case "jun":
                        newDay = "06";
                        break;
                    case "jul":
                        newDay = "07";
                        break;
                    case "aug":
                        newDay = "08";
                        break;
                    case "sep":
                        newDay = "09";
                        break;
                    case "oct":
                        newDay = "10";
                        break;
                    case "nov":
                        newDay = "11";
                        break;
                    case "dec":
                        newDay = "12";
                        break;
                }
                if (str == "date")
                    finalResult = newDay + str2.substring(3, 11);
                else
                    finalResult = newDay + str2.substring(3, 20);
            }
            // Legacy example: jan/05/2023 10:20:30 becomes 01 followed by characters 3 to 20,
            // giving 01/05/2023 10:20:30. Text shorter than the substring end throws and returns
            // null.
            return finalResult;

        } catch (Exception exception) {
            System.out.println("TAG " + " Error in fun FullSessionFromTime full : " + exception.getMessage());

        }
        return null;
    }


    /**
     * Reformats yyyy-MM-dd HH:mm:ss into MM/dd/yyyy HH:mm:ss, so 2023-01-05 14:03:09 becomes
     * 01/05/2023 14:03:09. Text that does not parse prints a stack trace and returns null.
     */
    public static String formatDate(String inputDate) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
