/*
 * Home dashboard screen. onCreate binds the router info and count views, gives each navigation
 * button a MainNavigationClickListener with its own index, and puts log-out behind a confirm
 * dialog. It then starts BackgroundTask 8, which runs after the views are bound so it has fields
 * to fill.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.async.BackgroundTask;

/**
 * The older home screen: a router dashboard (version, board, uptime, CPU and the counts) filled by
 * BackgroundTask 8, links to the reports and the active users, and log-out.
 */
public class MainActivity extends BaseActivity {
    /**
     * mainActivity and self both hold this same screen.
     */
    public final MainActivity mainActivity = this;
    public final MainActivity self = this;
    public TextView versionText, boardText, uptimeText, cpuText, activeText, hostText, neighborText;
    public TextView usermanCountText, hotspotCountText, sessionCountText;
    public ProgressBar progressBar;
    /**
     * Starts as FALSE; nothing in this screen reads or changes it.
     */
    public Boolean noticeShown = Boolean.FALSE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.main_progressBar);
        versionText = findViewById(R.id.main_txt_version);
        boardText = findViewById(R.id.main_txt_board);
        uptimeText = findViewById(R.id.main_txt_uptime);
        cpuText = findViewById(R.id.main_txt_cpu);
        activeText = findViewById(R.id.main_txt_active);
        hostText = findViewById(R.id.main_txt_host);
        neighborText = findViewById(R.id.main_txt_neighbor);
        usermanCountText = findViewById(R.id.main_txt_userman);
        hotspotCountText = findViewById(R.id.main_txt_hotspot);
        sessionCountText = findViewById(R.id.main_txt_sessions);
        findViewById(R.id.main_btn_detail_reports).setOnClickListener(new MainNavigationClickListener(this, 0));
        findViewById(R.id.main_btn_active).setOnClickListener(new MainNavigationClickListener(this, 1));
        findViewById(R.id.main_btn_report).setOnClickListener(new MainNavigationClickListener(this, 2));
        // Yes and No each get a LogoutDialogClickListener, with indexes 3 and 0, so both choices
        // go to that class.
        findViewById(R.id.main_btn_logout).setOnClickListener(v -> new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                .setTitle(getString(R.string.alirt_exit_ok))
                .setMessage(getString(R.string.alirt_logout_ok))
                .setPositiveButton(R.string.yes, new LogoutDialogClickListener(this, 3))
                .setNegativeButton(R.string.No, new LogoutDialogClickListener(this, 0))
                .show());
        // Started last, so the progress bar and text views it may write to are already bound.
        new BackgroundTask(this, 8).execute();
    }
}
