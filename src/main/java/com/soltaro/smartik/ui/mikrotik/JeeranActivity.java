/*
 * Shows the neighbor list held in AppState.NEIGHBOR, and starts a NeighborScanTask when that list
 * is empty. onCreate binds the views and builds a MultiTypeAdapter over the shared list inside a
 * view-model runOnce block. It builds the adapter again in the non-empty branch if none exists
 * yet. A read-only count field shows the list size. The refresh button and six header texts each
 * get a JeeranSortClickListener with its own index from 0 to 6, and the pause, resume and destroy
 * callbacks are forwarded to a ScreenLifecycleHelper.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;
import app.model.TemplateViewModel;
import app.mikrotik.AppState;
import app.session.query.ViewModelProviderFactory;

public class JeeranActivity extends BaseActivity {

    public final String neighborPrintPath = "/ip/neighbor/print";

    public ListView neighborList;
    public Button refreshButton;
    public TextInputEditText countInput;
    public TextView identityText;
    public TextView platformText;
    public TextView versionText;
    public TextView macAddressText;
    public TextView addressText;
    public TextView interfacesText;
    public MultiTypeAdapter neighborAdapter;
    public Boolean loading = false;
    public ProgressBar progressBar;
    /**
     * Alias of the activity, used as the adapter's context from inside the runOnce lambda.
     */
    public final JeeranActivity activity = this;
    public final NeighborScanTask syncTask = new NeighborScanTask(this);

    /**
     * Receives onResume, onPause and onDestroy from this activity; onPause reaches it only while
     * the activity is not finishing.
     */
    public final androidx.appcompat.widget.ScreenLifecycleHelper lifecycleHelper = new androidx.appcompat.widget.ScreenLifecycleHelper(2);

    public JeeranActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeeran);


        neighborList = findViewById(R.id.lstJeeran);
        refreshButton = findViewById(R.id.jeeran_bt_refresh);
        countInput = findViewById(R.id.jeeran_TextInputEditText_count);
        TextInputLayout countLayout = findViewById(R.id.jeeran_TextLayout_count);
        identityText = findViewById(R.id.jeeran_text_identity);
        addressText = findViewById(R.id.jeeran_text_address);
        macAddressText = findViewById(R.id.jeeran_text_mac_address_Show);
        interfacesText = findViewById(R.id.jeeran_text_interfaces);
        platformText = findViewById(R.id.jeeran_text_platform);
        versionText = findViewById(R.id.jeeran_text_version);
        progressBar = findViewById(R.id.progressBar);

        // The count field is display only: it first shows AppState.LAST_INDEX_NEIGHBOR and is
        // overwritten with the list size once an adapter is built.
        countInput.setEnabled(false);
        countInput.setText(String.valueOf(AppState.LAST_INDEX_NEIGHBOR));

        Log.e("TAG", "onCreate: LAST_INDEX_USERMAN = " + AppState.LAST_INDEX_NEIGHBOR);


        TemplateViewModel viewModel = (TemplateViewModel) new ViewModelProviderFactory(this)
                .get(TemplateViewModel.class);


        // The view model runs this once per screen: it builds the adapter from AppState.NEIGHBOR
        // and shows the count.
        viewModel.runOnce(() -> {

            try {

                neighborAdapter = new MultiTypeAdapter(AppState.NEIGHBOR, activity, 3, 0);
                neighborList.setAdapter(neighborAdapter);
                // CHOICE_MODE_MULTIPLE lets several neighbor rows be checked at the same time.
                neighborList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                countInput.setText(String.valueOf(AppState.NEIGHBOR.size()));
            } catch (Exception e) {
                Log.e("TAG", e.getMessage() + " Error in " +
                        "Display jeeran.java at call to threed out Devices");
                Toast.makeText(getApplicationContext(), "Error in Display jeeran.java at call" +
                        " to Devices" + "threed out " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

        });


        try {

            // Only an empty shared list triggers a scan; a non-empty one is shown as it is,
            // without starting a new task.
            if (AppState.NEIGHBOR.isEmpty()) {

                NeighborScanTask syncTask = new NeighborScanTask(this);


                if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "مازال يزامن البيانات بطل دخلة وخرجه", Toast.LENGTH_LONG).show();
                }
                // A task created a few lines above is still PENDING, so this is the branch that
                // executes it and shows the progress bar; execute moves it to RUNNING at once, so
                // the FINISHED check below does not match on this pass.
                if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
                    syncTask.execute();
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);

                }
                if (syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "انتهى من مزامنة البيانات", Toast.LENGTH_LONG).show();
                }

            } else {
                // If the runOnce block already set neighborAdapter, a notifyDataSetChanged is
                // enough; otherwise the same adapter setup is repeated here.
                if (neighborAdapter == null) {
                    neighborAdapter = new MultiTypeAdapter(AppState.NEIGHBOR, activity, 3, 0);
                    neighborList.setAdapter(neighborAdapter);
                    neighborList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    countInput.setText(String.valueOf(AppState.NEIGHBOR.size()));

                } else {
                    neighborAdapter.notifyDataSetChanged();
                }
            }

        } catch (
                Exception e)

        {

            Log.e("TAG", e.getMessage() + " Error in " +
                    "Display jeeran.java at call to threed out Devices");
            Toast.makeText(getApplicationContext(), "Error in Display jeeran.java at call" +
                    " to Devices" + "threed out " + e.getMessage(), Toast.LENGTH_LONG).show();
        }


        // Each view gets its own listener instance, and only the second argument differs: 0 for
        // the refresh button, then 1 to 6 for the identity, interfaces, address, MAC, platform and
        // version texts.
        refreshButton.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 0));
        identityText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 1));
        interfacesText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 2));
        addressText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 3));
        macAddressText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 4));
        platformText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 5));
        versionText.setOnClickListener(new JeeranSortClickListener(JeeranActivity.this, 6));
    }

    /**
     * Called by NeighborScanTask on its worker thread with the message of a failed connect or
     * login; it only logs it, the task then shows it in a toast.
     */
    public final void checkExceptionType(String message) {
        Log.e("TAG", "Devices scan failed: " + message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When the activity is finishing, the helper's onPause is skipped, so on the way out it
        // only gets onDestroy.
        if (!isFinishing()) {
            lifecycleHelper.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }
}
