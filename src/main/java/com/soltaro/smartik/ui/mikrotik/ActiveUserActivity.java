package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.snackbar.SnackbarHelper;

import background.ActiveUserLoadTask;

import app.session.query.ViewModelProviderFactory;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.model.TemplateViewModel;

import callbacks.ResultCallback;

/**
 * Screen that lists hotspot active users, fills its list through ActiveUserLoadTask mode 2, and
 * fetches a count through the view model.
 */
public class ActiveUserActivity extends BaseActivity {

    /**
     * This constant is never read in this class.
     */
    public static final int INITIAL_STATE = 0 ;


    /**
     * ListView that hold the active users
     */
    public ListView activeUsersList ;

    /**
     * TextView that hold the output  value and text value that hold the entered data
     */
    public TextView showText ;


    /**
     * Hotspot commandLine that use in this tab with Status
     */
    public String hotspotCommand ;

    /**
     * instance variable for background class that extends Async Task
     */
    public final ActiveUserLoadTask statusTask = new ActiveUserLoadTask(2, this);


    /**
     * The buttons of this screen: remove, refresh, hosted users and active users
     */
    public Button  removeButton,      refreshButton,  hostUserButton, activeButton;

    /**
     * TextViews of the active user's fields
     */
    public TextView serverText,      usernameText, uptimeText, ipAddressText, macText,
            sessionTimeLeftText, limitBytesInText;

    /**
     * Adapter of the active users
     */
    public MultiTypeAdapter activeUserHelper;

    /**
     * The progress that show in layout before start work in background
     */
    public ProgressBar progressBar;
    /**
     * Alias for this activity, used inside lambdas when building intents.
     */
    public final ActiveUserActivity self = this;

    /**
     * Shows a short message to the user at the bottom of the screen.
     */
    public interface MessageListener {
        void onMessageShow(String message);
    }

    /**
     * Snackbar messages of this screen (the refresh button's "List Refreshed").
     */
    public final MessageListener showSnackMessageMap = message -> SnackbarHelper.make(activeUsersList, message, -1).show();

    /**
     * The refresh button's rows: loads the active sessions again, waiting for the thread as the
     * confirm dialogs do, and returns the list it left in AppState.
     */
    public final List getAcCounts() {
        Thread thread = new MikrotikSyncThread(hotspotCommand, "useractive");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e("TAG", e + "Error in call to threed of useractive : ");
        }
        return AppState.ACTIVE_USER_CARD_DISPLAY;
    }

    /**
     * Wires up views and listeners and starts the background load once per activity instance.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_user);


        // init hotspot command line
        hotspotCommand = "/ip/hotspot/active/print detail";


        // Instance ListView
        activeUsersList = findViewById(R.id.lstDisplayActive);


        // TextView that shows the output
        showText = findViewById(R.id.active_user_show);


        // Instance button and bind with Id  of button  (Remove ,refresh ,host, active )
        removeButton = findViewById(R.id.active_user_bt_remove);
        refreshButton = findViewById(R.id.active_user_bt_refresh);
        hostUserButton = findViewById(R.id.host_user_bt_in_active);
        activeButton = findViewById(R.id.active_user_bt_active);


        // find  bind with Id  of TextViews  ( server, username, uptime, ip address, mac, time left, bytes in )
         serverText = findViewById(R.id.active_user_text_server);
         usernameText = findViewById(R.id.active_user_text_username);
         uptimeText = findViewById(R.id.active_user_text_uptime);
         ipAddressText = findViewById(R.id.active_user_text_ipaddress);
         macText = findViewById(R.id.active_user_text_mac);
         sessionTimeLeftText = findViewById(R.id.active_user_text_session_time_left);
         limitBytesInText = findViewById(R.id.active_user_text_limit_bytes_in);


        // Progress bar instance by the new Id  /R.id.pro..
        progressBar = findViewById(R.id.progressBar);

        // Use status of the background task to control the Progress bar
        if (statusTask.getStatus() == AsyncTask.Status.PENDING) {
            // My backround task is about to queue .
            statusTask.execute();


            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);

            }


        }

        // These checks run right after execute, so FINISHED is not normally reached during
        // onCreate.
        if (statusTask.getStatus() == AsyncTask.Status.RUNNING) {
            // My backround task is running .

            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);

            }

        }
        if (statusTask.getStatus() == AsyncTask.Status.FINISHED) {
            // My backround task is finished .

            progressBar.setVisibility(View.GONE);

        }


        Log.e("TAG" ,statusTask.getStatus() + "  getStatus backround1 ");








        // The listener assumes activeUserHelper has been set by the background task, because it is
        // never assigned here.
        refreshButton.setOnClickListener((l)->{



            // firstly to remove all item from ListView
                activeUserHelper.clearData();

            // The text comes from the task's getLimeAdd, and the list is then refilled from
            // getAcCounts, which runs on a background thread; the rows are added on the main thread.
            showText.setText(statusTask.getLimeAdd());
                new Thread(() -> {
                    List rows = getAcCounts();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        activeUserHelper.addValue(rows);

                        // call back user What happening
                        showSnackMessageMap.onMessageShow("List Refreshed");
                    });
                }).start();




        });



        // Instance Listeners


        // host user button

        hostUserButton.setOnClickListener((l)->{
                startActivity(new Intent(self ,  HostUserActivity.class));
        });



        // show active user


        activeButton.setOnClickListener((l->{

            // Starts a new copy of this same activity, which runs a fresh load.
            this.startActivity(new Intent(this , ActiveUserActivity.class));
        }));



         // Each field label writes its value followed by a fixed suffix into showText.
         serverText.setOnClickListener((l->{
             showText.setText(serverText.getText().toString() + " :server    ");
         }));

         usernameText.setOnClickListener((l->{
             showText.setText(usernameText.getText().toString() + " :user    ");
         }));

         uptimeText.setOnClickListener((l->{
             showText.setText(uptimeText.getText().toString() + " :uptime ");
         }));

        ipAddressText.setOnClickListener((l->{
            showText.setText(ipAddressText.getText().toString() + " :ipaddress      ");
        }));

        macText.setOnClickListener((l->{
            showText.setText(macText.getText().toString() + " :mac     ");
        }));

        sessionTimeLeftText.setOnClickListener((l->{
            showText.setText(sessionTimeLeftText.getText().toString() + " :time left    ");
        }));

        limitBytesInText.setOnClickListener((l->{
            showText.setText(limitBytesInText.getText().toString() + " :in-bytes     ");
        }));



        // Each click removes one entry.
        removeButton.setOnClickListener((l->{
            // just remove Removed Text from ListView
            activeUserHelper.removeValue();
        }));


            // Errors from building the view model or starting the fetch are logged and shown as a
            // toast instead of crashing onCreate.
            try {

                ViewModelProviderFactory provider =  new ViewModelProviderFactory(this);
                TemplateViewModel viewModel = (TemplateViewModel) provider.get(TemplateViewModel.class);

                // fetch the active count and set the callback
                viewModel.fetchActiveCount(new ResultCallback(29, this));

            }catch (Exception exception){
                Log.e("TAG", "Error in fetching OpenActiveCount  " + exception.getMessage());
                Toast.makeText(getApplicationContext(), " OpenActiveCount fetching" + exception.getMessage(), Toast.LENGTH_LONG).show();

            }





    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

   }
}
