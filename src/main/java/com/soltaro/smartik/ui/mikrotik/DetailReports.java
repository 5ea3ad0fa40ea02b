/*
 * Shows the detailed-reports screen. onCreate loads the layout and asks TemplateViewModel for a
 * profile count through a TaskDispatcher built from 5 and this activity. One click handler shows a
 * placeholder toast and the other opens TransferReportActivity.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.session.query.ViewModelProviderFactory;
import app.model.TemplateViewModel;

public class DetailReports extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_reports);

        TemplateViewModel templeteViewModel = new ViewModelProviderFactory(this).get(TemplateViewModel.class);
        templeteViewModel.fetchProfileCount(new TaskDispatcher(5, this));
    }

    /**
     * Placeholder handler: it only shows a toast and opens nothing.
     */
    public void toast1(View view) {
        Toast.makeText(getApplicationContext(), "سيتم ذلك قريبا.", Toast.LENGTH_LONG).show();
    }

    public void transferReport(View view) {
        startActivity(new Intent(this, TransferReportActivity.class));
    }
}
