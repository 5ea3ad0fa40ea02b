/*
 * Shows one hotspot card as a single text block. The first two lines are the "username" and
 * "serialnumber" extras. If AppState.userHotSpot holds a user whose uid equals the serial, that
 * user's details follow.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Bundle;
import android.widget.TextView;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.mikrotik.AppState;
import app.model.HotspotUserRecord;

/**
 * Shows one hotspot card picked in a report: the "username" and "serialnumber" extras, and the
 * loaded hotspot user whose serial number matches. "coming_from" names the opening screen (6 is
 * the hotspot report).
 */
public class mikrotik_hotspot_profile extends BaseActivity {
    public String userName, serialNumber;
    public int comingFrom;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mikrotik_hotspot_profile);
        userName = getIntent().getStringExtra("username");
        serialNumber = getIntent().getStringExtra("serialnumber");
        comingFrom = getIntent().getIntExtra("coming_from", 0);

        StringBuilder details = new StringBuilder();
        // A missing extra is appended as the text "null".
        details.append(userName).append("\n").append(serialNumber);
        for (HotspotUserRecord user : AppState.userHotSpot) {
            // The null check means an absent serial shows no matched fields, rather than matching
            // a user whose uid is null.
            if (serialNumber != null && serialNumber.equals(user.uid)) {
                details.append("\n").append(user.name)
                        .append("\n").append(user.profile)
                        .append("\n").append(user.price)
                        .append("\n").append(user.dateAdded)
                        .append("\n").append(user.addedBy)
                        .append("\n").append(user.uptime)
                        .append("\n").append(user.limitUptime)
                        .append("\n").append(user.limitBytesTotal);
                // Stops at the first uid match, so duplicate uids show only the earlier user.
                break;
            }
        }
        ((TextView) findViewById(R.id.hotspot_profile_text_details)).setText(details.toString());
    }
}
