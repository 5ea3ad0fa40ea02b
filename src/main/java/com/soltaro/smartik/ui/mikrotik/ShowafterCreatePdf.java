/*
 * Activity that sets the activity_showafter_create_pdf layout in onCreate and otherwise follows
 * the default Activity lifecycle.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Soltaro.smartik.R;

import java.util.List;

import app.mikrotik.AppState;
import app.model.HotspotUserRecord;

public class ShowafterCreatePdf extends Activity {
   public ShowafterCreatePdf() {
       List<HotspotUserRecord> userHotSpotReport = AppState.userHotSpotReport;
   }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showafter_create_pdf);
       Intent intent = getIntent();
    }
    @Override
    public final void onResume() {
        super.onResume();
    }
}
