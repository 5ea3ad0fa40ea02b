/*
 * Screen that lists the sessions of one user, named by the "USER" intent extra. When
 * AppState.SESSIONS already holds records, it filters them to that user and stores the result in
 * AppState.SESSIONS_USER. It then shows them through MultiTypeAdapter; otherwise it runs its
 * BackgroundTask instead.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.adapter.MultiTypeAdapter;
import app.async.BackgroundTask;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.DeviceRecord;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class SessionUserDetailes extends BaseActivity {
    public String userName;
    public MikrotikSyncThread SesionUser;
    public ListView lstSession;
    /**
     * Runs only when no sessions are cached, and only while PENDING, because an AsyncTask executes
     * once.
     */
    public final BackgroundTask task = new BackgroundTask(this, 11);
    /**
     * this is OnCreate Method. when create this activity it
     * executes automatically
     *
     * @param savedInstanceState this is Bundle
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_user_detailes);
        lstSession=findViewById(R.id.lstDisplayReportSession);
        userName= getIntent().getStringExtra("USER");
        if(!AppState.SESSIONS.isEmpty()) {
            AppState.SESSIONS_USER = filterByUserSession( AppState.SESSIONS, userName);
            MultiTypeAdapter user = new MultiTypeAdapter(AppState.SESSIONS_USER, this, 16, 0);
           lstSession.setAdapter(user);
        } else {
            if (task.getStatus()==AsyncTask.Status.PENDING){
                task.execute();
            }
        }
        }
    /**
     * Keeps the records whose user exactly equals userSession, in input order, and a null
     * userSession matches nothing. A record with a null user throws inside the loop; the error is
     * printed and the matches found so far are returned.
     */
    private ArrayList<DeviceRecord> filterByUserSession(List<DeviceRecord> allsession, String userSession) {
        ArrayList<DeviceRecord> userSessions = new ArrayList<>();

        try{
            List<DeviceRecord> user = new ArrayList<>();

            for (DeviceRecord line : allsession) {

                if (line.user.equals(userSession)) {
                    userSessions.add(line);
                }
            }
        }catch (Exception ex){
            PrintStream out = System.out;
            ErrorLogger.printError(ex, new StringBuilder("TAG  Error in fun filterByUserSession  : "), out);
        }

       return userSessions;
    }
    @Override
    public final void onStart() {
        super.onStart();
    }

}
