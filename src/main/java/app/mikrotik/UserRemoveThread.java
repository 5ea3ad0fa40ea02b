/*
 * Removes user-manager users from the router on its own thread: run() connects and logs in, calls
 * removeUsers(), and then closes the connection. numbers gives the user IDs to act on. When the
 * thread is built from user records or session records, the entry at the same index supplies the
 * user name, and that user's user-profile entries are removed before the user, along with its
 * sessions when a profile is active. Nothing is removed unless DATAJSON is unlimited or unlocked,
 * and the outcome goes to AppState.result and result_ok.
 */
package app.mikrotik;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.SocketFactory;

import app.connection.ApiConnector;
import app.connection.ApiException;
import app.api.ApiClient;
import app.config.ConnectionConfig;
import app.model.DeviceRecord;
import app.model.MikrotikUserRecord7;

public final class UserRemoveThread extends Thread {
  
    public final List<String> numbers;
    public final String command;
    public ApiClient connection;
    public List<MikrotikUserRecord7> userEntries;
    public List<DeviceRecord> sessionEntries;
    public boolean byUserEntries = false;
    public boolean bySessionEntries = false;
    /**
     * userEntries must line up with numbers by index and be at least as long, since name x is read
     * for ID x.
     */
    public UserRemoveThread(List<MikrotikUserRecord7> userEntries, List<String> numbers) {
        this.userEntries = userEntries;
        this.command ="remove";
        this.numbers = numbers;
        this.byUserEntries = true;
    }
    /**
     * Plain mode: command is appended to /user-manager/user/ and applied to each ID with no
     * profile or session cleanup.
     */
    public UserRemoveThread(String command, List<String> numbers) {
        this.numbers = numbers;
        this.command = command;
    }
    /**
     * sessionEntries is paired with numbers by index, as userEntries is; the count argument is not
     * stored.
     */
    public UserRemoveThread(List<DeviceRecord> sessionEntries, List<String> numbers, int count) {
        this.sessionEntries = sessionEntries;
        this.command ="remove";
        this.numbers = numbers;
        this.bySessionEntries = true;
    }
 
    /**
     * Unlike ScriptCommandThread, a failure here is only logged: AppState.result is not set and
     * connection keeps whatever value it had.
     */
    public final void connect() {
        try {


            SocketFactory socketFactory = SocketFactory.getDefault();
            connection = ApiConnector.open(ApiConnector.PORT, 50000, ConnectionConfig.HOST, socketFactory);
            // Login to the router
            connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
        } catch (Exception e) {
            System.out.println("Error  in Connection " + e);

            Log.e("TAG", " Error  in Connection  ");
        }

    }


    public final void removeUsers() {
        List<String> userIds = numbers;
        // When limited is true and unlocked is false, the method returns without touching the
        // router, AppState.result or result_ok.
        if ((!AppState.DATAJSON.limited) || (AppState.DATAJSON.unlocked)) {

            String sessionId = "";
            // set once any user in the list has an active profile; not reset between users
            int count = 0;
            // removeFailed and removeError collect failures of the per-user deletion step, so one
            // failing user does not stop the loop; removeError keeps the last message.
            boolean removeFailed = false;
            String removeError = null;
            try {

                for (int x = 0; x < userIds.size(); x++) {

                    ArrayList<String> user_profile_ids = new ArrayList<String>();
                    ArrayList<String> session_profile_ids = new ArrayList<String>();

                    String userName = "";
                    if (byUserEntries ||bySessionEntries ) {
                        if (byUserEntries) {
                            userName = userEntries.get(x).name;
                        }
                        if (bySessionEntries) {
                            userName = sessionEntries.get(x).user;
                        }

                        System.out.println("user-manger user is =>>>>>>>> " + userName );

                        try {

                            String queryString = "/user-manager/user-profile/print  where user=" + userName;

                            // Only ApiException is caught here, so a failed lookup leaves
                            // user_profile_ids without entries and the user itself is still
                            // removed below.
                            List<Map<String, String>> resultss = connection.execute(queryString);
                            // collect the user-profile IDs of this user
                            for (Map<String, String> res : resultss) {
                                String profileId = ((String) res.get(".id")).toString();
                                System.out.println("user-profile .id =>>>>>>>>>> " + profileId );
                                System.out.println("user-profile user is =>>>>>>>> " + (String) res.get("user") );
                                user_profile_ids.add(profileId);
                                // Any of the states running, running-active or used marks the
                                // profile as active, which makes the session lookup below run;
                                // because count stays 1, every later user in the list gets that
                                // lookup too.
                                if (Objects.equals(res.get("state"), "running") || Objects.equals(res.get("state"), "running-active") || Objects.equals((String) res.get("state"), "used") ) {
                                    count = 1;
                                }



                            }
                        } catch (ApiException er) {
                            System.out.println("Error  in user-profile ids " + er);
                        }

                        if (count == 1) {

                            try {
                                String queryString = "/user-manager/session/print  where user=" + userName;
                                List<Map<String, String>> resultss = connection.execute(queryString);
                                // collect the session IDs of this user
                                for (Map<String, String> res : resultss) {
                                    sessionId = ((String) res.get(".id")).toString();
                                    System.out.println("session .id =>>>>>>>>>> " + sessionId);
                                    session_profile_ids.add(sessionId);

                                }
                            } catch (Exception er) {
                                System.out.println("Error  in session ids >  " + er.getMessage());
                            }
                        }
                        try {
                            if (!user_profile_ids.isEmpty()) {
                                for (int i = 0; i < user_profile_ids.size(); i++) {

                                    // Only IDs longer than one character are sent, so an empty or
                                    // one-character .id is skipped.
                                    if (user_profile_ids.get(i).length() > 1) {

                                        String user_prof_Writ = "/user-manager/user-profile/" + command + " numbers=" + user_profile_ids.get(i) ;

                                        connection.execute(user_prof_Writ);
                                        System.out.println("User profile Write .id =>>>>>>>>>> " + sessionId );
                                    }
                                }

                            }
                            // Sessions are removed only when count is 1, after the user's profile
                            // entries and before the user.
                            if ((!session_profile_ids.isEmpty()) && (count == 1)) {
                                for (int i = 0; i < session_profile_ids.size(); i++) {

                                    if (session_profile_ids.get(i).length() > 1) {
                                        System.out.println("session Write .id =>> " + session_profile_ids.get(i));

                                        String query_session_remove = "/user-manager/session/" + command + " numbers=" + session_profile_ids.get(i) ;
                                        connection.execute(query_session_remove);
                                    }
                                }
                            }

                            // The user itself is addressed by its entry in numbers, not by the
                            // name used for the profile and session lookups.
                            String queryStringRemove98 = "/user-manager/user/" + command + " numbers=" + userIds.get(x) ;

                            connection.execute(queryStringRemove98);

                        } catch (Exception er) {
                            System.out.println("Error  in delete by id >>  " + er.getMessage());
                            removeFailed = true;
                            removeError = er.getMessage() != null ? er.getMessage() : er.toString();
                        }

                    } else {
                        // In plain mode an error is not caught per user: it goes to the outer
                        // catch, which stops the loop, leaves the later IDs untouched and sets
                        // result_ok to false.
                        String queryString30 = "/user-manager/user/" + command + " numbers=" + userIds.get(x) ;
                        System.out.println(">XX>>>>>>>>> " + queryString30);
                        connection.execute(queryString30);
                    }
                }
                // The mode flags are cleared after the loop and on failure, so a second call on
                // the same object runs in plain mode.
                byUserEntries = false;
                bySessionEntries = false;
                AppState.result = removeError;
                AppState.result_ok = !removeFailed;
            } catch (Exception e) {
                byUserEntries = false;
                bySessionEntries = false;
                AppState.result_ok = false;
                AppState.result = e.getMessage().toString();
                Log.e("TAG", "Error  in Fun run script : commend Error  " + e.getMessage());
                AppState.result = e.getMessage();
            }
        }
    }

    @Override
    public final void run() {
        try {
            connect();
            removeUsers();
            if(AppState.result != null){
                Log.e("TAG", " Error 2 in SimpleComms.class  RUN " + AppState.result);
            }
            // close() is reached only when removeUsers() and the logging above finish without
            // throwing.
            connection.close();
        } catch (Exception e) {
            System.out.println("Error  in Thread Mikrotik Api Exception simpleComms.class in run();" + e);
        }
    }
}
