/*
 * Collects the settings for one batch of hotspot cards and starts the background job that
 * generates them. The inputs are profile, customer, saved template, point-of-sale entry, count,
 * prefix/suffix and name/password modes. On the generate click the inputs go into a
 * RandomDateHelper. Permission checks follow, then an output location is chosen, and a
 * HotspotCardHandler is stored in AppState.handleCreateCardString for ServiceGetAllUsers or
 * workerGetAllUser to pick up. From API 28 the location comes from a document picker, so the job
 * starts in onActivityResult; below 28 it starts right after the storage permission is granted.
 * The major digit of the first AppState.resource version (6 or 7) decides the spinner item types,
 * whether a customer is used, and which constructors run. State is shared through AppState statics
 * and the SharedPreferences files "hidebutton", "templeteDate", "POSdata" and "uriSave".
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.BuildConfig;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetAllUsers;
import com.soltaro.smartik.workers.workerGetAllUser;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.MultiTypeAdapter;
import app.async.BackgroundTask;
import app.async.NotificationHelper;
import app.model.CardRequest;
import app.model.PosItem;
import app.model.TemplateViewModel;
import app.mikrotik.AppState;
import app.model.CustomerItem;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.pdf.HotspotCardHandler;
import app.pdf.RandomDateHelper;
import app.snackbar.SnackbarHelper;
import app.ui.dispatch.ActivityHolder;
import app.utils.CheckedItem;

/**
 * The AdapterView and NumberPicker callbacks below have empty bodies; the spinners are wired to
 * CardSpinnerSelectListener instances in onCreate, and View.OnClickListener drives the four
 * buttons.
 */
public class Activity_card extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, NumberPicker.OnValueChangeListener {
    private static final String TAG = "Activity_card";
    /**
     * Request code for the ACTION_CREATE_DOCUMENT picker; onActivityResult tests it first, so it
     * must stay distinct from 1 (template screen) and 2 (POS screen).
     */
    public static final int REQUEST_CODE_URI = 1854;
    /**
     * Request code for the storage permission requests made through
     * ActivityCompat.requestPermissions; only results carrying it are handled in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1234;
    public Spinner sp_card_passwordMode;
    public Spinner sp_card_items;
    public Spinner sp_card_profile;
    public Spinner sp_card_users;
    public Spinner sp_card_local;
    /**
     * Output location passed to HotspotCardHandler: below API 28, createPdfFolder sets it to the
     * SmartCreator folder; after a document is picked, onActivityResult sets it to the app's
     * internal files directory.
     */
    public String pathPdfSave;
    public Button btn_generation, btn_add_super_market, btn_add_templet;
    public NumberPicker count_picker;
    /**
     * Trimmed login of the selected customer, set only on the version 6 path of the generate
     * click.
     */
    public String customer_name;
    public TextInputEditText txt_perfix_text, txt_sufix_text;
    /**
     * Saved templates loaded by getSavedTemplets; generation and preview go ahead only when this
     * list is non-empty.
     */
    public List<CardRequest> templets;
    /**
     * Point-of-sale entries shown in sp_card_local; when saved data exists, index 0 is a blank
     * placeholder so that a spinner position can be used directly as the location code.
     */
    public ArrayList<PosItem> posEntries;
    public ArrayAdapter templete;
    /**
     * onCreate replaces this list with a fresh one before wrapping it in templete, so entries for
     * sp_card_Name_Mode must be added to the list held by that adapter.
     */
    public ArrayList<String> list = new ArrayList<>();
    /**
     * Boxed flag read from the bind checkbox on the version 6 path only; it goes to the version 6
     * RandomDateHelper constructor.
     */
    public Boolean bindUser;
    public CheckBox bindUser_checkBox;
    public LinearLayout layoutCustomer;

    /**
     * Trimmed profile name for the batch; a name containing a space is stored wrapped in double
     * quotes.
     */
    public String profileName;
    /**
     * Loads the profile and customer lists when they are empty; it is an AsyncTask, so this single
     * instance can be executed only once for the life of the screen.
     */
    public final BackgroundTask GUI_SpinnerProfileFull_ByAsync = new BackgroundTask(this, 4);
    /** The profile sync thread BackgroundTask 4 runs for this screen. */
    public app.mikrotik.MikrotikSyncThread cardSettings;
    /**
     * Built on the generate click and read when a HotspotCardHandler is made, so it must exist
     * before any permission or picker path reaches the handler.
     */
    public RandomDateHelper randomDateHepler = null;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. It is launched for POST_NOTIFICATIONS on API 33 and above.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    // When granted, createPdfFolder runs; on these API levels it opens the
                    // document picker and the job continues in onActivityResult. The generate
                    // button is made visible again either way.
                    if (result)
                    {
                        createPdfFolder();
                        Log.d("TAG", "onActivityResult:    pathpdf222 "+pathPdfSave);
                        // from 28 createPdfFolder asks for a document; onActivityResult starts the job with it
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        HotspotCardHandler hotspotCardHandler = new HotspotCardHandler(randomDateHepler,getApplicationContext(),pathPdfSave,profileName,customer_name);
                        AppState.handleCreateCardString=hotspotCardHandler;
                        Intent intent1 = new Intent(getApplicationContext(), ServiceGetAllUsers.class);
                        getApplicationContext().startService(intent1);
                        }
                        btn_generation.setVisibility(View.VISIBLE);
                    }
                    else {
                        // When refused, the system "app details" settings page for this package
                        // opens so the user can grant the permission by hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        startActivity(intent);

                    }

                }
            });
    /**
     * Receives the local "action.COMPLETE" broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(4,this);
    /**
     * The result snackbar the receiver shows; CardButtonClickListener dismisses it.
     */
    public SnackbarHelper snackbar;
    public int selectedPosition;
    /**
     * One request object per activity instance; it is enqueued as unique work under TAG_WORK with
     * KEEP, so a second enqueue while that work is still pending or running is ignored.
     */
    public final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(workerGetAllUser.class)
            .build();
    /**
     * Unique-work name shared by both enqueue sites, which is what makes KEEP dedupe them.
     */
    public final String TAG_WORK = "GetAllUser_work_tag";

    /**
     * Replaces each Arabic-Indic digit U+0660..U+0669 with the ASCII digit of the same value and
     * leaves every other character as it is; for example "ab١٢" becomes "ab12". The first
     * parameter is not read.
     */
    public static String toLatin(Activity_card this1, String newText) {
        newText = newText.replace("\u0660", "0");
        newText = newText.replace("\u0661", "1");
        newText = newText.replace("\u0662", "2");
        newText = newText.replace("\u0663", "3");
        newText = newText.replace("\u0664", "4");
        newText = newText.replace("\u0665", "5");
        newText = newText.replace("\u0666", "6");
        newText = newText.replace("\u0667", "7");
        newText = newText.replace("\u0668", "8");
        newText = newText.replace("\u0669", "9");

        return newText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_add_cards);

        try {
            // Fetches templates through the view model with a TaskDispatcher; any exception only
            // shows a toast, and the rest of the screen is still built.
            new ViewModelProvider(this).get(TemplateViewModel.class).fetch(new TaskDispatcher(2, this));
        } catch (Exception e) {
            Log.e("TAG", "Error in fetching   "+e);
            Toast.makeText(getApplicationContext(), "fetching" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        NotificationHelper.createChannel(this);
        // Installs a VM policy built with no detections enabled, replacing any policy set earlier
        // in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        int density = this.getResources().getDisplayMetrics().densityDpi;
        Log.d(TAG, "onCreate: densityDpi "+density);
        float density2 = this.getResources().getDisplayMetrics().density;
        Log.d(TAG, "onCreate:density   "+density2);

        count_picker = findViewById(R.id.creat_more_userman_numberPicker_count_all_card);
        try {
            // The picker's range comes from AppState.DATAJSON. Any exception here, a null DATAJSON
            // included, falls back to a maximum of 80.
            count_picker.setMaxValue(AppState.DATAJSON.maxCardPrinted);
        }
        catch (Exception e)
        {
            Log.e(TAG, "ERROR : initalizePickercountAllCard: valuesClass.DATAJSON.getMaxCardPrinted is " +e );
            count_picker.setMaxValue(80);
        }
        try {
            // Minimum from DATAJSON.maxCard, falling back to 2 on any exception.
            count_picker.setMinValue(AppState.DATAJSON.maxCard);
        }
        catch (Exception e)
        {
            Log.e(TAG, "ERROR : initalizePickercountAllCard: valuesClass.DATAJSON.getMaxCard is " +e );
            count_picker.setMinValue(2);
        }
        count_picker.setFocusable(true);
        // Fires on gaining and on losing focus, so the soft keyboard is hidden in both cases.
        count_picker.setOnFocusChangeListener((v, hasFocus) -> hideKeyboardOnFocus());
        txt_sufix_text = findViewById(R.id.txt_sufix_text);
        txt_perfix_text = findViewById(R.id.txt_perfix_text);
        btn_add_super_market = findViewById(R.id.btn_add_super_market);
        btn_generation = findViewById(R.id.btn_generation);
        Button activity_card_btn_perview = findViewById(R.id.activity_card_btn_perview);
        activity_card_btn_perview.setOnClickListener(this);
        btn_add_templet = findViewById(R.id.btn_add_templetsx);
        btn_add_super_market.setOnClickListener(this);
        btn_generation.setOnClickListener(this);
        btn_add_templet.setOnClickListener(this);

        sp_card_profile = findViewById(R.id.spinner_Profile);
        sp_card_items = findViewById(R.id.spinner_umCustomer);
        sp_card_local = findViewById(R.id.spinner_local);
        layoutCustomer = findViewById(R.id.layoutCustomer);
        bindUser_checkBox = findViewById(R.id.ch_bind_user);
       AsyncTask test = GUI_SpinnerProfileFull_ByAsync;
        try {
                // Uses non-short-circuit &, so every isEmpty call runs. The lists are loaded when
                // customers are empty together with either profile list; for example, with
                // UMProfile and UMCUSTOMERS both empty the task runs, while with customers present
                // the cached lists are bound directly below.
                if ((AppState.UMProfile.isEmpty() & AppState.UMCUSTOMERS.isEmpty())
                        || (AppState.UMProfile7.isEmpty() & AppState.UMCUSTOMERS.isEmpty())
                ) {

                // Guards against a second execute, which AsyncTask rejects with
                // IllegalStateException.
                if (test.getStatus() == AsyncTask.Status.PENDING) {
                    test.execute();
                }
            }
            else {
                try {
                    {
                        // Takes the first character of the first resource's version as an int:
                        // "6.49" gives 6 and "7.12" gives 7. Any other digit leaves both spinners
                        // without adapters, and a non-digit throws NumberFormatException, which
                        // the catch below turns into a toast.
                        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1))==6  ) {
                            // Version 6 binds ProfileItem2 profiles and CustomerItem customers;
                            // onClick casts the selected items to these types.
                            MultiTypeAdapter adapter = new MultiTypeAdapter(AppState.UMProfile, AppState.context, 10, 0);
                            sp_card_profile.setAdapter(adapter);
                            MultiTypeAdapter customerAdapter = new MultiTypeAdapter(AppState.UMCUSTOMERS,AppState.context,17, 0);
                            sp_card_items.setAdapter(customerAdapter);
                        }
                        else if(Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1))==7){
                            MultiTypeAdapter adapter = new MultiTypeAdapter(AppState.UMProfile7, AppState.context,9, 0);
                            sp_card_profile.setAdapter(adapter);
                            // Version 7 has no customer selection, so customer_name and bindUser
                            // stay unset on this path.
                            sp_card_items.setVisibility(View.GONE);bindUser_checkBox.setVisibility(View.GONE);layoutCustomer.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    Log.e("TAG", "Error in call GUI FullProfileSpinnerByAsync   "+e);
                    Toast.makeText(getApplicationContext(), "Error in call to async 16224" +e, Toast.LENGTH_LONG).show();

                }
            }

        } catch (Exception e) {
            Log.e("TAG", "Error in call to async in onCreat   "+ e.getMessage() );
            Toast.makeText(getApplicationContext(), "Error in call to async  16223" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

         // These two spinner fields are declared after onCreate. Both start disabled, which makes
         // the generate click pass -1 for modes whose spinner is off.
         sp_card_Name_Mode = findViewById(R.id.Activity_card_spinner_card_Name_Mode);
        sp_card_Name_Mode.setEnabled(false);

         sp_card_passwordMode = findViewById(R.id.Activity_card_spinner_card_password_mode);
         sp_card_passwordMode.requestFocus();


         sp_card_Name_type_number_Or_Other = findViewById(R.id.Activity_card_spinner_card_Name_type_number_Or_Other);
         sp_card_Name_type_number_Or_Other.setEnabled(false);
         // Each spinner gets its own CardSpinnerSelectListener; the second argument tells the
         // instances apart.
         sp_card_Name_type_number_Or_Other.setOnItemSelectedListener(new CardSpinnerSelectListener(this, 0));

        sp_card_users = findViewById(R.id.Activity_card_sp_card_templete);
        sp_card_users.setOnItemSelectedListener(new CardSpinnerSelectListener(this, 1));
        sp_card_Name_Mode.setOnItemSelectedListener(new CardSpinnerSelectListener(this, 2));
        sp_card_local.setOnItemSelectedListener(new CardSpinnerSelectListener(this, 3));

        list = new ArrayList<>();
        templete = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        sp_card_Name_Mode.setAdapter(templete);

        // Fills the template spinner from saved JSON, then the point-of-sale spinner; the same two
        // calls refresh them after the editor screens return.
        getSavedTemplets();


        getPosEntries();


        // The action string must match the one the job broadcasts on completion; the receiver is
        // removed in onDestroy.
        IntentFilter filter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(completeReceiver, filter);

        // Normalises typed digits in the prefix. s.replace re-enters afterTextChanged, and on that
        // second pass the text no longer changes, so the replacement is skipped and the loop
        // stops.
        txt_perfix_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text has nothing to convert.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                String original = s.toString();

                String fixed = toLatin(Activity_card.this, original);

                // Replacing only on a real change is what ends the re-entry described above.
                if (!original.equals(fixed)) {
                    s.replace(0, s.length(), fixed);
                }
            }

        });
        // Same digit normalisation for the suffix field.
        txt_sufix_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                String original = s.toString();

                String fixed = toLatin(Activity_card.this, original);

                if (!original.equals(fixed)) {
                    s.replace(0, s.length(), fixed);
                }
            }
        });

    }
    public Spinner sp_card_Name_Mode;
    public Spinner sp_card_Name_type_number_Or_Other;

    /**
     * Hides the soft keyboard using the picker's window token.
     */
    private void hideKeyboardOnFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(count_picker.getWindowToken(), 0);
    }

    /**
     * Reads "listPOS" from the "POSdata" preferences. When present, a blank PosItem is placed at
     * index 0 and the saved entries follow; for example, two saved entries give three spinner
     * rows, and choosing the second saved entry yields position 2. With nothing saved the list is
     * empty and has no placeholder.
     */
    public final void getPosEntries() {

        SharedPreferences sharedPreferences = getSharedPreferences("POSdata", 0);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("listPOS", null);
        Type type = new TypeToken<ArrayList<PosItem>>() {
        }.getType();
        if (json != null) {
            posEntries = new ArrayList<>();
            PosItem posTmp = new PosItem("", "", "", "", "");
            posEntries.add(posTmp);
            List<PosItem> posList = gson.fromJson(json, type);
            posEntries.addAll(posList);
        } else {
            posEntries = new ArrayList<>();
        }

        MultiTypeAdapter itemsAdapter = new MultiTypeAdapter(posEntries, this, 8, 0);
        sp_card_local.setAdapter(itemsAdapter);

    }


    /**
     * Reads "listTemp" from the "templeteDate" preferences as a list of CardRequest; when it is
     * absent, an empty list is used so size checks elsewhere see 0.
     */
    public final void getSavedTemplets() {
        SharedPreferences sharedPreferences = getSharedPreferences("templeteDate", 0);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("listTemp", null);
        Type type = new TypeToken<ArrayList<CardRequest>>() {
        }.getType();
        if (json != null) {
            templets = gson.fromJson(json, type);
        } else {
            templets = new ArrayList<>();
        }

        MultiTypeAdapter itemsAdapter = new MultiTypeAdapter(templets, this, 1);
        sp_card_users.setAdapter(itemsAdapter);

        CardRequest templete = (CardRequest) sp_card_users.getSelectedItem();
    }

    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the trimmed name of the selected profile to the template screen; request code
            // 1 makes onActivityResult reload the templates when it returns.
            case R.id.btn_add_templetsx:
                String profile2 = null;
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                ProfileItem2 profileItem =(ProfileItem2) sp_card_profile.getSelectedItem();
                profile2 = profileItem.name.trim();
                }
                else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7)
                {
                 ProfileItem profileItem1 = (ProfileItem) sp_card_profile.getSelectedItem();
                 profile2 = profileItem1.name.trim();

                }
                Intent intent = new Intent(this, ActivityCardTemplets.class);
                intent.putExtra("profile", profile2);
                startActivityForResult(intent, 1);

                break;
            // Generate reads every input, builds randomDateHepler, fills AppState.stringHashMap,
            // then calls hundleGenerateButtonkey when at least one template exists.
            case R.id.btn_generation:
                Snackbar.make(btn_generation,"بداء عملية المعالجه",Snackbar.LENGTH_LONG).show();
                // While ServiceGetAllUsers runs, the else branch stores "15" under "btndone",
                // which keeps the button hidden in onResume.
                if (!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")) {
                    try {
                        // Cleared before the attempt; the catch below sets it back to true if any
                        // step throws.
                        AppState.CRASH_PRINT_PDF=false;

                    int count_card = count_picker.getValue();
                    Log.d(TAG, "checkPerDateAndBeginProcess: count_card = " + count_card);
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        ProfileItem2 profile =(ProfileItem2) sp_card_profile.getSelectedItem();
                         profileName = profile.name;
                        profileName = profileName.trim();
                        // A name with a space is quoted and a warning toast is shown, but
                        // generation goes on with the quoted name; for example, "Gold 1" becomes
                        // "\"Gold 1\"".
                        if (profileName.contains(" ")) {
                            profileName="\""+profileName+"\"";
                            Toast.makeText(AppState.context, "خطاء اسم الباقه لا يحتوي على مسافات ،،عدله ", Toast.LENGTH_SHORT).show();
                        }
                   customer_name = (String)((CustomerItem) sp_card_items.getSelectedItem()).login;
                        customer_name = customer_name.trim();
                        bindUser = bindUser_checkBox.isChecked();
                    }
                    else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7)
                    {
                        ProfileItem profile =(ProfileItem) sp_card_profile.getSelectedItem();
                        profileName = profile.name.trim();
                        if (profileName.contains(" ")) {
                            profileName="\""+profileName+"\"";
                            Toast.makeText(AppState.context, "خطاء اسم الباقه لا يحتوي على مسافات ،،عدله ", Toast.LENGTH_SHORT).show();
                        }
                    }

                        int posCardNamModSel = sp_card_Name_Mode.getSelectedItemPosition();
                        CardRequest templeteDate = null;
                        // With no templates, templeteDate stays null and is handed to
                        // RandomDateHelper as null.
                        if (templets.size() > 0) {
                          templeteDate = (CardRequest) sp_card_users.getSelectedItem();
                            Log.d(TAG, "templeteDatemplete 44444445  "+templeteDate);
                            Log.d(TAG, "templeteDatemplete 5555  "+sp_card_users.getSelectedItem());
                        } else {
                            Toast.makeText(getApplicationContext(), " not templet", Toast.LENGTH_LONG).show();
                        }


                        String location;
                        int localPos = sp_card_local.getSelectedItemPosition();

                        // Position 1 or more becomes the location code as text, e.g. 3 gives "3".
                        // Position 0 (the blank placeholder) and -1 (no selection, as with an
                        // empty list) both give "0".
                        if (localPos >= 1) {
                            location = String.valueOf(localPos);
                        } else {
                            location = "0";
                        }

                        // Both values are trimmed, and blank input gives "".
                        String sufix = TextUtils.isEmpty(txt_sufix_text.getText().toString().trim()) ? "" : txt_sufix_text.getText().toString().trim();
                        String prefix = TextUtils.isEmpty(txt_perfix_text.getText().toString().trim()) ? "" : txt_perfix_text.getText().toString().trim();
                        // -1 marks a mode whose spinner is disabled; only enabled spinners report
                        // their selected position.
                        int posCardPassModSel=-1;
                        int posCardNumOrOtherModSel=-1;

                        Log.d(TAG, "sp_card_password_Mode.isEnabled( : "+sp_card_passwordMode.isEnabled());
                        if( sp_card_Name_type_number_Or_Other.isEnabled()) {
                            posCardNumOrOtherModSel = sp_card_Name_type_number_Or_Other.getSelectedItemPosition();
                        }
                        Log.d(TAG, " sp_card_Name_type_number_Or_Other.isEnabled( : finish "+ sp_card_passwordMode.isEnabled());
                        if( sp_card_passwordMode.isEnabled()) {
                        posCardPassModSel = sp_card_passwordMode.getSelectedItemPosition();
                        }
                        Log.d(TAG, "sp_card_password_Mode.isEnabled( : finish "+ sp_card_passwordMode.isEnabled());

                        // The map is cleared so no keys from an earlier run remain. Password mode
                        // 1 picks one of two labels from AppState.username_different_password,
                        // mode 0 picks a third label, and -1 adds no "TypOfNumberCards" entry.
                        AppState.stringHashMap.clear();
                        AppState.stringHashMap.put("PrintMax", String.valueOf(count_card));

                           if (posCardPassModSel == 1) {

                                if (AppState.username_different_password){
                                    AppState.stringHashMap.put("TypOfNumberCards","اسم وكلمة مختلفين");
                                } else {
                                AppState.stringHashMap.put("TypOfNumberCards","اسم وكلمة متساويين");
                                }
                            }
                           else if (posCardPassModSel == 0) {

                               AppState.stringHashMap.put("TypOfNumberCards","اسم مستخدم فقط");
                            }

                        // The version 6 constructor also takes bindUser; version 7 omits it. Any
                        // other version leaves randomDateHepler at its previous value.
                        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                            randomDateHepler = new RandomDateHelper(count_card, posCardNamModSel, posCardNumOrOtherModSel
                                    , posCardPassModSel, bindUser, sufix, prefix, location, templeteDate);
                        }
                        else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7)
                        {
                            randomDateHepler = new RandomDateHelper(count_card, posCardNamModSel, posCardNumOrOtherModSel
                                    , posCardPassModSel, sufix, prefix, location, templeteDate);
                        }
                        Log.d(TAG, "randomDateHepler "+randomDateHepler);
                        if (templets.size() > 0) {
                            btn_generation.setVisibility(View.VISIBLE);
                            hundleGenerateButtonkey();
                        } else {
                            Toast.makeText(this, "اعمل واختار قالب اولا", Toast.LENGTH_LONG).show();
                            btn_generation.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        Log.d("TAG", "Error in Activity_card.java generat button process ;" + e.getMessage());
                        AppState.CRASH_PRINT_PDF=true;
                    }
                    btn_generation.setVisibility(View.VISIBLE);
                }
                else {
                    // A job is already running, so the button is hidden and the "15" value keeps
                    // it hidden across resumes.
                    Toast.makeText(getApplicationContext(), "هناك عملية طباعة شغالة في الخلفيه", Toast.LENGTH_LONG).show();
                    SharedPreferences preferences=getSharedPreferences("hidebutton", Context.MODE_PRIVATE);
                    preferences.edit().putString("btndone","15").apply();
                    btn_generation.setVisibility(View.GONE);
                    btn_generation.setVisibility(View.GONE);

                }

                break;
            case R.id.btn_add_super_market:
                // Request code 2 makes onActivityResult reload the point-of-sale entries when this
                // screen returns.
                Intent intent4 = new Intent(this, POS.class);
                startActivityForResult(intent4, 2);
                break;
            case R.id.activity_card_btn_perview:
                Intent intent3 = new Intent(this, MainActivitypreveiw.class);

                String  profile3=null;

                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1))==6) {
                    ProfileItem2 profileItem2 =(ProfileItem2) sp_card_profile.getSelectedItem();
                    profile3= (String) profileItem2.name;
                }
                else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1))==7)
                {
                    ProfileItem profileItem1 = (ProfileItem) sp_card_profile.getSelectedItem();
                    profile3= (String) profileItem1.name;
                }

                // The preview screen receives the selected template as the "TempleteDate" extra;
                // with no templates it is not opened.
                if (templets.size() > 0) { intent3.putExtra("TempleteDate", (CardRequest) sp_card_users.getSelectedItem());
                startActivity(intent3);
                }
                else {
                    Toast.makeText(getApplicationContext(), " not template", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.e("Activity_card", "onRestart: " );
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences preferences=getSharedPreferences("hidebutton", Context.MODE_PRIVATE);
        // "free" (no value stored) shows the button. "12" hides it once and clears the
        // preferences. Any other value, such as "15", hides it.
        String show=preferences.getString("btndone","free");
        Log.e("Activity_card", "show_btn_generation: Activitycard  date > > "+show);

            if (show.equalsIgnoreCase("free")) {
                btn_generation.setVisibility(View.VISIBLE);
            } else if (show.equalsIgnoreCase("12")){
                btn_generation.setVisibility(View.GONE);
                preferences.edit().clear().apply();
            } else {
                btn_generation.setVisibility(View.GONE);
            }



        // 33 or 34+ together cover every level from 33 up. Here a missing notification permission
        // is only logged; the request is made in hundleGenerateButtonkey.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ||Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("Activity_card", "dssdgsdg: onResum");
            }
        }

    }


    /**
     * Gets the permissions and the output location needed to start generation. On API 33 and
     * above only the notification check runs; other levels take the storage branch below.
     */
    public final void hundleGenerateButtonkey() {//or get premmesion from user
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    ) {
            Log.e("Activity_card", "HandlePermission: API level=="+Build.VERSION.SDK_INT);
           int persmissionPOST_NOTIFICATIONS= ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            Log.e("Activity_card", "HandlePermission: POST_NOTIFICATIONS=="+persmissionPOST_NOTIFICATIONS);
            // With notifications allowed, createPdfFolder opens the picker on these levels.
            // Otherwise the launcher asks, and its callback continues the flow.
            if(persmissionPOST_NOTIFICATIONS== PackageManager.PERMISSION_GRANTED) {
                Log.e("Activity_card", "andlePermission iss allow");
                createPdfFolder();
            }
            else {
                // The rationale result only picks a log message; the request is launched either
                // way.
                String Avalibl_StrPerm=shouldShowRequestPermissionRationale( Manifest.permission.POST_NOTIFICATIONS)?
                        " shouldShowRequestPermissionRationalePOST_NOTIFICATIONS allow"
                        :" shouldShowRequestPermissionRationale please modifed from setting qer allow";
                Log.e("Activity_card",Avalibl_StrPerm );
                Activity_card.this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
            // Returning here keeps API 33+ out of the storage-permission branches below.
            return;
    }
        // From API 28 up, except 33 and 34+, READ_EXTERNAL_STORAGE is requested; once granted,
        // createPdfFolder opens the document picker and the work continues in onActivityResult.
        // Levels below 28 take the WRITE_EXTERNAL_STORAGE path, which builds the handler and
        // starts the job here directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT !=Build.VERSION_CODES.TIRAMISU
                && Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        ) {
            int persmission= ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(persmission!= PackageManager.PERMISSION_GRANTED) {
                // The grant arrives in onRequestPermissionsResult with REQUEST_CODE, which calls
                // createPdfFolder there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                createPdfFolder();
            }
        } else {
            int persmission= ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(persmission!= PackageManager.PERMISSION_GRANTED) {

                // A grant lands in onRequestPermissionsResult, which builds the handler and starts
                // the service for levels below 28.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE);
            } else if (createPdfFolder()) {

                        HotspotCardHandler hotspotCardHandler ;
                    // The version 6 handler also carries customer_name; version 7 uses the
                    // constructor without it.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                        hotspotCardHandler = new HotspotCardHandler(randomDateHepler, getApplicationContext(), pathPdfSave, profileName, customer_name);
                        AppState.handleCreateCardString = hotspotCardHandler;
                    } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                        hotspotCardHandler = new HotspotCardHandler(randomDateHepler, getApplicationContext(), pathPdfSave, profileName);
                        AppState.handleCreateCardString = hotspotCardHandler;
                    }


                // The job starts only if ServiceGetAllUsers is not already running; otherwise a
                // toast reports the running job.
                if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetAllUsers")) {
                        Intent intent1 = new Intent(getApplicationContext(), ServiceGetAllUsers.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        )
                    ContextCompat.startForegroundService(getApplicationContext(), intent1);
                else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    WorkManager.getInstance(Activity_card.this).beginUniqueWork(TAG_WORK, ExistingWorkPolicy.KEEP, workRequest).enqueue();
                } else {
                    startService(intent1);
                }
            }

                else {
                    Toast.makeText(getApplicationContext(), "العملية شغالة في الخلفيه", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Returns true once a location step has begun and false only when external storage is not
     * mounted. The name is a timestamp: "yyyyMMddhhmmss" gives year, month, day, 12-hour hour,
     * minute and second with no separators; below API 24 it is java.sql.Date's yyyy-mm-dd form.
     */
    public final boolean createPdfFolder() {
        long date1 = System.currentTimeMillis();
          String date = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (new SimpleDateFormat("yyyyMMddhhmmss",
                  Locale.ENGLISH).format(new Date())) : new java.sql.Date(date1).toString();

        String status = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            Toast.makeText(getApplicationContext(), "SD have problems Not mounted", Toast.LENGTH_LONG).show();
        } else {
            Log.i(TAG, "CreatDateFolderToSavePdf:writeable  " +status);

            // From API 28 the user picks a PDF document and the method returns true at once,
            // before the choice is made; pathPdfSave is left unchanged here and the result comes
            // back to onActivityResult with REQUEST_CODE_URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {


                    Intent intent1 = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent1.addCategory(Intent.CATEGORY_OPENABLE);
                    intent1.setType("application/pdf");
                    intent1.putExtra(Intent.EXTRA_TITLE, date);
                    startActivityForResult(intent1, REQUEST_CODE_URI);
                return true;



            }
            // The folder is created next to the public Documents directory
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParent(), "SmartCreator");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Below API 28 the folder path becomes the output location used by the handler.
            pathPdfSave = file.getAbsolutePath();
            Log.d(TAG, "CreateDateFolderToSavePdf: "+ pathPdfSave +"/"+file.getAbsolutePath()+"pdf");
            return true; }
        return false;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE_URI) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                HotspotCardHandler hotspotCardHandler;
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        // Opening the picked uri in "w" mode checks that it can be written before
                        // anything is started. A failure throws and lands in the catch, which
                        // shows a toast.
                        ParcelFileDescriptor file = getContentResolver().openFileDescriptor(uri, "w");
                        if (file != null) {
                            SharedPreferences encoder = getSharedPreferences("uriSave", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = encoder.edit();
                            // commit() writes synchronously, so the chosen uri is stored under
                            // "uri" in "uriSave" before the job is started below.
                            edit.putString("uri", uri.toString()).commit();
                            pathPdfSave = getFilesDir().toString();



                            Log.d(TAG, "onActivityResult: path file pdf pathPdfSave " + pathPdfSave);
                            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                                hotspotCardHandler = new HotspotCardHandler(randomDateHepler, getApplicationContext(), pathPdfSave, profileName, customer_name);
                                AppState.handleCreateCardString = hotspotCardHandler;
                            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                                hotspotCardHandler = new HotspotCardHandler(randomDateHepler, getApplicationContext(), pathPdfSave, profileName);
                                AppState.handleCreateCardString = hotspotCardHandler;
                            }
                            Log.d(TAG, "onActivityResult: after HandleCreateCardString");
                            Intent intent1 = new Intent(getApplicationContext(), ServiceGetAllUsers.class);

                            // 28 to 33 start a foreground service, 34 and above enqueue the unique
                            // worker, and lower levels call startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                            )
                                ContextCompat.startForegroundService(getApplicationContext(), intent1);
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                WorkManager.getInstance(this).beginUniqueWork(TAG_WORK, ExistingWorkPolicy.KEEP, workRequest).enqueue();

                            } else {
                                getApplicationContext().startService(intent1);
                            }
                            Toast.makeText(getApplicationContext(), "Processing", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Change Path To Interanl Momery", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else {
        // resultCode is not checked here, so a cancelled template or POS screen still triggers a
        // reload of its list.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            getSavedTemplets();
        }
        if (requestCode == 2) {
            getPosEntries();
        }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }



    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        Log.e("Activity_card", "onNothingSelected: \t" );
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }


    /**
     * Returns a slice of R.array.cardMode chosen by type: 1 gives entry 0, 3 and 5 give entries 1
     * and 2, and 4 gives entry 3. Any other type returns null. The array needs at least four
     * entries for type 4.
     */
    public final ArrayList buildCardModes(int cardTypes) {
        String[] tempStringArray = getResources().getStringArray(R.array.cardMode);
        ArrayList<String> arrayList = null;

        switch (cardTypes) {
            case 1:
                arrayList = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    arrayList.add(tempStringArray[i]);
                }
                break;
            case 3:
                arrayList = new ArrayList<>();
                for (int i = 1; i < 3; i++) {
                    arrayList.add(tempStringArray[i]);
                }
                break;
            case 4:
                arrayList = new ArrayList<>();
                for (int i = 3; i < 4; i++) {
                    arrayList.add(tempStringArray[i]);
                }
                break;
            case 5:
                arrayList = new ArrayList<>();
                for (int i = 1; i <= 2; i++) {
                    arrayList.add(tempStringArray[i]);
                }
                break;
        }

        return arrayList;
    }


    /**
     * True when the document behind the uri can be read and starts with the PDF signature "%PDF".
     */
    public static boolean isValidPdfFile(Context context, Uri uri) {
        // try-with-resources closes the stream. A read of fewer than 4 bytes, a null stream or any
        // exception all yield false.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] head = new byte[4];
            return in != null && in.read(head) == 4 && "%PDF".equals(new String(head, "US-ASCII"));
        } catch (Exception e) {
            Log.e(TAG, "isValidPdfFile: " + e);
            return false;
        }
    }

    /**
     * The same check for a file path (below API 28 the PDF is written to a folder).
     */
    public final boolean isValidPdfFileString(Context context, String path) {
        // Wraps the path in a file: uri so the same content-resolver check can read it.
        return isValidPdfFile(context, Uri.fromFile(new File(path)));
    }

    /**
     * Opens the PDF in a viewer app, which gets read access to the uri.
     */
    public static void openPdfFileUri(Context context, Uri uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, "application/pdf");
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, and the read
        // grant lets the viewer open a content uri. A missing viewer leads to a toast instead of a
        // crash.
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "لا يوجد تطبيق لفتح ملفات PDF", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==REQUEST_CODE) {
            // An empty result array means the request was interrupted; it is only logged.
            if (grantResults.length == 0) {
                     Log.e("TAG", "onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel "+grantResults);
            } else {
                     Log.e("TAG", "onRequestPermissionsResult else if no array pirmission   : Cancel "+permissions[0]);
                      // Each granted entry restarts the location step. From API 28 that opens the
                      // picker; below 28, once the folder exists, the handler is built with the
                      // customer name and ServiceGetAllUsers is started unless it is already
                      // running.
                      for (int i = 0; i < grantResults.length; i++) {
                     if (grantResults[i]==PackageManager.PERMISSION_GRANTED)
                     {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                         Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                         Log.e("Activity_card", " your Deny Code good is true up 28 api");
                         createPdfFolder();
                     }
                     else {if (createPdfFolder()) {
                         Log.e("Activity_card", " your Deny Code good is true under 28 ");
                         HotspotCardHandler hotspotCardHandler = new HotspotCardHandler(randomDateHepler, getApplicationContext(), pathPdfSave, profileName, customer_name);
                         AppState.handleCreateCardString = hotspotCardHandler;
                         if (!CheckedItem.isServiceRunning(getApplicationContext(), "ServiceGetAllUsers")) {
                             Intent intent1 = new Intent(getApplicationContext(), ServiceGetAllUsers.class);
                             getApplicationContext().startService(intent1);
                         }
                         else Toast.makeText(getApplicationContext(), "العملية شغالة في الخلفيه", Toast.LENGTH_LONG).show();
                         }
                }}
                     else if (grantResults[i]==PackageManager.PERMISSION_DENIED) {

                        // Both tests together mean below API 33. The button is shown again, and
                        // when the system says a rationale should be shown, a dialog offers to ask
                        // again; a denial without rationale ends here.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                             String permission= permissions[i];
                            Log.d("Activity_card", " shouldShowRequestPermissionRationale n "+permissions[i]);
                           btn_generation.setVisibility(View.VISIBLE);
                         if (ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])) {

                          AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogTheme);
                          alertDialog.setMessage(R.string.savePdfToFile);
                          alertDialog.setTitle(R.string.titleDialog);
                             // The positive button gets the denied permission's name, and the
                             // negative button gets its own handler; both receive this activity.
                             alertDialog.setPositiveButton(" Ok ", new ActionDialogClickListener(this,0, permission));
                             alertDialog.setNegativeButton(" No thanks ", new DialogClickHandler(0, this));
                          alertDialog.create().show();

                              }
                          }
                    }

                    }}}
    }
}
