/*
 * Fetches the router's neighbor list on a background thread and shows it in JeeranActivity.
 * doInBackground connects and logs in with the ConnectionConfig host and credentials. It then runs
 * the activity's neighborPrintPath command through parseNeighbors, which stores JeeranItem objects
 * in AppState.NEIGHBOR, and reports progress as string tags. onProgressUpdate turns those tags
 * into toasts and, on the done tag, builds the list adapter and the count. onPostExecute closes
 * the connection and cancels the activity's syncTask. The activity's loading flag, set here,
 * records whether the login connected and decides whether the connection is closed.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter;
import app.api.ApiClient;
import app.connection.ApiException;
import app.config.ConnectionConfig;
import app.mikrotik.AppState;
import model.JeeranItem;
import app.async.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

public final class NeighborScanTask extends AsyncTask<Object, String, Object> {
    public static final int DEFAULT_MODE = 0;
    public final JeeranActivity activity;
    public ApiClient connection;
    public boolean running = false;

    public NeighborScanTask(JeeranActivity service) {
        this.activity = service;
    }



    /**
     * Runs cmd for the listed properties and maps each returned row to a JeeranItem, then replaces
     * AppState.NEIGHBOR with the new list. A missing address or address4 is set to "Non" so the
     * row still shows text, while other missing fields stay null. An ApiException is only printed.
     */
    public final void parseNeighbors(String cmd) {
        try {
            String[] props = new String[]{".id", "address", "mac-address", "interface", "version", "platform","identity","address4", "age","board"};
            List<Map<String, String>> results = connection.execute(cmd,props);
            System.out.println("results NEIGHBOR naw= " + results.size());
            ArrayList<JeeranItem> neighbors = new ArrayList<>();

            for (int i = 0; i < results.size(); i++) {

                Map<String, String> item = results.get(i);
                String id = item.get(".id");
                String macAdress = item.get("mac-address");
                String address  = item.get("address");
                String Interface  = item.get("interface");
                String version  = item.get("version");
                String platform  = item.get("platform");
                String identity  = item.get("identity");
                String address4  = item.get("address4");
                String age  = item.get("age");
                String board  = item.get("board");
                JeeranItem neighbor = new JeeranItem(macAdress,address,Interface,version,platform,identity,address4,age,board);

                if ((item.get("address") == null)) {
                    neighbor.address="Non";
                    Log.e("TAG", "Address neib  "+neighbor.address);
                }
                if ((item.get("address4") == null)) {
                    neighbor.address4="Non";
                    Log.e("TAG", "Address neib 4  "+neighbor.address4);
                }
                neighbors.add(neighbor);


            }

            // Assigned only after every row is built, so a failing execute leaves the previous
            // list in AppState.NEIGHBOR.
            AppState.NEIGHBOR=neighbors;
            System.out.println("is Count NEIGHBOR "+AppState.NEIGHBOR.size());






        } catch (ApiException e) {
            e.printStackTrace();

        }
    }


    @Override
    public final Object doInBackground(Object[] objects) {
        try {
            // An ApiException from connecting, logging in or running the command is caught below.
            // It publishes error with its message and then still reaches the done tag.
            this.connection = ApiClient.connect(ApiClient.PORT, 12000, ConnectionConfig.HOST, SocketFactory.getDefault());
            this.connection.login(ConnectionConfig.USERNAME,ConnectionConfig.PASSWORD);
            if ( this.connection.connected) {
                activity.loading=true;
                parseNeighbors(this.activity.neighborPrintPath);
                publishProgress("ok");




            } else {
                System.out.println(" clear PreferenceUtils connect is >>  " + this.connection.connected);
                System.out.println(" Error Connection doInBackground >>  " + this.connection.connected);
                activity.loading=false;
                publishProgress("error", " Error connection ");
            }
        } catch (ApiException e) {
            e.printStackTrace();
            Log.e("TAG", "Error in call " +
                    " asyntask 1  " + e.getMessage());
            String test = e.getMessage();
            activity.checkExceptionType(test);
            publishProgress("error", e.getMessage());
        }

        // Done is published after both success and a caught ApiException, so onProgressUpdate
        // fills the list from whatever AppState.NEIGHBOR holds at that moment.
        publishProgress("done");
        return null;




    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        try {
            // The connection is closed only when loading was set true after a connected login. The
            // catch also absorbs a failure in cancelling syncTask or in the log line.
            if (activity.loading) {
                connection.close();
            }
            activity.syncTask.cancel(true);
            Log.e("TAG", "After close(); connect is >>  " + this.connection.connected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);


        // values[0] is the tag: error comes with its message in values[1], while ok and done come
        // alone.
        if (values[0] == "error") {
            ErrorLogger.showToast(new StringBuilder("Error in call to threed of Devices.. \u0627\u0644\u0627\u062c\u0647\u0632\u0629 "), values[1], activity.getApplicationContext(), 1);

        }
        if (values[0] == "ok") {
            ErrorLogger.showToast(new StringBuilder("please wait to get All Devices : "), values[0], activity.getApplicationContext(), 1);

        }
        if (values[0] == "done") {

            Toast.makeText(activity.getApplicationContext(), "تم جلب الاجهزة المتصله  بنجاح\n" + " تم جلب بعدد\t"+ AppState.NEIGHBOR.size(), Toast.LENGTH_SHORT).show();

            activity. neighborAdapter = new MultiTypeAdapter(AppState.NEIGHBOR, activity.context, 3, 0);
            activity. neighborList.setAdapter(activity. neighborAdapter);
            activity. neighborList.setChoiceMode(2);
            // The count field shows the same size the toast reports, both read from
            // AppState.NEIGHBOR.
            activity.countInput.setText(String.valueOf(AppState.NEIGHBOR.size()));


            activity.progressBar.setVisibility(View.GONE);


        }

    }
}
