/*
 * Collects the options for a batch of hotspot user cards, then secures a PDF destination and the
 * needed permissions before starting background card generation. Pressing generate validates the
 * form, fills AppState.stringHashMap and builds cardBatch, then requestPermissionsAndStart picks a
 * permission by API level and calls prepareStorageForPdf. From API 28 that opens a document picker
 * and onActivityResult finishes the job; below 28 a folder is created and the work starts at once.
 * Each finishing path stores a HotspotCardHandler in AppState.handleCreateCardString and starts
 * ServiceGetAllUsers or a unique WorkManager job. cardBatch must therefore be built before any of
 * those paths runs.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceGetAllUsers;
import com.soltaro.smartik.workers.workerGetAllUser;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.ColorPaletteAdapter;
import app.adapter.MultiTypeAdapter;
import app.async.BackgroundTask;
import app.async.DefaultValues;
import app.async.ErrorLogger;
import app.async.NotificationHelper;
import app.async.ServiceStarter;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import app.broadcast.LocalBroadcastHelper;
import app.zentatra.PermissionResultCallback;
import app.ui.dispatch.ActivityHolder;
import app.model.HotspotServer;
import app.model.HotspotUserProfile;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.pdf.HotspotCardHandler;
import app.pdf.RandomDateHelper;
import app.session.query.ViewModelProviderFactory;
import app.snackbar.SnackbarHelper;
import app.utils.CheckedItem;
import app.model.CardRequest;
import app.model.TemplateViewModel;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity that acts as the click listener for its preview and generate buttons and keeps its form
 * state in public fields, which the helper listeners created with a reference to it can read and
 * change.
 */
public  class CreateMoreUserHotspot extends BaseActivity implements View.OnClickListener

{


    public Spinner cardNameModeSpinner, templateSpinner, cardNameTypeSpinner, passwordModeSpinner, transferSpinner;
    /**
     * Adapter over cardNameList for the name-mode spinner; it starts empty and shows whatever
     * items are later placed in that list.
     */
    public ArrayAdapter cardNameAdapter;
    public ArrayList cardNameList;
    /**
     * Bounds come from AppState.DATAJSON in onCreate; when reading them throws, the maximum falls
     * back to 80 and the minimum to 2.
     */
    public NumberPicker countPicker;
    /**
     * Blank fields are read as empty strings in onClick; prefix and suffix also have their
     * Arabic-Indic digits converted to ASCII while typing.
     */
    public TextInputEditText suffixText, prefixText, validityText, timeText, transferText, priceText;
    public CheckBox commandUserCheck,bendUserCheck;
    public Button generateButton;
    public RecyclerView numbersView;
    /**
     * Adapter over numberList that is told the current scrollPosition each time the up or down
     * button moves it.
     */
    public ColorPaletteAdapter numbersAdapter;

    public Spinner profileSpinner;
    public Spinner serverSpinner;
    /**
     * CardRequest templates parsed from the "templeteDate" preferences; an empty list blocks both
     * preview and generation.
     */
    public List templates;
    /**
     * Unique work name; with ExistingWorkPolicy.KEEP a second enqueue under this name is dropped
     * while the first job is still pending or running.
     */
    public final String workTag = "GetAllUser_work_tag";
    public MikrotikSyncThread printHelper;
    /**
     * An AsyncTask subclass runs only once per instance, so onCreate starts it only while its
     * status is still PENDING.
     */
    public final BackgroundTask fetchTask =  new BackgroundTask(this,5);
    /**
     * Holds the integers 0 to 100, so an index into it equals the value shown at that index.
     */
    public ArrayList numberList;




    /**
     * One request object per activity instance, enqueued under workTag from both the picker result
     * path and the pre-28 permission path.
     */
    public final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(workerGetAllUser.class).build();
    public final String printPath = "/tool/user-manager/profile/print";
    /**
     * Stays null until generate passes validation; every HotspotCardHandler created here receives
     * this object, so generation must run first.
     */
    public RandomDateHelper cardBatch = null;
    /**
     * Marks the create-document picker result so that onActivityResult handles only that result
     * and passes everything else to super.
     */
    public static final int REQUEST_CODE_URI = 1854;


    /**
     * Request code for storage permission requests, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1234;

    /**
     * Index of the highlighted number, starting at 50; the up and down buttons keep it within 0
     * and numberList.size() - 1, that is 0 to 100.
     */
    public int scrollPosition = 50;
    /**
     * Below API 28 it is the created folder's absolute path; after a successful picker result it
     * is the app's internal files directory.
     */
    public String pdfSavePath;
    public SnackbarHelper messageBar;
    public int cardIndex;


        /**
         * Replaces each of the ten Arabic-Indic digits with its ASCII digit in turn and leaves
         * every other character as it is, so "١٢a" becomes "12a". The watchers compare the result
         * with the input to decide whether to set the text again.
         */
        public static String normalizeDigits(CreateMoreUserHotspot hotspot, final String newString){
            return newString.replace("٠", "0")
                    .replace("١", "1")
                    .replace("٢", "2")
                    .replace("٣", "3")
                    .replace("٤", "4")
                    .replace("٥", "5")
                    .replace("٦", "6")
                    .replace("٧", "7")
                    .replace("٨", "8")
                    .replace("٩", "9");
        }

    /**
     * Returns true when external storage is mounted. From API 28 it only launches the document
     * picker and returns before the user chooses, so the rest of the work happens in
     * onActivityResult. Below 28 it creates the folder and sets pdfSavePath synchronously, so
     * callers can build the handler straight after a true result. When storage is not mounted it
     * shows a toast and returns false.
     */
    public final boolean prepareStorageForPdf(){
        String pathPdfSave;
        String filenamePdf = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // Locale.ENGLISH keeps the 14-digit yyyyMMddHHmmss name in ASCII digits
                    // whatever the device locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
                    Date date = new Date();
                    filenamePdf =  dateFormat.format(date);
                }else {
                    long millis= System.currentTimeMillis();
                    // java.sql.Date.toString formats as yyyy-mm-dd, so this name carries only the
                    // day.
                    java.sql.Date date=new java.sql.Date(millis);
                    filenamePdf = date.toString();
                }

                // The MIME type makes the picker create a PDF document, and EXTRA_TITLE is only
                // the name it suggests to the user.
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_TITLE, filenamePdf);
                startActivityForResult(intent, REQUEST_CODE_URI);
                 return true;
            }
            else
            { // UNDER 28
                // The folder sits under the parent of the public Documents directory; mkdirs also
                // creates any missing parent folders.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParent(), "Smartik" );
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                pathPdfSave = folder.getAbsolutePath();
                pdfSavePath = pathPdfSave;
                Log.d("CreateMoreUserHotspot", "CreateDateFolderToSavePdf: "+pathPdfSave + "/" + folder.getAbsolutePath()+ "pdf");
                return true;
            }

        }
        else
        {
            Toast.makeText(getApplicationContext()," SD have problems ",Toast.LENGTH_LONG).show();

        }
        return false;
    }





    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only the picker result is handled here; a cancelled picker (any result other than
        // RESULT_OK) does nothing, so no generation starts.
        if(requestCode == REQUEST_CODE_URI){
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                // The result data contains a URI for the document or directory that
                // the user selected.

                if (resultData != null) {
                    uri = resultData.getData();
                }
                try {
                    if (uri != null) {

                        // Opening in "w" mode throws when the chosen document cannot be written;
                        // that exception lands in the catch below and shows the toast.
                        ParcelFileDescriptor pfd = getContentResolver().
                                openFileDescriptor(uri, "w");
                        if (pfd != null) {
                            SharedPreferences sharedPreferences = getSharedPreferences("uriSave", MODE_PRIVATE);

                            // Create a new SharedPreferences.Editor object to modify the values
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // Save the new string to the SharedPreferences using the commit() method
                            editor.putString("uri", uri.toString()).commit();

                            // The handler is given the internal files directory as its path, not
                            // the picked uri itself.
                            pdfSavePath = getFilesDir().toString();
                            Log.d("CreateMoreUserHotspot", "onActivityResult: path file pdf pathPdfSave "+pdfSavePath);
                            AppState.handleCreateCardString = new HotspotCardHandler(cardBatch,
                                    getApplicationContext(), pdfSavePath, true);
                            Log.d("CreateMoreUserHotspot", "onActivityResult: after HandleCreateCardString");
                            // The service-name check stops a second run from starting while
                            // ServiceGetAllUsers is already active; in that case a toast is shown
                            // instead.
                            if(!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")){
                            // Lunch the Service of ServiceGetAllUsers
                            Intent intent = new Intent(getApplicationContext(), ServiceGetAllUsers.class);
                            // API 28 to 33 start a foreground service, API 34 and up enqueue the
                            // unique worker instead, and older levels use a plain startService.
                            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (Build.VERSION.SDK_INT < 34)){
                                ServiceStarter.startForeground(getApplicationContext(), intent);
                            } else if(Build.VERSION.SDK_INT >= 34){
                                WorkManager.getInstance(this)
                                        // ExistingWorkPolicy specifies what should happen if a work with the same
                                        // unique name is already scheduled. ExistingWorkPolicy.KEEP means whether
                                        // there is a work already with the same unique name, is should not start new work.
                                        .beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, workRequest)
                                        .enqueue();
                            }else {
                                getApplicationContext().startService(intent);
                            }

                            Toast.makeText(getApplicationContext(),"Processing",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"العملية شغالة في الخلفيه",Toast.LENGTH_LONG).show();
                        }


                        }
                    }
                } catch (Exception e) {
                    // Any exception in the steps above, such as an unwritable document, ends here,
                    // so no handler is stored and no work starts.
                    Toast.makeText(this,"Change Path To Interanl Momery",Toast.LENGTH_SHORT).show();

                }
            }

        } else {

            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onClick(View v) {

        // Only the preview and generate buttons are handled; any other view id falls through
        // without action.
        switch (v.getId()){

            case R.id.activity_card_btn_perview_ho:
                Intent intentPreviews = new Intent(CreateMoreUserHotspot.this, MainActivitypreveiw.class);
                // Preview needs at least one saved template; the selected CardRequest is passed
                // under the "TempleteDate" extra.
                if(templates.size()>0) {
                    CardRequest tempLi = ( CardRequest) templateSpinner.getSelectedItem();
                    intentPreviews.putExtra("TempleteDate", tempLi);
                    startActivity(intentPreviews);}

                else {
                    Toast.makeText(getApplicationContext(), " not template", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btn_generation_hs:
                // Generation is refused while ServiceGetAllUsers runs; the else branch records
                // "btndone" = "15" under "hidebutton", a value that onResume reads back.
                if(!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")) {
                    generateButton.setVisibility(View.VISIBLE);
                    try {
                        // Shared flag reset at the start of every attempt and set to true by the
                        // catch below when anything in the form processing throws.
                        AppState.CRASH_PRINT_PDF = false;

                        int count_card = countPicker.getValue();
                        Log.d("CreateMoreUserHotspot", "checkPerDateAndBeginProcess: count_card = "+ count_card);
                        // Name mode is read by position even while its spinner is disabled, unlike
                        // the name-type and password spinners below.
                        int cardNameMode = cardNameModeSpinner.getSelectedItemPosition();
                        int cardNameType ;
                        int cardPasswordMode ;
                        Boolean removeBend = bendUserCheck.isChecked();
                        Boolean command_user = commandUserCheck.isChecked();
                        CardRequest templeteDate = null;
                        if(templates.size()>0) {
                            templeteDate = (CardRequest) templateSpinner.getSelectedItem();
                            Log.d("CreateMoreUserHotspot", "templeteDatemplete hotspot  " + templeteDate);
                            Log.d("CreateMoreUserHotspot", "templeteDatemplete hotspot  " + templateSpinner.getSelectedItem());
                        }
                        else {
                            Toast.makeText(getApplicationContext(), " not template hot", Toast.LENGTH_LONG).show();
                        }

                        // Each value is the trimmed field text, so a field that holds only spaces
                        // yields an empty string.
                        String suffixString = TextUtils.isEmpty(suffixText.getText().toString().trim())?"":(suffixText.getText().toString().trim());
                        String prefixString = TextUtils.isEmpty(prefixText.getText().toString().trim())?"":(prefixText.getText().toString().trim());
                        String validity = TextUtils.isEmpty(validityText.getText().toString().trim())?"":(validityText.getText().toString().trim());
                        String price = TextUtils.isEmpty(priceText.getText().toString().trim())?"":(priceText.getText().toString().trim());
                        String transfer = TextUtils.isEmpty(transferText.getText().toString().trim())?"":(transferText.getText().toString().trim());
                        String time = TextUtils.isEmpty(timeText.getText().toString().trim())?"":(timeText.getText().toString().trim());

                        Log.d("CreateMoreUserHotspot", "sp_card_password_Mode.isEnabled( : " + passwordModeSpinner.isEnabled());
                        // A disabled spinner gives the value -1, so RandomDateHelper receives -1
                        // instead of a position whenever the spinner is turned off.
                        if (cardNameTypeSpinner.isEnabled()) {
                            int selectedItemPosition = cardNameTypeSpinner.getSelectedItemPosition();
                            cardNameType = selectedItemPosition;
                        }
                        else {
                            cardNameType = -1;
                        }
                        Log.d("CreateMoreUserHotspot", " sp_card_Name_type_number_Or_Other.isEnabled( : finish " + passwordModeSpinner.isEnabled());
                        if (passwordModeSpinner.isEnabled()) {
                            int selectedItemPosition = passwordModeSpinner.getSelectedItemPosition();
                            cardPasswordMode = selectedItemPosition;
                        }
                        else {
                            cardPasswordMode = -1;
                        }

                        Log.d("CreateMoreUserHotspot", "sp_card_password_Mode.isEnabled( : finish " + passwordModeSpinner.isEnabled());
                        // The transfer spinner position is passed on as timePrice.
                        int timePrice = transferSpinner.getSelectedItemPosition();
                        String getProfile_Hotspot=null;
                        // Profile and server names are trimmed, and each stays null when its
                        // spinner has no selection; only the server is checked in the validation
                        // below.
                        if(profileSpinner.getSelectedItem()!= null){
                            HotspotUserProfile hotspotUserProfile = (HotspotUserProfile) profileSpinner.getSelectedItem();
                            getProfile_Hotspot = hotspotUserProfile.name.trim();
                        }
                        String getServer_Hotspot=null;
                        if(serverSpinner.getSelectedItem() != null){
                            HotspotServer hotspotServerRao = (HotspotServer) serverSpinner.getSelectedItem();
                            getServer_Hotspot = hotspotServerRao.name.trim();
                        }
                        // The shared map is cleared first, so no keys survive from a previous
                        // batch. A count of 50 stores "PrintMax" = "50". Password mode 1 stores
                        // one of two labels chosen by AppState.username_different_password, mode 0
                        // stores a third label, and -1 or any other position stores no
                        // TypOfNumberCards entry.
                        AppState.stringHashMap.clear();

                        AppState.stringHashMap.put("PrintMax", String.valueOf(count_card));
                        if (cardPasswordMode == 1) {
                            if (AppState.username_different_password){
                                AppState.stringHashMap.put("TypOfNumberCards", "اسم وكلمة مختلفين");}
                            else {
                                AppState.stringHashMap.put("TypOfNumberCards", "اسم وكلمة متساويين");}
                        } else if(cardPasswordMode == 0){
                            AppState.stringHashMap.put("TypOfNumberCards", "اسم مستخدم فقط");
                        }
                        if(templates.size() > 0){
                            // Time, validity, price and transfer must be non-empty and a server
                            // must be selected; prefix, suffix and profile may be empty or null.
                            if((time.length() > 0) && (validity.length()>0) && (price.length()>0)
                                    && (transfer.length()>0) && (getServer_Hotspot!= null)){

                                // The constructor takes its sixteen arguments by position, so
                                // their order must match RandomDateHelper's parameter order
                                // exactly.
                                cardBatch = new RandomDateHelper(count_card, cardNameMode, cardNameType,
                                        cardPasswordMode, removeBend, command_user, suffixString, prefixString,
                                        validity,time, price, transfer, timePrice, getProfile_Hotspot, getServer_Hotspot, templeteDate);

                                SnackbarHelper.make(generateButton,"بداء عملية المعالجه", 0).show();
                                generateButton.setVisibility(View.VISIBLE);

                                if(!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")){
                                // Continues with the permission checks, which lead to the document
                                // picker or to a direct start of the service.
                                requestPermissionsAndStart();}else {
                                    Toast.makeText(getApplicationContext(),"الرجاء الانتظار...",Toast.LENGTH_LONG).show();
                                }


                            } else {
                                Toast.makeText(this,"عبي البيانات الهامه بشكل صحيح",Toast.LENGTH_LONG ).show();
                                generateButton.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            Toast.makeText(this,"أختار سوى البيانات لا تهبش",Toast.LENGTH_LONG ).show();
                            generateButton.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {

                        Log.d("TAG","Error in Createmoreuserhots.java generat button process ;"+ e.getMessage());
                        AppState.CRASH_PRINT_PDF = true;
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"هناك عملية طباعة شغالة في الخلفيه",Toast.LENGTH_LONG).show();


                    SharedPreferences sharedPreferences = getSharedPreferences("hidebutton", MODE_PRIVATE);
                    sharedPreferences.edit().putString("btndone", "15").apply();
                    // onResume later reads this "15" value from the "hidebutton" preferences.
                    generateButton.setVisibility(View.GONE);

                    generateButton.setVisibility(View.GONE);

                }
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_more_user_hotspot);

        try {
            // If creating the view model or its observer throws, the error is logged and shown in
            // a toast, and the rest of the screen setup still runs.
            ViewModelProviderFactory factory = new ViewModelProviderFactory(this);
            TemplateViewModel templeteViewModel = factory.get(TemplateViewModel.class);

            templeteViewModel.observeTemplates(new TaskDispatcher(3, this));
        } catch (Exception e) {
            Log.e("TAG", "Error in fetching   " + e.getMessage());
            Toast.makeText(getApplicationContext(), "fetching" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        profileSpinner = findViewById(R.id.spinnerprofilehot);
        serverSpinner = findViewById(R.id.spinnerserverpro);
        transferSpinner = findViewById(R.id.spinner_transfer);


        // When either cached list in AppState is empty, fetchTask is run and the spinners get no
        // adapter at this point; otherwise both spinners are bound to the cached lists at once.
        if (AppState.USER_PROFILE_HOTSPOT.isEmpty() || AppState.SERVER_HOTSPOTS.isEmpty()) {
            try {
                // Calling execute twice on one AsyncTask throws IllegalStateException, and
                // checking for PENDING avoids that.
                if (fetchTask.getStatus() == AsyncTask.Status.PENDING) {
                    fetchTask.execute();
                }
                fetchTask.getStatus();
            } catch (Exception e) {
                Log.e("TAG", "Error in call to threed in onCreat   " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Error in call to threed but      " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            MultiTypeAdapter adapternamepro = new MultiTypeAdapter(this,AppState.USER_PROFILE_HOTSPOT,18);
            profileSpinner.setAdapter(adapternamepro);

            MultiTypeAdapter adapterserver = new MultiTypeAdapter(this,AppState.SERVER_HOTSPOTS,15);
            serverSpinner.setAdapter(adapterserver);

        }



        NotificationHelper.init(this);
        // A VmPolicy built with no detections replaces the current one, so no VM-level StrictMode
        // checks, such as file URI exposure, stay active.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        numberList = new ArrayList<Integer>();
        // i runs from 0 to 100 inclusive, giving 101 entries.
        for (int i = 0; i <= 100; i++) {
            numberList.add(i);
        }


        countPicker = findViewById(R.id.creat_more_hotspot_numberPicker_count_all_card);

        try {
            // An exception anywhere in this block, including the list and button setup, jumps to
            // the fallback, which sets only the maximum to 80.
            countPicker.setMaxValue(AppState.DATAJSON.maxCardPrinted);
            numbersView = (RecyclerView) findViewById(R.id.recyclerViewNumbers);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            numbersView.setLayoutManager(layoutManager);
            numbersAdapter = new ColorPaletteAdapter(scrollPosition, 1, numberList);

            numbersView.setAdapter(numbersAdapter);

            // The list opens scrolled to index 50, the starting scrollPosition.
            numbersView.scrollToPosition(scrollPosition);

            Toast.makeText   (this, "القيمة المحددة: " + scrollPosition, Toast.LENGTH_SHORT).show();

            Button btnUp = (Button) findViewById(R.id.btnUp);
            Button btnDown = (Button) findViewById(R.id.btnDown);

            btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at the last index (100), so the value never goes past the list; the
                    // down button below stops at 0 the same way.
                    if (scrollPosition < numberList.size() - 1) {
                        scrollPosition++;
                        numbersAdapter.setPosition(scrollPosition);
                        numbersView.scrollToPosition(scrollPosition);
                        Toast.makeText(getApplicationContext(), "القيمة المحددة: " + scrollPosition, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scrollPosition > 0) {
                        scrollPosition--;
                        numbersAdapter.setPosition(scrollPosition);
                        numbersView.scrollToPosition(scrollPosition);
                        Toast.makeText(getApplicationContext(), "القيمة المحددة: " + scrollPosition, Toast.LENGTH_SHORT).show();
                    }
                }
            });



        } catch (Exception e) {

            ErrorLogger.log(e, new StringBuilder("ERROR : initalizePickercountAllCard: valuesClass.DATAJSON.getMaxCardPrinted is "), "TAG");
            countPicker.setMaxValue(80);
        }
        try {
            // The minimum is set separately so that a failure reading it falls back to 2 without
            // affecting the maximum.
            countPicker.setMinValue(AppState.DATAJSON.maxCard);
        }catch (Exception e){
            ErrorLogger.log(e, new StringBuilder("ERROR : initalizePickercountAllCard: valuesClass.DATAJSON.getMaxCard is "), "TAG");

            countPicker.setMinValue(2);

        }

         suffixText = findViewById(R.id.txt_sufix_text);
        prefixText = findViewById(R.id.txt_perfix_text);
         validityText = findViewById(R.id.txt_validity_text);
        timeText = findViewById(R.id.txt_time_text);
         transferText = findViewById(R.id.txt_transfer_text);
        priceText = findViewById(R.id.txt_price_text);
         generateButton = findViewById(R.id.btn_generation_hs);
        Button previewButton= findViewById(R.id.activity_card_btn_perview_ho);
        previewButton.setOnClickListener(this);
        generateButton.setOnClickListener(this);

        cardNameModeSpinner = findViewById(R.id.Activity_card_spinner_card_Name_Mode_hotspot);
        // The name-mode and name-type spinners start disabled, so unless something enables them
        // they reach onClick as -1; choosing a template enables them (HotspotItemSelectedListener).
        cardNameModeSpinner.setEnabled(false);
        passwordModeSpinner = findViewById(R.id.Activity_card_spinner_card_password_mode_host);
        // The password spinner takes the initial focus.
        passwordModeSpinner.requestFocus();
        cardNameTypeSpinner = findViewById(R.id.Activity_card_spinner_card_Name_type_number_Or_Other_hos);
        cardNameTypeSpinner.setEnabled(false);
        templateSpinner = findViewById(R.id.Activity_card_sp_card_templete);


        templateSpinner = findViewById(R.id.Activity_card_sp_card_templete);

        // The template, name-mode and name-type spinners each forward their selection to
        // HotspotItemSelectedListener with their own code: 0, 1 and 2.
        templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fill time and price from the chosen template unless they are "0"
                CardRequest selectedItem = (CardRequest) templateSpinner.getSelectedItem();
                // A template whose value is "0" leaves the field as it is; any other value, for
                // example "5", replaces what the user typed.
                if (!selectedItem.getTimeValim().equals("0")){
                    timeText.setText(selectedItem.getTimeValim());}
                if (!selectedItem.getPrice().equals("0")){
                    priceText.setText(selectedItem.getPrice());}
                // The name modes, name controls and password flags follow the template's card type.
                new HotspotItemSelectedListener(CreateMoreUserHotspot.this, 0).onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardNameModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Createcards", "" + cardNameModeSpinner.getSelectedItemPosition());
                new HotspotItemSelectedListener(CreateMoreUserHotspot.this, 1).onItemSelected(adapterView, view, i, l);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                Log.d("Createcards", "Nothing selected" + cardNameModeSpinner.getSelectedItemPosition());

            }
        });

        cardNameTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                new HotspotItemSelectedListener(CreateMoreUserHotspot.this, 2).onItemSelected(adapterView, view, i, l);
                // Choosing position 1 for the name type moves the focus on to the validity field.
                if (cardNameTypeSpinner.getSelectedItemPosition() == 1) {
                    validityText.requestFocus();


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        countPicker.setFocusable(true);
        countPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        // The name-mode adapter starts empty; choosing a template fills cardNameList.
        cardNameList = new ArrayList<String>();

        // The adapter shows cardNameList itself, so items added to that list later show up in this
        // spinner once the adapter is notified.
        cardNameAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cardNameList);
        cardNameModeSpinner.setAdapter(cardNameAdapter);


        bendUserCheck = findViewById(R.id.ch_bend_user);
        commandUserCheck = findViewById(R.id.ch_command_user);
        // Command-user is checked by default, and its state is passed to RandomDateHelper as
        // command_user.
        commandUserCheck.setChecked(true);

        SharedPreferences preferences = getSharedPreferences("templeteDate", MODE_PRIVATE);
        Gson gson = new Gson();

        // Gson needs the TypeToken to rebuild ArrayList<CardRequest>, because the element type is
        // erased at runtime; a missing key yields an empty list instead.
        String json1 = preferences.getString("listTemp",null);
        Type type = new TypeToken<ArrayList<CardRequest>>() {}.getType();

        if(json1 !=null){
            templates = gson.fromJson(json1,type);
        }
        else {
            templates = new ArrayList();
        }
        MultiTypeAdapter adaptertemplate = new MultiTypeAdapter(templates,this,1);

        templateSpinner.setAdapter(adaptertemplate);
        CardRequest selectedItem = (CardRequest) templateSpinner.getSelectedItem();


        IntentFilter intentFilter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETE");

        // completeReceiver is created by a field initializer, so it already exists here and is the
        // same object that onDestroy unregisters.
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(completeReceiver, intentFilter);
        prefixText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit converts Arabic-Indic digits to ASCII, then moves the cursor to the
                // end of the new text.
                // Only changed text is set again, since setText calls this watcher once more.
                String newString = normalizeDigits(CreateMoreUserHotspot.this, s.toString());
                if (!newString.equals(s.toString())) {
                prefixText.setText(newString);
                prefixText.setSelection(newString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same digit conversion as the prefix field; comparing before setText stops the watcher
        // from setting the text again on the call that its own setText triggers.
        suffixText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newString = normalizeDigits(CreateMoreUserHotspot.this, s.toString());
                if (!newString.equals(s.toString())) {
                suffixText.setText(newString);
                suffixText.setSelection(newString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




    }

    /**
     * Chooses a permission by API level. API 33 and 34 and up check POST_NOTIFICATIONS and open
     * the picker when it is granted, or launch permissionLauncher otherwise. API 28 to 32 check
     * READ_EXTERNAL_STORAGE and then open the picker. Below 28 it checks WRITE_EXTERNAL_STORAGE,
     * and once that is granted it creates the folder and starts the work directly. Traces: API 30
     * takes the READ branch; API 26 the WRITE branch; API 33 takes only the first block, because
     * both later conditions are false.
     */
    public final void requestPermissionsAndStart(){
        Boolean sdk28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        // This matches exactly 33, while sdk34 covers every level from 34 upward.
        Boolean sdk33 = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU;
        Boolean sdk34 = Build.VERSION.SDK_INT >= 34;
        if(sdk33 || sdk34){
            Log.e("CreateMoreUserHotspot", "HandlePermission: API level=="+Build.VERSION.SDK_INT);
            int permissionState = DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            Log.e("CreateMoreUserHotspot", "HandlePermission: POST_NOTIFICATIONS=="+permissionState);
            if(permissionState == PackageManager.PERMISSION_GRANTED){

                Log.e("CreateMoreUserHotspot", "allow");
                prepareStorageForPdf();
            }
            else {
                if(shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)){
                    Log.e("CreateMoreUserHotspot", " shouldShowRequestPermissionRationalePOST_NOTIFICATIONS allow");
                }
                else {
                    Log.e("CreateMoreUserHotspot", " shouldShowRequestPermissionRationale qer allow");
                }
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if(sdk28 && !sdk33 && !sdk34){
            int permissionState = DefaultValues.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(permissionState != PackageManager.PERMISSION_GRANTED){
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                // The result comes back to onRequestPermissionsResult with REQUEST_CODE, and the
                // picker is opened from there.
                DefaultValues.requestPermissions(this,permissions,REQUEST_CODE );
            }else {
                prepareStorageForPdf();
            }

        } else {
            if(!(sdk33 || sdk34)){
                int permissionState = DefaultValues.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    DefaultValues.requestPermissions(this,permissions,REQUEST_CODE);
                }else {
                    // Only levels below 28 reach this point, so prepareStorageForPdf takes its
                    // folder branch and pdfSavePath is already set when the handler is built.
                    if(!(sdk33 || sdk34) && prepareStorageForPdf()){
                        AppState.handleCreateCardString = new HotspotCardHandler(cardBatch,
                                getApplicationContext(), pdfSavePath, true);
                        if(!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")){
                            // Lunch the Service of ServiceGetAllUsers
                            Intent intent = new Intent(getApplicationContext(), ServiceGetAllUsers.class);

                            // Because the API level here is below 28, neither version test passes
                            // and startService is the call that runs.
                            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (Build.VERSION.SDK_INT < 34)){
                                ServiceStarter.startForeground(getApplicationContext(), intent);
                            } else if(Build.VERSION.SDK_INT >= 34){
                                WorkManager.getInstance(this)
                                        .beginUniqueWork(workTag, ExistingWorkPolicy.KEEP, workRequest)
                                        .enqueue();
                            }
                            else {
                                startService(intent);
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"العملية شغالة في الخلفيه",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        }

    }

    /**
     * Kept as a field so that the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(5, this);
    /**
     * Created during construction, before onCreate; the RequestPermission contract reports one
     * Boolean for each launch, and requestPermissionsAndStart launches it on API 33 and above.
     */
    public final ActivityResultLauncher<String> permissionLauncher = j(
            new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(6, this));


    /**
     * Filters the R.array.cardMode items by index according to mode. Mode 1 keeps index 0; mode 3
     * keeps indexes 1 and 2; mode 4 keeps only index 3; mode 5 keeps indexes 1 and 2, just as mode
     * 3 does. Mode 2 and any other value return null, and an array with fewer items gives a
     * shorter list.
     */
    public final ArrayList buildCardModeList(int mode) {
        String[] items = this.getResources().getStringArray(R.array.cardMode);
        ArrayList cardModeList = null;

        switch(mode) {
            case 1:
                cardModeList = new ArrayList();

                for(int i = 0; i < items.length; ++i) {
                    if (i < mode) {
                        cardModeList.add(items[i]);
                    }
                }

                return cardModeList;
            case 2:
            default:
                return null;
            case 3:
                cardModeList = new ArrayList();

                for(int i = 0; i < items.length; ++i) {
                    if (i < mode && i > 0) {
                        cardModeList.add(items[i]);
                    }
                }

                return cardModeList;
            case 4:
                cardModeList = new ArrayList();

                for(int i = 0; i < items.length; ++i) {
                    if (i < mode && i > 2) {
                        cardModeList.add(items[i]);
                    }
                }

                return cardModeList;
            case 5:
                cardModeList = new ArrayList();

                for(int i = 0; i < items.length; ++i) {
                    if (i <= 2 && i > 0) {
                        cardModeList.add(items[i]);
                    }
                }

                return cardModeList;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only REQUEST_CODE, used by the storage requests, is handled; the POST_NOTIFICATIONS
        // request returns through permissionLauncher instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Boolean sdk33 = Build.VERSION.SDK_INT == 33;
        Boolean sdk34 = Build.VERSION.SDK_INT >= 34;
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty result array means the request was interrupted, and it is only logged.
                if (grantResults.length == 0) {
                    Log.d("TAG", "onRequestPermissionsResult: Cancel ");// If user interaction was interrupted, the permission request is cancelled and you

                    // receive empty arrays.

                } else if (grantResults.length > 0) {
                    Log.d("TAG", "onRequestPermissionsResult els: Cancel ");
                    // Each request here asks for one permission, so the loop normally runs once.
                    for (int i = 0; i < grantResults.length; i++) {


                        // 0 is PackageManager.PERMISSION_GRANTED; from API 28 this only opens the
                        // picker, and onActivityResult carries on from there.
                        if (grantResults[i] == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                                Log.e("CreateMoreUserHotspot", " your Deny Code good is true up 28 api");
                                prepareStorageForPdf();

                            } else {
                                // Below 28 there is no picker, so the folder path is used and a
                                // plain service is started right away.
                                if(prepareStorageForPdf()){
                                    Log.e("CreateMoreUserHotspot", " your Deny Code good is true under 28 ");
                                    AppState.handleCreateCardString = new HotspotCardHandler(cardBatch,
                                            getApplicationContext(), pdfSavePath, true);
                                    if(!CheckedItem.isServiceRunning(getApplicationContext(),"ServiceGetAllUsers")){
                                    Intent intent = new Intent(getApplicationContext(), ServiceGetAllUsers.class);
                                    getApplicationContext().startService(intent);}
                                    else {
                                        Toast.makeText(getApplicationContext(),"العملية شغالة في الخلفيه",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // On API 33 and above a denial is skipped here, because those levels
                            // do not request storage permission.
                            if (sdk33 || sdk34) {
                                continue;
                            }
                            String str = permissions[i];
                            Log.d("CreateMoreUserHotspot", " shouldShowRequestPermissionRationale " + permissions[i]);
                            generateButton.setVisibility(View.VISIBLE);
                            // When the system allows a rationale, a dialog lets the user ask
                            // again; otherwise a snackbar offers a route to the app settings
                            // instead.
                            if (DefaultValues.shouldShowRationale(this, permissions[i])) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                                builder.setMessage(R.string.savePdfToFile);
                                builder.setTitle(R.string.titleDialog);
                                builder.setPositiveButton(" Ok ", new ActionDialogClickListener(this, 1,str));
                                DialogClickHandler listener = new DialogClickHandler(1, this);
                                builder.setNegativeButton(" No thanks ", listener);
                                builder.create().show();
                            }
                            else {
                                SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.btn_generation_hs), " Do you modify permissions from Sitting  or reinstall app  ", -2);
                                snackbar.setAction("modifed", new AppSettingsClickListener3(this, snackbar, 0));
                                snackbar.show();
                            }

                        }

                    }
                }
            default:break;

        }
    }
    /**
     * True when the document behind the uri is a PDF (the card screen's check).
     */
    public final boolean isValidPdfFile(Context context, Uri uri) {
        return Activity_card.isValidPdfFile(context, uri);
    }

    /**
     * Opens the PDF in a viewer app (as the card screen does).
     */
    public final void openPdfFileUri(Context context, Uri uri) {
        Activity_card.openPdfFileUri(context, uri);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * Reads "btndone" from the "hidebutton" preferences: "free", the default when the key is
     * missing, shows the button; "12" hides it and clears the preferences; any other value, such
     * as the "15" written by onClick, hides it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("hidebutton", MODE_PRIVATE);
        String str = sharedPreferences.getString("btndone", "free");
        Log.e("CreateMoreUserHotspot", "show_btn_generation: createMoreUserHotspot  date > > "+str);
        if (str.equalsIgnoreCase("free")){
            generateButton.setVisibility(View.VISIBLE);
        }
        else    if (str.equalsIgnoreCase("12")){
            generateButton.setVisibility(View.GONE);
            sharedPreferences.edit().clear().apply();
        }
        else {
            generateButton.setVisibility(View.GONE);

        }
        // On API 33 and above a missing notification permission is only logged here; the request
        // itself happens when generation starts.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= 34) {
            int permissionState = DefaultValues.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            boolean granted = permissionState == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                Log.e("CreateMoreUserHotspot", "onRestart: onRestart");
            }
        }
        // This sets the button visible after the checks above, so it ends up visible after every
        // onResume, while the clearing done in the "12" branch still takes effect.
        generateButton.setVisibility(View.VISIBLE);

    }


}
