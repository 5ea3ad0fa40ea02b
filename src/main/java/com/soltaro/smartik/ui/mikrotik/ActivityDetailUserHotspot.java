/*
 * Reads one hotspot user through a service and shows its fields. onCreate registers the completion
 * receiver, wires the three buttons and leaves the first read to a ViewModel callback. sendRequest
 * starts ServiceGetDetailUserHS with the router id. When COMPLETEGETUSERHS arrives, reloadDetails
 * copies the first entry of the shared AppState.OneuserHotSpot list into the views. The receiver
 * stays registered from onCreate to onDestroy, so a reply that comes while the screen is in the
 * background still reaches it.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetDetailUserHS;

import app.broadcast.LocalBroadcastHelper;
import app.mikrotik.AppState;
import app.model.HotspotUserRecord;
import app.model.TemplateViewModel;
import app.session.query.ViewModelProviderFactory;
import app.ui.dispatch.ActivityHolder;
import app.zentatra.PermissionResultCallback;

/**
 * Details of one hotspot user (extra "id-user", the router .id chosen in DisplayHotspot).
 * ServiceGetDetailUserHS reads the user into AppState.OneuserHotSpot and broadcasts
 * COMPLETEGETUSERHS; the screen then shows it. Reset counters, disable and save go through
 * UserDetailClickListener, each after a confirm dialog (runScript).
 */
public class ActivityDetailUserHotspot extends BaseActivity {
    public static final int REQUEST_CODE = 549;

    /**
     * The views of activity_detail_user_hotspot that the listeners read.
     */
    public static final class Binding {
        public final View contentLayout;
        public final EditText aduhEditTextName, aduhEditTextPassword, aduhEditTextLimit, aduhEditTextTime;
        public final TextView profileText, uptimeText, downloadText, uploadText, disabledText, commentText;

        /**
         * findViewById only finds these views once setContentView has run; built any earlier,
         * every field would be null.
         */
        public Binding(ActivityDetailUserHotspot a) {
            contentLayout = a.findViewById(R.id.aduh_content_layout);
            aduhEditTextName = a.findViewById(R.id.aduh_editText_name);
            aduhEditTextPassword = a.findViewById(R.id.aduh_editText_password);
            aduhEditTextLimit = a.findViewById(R.id.aduh_editText_limit);
            aduhEditTextTime = a.findViewById(R.id.aduh_editText_time);
            profileText = a.findViewById(R.id.aduh_txt_profile);
            uptimeText = a.findViewById(R.id.aduh_txt_uptime);
            downloadText = a.findViewById(R.id.aduh_txt_download);
            uploadText = a.findViewById(R.id.aduh_txt_upload);
            disabledText = a.findViewById(R.id.aduh_txt_disabled);
            commentText = a.findViewById(R.id.aduh_txt_comment);
        }
    }

    /**
     * The loading indicator shown while the user is read.
     */
    public static final class LoadingLayout {
        public final ProgressBar progressBar;

        public LoadingLayout(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
    }

    public String userId;
    public Binding binding;
    public LoadingLayout loadingLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this screen
     * exists.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(2, this);
    /**
     * This is a field initializer because result launchers must be registered before the activity
     * reaches STARTED, as BaseActivity.j requires.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            j(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(3, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_user_hotspot);
        // Must follow setContentView, because Binding looks up the views of that layout.
        binding = new Binding(this);
        loadingLayout = new LoadingLayout(findViewById(R.id.aduh_progressBar));
        // Without the extra this is null, and sendRequest then passes a null "id" to the service.
        userId = getIntent().getStringExtra("id-user");
        // Registered before any request starts, so the service's completion broadcast cannot
        // arrive before there is a listener.
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(completeReceiver,
                new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEGETUSERHS"));
        findViewById(R.id.aduh_btn_reset).setOnClickListener(new UserDetailClickListener(this, 0));
        findViewById(R.id.aduh_btn_disable).setOnClickListener(new UserDetailClickListener(this, 1));
        findViewById(R.id.aduh_btn_save).setOnClickListener(new UserDetailClickListener(this, 2));
        // From API 33, posting notifications needs a runtime grant. The launch only asks for it
        // and does not hold back the read, so the service's notification may stay hidden until the
        // user allows it.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
        // The first read of the user is asked for once per screen (TaskDispatcher 1 → sendRequest).
        TemplateViewModel viewModel = new ViewModelProviderFactory(this).get(TemplateViewModel.class);
        // Going through the ViewModel ties the first read to the screen's ViewModel rather than to
        // each onCreate call.
        viewModel.setCallback(new TaskDispatcher(1, this));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * Starts ServiceGetDetailUserHS for userId, as a foreground service where the platform needs
     * one.
     */
    public final void sendRequest() {
        loadingLayout.progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getApplicationContext(), ServiceGetDetailUserHS.class);
        intent.putExtra("id", userId);
        // From API 26 the app may be barred from starting a plain background service, so it uses
        // startForegroundService. The service must then promote itself to the foreground soon
        // after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(getApplicationContext(), intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Reads the user again after a change.
     */
    public final void refresh() {
        sendRequest();
    }

    /**
     * Shows the user that ServiceGetDetailUserHS read.
     */
    public final void reloadDetails() {
        // With no user loaded, the views keep their earlier text instead of being cleared.
        if (AppState.OneuserHotSpot.isEmpty()) {
            return;
        }
        // Only the first record is shown, so the service is expected to fill the list with the
        // single requested user.
        HotspotUserRecord user = AppState.OneuserHotSpot.get(0);
        binding.aduhEditTextName.setText(user.name);
        binding.aduhEditTextPassword.setText(user.password);
        binding.aduhEditTextLimit.setText(user.limitBytesTotal);
        binding.aduhEditTextTime.setText(user.limitUptime);
        binding.profileText.setText(user.profile);
        binding.uptimeText.setText(user.uptime);
        binding.downloadText.setText(user.download);
        binding.uploadText.setText(user.upload);
        binding.disabledText.setText(user.disabled);
        binding.commentText.setText(user.comment);
    }

    /**
     * Asks before running the script; tag ("reset", "disabled" or "save") tells
     * ActionClickListener 0 what the script does.
     */
    public static void runScript(ActivityDetailUserHotspot activity, String script, String tag) {
        // Choosing No passes a null listener, which just dismisses the dialog; the script runs
        // only on Yes.
        new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setTitle(activity.getString(R.string.alirt_exits))
                .setMessage(activity.getString(R.string.alirt_Conferm_ok))
                .setPositiveButton(R.string.yes, new ActionClickListener(activity, tag, script, 0))
                .setNegativeButton(R.string.No, null)
                .show();
    }
}
