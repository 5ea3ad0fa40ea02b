/*
 * Runs router work off the main thread for two screens chosen by mode: mode 0 serves LoginActivity
 * and any other value serves ProfileAddEdit, with the activity cast to that type throughout. In
 * mode 0, doInBackground connects and logs in, then calls fetchResources, fetchClock, checkExpiry,
 * fetchPartnerConfig and sendIncrementLogs in that order. Results pass between these calls through
 * static AppState fields, so formatMonthDate needs AppState.resource and checkExpiry needs
 * AppState.info. The other mode runs caller-supplied command strings and reports "ok" or "error".
 * Messages go through publishProgress to onProgressUpdate, which edits views on the UI thread, and
 * onPostExecute closes the shared connection.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.config.ConnectionConfig;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.RequestManager;
import app.api.ApiClient;
import app.connection.ApiException;
import app.connection.MikrotikStateException;
import app.model.ClockInfo;
import app.model.ResourceInfo;
import app.prefs.DateConverter;
import app.session.query.ApiCommand;
import app.snackbar.SnackbarHelper;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.net.SocketFactory;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

public final class MikrotikSyncTask extends AsyncTask{
    public final BaseActivity activity;
    /**
     * 0 selects the login flow and any other value selects the profile flow; the activity must be
     * of the matching type, or the casts throw ClassCastException.
     */
    public final int mode;

    /**
     * Set by doInBackground and shared with the fetch methods, addProfile and onPostExecute. It
     * stays null if connect throws on the first run, and the close in onPostExecute then fails
     * inside its catch.
     */
    public ApiClient connection;


    public MikrotikSyncTask(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Both branches only call the superclass, so nothing is prepared before the background
        // work starts.
        switch (mode) {
                case 0:
                {
                    super.onPreExecute();

                    break;
                }
                default:
                    super.onPreExecute();
                    break;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
                case 0:
                {
                    // Edits to the SyncDB preferences are collected here and written only by the
                    // apply calls in the success branch; other paths leave them unwritten.
                    SharedPreferences.Editor userSessionEditor = ((LoginActivity) activity).getSharedPreferences("SyncDB", Context.MODE_PRIVATE).edit();
                    try {
                        SocketFactory factory = SocketFactory.getDefault();
                        connection = ApiClient.connect(ApiClient.PORT, 18000, ConnectionConfig.HOST, factory);

                        connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
                        Log.e("TAG", "doInBackground:connect ");
                        // The order matters: fetchResources must fill AppState.resource before
                        // fetchClock, whose formatMonthDate reads it, and fetchClock must fill
                        // AppState.info before checkExpiry reads its first entry.
                        fetchResources();
                        fetchClock();
                        checkExpiry();
                        fetchPartnerConfig();
                        sendIncrementLogs();
                        // The thread pauses 500 ms before connected is read. An interrupt jumps to
                        // the InterruptedException catch and skips both the success branch and the
                        // failure branch.
                        Thread.sleep(500);

                        if (connection.connected) {
                            ((LoginActivity) activity).updateAvailable = true;
                            ((LoginActivity) activity).lastError = null;
                            // An update with no values shows nothing, because onProgressUpdate in
                            // mode 0 only acts while lastError is non-null, and lastError was just
                            // cleared.
                            publishProgress();
                            Intent intent = new Intent(((LoginActivity) activity).activity, MainNewActivity.class);
                            ((LoginActivity) activity).getSharedPreferences("hidebutton", Context.MODE_PRIVATE).edit().clear().commit();

                            // Before the main screen opens, worker_completed is reset to false,
                            // the compoReport start and end dates are removed (putString with null
                            // removes the key), and three sync markers are set to false.
                            SharedPreferences.Editor getReport = ((LoginActivity) activity).getSharedPreferences("getreportum", Context.MODE_PRIVATE).edit();
                            getReport.putBoolean("worker_completed", false);
                            getReport.apply();

                            SharedPreferences.Editor compoReportPrefs = ((LoginActivity) activity).getSharedPreferences("compoReport", Context.MODE_PRIVATE).edit();
                            compoReportPrefs.putString("startDate", null);
                            compoReportPrefs.putString("endDate", null);
                            compoReportPrefs.apply();
                            ((LoginActivity) activity).startupHelper.markSynced("payments", false);
                            ((LoginActivity) activity).startupHelper.markSynced("sessions", false);
                            ((LoginActivity) activity).startupHelper.markSynced("userManager", false);
                            // When AppState.URL_BASE is empty, the activity finishes without
                            // opening the main screen or saving the SyncDB values.
                            if (TextUtils.isEmpty(AppState.URL_BASE)){
                                ((LoginActivity) activity).finish();
                            }else{

                                // A checked box adds the sync_all extra as true and stores
                                // syncState as true; an unchecked box stores syncState as false
                                // and leaves the extra out.
                                if (( ((LoginActivity) activity).syncCheckBox).isChecked() ){
                                    Log.e("TAG", "doInBackground:login and sync true "  );
                                    ((LoginActivity) activity).checkedFlag = ((LoginActivity) activity).syncCheckBox.isChecked();
                                    intent.putExtra("sync_all", ((LoginActivity) activity).checkedFlag);
                                    userSessionEditor.putBoolean("syncState",((LoginActivity) activity).syncCheckBox.isChecked());
                                }else{
                                    ( (LoginActivity) activity ).checkedFlag = false;
                                    userSessionEditor.putBoolean("syncState", ((LoginActivity) activity).checkedFlag);
                                }
                                userSessionEditor.apply();
                                // The ip and port fields are stored trimmed and written by a
                                // second apply, after the first apply has already written
                                // syncState.
                                userSessionEditor.putString("ip", ((LoginActivity) activity).ipInput.getText().toString().trim());
                                userSessionEditor.putString("port", ((LoginActivity) activity).portInput.getText().toString().trim());
                                userSessionEditor.apply();
                                ((LoginActivity) activity).startActivity(intent);
                            }

                            ((LoginActivity) activity).finish();
                        }else {
                            // Failure path: lastError gets a fixed message that onProgressUpdate
                            // shows, and because that message is not the bad-credentials text, the
                            // ip and port fields are the ones marked.
                            System.out.println(" clear PreferenceUtils connect is >>  " + connection.connected);
                            System.out.println(" Error Connection doInBackground >>  " + connection.connected);
                            ((LoginActivity) activity).updateAvailable = false;
                            ((LoginActivity) activity).lastError = "Past Session Error ";

                            publishProgress(((LoginActivity) activity).lastError);

                            // Saved ip, port, username and password are cleared through the
                            // Context that the caller passes as objects[1], so mode 0 needs a
                            // Context at that index.
                            DateConverter.saveIp((Context) objects[1], null);
                            DateConverter.savePort((Context) objects[1], null);
                            DateConverter.saveUsername((Context) objects[1], null);
                            DateConverter.savePassword((Context) objects[1], null);


                            // The views belong to the UI thread, so the form is reset there.
                            activity.runOnUiThread(() -> {
                            ((LoginActivity) activity).passwordInput.setText(null);


                            SnackbarHelper.make( ((LoginActivity) activity).scrollView,
                                    ((LoginActivity) activity).getString(R.string.error_valid_email_password),
                                    0).show();


                            ((LoginActivity) activity).portLayout.setError("Port is required");
                            ((LoginActivity) activity).ipLayout.setError("Ip is required");
                            ((LoginActivity) activity).loginProgressBar.setVisibility(View.GONE);
                            });
                        }

                    } catch (ApiException exception) {
                        // The router's error text becomes both lastError and the update payload;
                        // onProgressUpdate compares it with the bad-credentials message to decide
                        // which fields to mark.
                        exception.printStackTrace();
                        Log.d( "TAG", "Error in call  asyntask 1 login from  " + exception.getMessage() );
                        ((LoginActivity) activity).lastError = exception.getMessage();

                        publishProgress((String) exception.getMessage());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e( "TAG", " Error in catch doInBackground() call asyntask  " );
                    }
                    // A final empty update follows every path, including both catches.
                    publishProgress();

                    break;
                }
                default:
                {

                    try {

                        // This mode expects four command strings: objects[0] is run here, then
                        // addProfile runs objects[2], objects[1] and objects[3] in that order.
                        Log.e("TAG", objects[2] + "\n" + objects[1] + "\n" + objects[3]);

                        SocketFactory factory = SocketFactory.getDefault();
                        connection = ApiClient.connect(ApiClient.PORT, 8000, ConnectionConfig.HOST, factory);
                        connection.login(ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);
                        connection.execute((String) objects[0]).size();
                        addProfile(objects[2],objects[1],objects[3]);
                    } catch (ApiException exception) {
                        exception.printStackTrace();

                        Log.e( "TAG", "Error in call  AddProfile " + (connection != null && connection.connected) );
                        ((ProfileAddEdit) activity).errorMessage = exception.getMessage();
                        // A failure here sends the exception object itself as values[1], which the
                        // error toast prints. The update at the end then sends a second update
                        // based on firstRun.
                        publishProgress("error",exception);
                    }
                    // addProfile sets firstRun to true after all three commands succeed and to
                    // false after any of them fails; it decides between an "ok" update and an
                    // "error" update carrying errorMessage.
                    if (((ProfileAddEdit) activity).firstRun!=true){
                        publishProgress("error",((ProfileAddEdit) activity).errorMessage);
                    }else
                        publishProgress("ok");
                }
        }
        return null;
    }

    @Override
    public void onProgressUpdate( Object[] values) {
        switch (mode) {
                case 0: {

                    super.onProgressUpdate(values);
                    // Only updates sent while lastError is non-null are shown, and values[0] then
                    // holds the message text.
                    if (( (LoginActivity) activity ).lastError != null) {

                        SnackbarHelper.make( ((LoginActivity) activity).scrollView, values[0].toString(),
                                0).show();

                        // Bad credentials mark the user name and password; any other error
                        // message goes to the ip and port branch.
                        if (!"invalid user name or password (6)".equals(values[0])) {
                            ( (LoginActivity) activity ).ipLayout.setError("Ip");
                            ( (LoginActivity) activity ).portLayout.setError("Port");
                            ( (LoginActivity) activity ).passwordLayout.setError(null);
                        } else {
                            ( (LoginActivity) activity ).userNameLayout.setError("USERNAME");
                            ( (LoginActivity) activity ).passwordLayout.setError("PASSWORD");
                            ( (LoginActivity) activity ).ipLayout.setError(null);
                            ( (LoginActivity) activity ).portLayout.setError(null);
                        }
                        ( (LoginActivity) activity ).currentSlide =-1;
                        // The password is cleared only when updateAvailable is still true at this
                        // point.
                        if (( (LoginActivity) activity ).updateAvailable && ( (LoginActivity) activity ).lastError != null) {
                            ( (LoginActivity) activity ).passwordInput.setText(null);


                        }

                        ( (LoginActivity) activity ).loginButton.setVisibility(View.VISIBLE);
                        ( (LoginActivity) activity ).loginProgressBar.setVisibility(View.GONE);

                        // lastError is cleared last, so later empty updates from doInBackground
                        // show nothing.
                        Log.e("TAG", "onProgressUpdate:login Error: " + values[0]);
                        ( (LoginActivity) activity ).lastError = null;
                    }

                    break;
                }
                default: {
                    super.onProgressUpdate(values);
                    // == compares references. It matches here because the "ok" and "error"
                    // literals in this method and in doInBackground come from the same class, and
                    // Java interns each literal to one object.
                    if (values[0]==("ok")) {
                        // Only the first character of the version is read. "6.49" picks UMProfile
                        // with adapter type 7, "7.12" picks UMProfile7 with type 6, and any other
                        // first digit leaves the list adapter unchanged while the toast and form
                        // reset still run.
                        if (Integer.parseInt(AppState.resource.get( 0 ).getVersion().substring(0, 1)) == 6) {
                            ( (ProfileAddEdit) activity ).adapterV6 = new MultiTypeAdapter(  AppState.UMProfile, activity.getApplicationContext(), 7,0);
                            ( (ProfileAddEdit) activity ).profileList.setAdapter(( (ProfileAddEdit) activity ).adapterV6);
                            ( (ProfileAddEdit) activity ).profileList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

                            ( (ProfileAddEdit) activity ).adapterV6.notifyDataSetChanged();
                        } else if (Integer.parseInt(AppState.resource.get( 0 ).getVersion().substring(0, 1)) == 7) {
                            ( (ProfileAddEdit) activity ).adapterV7 = new MultiTypeAdapter(   AppState.UMProfile7, activity.getApplicationContext(), 6,0);
                            ( (ProfileAddEdit) activity ).profileList.setAdapter(( (ProfileAddEdit) activity ).adapterV7);
                            ( (ProfileAddEdit) activity ).profileList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                            ( (ProfileAddEdit) activity ).adapterV7.notifyDataSetChanged();
                        }
                        // After a successful add, the five input fields are emptied and the update
                        // button is hidden.
                        Toast.makeText(( (ProfileAddEdit) activity ).getApplicationContext(),"Ok added Sucssesful:",Toast.LENGTH_LONG).show();
                        ( (ProfileAddEdit) activity ).nameEdit.setText("");
                        ( (ProfileAddEdit) activity ).uptimeEdit.setText("");
                        ( (ProfileAddEdit) activity ).validityEdit.setText("");
                        ( (ProfileAddEdit) activity ).priceEdit.setText("");
                        ( (ProfileAddEdit) activity ).sizeEdit.setText("");
                        ( (ProfileAddEdit) activity ).updateButton.setVisibility(View.GONE);
                    } else
                    if (values[0]==("error")) {
                        // values[1] is either the ApiException object or the errorMessage string;
                        // the concatenation turns either one into text.
                        Toast.makeText(( (ProfileAddEdit) activity ).getApplicationContext(),"Error added :" + values[1],Toast.LENGTH_LONG).show();
                    }
                    Log.e("TAG", " connect is >>  " + (connection != null && connection.connected));
                }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
                case 0:
                {
                    super.onPostExecute(result);
                    // A fresh mode-0 task is stored in updateListenerHolder before the close; an
                    // AsyncTask instance itself can be executed only once.
                    try {
                        ( (LoginActivity) activity ).updateListenerHolder = new MikrotikSyncTask((LoginActivity) activity, 0);
                        // The connection is closed only when updateAvailable is true. A null
                        // connection or a failing close lands in the catch.
                        if (((LoginActivity) activity).updateAvailable ) {
                            switch (mode) {
                                case 0:
                                    connection.close();
                                    break;
                                default:
                                    connection.close();
                            }                 }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    super.onPostExecute(result);
                    // Every outcome of the profile flow closes the connection, and the log reads
                    // connected after the close. A null connection throws into the catch.
                    try {

                        switch (mode) {
                            case 0:
                                connection.close();
                                break;
                            default:
                                connection.close();
                        }                 Log.e("TAG", "After close(); connect is >>  " + connection.connected);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
        }

    }


    /**
     * Routers from 7.10 on report ISO dates. Major and minor are compared as numbers, so "7.9" is
     * below 7.10 and "7.12.1 (stable)" is above it.
     */
    public static boolean isoDates(String version) {
        // Each part is cut at its first non-digit by the "\\D.*" replacement, so "7.10rc1" gives
        // minor 10. A part with no leading digit, such as an empty string, throws
        // NumberFormatException to the caller.
        String[] versionParts = version.split("\\.");
        int major = Integer.parseInt(versionParts[0].replaceAll("\\D.*", ""));
        // A version with no dot gets minor 0, so "8" counts as ISO and "7" does not.
        int minor = versionParts.length > 1 ? Integer.parseInt(versionParts[1].replaceAll("\\D.*", "")) : 0;
        return major > 7 || (major == 7 && minor >= 10);
    }

    public static String formatMonthDate(String DateRouter) {
        // AppState.resource must already be filled by fetchResources; an empty list throws here,
        // before the try block begins.
        ResourceInfo info = AppState.resource.get(0);
        Log.e("TAG", "log_FullSessionRealTime: getVersion " + info.getVersion());
        if (isoDates(info.getVersion())) {
            Log.e("TAG", "log_FullSessionRealTime:isGreaterThanOrEqual>=7.10 " + toUsDate(DateRouter));
            return toUsDate(DateRouter);
        }
        String newDate = null;
        try {
            // The text is read as a lower-case three-letter month followed by eight characters. A
            // matched month becomes two digits and the rest is appended, so "jan" followed by
            // "/dd/yyyy" becomes "01/dd/yyyy".
            String month = DateRouter.substring(0, 3);
            // an unrecognised month keeps its original text
            String result = month;
            // Only lower-case names match; "Jan" would stay as "Jan".
            switch (month) {
                case "jan":
                    result = "01";
                    break;
                case "feb":
                    result = "02";
                    break;
                case "mar":
                    result = "03";
                    break;
                case "apr":
                    result = "04";
                    break;
                case "may":
                    result = "05";
                    break;
                case "jun":
                    result = "06";
                    break;
                case "jul":
                    result = "07";
                    break;
                case "aug":
                    result = "08";
                    break;
                case "sep":
                    result = "09";
                    break;
                case "oct":
                    result = "10";
                    break;
                case "nov":
                    result = "11";
                    break;
                case "dec":
                    result = "12";
                    break;
            }
            newDate = result + DateRouter.substring(3, 11);
        } catch (Exception error) {
            Log.e("TAG", "Error in fun interface : " + error.getMessage());
            System.out.println("TAG  Error in fun FullSessionFromTime full : " + error);


        }
        return newDate;
    }

    public static String toUsDate(String DateRouter) {
        // Parses yyyy-MM-dd and rewrites it as MM/dd/yyyy, the same form the month-name branch
        // produces. Unparsable text is logged and gives null.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormat.parse(DateRouter);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (date != null) {
            String formatted = outputFormat.format(date);
            return formatted;
        } else {
            return null;
        }
    }


    public final void fetchResources(){
        String ver;ArrayList<ResourceInfo> latestResource;
        try {
            // Only the first row of the reply is read, and the ResourceInfo keeps just uptime,
            // version, cpu, cpu load and architecture name.
            LinkedList<Map<String, String>> responseAll = connection.execute(ApiCommand.parse("/system/resource/print"));
            latestResource = new ArrayList<>();
            if (responseAll.size() > 0) {
                Map<String, String> resource = responseAll.get(0);
                String uptime = resource.get("uptime");
                ver = resource.get("version");

                String freeMem = resource.get("free-memory");
                String totalMem = resource.get("total-memory");

                String cpu = resource.get("cpu");
                String cpuCount = resource.get("cpu-count");
                String cpuFreq = resource.get("cpu-frequency");
                String cpuLoad = resource.get("cpu-load");

                String freeHdd = resource.get("free-hdd-space");
                String totalHdd = resource.get("total-hdd-space");

                String archName = resource.get("architecture-name");
                String boardName = resource.get("board-name");
                String platform = resource.get("platform");

                latestResource.add(new  ResourceInfo(uptime,ver,cpu,cpuLoad,archName));

            }

            // The list is replaced even when it is empty. get(0) then throws into the catch, and
            // AppState.Version keeps its old value.
            AppState.resource = latestResource;
            // Version is the first character of the version string as a number, so "7.12" gives 7.
            AppState.Version = Integer.valueOf(latestResource.get(0).getVersion().substring(0, 1));

        }catch (Exception e){
            System.out.println("Error From GetResources: " + e);
            Log.d("TAG", "GetResource: Error From GetResources " + e.getMessage());
        }

    }

    public final void addProfile(Object obj1,Object obj2,Object obj3) {
        Thread t;
        ProfileAddEdit profileAddEdit =(ProfileAddEdit) activity;
        try {
            // Commands run in order, and the first ApiException skips the rest.
            connection.execute((String) obj1);
            connection.execute((String) obj2);
            connection.execute((String) obj3);
            // firstRun is set before the follow-up thread starts. join makes doInBackground wait
            // for that thread before it publishes its result.
            profileAddEdit.firstRun=true;
            t = new MikrotikSyncThread("//s", "profile");

            t.start();
            try {
                t.join();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }
         }
        catch (ApiException error){
            Log.e("TAG", " eror fullProfile(): " + error.getMessage());
            System.out.println("TAG" + " eror fullProfile(): " + error.getMessage());

            // The message is kept so that doInBackground can publish it with its "error" update.
            profileAddEdit.errorMessage=error.getMessage();
            profileAddEdit.firstRun=false;
        }
    }




    public final void fetchClock(){
        try {
            LinkedList<Map<String, String>> clockListAll = connection.execute(ApiCommand.parse("/system/clock/print"));
            // Each clock row becomes a ClockInfo. AppState.info is replaced only when the command
            // succeeds, so an ApiException keeps the previous list.
            ArrayList<ClockInfo> InfoClockList = new ArrayList<>();
            for (int i = 0; i < clockListAll.size(); i++) {
                Map<String, String> clockList = clockListAll.get(i);
                String id = clockList.get(".id");

                String date = clockList.get("date");
                String time = clockList.get("time");
                ClockInfo info = new ClockInfo(date,time);

                // date is put in MM/dd/yyyy form, which checkExpiry parses.
                info.date = formatMonthDate(clockList.get("date"));


                InfoClockList.add(info);
            }
            AppState.info = InfoClockList;
        }  catch ( ApiException e) {

            e.printStackTrace();
        }

        try {
            for (ClockInfo list: AppState.info){
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void checkExpiry(){

        // Compares the first clock entry with a fixed cutoff date. A null date or an
        // empty list throws past these catch clauses.
        SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            // Parsing the given String to Date object
            Date d1 = sdformat.parse(AppState.info.get( 0 ).date);
            Date expDate = sdformat.parse("12/30/2026");
            // A router date after the cutoff sets AppState.binfo and updateAvailable to false
            // through one chained assignment, stores the text "null" as lastError, and closes the
            // connection.
            if(d1.compareTo(expDate) > 0)
            {
                AppState.binfo = ((LoginActivity) activity).updateAvailable = false;
                ((LoginActivity) activity).lastError="null";
                connection.close();
            }


        } catch (ParseException | MikrotikStateException e) {
            e.printStackTrace();

        }

    }

    public final void fetchPartnerConfig() {
        Thread t;
        // The thread is started and joined, so the request below is built only after it finishes.
        // If AppState.URL_BASE is still empty afterwards, no request is sent.
        t = new MikrotikSyncThread("hi", "login");

        t.start();
        try {
            t.join();

        } catch (InterruptedException e) {
            e.printStackTrace();

        }
        if (TextUtils.isEmpty(AppState.URL_BASE)){
            return;
        }
        // PartnerResponseListener with code 2 receives the JSON reply and code 3 receives the
        // error. Both arrive after the request is queued, so doInBackground carries on without
        // waiting.
        String url = AppState.web("https://api.example/ar/users/partners/" + AppState.URL_BASE + "/get/");

        // GET request
        JsonObjectRequest updateStateHolder = new JsonObjectRequest(0, url,null,
                new PartnerResponseListener(this, 2),
                new PartnerResponseListener(this, 3));
        ((LoginActivity) activity).updateRequester=RequestManager.getInstance(((LoginActivity) activity).getApplicationContext()).getRequestQueue() ;
        RequestManager.getInstance(((LoginActivity) activity).getBaseContext()).requestQueue.add(updateStateHolder);

    }

    public final void sendIncrementLogs() {
        // The body becomes {"update_fields": ["OpenLoginCount", "OpenMainCount"]}.
        HashMap<String, Object> update = new HashMap<>();
        update.put("update_fields", Arrays.asList("OpenLoginCount", "OpenMainCount"));

        // This method runs without the empty-URL_BASE check that fetchPartnerConfig makes before
        // it builds its URL.
        String url = AppState.web("https://api.example/ar/users/partners/" + AppState.URL_BASE + "/increment-logs/");
        // PATCH request
        ((LoginActivity) activity).incrementLogsRequest = new JsonObjectRequest(7, url, new JSONObject(update),
                new PartnerResponseListener(this, 0),
                new PartnerResponseListener(this, 1));
        ((LoginActivity) activity).updateRequester=RequestManager.getInstance(((LoginActivity) activity).getApplicationContext()).getRequestQueue() ;
        // Method 7 is Volley's PATCH. Code 0 handles the reply and code 1 the error, and the
        // request is also kept in incrementLogsRequest.
        RequestManager.getInstance(((LoginActivity) activity).getBaseContext()).requestQueue.add(((LoginActivity) activity).incrementLogsRequest);
    }
}
