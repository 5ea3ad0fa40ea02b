/*
 * Shows user-manager entries kept in the shared AppState lists. When both lists are empty it
 * starts a fetch through a service or a WorkManager job; otherwise it attaches an adapter and
 * fills the status counters. onCreate binds the views and listeners, then calls
 * initUserManUpdates. That method registers a local broadcast receiver and, depending on SDK level
 * and notification permission, calls startFetchService or asks for permission. Permission answers
 * come back through onRequestPermissionsResult or the permissionLauncher callback. The receiver is
 * registered in onCreate and again in each onRestart, and unregistered in onDestroy.
 */
package com.soltaro.smartik.ui.mikrotik;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListItemClickDispatcher;
import androidx.appcompat.widget.ScreenLifecycleHelper;
import androidx.appcompat.widget.FieldTextWatcher;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.ReportAndUserAdapter;
import app.async.BackgroundTask;
import app.async.DefaultValues;
import app.async.ErrorLogger;
import app.async.NotificationHelper;
import app.async.ServiceStarter;
import app.background.DialogCancelListener;
import app.broadcast.LocalBroadcastHelper;
import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.UserEntry;
import app.zentatra.PermissionResultCallback;
import app.session.query.ViewModelProviderFactory;
import app.ui.dispatch.ActivityHolder;
import dialog.AlertDialogBuilder;
import app.snackbar.SnackbarHelper;
import app.utils.CheckedItem;
import app.model.TemplateViewModel;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.services.ServiceGetUM;
import com.soltaro.smartik.workers.workerGetUserman;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DisplayUserman extends BaseActivity {
    public ListView USERLstDisplayUserMan1;
    public ReportAndUserAdapter allUsersAdapter;
    public ReportAndUserAdapter disabledUsersAdapter;
    public Button btCancelSelected1, btDeleteSelected1, btActiveSelected1;
    public Button btnRefresh1;
    public Button btnDesActiveSelected;
    public TextInputEditText SearchEdsearchview;
    public TextInputEditText COTextInputEditText;
    public ProgressBar progressBar;
    public ProgressBar USERprogressBar2;
    public MikrotikSyncThread dataHolder;
    public TextView textUser, textStatus, textUserSeen, printet, textPre,
                     text_used, text_new, text_Desb;
    /**
     * Per-status tallies for the last list counted, filled by updateCounts and zeroed by
     * resetCounts.
     */
    public int used, new1, desb;
    /**
     * Built once per activity instance. It is enqueued as unique work under noLabel with KEEP, so
     * another enqueue while that work is still pending or running is ignored.
     */
    public final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(workerGetUserman.class).build();
    public final String noLabel ="userman_work_tag";
    public final DisplayUserman usermanger_display = this;
    /**
     * Flipped by each licensed call to sortUsers, so successive calls alternate between ascending
     * and reversed order.
     */
    public boolean isSorted = false;
    public boolean updateIsPending = false;

    public final BackgroundTask backgroundTask = new BackgroundTask(this, 6);
    public final String PREF_NAME = AppInitializer.initialize(AppState.DATAJSON.getManagerUser());
    /**
     * Passed to DefaultValues.requestPermission; onRequestPermissionsResult only handles results
     * that carry this code.
     */
    public static final int REQUEST_CODE = 748;
    public int selectedIndex = -1;
    public int index= 0;
    public long coolingPeriodStart = 0L;

    // Sorts the list and, for a licensed copy, toggles between ascending and reversed order
    public static void sortUsers(DisplayUserman userman, List list) {
        // Sorts the caller's list in place, so the sorted order is visible through any adapter
        // built on that same list.
        Collections.sort(list, new UserSortComparator(1));
        // An unlicensed copy still gets the in-place sort, but no adapter is notified and isSorted
        // stays unchanged.
        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            BaseAdapter adapter = userman.disabledUsersAdapter;
            // The first call keeps ascending order and sets isSorted; the second reverses the list
            // and clears it. Calls alternate this way, and nothing happens while
            // disabledUsersAdapter is null.
            if (adapter != null && !userman.isSorted) {
                adapter.notifyDataSetChanged();
                userman.isSorted = true;
            } else if (adapter != null && userman.isSorted) {
                userman.isSorted = false;
                Collections.reverse(list);
                userman.disabledUsersAdapter.notifyDataSetChanged();
            }
        }
    }

    // Converts Arabic-Indic digits to ASCII digits
    public static String normalizeDigits(DisplayUserman userman, String s) {
        return s.replace("\u0660", "0").replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3")
                .replace("\u0664", "4").replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7")
                .replace("\u0668", "8").replace("\u0669", "9");
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_userman);
        LinearLayout linlayout = findViewById(R.id.linlayout);
        this.USERLstDisplayUserMan1 = findViewById(R.id.lstDisplayUserman);
        this.btDeleteSelected1 = findViewById(R.id.btDeleteSelectedUser);
        this.btCancelSelected1 = findViewById(R.id.btEditSelectedUser);
        this.btActiveSelected1 = findViewById(R.id.btActiveSelectedUser);
        this.btnDesActiveSelected = findViewById(R.id.btDesActiveSelectedUser);
        this.btnRefresh1 = (Button) findViewById(R.id.but_display_userman_refresh);
        this.SearchEdsearchview = (TextInputEditText) findViewById(R.id.display_userman_editText_search);
        TextInputEditText textInputEditText = findViewById(R.id.display_userman_TextInputEditText_count);
        this.COTextInputEditText = textInputEditText;
        TextInputLayout supportTextN = findViewById(R.id.display_userman_TextInputLayout_search);
        TextInputLayout numberTextLa = (TextInputLayout) findViewById(R.id.display_userman_TextLayout_count);
        this.progressBar = findViewById(R.id.progressBar);
        this.USERprogressBar2 = (ProgressBar) findViewById(R.id.progressBarGetUM);
        this.textUser = (TextView) findViewById(R.id.id_display_userman_username);
        TextView textSeen = (TextView) findViewById(R.id.text_display_userman_download);
        this.textPre = (TextView) findViewById(R.id.text_display_userman_profile);
        TextView textUPis = (TextView) findViewById(R.id.text_display_userman_upload);
        this.textUserSeen = (TextView) findViewById(R.id.text_display_userman_lastSeen);
        TextView  textUserUP = (TextView) findViewById(R.id.text_display_userman_upTime);
        this.printet = (TextView) findViewById(R.id.text_display_userman_printed);
        TextView pridaut = (TextView) findViewById(R.id.text_display_userman_print_date);
        this.textStatus = (TextView) findViewById(R.id.text_display_userman_Active);
        this.text_used = (TextView) findViewById(R.id.used);
        this.text_new = (TextView) findViewById(R.id.newd);
        this.text_Desb = (TextView) findViewById(R.id.desd);
        // When the code parsed from the first resource entry equals 7, the profile and last-seen
        // columns are hidden and two header labels get different text.
        if ((ErrorLogger.parseCode(AppState.resource.get(0),0,1)) == 7 ){
            this.textPre.setVisibility(View.GONE);
            this.printet.setText("نقطة البيع");
            this.textUserSeen.setVisibility(View.GONE);
            this.textStatus.setText("الحالة");
        }
        SearchEdsearchview.setFocusable(true);
        // The count field is display-only and shows AppState.LAST_INDEX_USERMAN, set just below.
        textInputEditText.setEnabled(false);
        this.btnRefresh1.setText("تحديث");
        USERprogressBar2.setVisibility(View.GONE);
        this.COTextInputEditText.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
        Log.i("TAG", "onCreate: LAST_INDEX_USERMAN = " + AppState.LAST_INDEX_USERMAN);
        ((TemplateViewModel) new ViewModelProviderFactory(this).get(TemplateViewModel.class))
                                          .setCallback(new TaskDispatcher(7,this));
        // Failures during receiver registration, permission checks or service start show a toast
        // instead of aborting onCreate, so the listeners below are still attached.
        try {
            initUserManUpdates();
            System.out.println(AppState.LAST_INDEX_USERMAN+ " Last Index user manger From DisplayUserman in onCreate()");
        }catch (Exception e) {
            Log.e("TAG", e.getMessage() + " Error in Display ActivityUserman.java at call to threed out");
            Toast.makeText(this.getApplicationContext(), "Error in Display ActivityUserman.java at call to threed out " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        this.USERLstDisplayUserMan1.setOnItemClickListener(new ListItemClickDispatcher(this, 3));
        USERLstDisplayUserMan1.setOnItemLongClickListener(new MikrotikItemLongClickListener(this, 1));
        // The same listener class serves several views; the integer picks the action: 1 to 4 for
        // the four selection buttons, 5 for the username header, 0 for the used counter.
        this.btCancelSelected1.setOnClickListener(new UserManagerClickListener(this,1));
        this.btDeleteSelected1.setOnClickListener(new UserManagerClickListener(this,2));
        this.btnDesActiveSelected.setOnClickListener(new UserManagerClickListener(this,3));
        this.btActiveSelected1.setOnClickListener(new UserManagerClickListener(this,4));
        this.SearchEdsearchview.addTextChangedListener(new FieldTextWatcher(this, 4));
        this.textUser.setOnClickListener(new UserManagerClickListener(this,5));
        text_used.setOnClickListener(new UserManagerClickListener(this,0));
    }
    @SuppressLint("SuspiciousIndentation")
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made with REQUEST_CODE on SDK 28 to 32, or below 28, is handled here.
        // The SDK 33+ request goes through permissionLauncher instead.
        if (requestCode ==REQUEST_CODE){
            // An empty result array means the request was cancelled, so nothing is started.
            if (grantResults.length == 0) {
                //Condition for array list no length
                Log.e("TAG", "grantResults.length=0 onRequestPermissionsResult:CancelCancelCancelCancelCancel Cancel " + grantResults);
                return; //cancellation of  process
            }
            else if (grantResults.length > 0 ){
                //     Condition get list but no has any thing (permission)
                ErrorLogger.appendAndLog(new StringBuilder("onRequestPermissionsResult else if no array pirmission >>> Cancel "), permissions[0], "TAG");

                // Each result is handled on its own. A grant starts the fetch only below SDK 28;
                // on 28 and up it just logs. A denial is handled only on SDK 32 and below: a toast
                // when a rationale should be shown, otherwise, on 26+, a settings snackbar or the
                // fetch. A denial on 33+ does nothing.
                for(int s=0;s < grantResults.length; s++) {
                    //anthor condtion for permission cancellation
                    if (grantResults[s] == PackageManager.PERMISSION_GRANTED) {

                        if (Build.VERSION.SDK_INT >= 28) {
                            Log.d("TAG", "onRequestPermissionsResult els: only Cancel ");
                        } else {
                            startFetchService();
                        }

                    }else if (grantResults[s] == PackageManager.PERMISSION_DENIED &&  Build.VERSION.SDK_INT !=33 && Build.VERSION.SDK_INT < 34) {
                        //when get PERMISSION_DENIED
                        if (DefaultValues.shouldShowRationale(this, permissions[s])) {
                            Toast toast = Toast.makeText(this.getApplicationContext(), "الرجاُء الانتظارر...", Toast.LENGTH_LONG);
                            toast.show();
                        }else if (Build.VERSION.SDK_INT >= 26){

                            NotificationHelper notificationHelper = new NotificationHelper(this);
                            // Even with the permission denied, the fetch still starts when
                            // notifications are enabled for the app. The snackbar with a settings
                            // action appears only when they are disabled.
                            if (!notificationHelper.areEnabled()){
                               SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.but_display_userman_refresh), " Do you modify permissions from Sitting  or reinstall app  ", BaseTransientBottomBar.LENGTH_INDEFINITE);
                                snackbar.setAction("modifed", new PermissionSettingsClickListener(this,snackbar,0));
                                snackbar.show();
                                Toast toast = Toast.makeText(this.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                startFetchService();
                            }

                        }
                    }
                }
            }
            Log.e("TAG", "OOO UM onRea after Loop array pirmission >>> Cancel " + "sdk" + Build.VERSION.SDK_INT);
        }
    }
    /**
     * Used only on the SDK 33+ path in initUserManUpdates. The chosen permission's result goes to
     * PermissionResultCallback with code 9, not to onRequestPermissionsResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher = j(
            new ActivityResultContracts.RequestPermission(),
            new PermissionResultCallback(9,this)
    );
    public final ActivityHolder completeReceiver = new ActivityHolder(7,this);
    public final void initUserManUpdates(){
        // Registered on every call, including the one from onRestart. The single unregister is in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM");
        LocalBroadcastHelper.getInstance(this.getApplicationContext()).registerReceiver(completeReceiver,filter);
        Log.e("TAG", "Before Chake SDK_INT ");
 // If the fetch service is already running, no new fetch is started. The code only shows a wait
 // toast and both progress bars.
 if (!CheckedItem.isServiceRunning(this.getApplicationContext(),"ServiceGetUM")){
     // These two tests together cover SDK 33 and above, where the permission is requested through
     // the activity-result launcher.
     if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34) {
         if (DefaultValues.checkPermission(this, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
             Log.i("TAG", "UM andlePermission iss allow after once gevited primation");
             startFetchService();
             //modifed call or init startService after permission
         } else {
             Log.e("TAG", shouldShowRequestPermissionRationale(POST_NOTIFICATIONS) ? " UM PermissionRationalePOST_NOTIFICATIONS allow lk []d]" : "UM report shouldShowRequestPermissionRationale please modifed from setting qer allow");
             permissionLauncher.launch(POST_NOTIFICATIONS);
         }
     } else if (Build.VERSION.SDK_INT >= 28) {
         Log.i("TAG", "UM initListener2 is SDK_INT >= 28");
         if (DefaultValues.checkPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
             DefaultValues.requestPermission(this, new String[]{POST_NOTIFICATIONS}, REQUEST_CODE);
         } else Log.e("TAG", "initListeners2: (UM Build.VERSION.SDK_INT >= 28 && != 33) PackageManager=PERMISSION_GRANTED");
     } else {
         // Below SDK 28 the fetch starts here when the permission is granted and notifications are
         // enabled.
         if (DefaultValues.checkPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
             Log.e("TAG", "UM initL heckSelf Permission");
             DefaultValues.requestPermission(this, new String[]{POST_NOTIFICATIONS}, REQUEST_CODE);
         } else {
             NotificationHelper notificationHelper = new NotificationHelper(this);
             if (notificationHelper.areEnabled()) {
                 Log.e("TAG2", "UM initL Permission are NotificationsEnabled");
                 startFetchService();
             }
         }

     }
     // Runs after the branches above for SDK 26 to 32. Example: on SDK 27 with permission granted
     // and notifications enabled, startFetchService is called both here and in the block above.
     // Its own isServiceRunning check decides what the second call does.
     if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT != 33 && Build.VERSION.SDK_INT < 34) {
         Log.e("TAG", "SDK_INT >= Build.VERSION_CODES.O init Liste NotificationM");
         NotificationHelper notificationHelper = new NotificationHelper(this);
         if (notificationHelper.areEnabled()) {
             Log.e("TAG3", "UM initL Permission areNotifications Enabled >>");
             startFetchService();
         } else {
             Toast toast = Toast.makeText(this.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG);
             toast.show();
         }
     }
 }else {
     Toast toast = Toast.makeText(this.getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG);
     toast.show();
     this.USERprogressBar2.setVisibility(View.VISIBLE);
     this.progressBar.setVisibility(View.VISIBLE);
 }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void startFetchService() {
        Log.i("TAG", "من داله usermanger_startService Callon Creat ");
        // Fetching happens only when both shared lists are empty. Otherwise existing data is shown
        // without contacting the service.
        if (AppState.allusermanger.isEmpty() && AppState.allusermanger7.isEmpty()){
            Log.i("TAG", " usermanger_startServiceCallonCreate ");
            // The bar is shown if the service is already running. If it is not, the next test
            // shows it again and starts the fetch, so it ends up visible either way.
            if(CheckedItem.isServiceRunning(this.getApplicationContext(),"ServiceGetUM")){
                this.USERprogressBar2.setVisibility(View.VISIBLE);
            }else this.USERprogressBar2.setVisibility(View.GONE);

            if (!CheckedItem.isServiceRunning(this.getApplicationContext(),"ServiceGetUM")){
                this.USERprogressBar2.setVisibility(View.VISIBLE);
                Log.i("TAG", " condition true usermanger_startServiceCallonCreat ");
                Intent intent = new Intent(this.getApplicationContext(), ServiceGetUM.class);
                // SDK 28 to 33 start ServiceGetUM as a foreground service, and SDK 34+ enqueue the
                // unique worker instead. Below 28 a plain startService is used.
                if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 34) {
                ServiceStarter.startForegroundCompat(this,intent);
                }else if (Build.VERSION.SDK_INT >= 34){
                    // Inside this branch both lists are already empty, so this test always passes.
                    if (AppState.allusermanger.isEmpty() || AppState.allusermanger7.isEmpty()){
                        WorkManager.getInstance(this)
                         .beginUniqueWork(noLabel, ExistingWorkPolicy.KEEP,workRequest)
                         .enqueue();
                    }


                }else {
                    startService(intent);
                }
            } else {
                Toast toast2 = Toast.makeText(this.getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG);
                toast2.show();
            }
        }else {
            // The all-users list wins: allusermanger7 is shown only when allusermanger is empty.
            // Each adapter is created once and bound with multiple choice; later calls only notify
            // it.
            if (!AppState.allusermanger.isEmpty()) {
                if (allUsersAdapter == null) {
                    allUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger, usermanger_display, 2);
                    USERLstDisplayUserMan1.setAdapter(allUsersAdapter);
                    USERLstDisplayUserMan1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    allUsersAdapter.notifyDataSetChanged();
                    this.progressBar.setVisibility(View.GONE);
                    // Counters come from the all-users list, while the allusermanger7 branch below
                    // calls resetCounts and shows zeros.
                    updateCounts(AppState.allusermanger);
                }else {
                    allUsersAdapter.notifyDataSetChanged();
                }
            }else if (!AppState.allusermanger7.isEmpty()){
                if (disabledUsersAdapter == null) {
                    disabledUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger7, usermanger_display,1);
                    USERLstDisplayUserMan1.setAdapter(disabledUsersAdapter);
                    USERLstDisplayUserMan1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    disabledUsersAdapter.notifyDataSetChanged();
                    this.progressBar.setVisibility(View.GONE);
                    resetCounts();

                }else {
                    disabledUsersAdapter.notifyDataSetChanged();

                }
            }

        }
    }

    public void sortSessions(android.view.View view) {

    }
    /**
     * Each entry is tested against three exact status strings, and an entry matching none of them
     * is not counted. Each total is appended on a new line after the label's current text. For
     * example, label "X" with used=3 becomes "X\n 3", and a later call adds another line.
     */
    public final void updateCounts(List<UserEntry> finaallist) {
        this.used = 0;
        this.new1 = 0;
        this.desb = 0;
        for (int i = 0; i < finaallist.size(); i++) {
            if (Objects.equals(finaallist.get(i).status, "مستخدم")) {
                this.used++;
            }
            if (Objects.equals(finaallist.get(i).status, "انتظار")) {
                this.new1++;
            }
            if (Objects.equals(finaallist.get(i).status, "معطل")) {
                this.desb++;
            }
        }
        this.text_used.setText(text_used.getText().toString() + "\n " + this.used);
        this.text_new.setText(text_new.getText().toString() + "\n " + this.new1);
        this.text_Desb.setText(text_Desb.getText().toString() + "\n " + this.desb);
    }

    /**
     * Asks for confirmation before refreshing; the dialog cannot be dismissed by tapping outside
     * or back. "Yes" passes action code 3 and the tag "refresh" to ActionDialogClickListener.
     */
    public void refresh(View view) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(R.string.alirt_exits);
        builder.setMessage(R.string.alirt_Conferm_get_ok);
        builder.params.cancelable = false;
        builder.setPositiveButton(R.string.yes, new ActionDialogClickListener(this,3,"refresh"));
        builder.setNegativeButton(R.string.No, new DialogCancelListener(7, this));
        builder.create().show();
    }

    /**
     * Same label update as updateCounts, but with all three counters forced to 0.
     */
    public final void resetCounts() {
        this.used = 0;
        this.new1 = 0;
        this.desb = 0;
        this.text_used.setText(text_used.getText().toString() + "\n " + this.used);
        this.text_new.setText(text_new.getText().toString() + "\n " + this.new1);
        this.text_Desb.setText(text_Desb.getText().toString() + "\n " + this.desb);
    }
    @Override
    public final void onPause() {
        super.onPause();
        // The pause handler is told only for a pause that is not part of finishing the activity.
        if (!isFinishing()) {
            pauseHandler.onPause();
        }
    }
    public final ScreenLifecycleHelper pauseHandler = new ScreenLifecycleHelper(2);
    @Override
    public final void onRestart() {
        // Coming back from the stopped state re-runs registration and the permission and fetch
        // checks, so data fetched meanwhile gets displayed.
        initUserManUpdates();
        super.onRestart();
    }
    @Override
    public final void onResume() {
        // On SDK 33+ a missing notification permission is only logged here, and no new request is
        // made.
        if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT >= 34 ){
            if (DefaultValues.checkPermission(this,POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                Log.e("TAG", "on Resume Report: on Resume");

        }

        // Only the all-users adapter is refreshed on resume; disabledUsersAdapter is left as it
        // is.
        if (allUsersAdapter != null)  allUsersAdapter.notifyDataSetChanged();
        super.onResume();

    }
    @Override
    public final void onDestroy() {
        // Unregisters the receiver registered in initUserManUpdates; it is unregistered only once,
        // even after several registrations.
        LocalBroadcastHelper.getInstance(this.getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }
    public void  go_to_intity_add_one_user(View view) {
        startActivity(new Intent(this.getApplicationContext(), CreateOneUserMan.class));
    }

}
