/*
 * Selection listener that ignores every selection and also ignores its constructor argument,
 * giving a spinner a listener that does nothing.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.AdapterView;

public final class EmptySelectionListener implements AdapterView.OnItemSelectedListener {

    public EmptySelectionListener(int mode) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



}
