package com.soltaro.smartik.ui.mikrotik;

import android.os.Bundle;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

/**
 * Hotspot menu opened from the main screen's hotspot tile: add one user, print a card batch, list
 * the users, or set up the hotspot printing scripts.
 */
public class MainActivityHots extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hots);
        // The number is the HotspotMenuClickListener2 mode, 0 to 3, and must stay matched with its
        // button id.
        findViewById(R.id.btn_hots_add_one).setOnClickListener(new HotspotMenuClickListener2(this, 0));
        findViewById(R.id.btn_hots_add_more).setOnClickListener(new HotspotMenuClickListener2(this, 1));
        findViewById(R.id.btn_hots_display).setOnClickListener(new HotspotMenuClickListener2(this, 2));
        findViewById(R.id.btn_hots_setting).setOnClickListener(new HotspotMenuClickListener2(this, 3));
    }
}
