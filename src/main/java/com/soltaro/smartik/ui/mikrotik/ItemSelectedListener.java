package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener that only needs the selection: every pick goes to onSelected, and clearing the
 * selection does nothing.
 */
public abstract class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public abstract void onSelected(AdapterView<?> adapterView, View view, int position, long id);

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        onSelected(adapterView, view, position, id);
    }

    /**
     * Clearing the selection, for example when the adapter empties, never reaches subclass code.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
