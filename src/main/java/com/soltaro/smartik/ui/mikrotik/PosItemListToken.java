/*
 * Gson TypeToken subclass that keeps ArrayList<PosItem> available at runtime, holding the
 * ReportActivityDB it was made for.
 */
package com.soltaro.smartik.ui.mikrotik;

import com.google.gson.reflect.TypeToken;

import app.model.PosItem;
import java.util.ArrayList;

class PosItemListToken extends TypeToken<ArrayList<PosItem>> 
{
	final ReportActivityDB activity;
    public PosItemListToken(ReportActivityDB reportactivitydb) 
    {
    	super();

        activity = reportactivitydb;
    }
}
