/*
 * Shows the active hotspot sessions in a multi-select list and wires its buttons and column
 * headers to the listener classes by action code. On view creation it either binds an adapter to
 * the already-filled AppState.ACTIVE_USER_CARD_DISPLAY list or starts its single loadTask and
 * shows the progress bar. The listeners reach back into its public fields listView, adapter,
 * loadTask and refreshButton, all assigned before the listeners are attached. Last, it asks a
 * TemplateViewModel for an open active count through a ResultCallback.
 */
package app.background;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Soltaro.smartik.R;

import background.ActiveUserLoadTask;
import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;
import app.session.query.ViewModelProviderFactory;
import app.model.TemplateViewModel;
import callbacks.ResultCallback;

public class ActiveUserFragment extends Fragment {
    public ListView listView;
    public TextView countText;
    public TextView serverText;
    public TextView usernameText;
    public TextView uptimeText;
    public TextView ipAddressText;
    public TextView macText;
    public TextView sessionTimeLeftText;
    public TextView limitBytesInText;
    /**
     * Assigned only when the shared display list already holds cards at view creation.
     */
    public MultiTypeAdapter adapter;
    public Button activeButton;
    public Button removeButton;
    public Button refreshButton;
    public ProgressBar progressBar;
    public String command;
    /**
     * Created with the fragment, so one task instance serves the first load and every header sort.
     * Because an AsyncTask executes at most once, onViewCreated starts it only while it is
     * PENDING.
     */
    public final ActiveUserLoadTask loadTask = new ActiveUserLoadTask(0,this);
    public static final int defaultMode = 0;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_active_user, viewGroup, false);
    }


    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.command = "/ip/hotspot/active/print detail";
        this.listView = (ListView) view.findViewById(R.id.lstDisplayActive);
        this.countText  = view.findViewById(R.id.active_user_show);
        this.removeButton  = view.findViewById(R.id.active_user_bt_remove);
        this.refreshButton = view.findViewById(R.id.active_user_bt_refresh);
        Button focusButton = view.findViewById(R.id.host_user_bt_in_active);
        this.activeButton =  view.findViewById(R.id.active_user_bt_active);
        this.serverText = view.findViewById(R.id.active_user_text_server);
        this.usernameText = view.findViewById(R.id.active_user_text_username);
        this.uptimeText = view.findViewById(R.id.active_user_text_uptime);
        this.ipAddressText = view.findViewById(R.id.active_user_text_ipaddress);
        this.macText = view.findViewById(R.id.active_user_text_mac);
        this.sessionTimeLeftText = view.findViewById(R.id.active_user_text_session_time_left);
        this.limitBytesInText = view.findViewById(R.id.active_user_text_limit_bytes_in);
        this.progressBar = view.findViewById(R.id.progressBar);
        // When the shared list already has cards, they are shown directly and no load starts.
        if (!AppState.ACTIVE_USER_CARD_DISPLAY.isEmpty()) {
                this.adapter = new MultiTypeAdapter(AppState.ACTIVE_USER_CARD_DISPLAY, getActivity(), 0, 0);
                this.listView.setAdapter(this.adapter);
                // Mode 2 is ListView.CHOICE_MODE_MULTIPLE. The remove listener depends on it to
                // get a non-null getCheckedItemPositions.
                this.listView.setChoiceMode(2);
                long result = AppState.ACTIVE_USER_CARD_DISPLAY.size();
                // The count is the size of the shared list followed by a fixed label. For example,
                // 12 cards show "12" and the label.
                countText.setText(String.valueOf(result) + " نشط");

            } else {
                ActiveUserLoadTask activeBackground = this.loadTask;
                // The task can execute only once, so execute runs only while PENDING. A recreated
                // view with a RUNNING or FINISHED task just adjusts the progress bar.
                if (activeBackground.getStatus() == ActiveUserLoadTask.Status.PENDING) {
                    activeBackground.execute();
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Status is read again after execute, which sets it to RUNNING at once, so a task
                // just started also keeps the bar visible.
                if (activeBackground.getStatus() == ActiveUserLoadTask.Status.RUNNING
                && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Only a task that has already FINISHED hides the bar at this point.
                if (activeBackground.getStatus() == ActiveUserLoadTask.Status.FINISHED) {
                    progressBar.setVisibility(View.GONE);
                }
                Log.e("TAG", this.loadTask.getStatus() + "  getStatus backround1 ");

            }



        // Refresh uses ActiveUserActionListener code 0, which starts a new task instead of this
        // fragment's loadTask.
        this.refreshButton.setOnClickListener(
                new ActiveUserActionListener(this, 0));
                this.activeButton.setOnClickListener(
                        new ActiveUserClickListener(this, 0));
                this.serverText.setOnClickListener(
                        new ActiveUserClickListener(this, 1));
                this.usernameText.setOnClickListener(
                        new ActiveUserClickListener(this, 2));
                // Each header gets the code whose sort compares its own column (ActiveUserComparator
                // 3 uptime, 4 address, 6 MAC, 0 time left, 5 bytes).
                this.uptimeText.setOnClickListener(
                        new ActiveUserActionListener(this, 1));
                this.ipAddressText.setOnClickListener(
                        new ActiveUserClickListener(this, 3));
                this.macText.setOnClickListener(
                        new ActiveUserActionListener(this, 4));
                this.sessionTimeLeftText.setOnClickListener(
                        new ActiveUserActionListener(this, 2));
                this.limitBytesInText.setOnClickListener(
                        new ActiveUserActionListener(this, 3));
                // Code 5 falls to the default branch of ActiveUserActionListener, the confirmed
                // removal of checked rows.
                this.removeButton.setOnClickListener(
                        new ActiveUserActionListener(this, 5));
                TemplateViewModel mViewModel;
                // An exception from building the view model or starting the fetch is logged and
                // shown as a long toast, and view creation still completes.
                try {
                     mViewModel = (TemplateViewModel)
                            new ViewModelProviderFactory(ActiveUserFragment.this).get(
                                    TemplateViewModel.class);
                     mViewModel.fetchOpenActiveCount(new ResultCallback(26,this));

                } catch (Exception e) {
                    Log.e("TAG", "Error in fetching OpenActiveCount  " + e.getMessage());
                    Toast.makeText(getActivity(), " OpenActiveCount fetching" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

    }

}
