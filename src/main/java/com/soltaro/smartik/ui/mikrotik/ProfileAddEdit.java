/*
 * Shows, adds, updates and deletes profiles. The list of profiles is refreshed by a unique
 * background job built from ProfilesUMWorker. onCreate asks TemplateViewModel for the profile
 * count, enqueues the job under workTag and observes that same unique name twice, with
 * WorkInfoObserver modes 0 and 1. Button, list and text listeners are each told apart by mode
 * numbers. The helper methods convert uptime, validity and size strings into hours, days and MiB.
 * They report bad input with toasts that use the context field. showSavedProfile rebinds the list
 * to one of two AppState profile lists, chosen by a version value, and resets the form.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.workers.ProfilesUMWorker;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.session.query.ViewModelProviderFactory;
import app.listeners.ButtonClickListener;
import app.model.TemplateViewModel;
import app.model.ProfileItem;
import app.model.ProfileItem2;

public class ProfileAddEdit extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public Boolean firstRun;
    public String errorMessage;
    public EditText nameEdit;
    public EditText uptimeEdit;
    public EditText validityEdit;
    public EditText priceEdit;
    public EditText sizeEdit;
    public Button addButton;
    public Button updateButton;
    public Button deleteButton;
    public ProgressBar progressBar;
    public  MultiTypeAdapter adapterV6;
    public  MultiTypeAdapter adapterV7;
    public ListView profileList;
    public String editingProfile;

    /**
     * Unique work name used both to enqueue ProfilesUMWorker and to observe it. The two must match
     * or the observers never see the job.
     */
    public final String workTag;
    public final ArrayList pendingList;
    public String selectedProfileId;
    public ProfileItem2 profileItem2;
    public ProfileItem profileItem;

    public String profileUptime;
    public String profileName;
    public String profileValidity;

    /**
     * Always this activity. The conversion helpers use it as the Context for their toasts.
     */
    public final ProfileAddEdit context;


    public ProfileAddEdit() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ProfilesUMWorker.class).build();
        workTag = "profile_userman_work_tag";
        context = this;
        firstRun = false;
        editingProfile = null;
        pendingList = new ArrayList();
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String TAG = workTag;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_add_edit);

        profileList = findViewById(R.id.lstDisplayProfile);
        addButton = findViewById(R.id.addProfile);
        updateButton = findViewById(R.id.UpdateProfile);
        deleteButton = findViewById(R.id.proDeleteSelectedUser);
        nameEdit = findViewById(R.id.profileAddEdit_editx_nameProfile);
        uptimeEdit = findViewById(R.id.profileAddEdit_editx_UpTimeProfile);
        validityEdit = findViewById(R.id.profileAddEdit_editx_validity);
        priceEdit = findViewById(R.id.profileAddEdit_editx_price);
        sizeEdit = findViewById(R.id.profileAddEdit_editx_sizeProfile);
        progressBar = findViewById(R.id.processgetprofile);

        nameEdit.requestFocus();
        profileList.requestFocus();

        // Update and delete stay hidden until a profile is picked from the list, so the form opens
        // in add mode.
        updateButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);


        try {
            ViewModelProviderFactory factory = new ViewModelProviderFactory(this);
            final TemplateViewModel viewModel = (TemplateViewModel) factory.get(TemplateViewModel.class);
            viewModel.requestProfileCount(new TaskDispatcher(12,this));
        } catch (Exception e) {
            Log.e("TAG", "Error in fetching OpenProfileCount  " + e.getMessage());
            Toast.makeText(getApplicationContext(), " remove Script" + e.getMessage(), Toast.LENGTH_LONG).show();

        }


        try {
            // Enqueueing comes before observing, inside the same try, so a WorkManager failure
            // skips all the listener wiring below and is only logged.
            enqueueProfileWork();
            WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(TAG)
                    .observe(this, new WorkInfoObserver(this,0));
            WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(TAG)
                    .observe(this, new WorkInfoObserver(this,1));
            profileList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this,7));

            updateButton.setOnClickListener(new ProfileSaveListener(this,0));
            addButton.setOnClickListener(new ProfileSaveListener(this,1));


            deleteButton.setOnClickListener(new ButtonClickListener(4,this));


        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder(" Error  in ProfileAddEdit Class "), "TAG");

        }

        androidx.appcompat.widget.FieldTextWatcher nameWatcher = new androidx.appcompat.widget.FieldTextWatcher(this,6);
        nameEdit.addTextChangedListener(nameWatcher);



    }

    public final int convertToHours(String input) {
        // The regex splits wherever digits meet non-digits or whitespace meets non-whitespace.
        // "1w2d3h" becomes 1,w,2,d,3,h, and the loop below reads these as number/unit pairs.
        String[] parts = input.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)|(?<=\\S)(?=\\s)|(?<=\\s)(?=\\S)");
        int number = 0;
        int value;
        Log.e("TAG", "convertToHours: String input " + input);

        try {
            // For "1w2d3h": 1*7*24 = 168, plus 2*24 = 48, plus 3 gives 219 hours. "2h30m" gives 2,
            // because minutes and seconds add nothing.
            for (int i = 0; i < parts.length; i += 2) {
                value = Integer.parseInt(parts[i].trim());
                String unit = parts[i + 1].trim();

                if (unit.equalsIgnoreCase("w")) {
                    value *= 7;
                    number += value * 24;
                } else if (unit.equalsIgnoreCase("d")) {
                    number += value * 24;
                } else if (unit.equalsIgnoreCase("h")) {
                    number += value;
                } else if (unit.equalsIgnoreCase("m") || unit.equalsIgnoreCase("s")) {
                    // minutes and seconds are ignored
                } else {
                    throw new IllegalArgumentException("Invalid unit. Supported units are h & d and w.");
                }
            }
        } catch (Exception e) {
            String detail = String.valueOf(e.getMessage());
            // Messages over 44 characters keep only the text after the first 44.
            String message = "Error in read Profile >> " + (detail.length() > 44 ? detail.substring(44) : detail);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return number;

    }

    /**
     * Works character by character: digits build a decimal number, 'w' adds it times 7 and 'd'
     * adds it as is, and both then reset the number. "2w3d" gives 14 + 3 = 17. Digits with no
     * following lowercase 'w' or 'd' are never added, so "3h" gives 0.
     */
    public static int computeDays(ProfileAddEdit edit, String x) {

        boolean previousWasW = false;
        int number = 0;
        int finalSum = 0;

        // تحليل النص حرف حرف
        for (int i = 0; i < x.length(); i++) {
            char c = x.charAt(i);

            if (Character.isDigit(c)) {
                // إذا كان الحرف رقم، نبني العدد
                number = number * 10 + (c - '0');
            } else if (c == 'w') {
                // إذا كان الحرف هو 'w'، نضاعف الرقم الحالي بـ 7 ونضيفه للمجموع النهائي
                finalSum += number * 7;
                previousWasW = true;
                number = 0;  // ثم نعيد ضبط number للقادم
            } else if (c == 'd') {
                // إذا كان الحرف هو 'd'

                finalSum += number;
                number = 0;  // نعيد ضبط number للقادم

                if (previousWasW) {
                    previousWasW = false;
                }
            }
        }

        // إرجاع النتيجة النهائية
        Log.e("TAG", "compain:return " + finalSum);
        return finalSum;
    }

    /**
     * The last three characters are the unit and the rest is the number. "1.5 GiB" gives 1.5*1024
     * = 1536 and "2TiB" gives 2*1024*1024 = 2097152. The input needs at least three characters and
     * a numeric prefix, or the parse throws. Any other unit ends in an exception rather than a
     * return value.
     */
    public final double convertToMib(String input) {
        String numericPart = input.substring(0, input.length() - 3).trim();
        String unit = input.substring(input.length() - 3).trim();
        double value = Double.parseDouble(numericPart);

        if (unit.equalsIgnoreCase("MiB")) {
            return value;
        } else if (unit.equalsIgnoreCase("GiB")) {
            return value * 1024;
        } else if (unit.equalsIgnoreCase("TiB")) {
            return value * 1024 * 1024;
        } else {

            String message = "Error in read Transfer_limit >> " + input.substring(44);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException("Invalid unit. Supported units are MiB and GiB & TiB.");


        }
    }

    /**
     * Puts the form back in add mode: shows add, hides update and delete, clears every field and
     * re-enqueues the profile job.
     */
    public void refrsh(View view) {
        sizeEdit.setVisibility(View.VISIBLE);
        uptimeEdit.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);

        enqueueProfileWork();

        nameEdit.setText("");
        uptimeEdit.setText("");
        validityEdit.setText("");
        priceEdit.setText("");
        sizeEdit.setText("");
    }

    public final void enqueueProfileWork() {

        OneTimeWorkRequest enqueue = new OneTimeWorkRequest.Builder(ProfilesUMWorker.class)
                .build();

        // With ExistingWorkPolicy.KEEP, a request made while a job of the same name is still
        // pending or running is dropped. Repeated refreshes therefore never stack duplicate jobs.
        WorkManager.getInstance(this)
                .beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, enqueue).enqueue();
    }


    @Override
    public final void onResume() {

        super.onResume();
    }

    public static void showSavedProfile(ProfileAddEdit thisTemp, String title) {

        // A value of 6 binds AppState.UMProfile with adapter type 7, and 7 binds
        // AppState.UMProfile7 with type 6. For any other value the current adapter stays, but the
        // success toast still shows and the fields are still cleared.
        if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 6) {
            thisTemp.adapterV6 = new MultiTypeAdapter(AppState.UMProfile, thisTemp.getApplicationContext(), 7, 0);
            thisTemp.profileList.setAdapter(thisTemp.adapterV6);
            thisTemp.profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            thisTemp.adapterV6.notifyDataSetChanged();
        } else if (ErrorLogger.parseIntRange(AppState.resource.get(0), 0, 1) == 7) {
            thisTemp.adapterV7 = new MultiTypeAdapter(AppState.UMProfile7, thisTemp.getApplicationContext(), 6, 0);
            thisTemp.profileList.setAdapter(thisTemp.adapterV7);
            thisTemp.profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            thisTemp.adapterV7.notifyDataSetChanged();
        }
        Toast.makeText(thisTemp.getApplicationContext(), "Ok " + title + " successfully:", Toast.LENGTH_LONG).show();

        thisTemp.nameEdit.setText("");
        thisTemp.uptimeEdit.setText("");
        thisTemp.validityEdit.setText("");
        thisTemp.priceEdit.setText("");
        thisTemp.sizeEdit.setText("");
        // Only the update button is hidden here. The delete and add buttons keep their current
        // visibility.
        thisTemp.updateButton.setVisibility(View.GONE);

    }
}
