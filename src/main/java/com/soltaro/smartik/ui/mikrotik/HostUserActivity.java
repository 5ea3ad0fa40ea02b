/*
 * Activity that lists the host entries held in AppState.HOST_USER_CARD, with multiple-choice
 * selection and a connected count, while an ActiveUserLoadTask runs in the background. onCreate
 * starts the task when it has not yet run and shows the progress bar while it is pending or
 * running. The adapter is built from whatever the shared list holds at that moment.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.adapter.MultiTypeAdapter;
import background.ActiveUserLoadTask;
import app.mikrotik.AppState;

public class HostUserActivity extends BaseActivity {
     public MultiTypeAdapter hostAdapter;
     public ListView hostList;
     public Button refreshButton;
     public TextView hostCountText;
     public ProgressBar progressBar;
     @Override
     public final void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_host_user);

          hostList = (ListView) findViewById(R.id.lstDisplayHost);
          hostCountText = (TextView) findViewById(R.id.host_user_show);
          TextView servTextHost = (TextView) findViewById(R.id.host_user_text_server);
          TextView macAddressTextHost = (TextView) findViewById(R.id.host_user_text_mac);
          TextView upTimeTextHost = (TextView) findViewById(R.id.host_user_text_uptime);
          TextView byteInTextHost = (TextView) findViewById(R.id.host_user_text_Byte_in);
          TextView byteOutTextHost = (TextView) findViewById(R.id.host_user_text_Byte_out);
          TextView hostIpTextHost = (TextView) findViewById(R.id.host_user_text_ipaddress);
          Button removeButton = (Button) findViewById(R.id.host_user_bt_remove);
          refreshButton = (Button) findViewById(R.id.host_user_bt_refresh);
          progressBar = (ProgressBar) findViewById(R.id.progressBar);

          // loadTask is a field initializer, so it already exists here even though it is declared
          // below. An AsyncTask can execute only once, and this one is created per activity
          // instance, so each new activity starts its own task.
          if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
               loadTask.execute();
               if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
               }
          }
          // After execute() the status is RUNNING, so this check also holds right after the block
          // above, and the bar stays visible.
          if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
               if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
               }
          }
          // The adapter is built from the list as it is now; an empty list leaves the ListView
          // without an adapter and the count text unchanged.
          if (!AppState.HOST_USER_CARD.isEmpty()) {
               if (hostAdapter == null) {
                    hostAdapter = new MultiTypeAdapter(AppState.HOST_USER_CARD, HostUserActivity.this, 2,0);
                    hostList.setAdapter(hostAdapter);
                    hostList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    // Example: 12 entries show "12 متصل".
                    hostCountText.setText(String.valueOf(AppState.HOST_USER_CARD.size()) + " متصل");
               } else {
                    hostAdapter.notifyDataSetChanged();
               }
          }
          // The bar is hidden here only if the task has already finished by the time onCreate
          // reaches this check.
          if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
               progressBar.setVisibility(View.GONE);
          }
          refreshButton.setOnClickListener(new HostUserRefreshClickListener(this));
     }

     public final ActiveUserLoadTask loadTask = new ActiveUserLoadTask(4, this);
     public final HostUserActivity activity = this;

}
