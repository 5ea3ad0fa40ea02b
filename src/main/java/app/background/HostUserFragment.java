/*
 * Shows the hotspot host users from AppState.HOST_USER_CARD in a multiple-choice list with a
 * clickable header for each column. When the view is created, it binds an adapter at once if cards
 * are already loaded. Otherwise it starts its own load task and shows the progress bar. It then
 * attaches a HostUserClickListener with its own action code to each header and button. On a fresh
 * creation it also records the connected count in AppState's shared response fields.
 */
package app.background;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import background.ActiveUserLoadTask;
import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;

import com.Soltaro.smartik.R;

public class HostUserFragment extends Fragment {

    /**
     * Null until cards exist when the view is created; the listener's uptime and remove branches
     * read it.
     */
    public MultiTypeAdapter adapter;
    public ListView listView;
    public Button removeButton;
    /**
     * Starts true, so the first uptime tap reverses the list instead of reloading it;
     * HostUserClickListener flips it on each uptime tap.
     */
    public boolean sortReversed = true;

    // Mode 1: the task works on this fragment
    public final ActiveUserLoadTask loadTask = new ActiveUserLoadTask(1, this);
    public ProgressBar progressBar;
    public TextView uptimeText;
    public TextView ipAddressText;
    public TextView macText;
    public TextView connectedCountText;
    public TextView serverText;
    public TextView authorizedText;
    public TextView bytesInText;
    public TextView bytesOutText;
    public Button refreshButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_host_user, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.lstDisplayHost);


        connectedCountText = view.findViewById(R.id.host_user_show);
        serverText = view.findViewById(R.id.host_user_text_server);
        macText = view.findViewById(R.id.host_user_text_mac);
        uptimeText = view.findViewById(R.id.host_user_text_uptime);
        bytesInText = view.findViewById(R.id.host_user_text_Byte_in);
        bytesOutText = view.findViewById(R.id.host_user_text_Byte_out);
        ipAddressText = view.findViewById(R.id.host_user_text_ipaddress);
        authorizedText = view.findViewById(R.id.host_user_text_authorized);


        removeButton = view.findViewById(R.id.host_user_bt_remove);
        refreshButton = view.findViewById(R.id.host_user_bt_refresh);
        progressBar = view.findViewById(R.id.progressBar);

        if (!AppState.HOST_USER_CARD.isEmpty()) {
            adapter = new MultiTypeAdapter(AppState.HOST_USER_CARD, this.getActivity(), 2, 0);

            listView.setAdapter(adapter);
            // 2 is ListView.CHOICE_MODE_MULTIPLE, which the remove action needs for
            // getCheckedItemPositions to return checked rows.
            listView.setChoiceMode(2);
            connectedCountText.setText(AppState.HOST_USER_CARD.size() + " متصل");
            progressBar.setVisibility(View.GONE);
        } else {
            // An AsyncTask can be executed only once, so the task starts only while it is still
            // PENDING. When the view is recreated after it has run, only the progress bar is
            // adjusted.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute();
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // execute() returns without waiting, so this check sees only cards that are already
            // present at this moment.
            if (!AppState.HOST_USER_CARD.isEmpty()) {
                adapter = new MultiTypeAdapter(AppState.HOST_USER_CARD, this.getActivity(), 2, 0);

                listView.setAdapter(adapter);
                listView.setChoiceMode(2);
                int size = AppState.HOST_USER_CARD.size();
                connectedCountText.setText(size + " متصل");

            }
            // The bar is hidden here only if the task had already finished before the view was
            // created.
            if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                progressBar.setVisibility(View.GONE);
            }
        }
        refreshButton.setOnClickListener(new HostUserClickListener(this, 0));


        serverText.setOnClickListener(new HostUserClickListener(this, 1));

        macText.setOnClickListener(new HostUserClickListener(this, 2));
        authorizedText.setOnClickListener(new HostUserClickListener(this, 3));

        uptimeText.setOnClickListener(new HostUserClickListener(this, 4));

        bytesInText.setOnClickListener(new HostUserClickListener(this, 5));
        bytesOutText.setOnClickListener(new HostUserClickListener(this, 6));
        ipAddressText.setOnClickListener(new HostUserClickListener(this, 7));
        // Code 8 falls to the default branch of onClick, which runs the confirm-and-remove flow.
        removeButton.setOnClickListener(new HostUserClickListener(this, 8));


        // Skipped when the fragment is restored from saved state, so a recreation does not add
        // "OpenHotspotCount" again. "HostNow" gets the current count, which is zero if loading
        // hasn't filled the list yet.
        if (savedInstanceState == null) {
            AppState.UPDATE_FIELDS.add("OpenHotspotCount");
            AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
            AppState.jsonResponse.updateField("HostNow", String.valueOf(AppState.HOST_USER_CARD.size()));
        }

    }

}
