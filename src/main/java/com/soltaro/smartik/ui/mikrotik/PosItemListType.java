/*
 * Gson TypeToken that captures the generic type ArrayList<PosItem> and stores a ReportActivity
 * reference.
 */
package com.soltaro.smartik.ui.mikrotik;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model.PosItem;

class PosItemListType extends TypeToken<ArrayList<PosItem>> {
    final ReportActivity activity;


    public PosItemListType(ReportActivity activity) {
        super();
        this.activity = activity;

    }
}
