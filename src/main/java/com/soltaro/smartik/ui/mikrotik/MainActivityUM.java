/*
 * User-manager menu. onCreate reads the stored sync flag once, then wires the eight menu buttons
 * to UserManMenuClickListener indexes 0 to 7, which can read useDatabase through this screen.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Bundle;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

/**
 * User-manager menu opened from the main screen's user-manager tile. useDatabase is the
 * "syncState" flag the login stored, which picks the database-backed user list.
 */
public class MainActivityUM extends BaseActivity {
    public boolean useDatabase;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_um);
        // The value is read when the screen is created, so a later change to "syncState" shows
        // only on the next visit. When the key is missing it reads false.
        useDatabase = getSharedPreferences("SyncDB", MODE_PRIVATE).getBoolean("syncState", false);
        findViewById(R.id.btn_um_add_one).setOnClickListener(new UserManMenuClickListener(this, 0));
        findViewById(R.id.btn_um_cards).setOnClickListener(new UserManMenuClickListener(this, 1));
        findViewById(R.id.btn_um_search).setOnClickListener(new UserManMenuClickListener(this, 2));
        findViewById(R.id.btn_um_display).setOnClickListener(new UserManMenuClickListener(this, 3));
        findViewById(R.id.btn_um_profiles).setOnClickListener(new UserManMenuClickListener(this, 4));
        findViewById(R.id.btn_um_templates).setOnClickListener(new UserManMenuClickListener(this, 5));
        findViewById(R.id.btn_um_pos).setOnClickListener(new UserManMenuClickListener(this, 6));
        findViewById(R.id.btn_um_transfer).setOnClickListener(new UserManMenuClickListener(this, 7));
    }
}
