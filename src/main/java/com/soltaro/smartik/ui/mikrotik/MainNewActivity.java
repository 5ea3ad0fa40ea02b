/*
 * Hosts the main dashboard: seven text/icon entries, each wired to a MainMenuClickListener, a
 * horizontal RecyclerView, and a toolbar menu whose license entry follows
 * AppState.DATAJSON.licenseType. onCreate sets the theme and views. When launched with the
 * sync_all extra it also starts the report sync worker, and it runs a BackgroundTask while
 * AppState.resource is still unloaded. onStart and onRestart run that task again. Menu items and
 * the public View-taking methods open other screens, WhatsApp or Telegram links, or exit and
 * logout dialogs. One Handler runs two Runnables, one for deferred scrolling and one for
 * per-minute refresh, and onDestroy removes both.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.ActiveHostActivityFrg;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.workers.workerSyncAllUM;
import com.soltaro.smartik.workers.workerSyncReportUM;

import app.adapter.CurrencyListAdapter;
import app.adapter.ListItemAnimator;
import app.async.BackgroundTask;
import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.session.query.ViewModelProviderFactory;
import app.repository.ReportRepository;
import codec.CodecUtil;
import app.model.TemplateViewModel;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

public class MainNewActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onStart only when AppState.binfo is true; onDestroy unbinds it
     * only if it was set.
     */
    public Unbinder unbinder;

    /**
     * Text and icon of the seven dashboard entries; in onCreate each view of a pair gets its own
     * click listener.
     */
    public TextView settingsText, reportText, templateText, activeHostText, umText, hotspotText, neighborText;
    public ImageView settingsIcon, reportIcon, templateIcon, activeHostIcon, umIcon, hotspotIcon, neighborIcon;
    public RecyclerView recyclerView;
    public CurrencyListAdapter adapter;
    public ProgressBar progressBar;
    public ArrayList items;
    /**
     * Same object as this; used as the Context for dialogs, drawables and colors, including inside
     * anonymous listener classes, where this would mean the listener.
     */
    public final MainNewActivity activity = this;
    public static final int defaultValue = 0;
    /**
     * Created only on the sync_all path when the report worker has not completed; otherwise it
     * stays null.
     */
    public ReportRepository syncViewModel;
    /**
     * Read once in onCreate from the SyncDB preferences, default false; DisplayUserMan uses it to
     * choose the screen it opens.
     */
    public boolean syncState;
    public Boolean defaultFlag = false;
    public final String syncWorkTag = "sync_work_tag";
    /**
     * Built once per activity instance when fields are initialized. It is enqueued as unique work
     * under reportWorkTag, so with KEEP a second enqueue is ignored while one is still pending or
     * running.
     */
    public final OneTimeWorkRequest reportWorkRequest = new OneTimeWorkRequest.Builder(workerSyncReportUM.class).build();
    public final String reportWorkTag = "report_work_tag";

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Same menu resource that showPopup inflates; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    /**
     * Puts a 24dp icon in front of the item's title by writing it into the title text. Two spaces
     * are prepended and an ImageSpan covers only the first (span 0 to 1), so the icon replaces
     * that space and the second stays as a gap: "About" becomes "[icon] About". If the drawable
     * cannot be loaded, the title is left as it was.
     */
    public final void setMenuItemIcon(int iconResId, MenuItem menuItem) {
        Drawable icon = ContextCompat.getDrawable(activity, iconResId);
        if (icon != null) {
            // Convert 24dp to pixels
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            icon.setBounds(0, 0, iconSize, iconSize);

            // Add some padding between the icon and the text
            String padding = "  ";
            SpannableString spannableString = new SpannableString(padding + menuItem.getTitle());
            spannableString.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            menuItem.setTitle(spannableString);
        }
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem telegramMenuItem = menu.findItem(R.id.telegramLinkTextView);
        MenuItem licensedMenuItem = menu.findItem(R.id.LicensedItem);
        MenuItem aboutMenuItem = menu.findItem(R.id.about);
        MenuItem orderMenuItem = menu.findItem(R.id.order);

        if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
            telegramMenuItem.setVisible(true);
            licensedMenuItem.setVisible(true);
            licensedMenuItem.setTitle("نسخة مرخصة");
            setMenuItemIcon(R.drawable.ic_telegram, telegramMenuItem);
            setMenuItemIcon(R.drawable.ic_check_mark, licensedMenuItem);
        } else if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
            telegramMenuItem.setVisible(false);
            licensedMenuItem.setVisible(true);
            licensedMenuItem.setTitle("نسخة مجانية");
            setMenuItemIcon(R.drawable.ic_free, licensedMenuItem);
        } else if (Objects.equals(AppState.DATAJSON.licenseType, "trial")) {
            telegramMenuItem.setVisible(false);
            licensedMenuItem.setVisible(true);
            licensedMenuItem.setTitle("نسخة تجريبية");
            setMenuItemIcon(R.drawable.ic_test_hourglass_top_24, licensedMenuItem);
        } else {
            telegramMenuItem.setVisible(false);
            licensedMenuItem.setVisible(true);
            licensedMenuItem.setTitle("أعد تسجيل الدخول");
            setMenuItemIcon(R.drawable.lock, licensedMenuItem);
        }

// Set icons for the other menu items
        setMenuItemIcon(R.drawable.ic_whats, aboutMenuItem);
        setMenuItemIcon(R.drawable.ic_approval_24, orderMenuItem);


        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks an item as handled; ids not matched here go to the superclass.
        switch (item.getItemId()) {
            case R.id.order:
                Toast.makeText(getApplicationContext(), "معالج طلبات التفعيل", Toast.LENGTH_SHORT).show();
                Intent i_order = new Intent(this, Order.class);
                startActivity(i_order);
                return true;

            case R.id.about:
                try {
                    // Stays empty below Android O, so the link is then sent with an empty text
                    // parameter.
                    String serialNumber = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String cd = AppState.SERIALMAC + AppState.URL_BASE;
                        // Hashes the concatenated AppState serial/MAC and base URL; the result
                        // goes into the link's text parameter.
                        serialNumber = CodecUtil.hash(cd);
                    }
                    // Create an Intent to open WhatsApp with the provided phone number
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "15550100100" + "&text=" + serialNumber));
                    startActivity(whatsappIntent);
                    return true;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                return true;
            case R.id.telegramLinkTextView:
                try {
                    // getPackageInfo throws NameNotFoundException when the Telegram package is
                    // missing. That path opens the same link without pinning a package, so any
                    // handler, such as a browser, can take it.
                    getPackageManager().getPackageInfo("org.telegram.messenger", 1);
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_support"));
                    telegramIntent.setPackage("org.telegram.messenger");
                    startActivity(telegramIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_support")));
                }
                return true;
            case R.id.exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                builder.setTitle(getString(R.string.alirt_exits));
                builder.setMessage(getString(R.string.alirt_exit_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MainNewActivity.this.finish();
                            }
                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog log = builder.create();
                // Overrides the builder's setCancelable(false), because the call on the created
                // dialog comes later; back presses and outside taps then close it like the
                // negative button.
                log.setCancelable(true);
                log.setCanceledOnTouchOutside(true);
                log.show();
                // Buttons are fetched after show(), once the dialog has built its views; before
                // that they would be null.
                TextView exitTextView = log.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView cancelTextView = log.getButton(DialogInterface.BUTTON_NEGATIVE);

                // Load the text color from ColorLoader class
                int yourColorValue = ContextCompat.getColor(activity, R.color.white);

                // Customize the text color
                exitTextView.setTextColor(yourColorValue);
                cancelTextView.setTextColor(yourColorValue);
                return true;
            case R.id.log_out:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                builder2.setTitle(getString(R.string.alirt_exit_ok));
                builder2.setMessage(getString(R.string.alirt_logout_ok))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out through AppState.DATAJSON, then finishAffinity closes
                                // this activity and those below it in the same task.
                                AppState.DATAJSON.logout();
                                finishAffinity();
                            }

                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog log2 = builder2.create();
                log2.setCancelable(true);
                log2.setCanceledOnTouchOutside(true);
                log2.show();

                TextView EXIT1TextView2 = log2.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView CANCEL1TextView2 = log2.getButton(DialogInterface.BUTTON_NEGATIVE);

                // Load the text color from ColorLoader class
                int yourColorValue2 = ContextCompat.getColor(activity, R.color.white_and_red);

                // Customize the text color
                EXIT1TextView2.setTextColor(yourColorValue2);
                CANCEL1TextView2.setTextColor(yourColorValue2);
                return true;
            case R.id.pop_show_um:

                // Consumed with no action.
                return true;
            case R.id.LicensedItem:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                String message;
                // For "licensed" this block sets the title and message. The guarded block below
                // then passes its check but matches neither trial nor free, so these values stay.
                if (Objects.equals(AppState.DATAJSON.licenseType, "licensed")) {
                    Log.e("TAG", "showAlertDialog:نسختك مررررخصة ");
                    builder3.setTitle(getString(R.string.licensed));
                    message=getString(R.string.thanks);
                    builder3.setMessage(message)
                            .setCancelable(false);
                }
                // Null, empty or the literal string "null" take the else branch with the
                // log-in-again message. Any other unknown value sets no title or message, leaving
                // only the OK button.
                if (AppState.DATAJSON.licenseType != null &&
                        !AppState.DATAJSON.licenseType.isEmpty() &&
                        !Objects.equals(AppState.DATAJSON.licenseType, "null")) {
                    if (Objects.equals(AppState.DATAJSON.licenseType, "trial")) {
                        message = "نسختكم تجريبيه";
                        builder3.setTitle("نسخة تجريبية");
                        builder3.setMessage(message)
                                .setCancelable(false);
                    }

                    if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                        message = "نسختكم مجانبة";
                        builder3.setTitle("نسخة مجانبة");
                        builder3.setMessage(message)
                                .setCancelable(false);
                    }
                } else {
                    message = getString(R.string.loginAgen);
                    builder3.setTitle("نسخة تجريبية");
                    builder3.setMessage(message)
                            .setCancelable(false);
                }
                // OK always closes the dialog; for a free license it also opens Order. No negative
                // button is set, so getButton(BUTTON_NEGATIVE) below returns null, which is why
                // both buttons are null-checked.
                builder3.setPositiveButton("Ok",

                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int whichButton) {

                                if (Objects.equals(AppState.DATAJSON.licenseType, "free")) {
                                    Intent i = new Intent(getApplicationContext(), Order.class);
                                    startActivity(i);
                                }
                            }
                        });


                AlertDialog log3 = builder3.create();
                log3.setCancelable(true);
                log3.setCanceledOnTouchOutside(true);
                log3.show();

                TextView ExitTextView = log3.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView CANCELTextView = log3.getButton(DialogInterface.BUTTON_NEGATIVE);

                // Load the text color from ColorLoader class
                int yourColorValue3 = ContextCompat.getColor(activity, R.color.white);

                // Customize the text color
                if (ExitTextView != null) {
                    ExitTextView.setTextColor(yourColorValue3);

                    // Load the background color from ColorLoader class
                    int purple_200Color = ContextCompat.getColor(activity, R.color.white_and_red);

                    ExitTextView.setBackgroundColor(purple_200Color);
                }

                if (CANCELTextView != null) {
                    CANCELTextView.setTextColor(yourColorValue3);

                    // Load the background color from ColorLoader class
                    int purple_200Color = ContextCompat.getColor(activity, R.color.white_and_red);

                    CANCELTextView.setBackgroundColor(purple_200Color);
                }
                return true;

            case R.id.bar_search:
                Intent search = new Intent(this, SearchUserman.class);
                startActivity(search);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public MainNewActivity() {
        // The full sync request is built here but never enqueued
        OneTimeWorkRequest syncWorkRequest = new OneTimeWorkRequest.Builder(workerSyncAllUM.class).build();
    }


    /**
     * Handler() with no Looper binds to the thread that constructs the activity, the main thread,
     * so both Runnables run there and may touch views.
     */
    public final Handler handler = new Handler();
    /**
     * Posted 4 s after the stat cards are shown: scrolls them to the last card.
     */
    public final Runnable delayedTask = () -> {
        // Keeps smoothScrollToPosition from getting -1 on an empty list and from running before
        // the adapter is set; with 5 items it scrolls to position 4.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    };
    /**
     * After each run it posts itself again 60000 ms later, so once started it repeats until
     * onDestroy removes it. Each run needs a new BackgroundTask because an AsyncTask instance can
     * execute only once.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            BackgroundTask task = new BackgroundTask(MainNewActivity.this, 9);
            task.execute();

            handler.postDelayed(this, 60000); // Run every minute
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // setTheme must come before super.onCreate and setContentView to affect the inflated
        // views. From Android R the NoActionBar theme is used, which setSupportActionBar below
        // needs for the toolbar to act as the action bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setTheme(R.style.NoActionBar);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder(" Error 35351 in Main New Display activity "), "TAG");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        androidx.appcompat.widget.Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        try {
// Check SDK version and set action bar or hide it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setSupportActionBar(toolbar);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            ErrorLogger.logError(e, new StringBuilder(" Error 54543 in Main New Display activity "), "TAG");
        }
        try {
            recyclerView = findViewById(R.id.recyclerView);
            // Horizontal and not reversed, so items run left to right and scroll sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new ListItemAnimator());
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder(" Error 32543 in Main New Display activity RecyclerView "), "TAG");
        }

        TemplateViewModel model = (new ViewModelProviderFactory(this)).create(TemplateViewModel.class);
        model.setCallback(new TaskDispatcher(11, this));


        // Mode 0 is MODE_PRIVATE. syncState is read only here, so a change written later is seen
        // only when the activity is created again.
        SharedPreferences sharedPreferences2 = getSharedPreferences("SyncDB", 0);
        syncState = sharedPreferences2.getBoolean("syncState", false);
        // Defaults to false when the extra is missing, so normal launches skip all the worker
        // setup.
        Boolean syncAll = getIntent().getBooleanExtra("sync_all", false);
        if (syncAll) {
            Log.e("TAG", "Start Sync DB from Main Activity onCreate: before initialize >>>> " + syncAll);

            SharedPreferences sharedPreferences3 = getSharedPreferences("getreportum", 0);
            boolean reportCompleted = sharedPreferences3.getBoolean("worker_completed", false);
            boolean userComple = sharedPreferences3.getBoolean("worker_user_completed", false);
            // Enqueued only while worker_completed in the getreportum preferences is still false.
            // With KEEP, existing pending or running work under reportWorkTag is kept and this
            // request is dropped.
            if (!reportCompleted) {
                WorkManager.getInstance(this).beginUniqueWork(reportWorkTag, ExistingWorkPolicy.KEEP, reportWorkRequest).enqueue();
                // Observed with this activity as lifecycle owner, so databaseName updates stop
                // reaching DataObserver once the activity is destroyed.
                syncViewModel = new ReportRepository((Application)getApplicationContext() );
                syncViewModel.databaseName.observe(this, new DataObserver(3, this));
            }
            // Both unique-work names are observed whenever sync_all is set, even when nothing was
            // enqueued here, so the state of an earlier run still reaches the observers.
            WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(reportWorkTag).observe(this, new WorkCompletedObserver(this));
            WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(syncWorkTag).observe(this, new WorkUserCompletedObserver(this));


        }
        progressBar = findViewById(R.id.progressBar);
        activeHostText = findViewById(R.id.txt_showActiveHost);
        umText = findViewById(R.id.txt_showUM);
        hotspotText = findViewById(R.id.txt_hotspot);
        neighborText = findViewById(R.id.txt_neighbor);
        templateText = findViewById(R.id.txt_template);
        reportText = findViewById(R.id.txt_report);
        settingsText = findViewById(R.id.txt_settings);
        activeHostIcon = findViewById(R.id.img_showActiveHost);
        umIcon = findViewById(R.id.img_showUM);
        hotspotIcon = findViewById(R.id.img_hotspot);
        neighborIcon = findViewById(R.id.img_neighbor);
        templateIcon = findViewById(R.id.img_template);
        reportIcon = findViewById(R.id.img_report);
        settingsIcon = findViewById(R.id.img_settings);

        final String packageName = activity.getPackageName();

        try {

            // The task runs only while AppState.resource is null. The status checks set the
            // progress bar: shown while pending or running, hidden when finished. In the finished
            // case a just-loaded key is loaded again and a toast is shown.
            if (AppState.resource == null) {
                BackgroundTask task = new BackgroundTask(MainNewActivity.this, 9);
                task.execute();
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    task.execute();
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                if (task.getStatus() == AsyncTask.Status.FINISHED) {
                    progressBar.setVisibility(View.GONE);
                    if (AppState.DATAJSON.keyJustLoaded) {
                        AppState.DATAJSON.loadKey();
                        Toast.makeText(getApplicationContext(), "تحياتي اقراء الفاتحة ", Toast.LENGTH_SHORT).show();
                    }
                }
                // Loads the key if it is not loaded yet, whatever status branch was taken above.
                if (!AppState .DATAJSON.keyLoaded) {
                    AppState.DATAJSON.loadKey();
                }
            }
        } catch (Exception e3) {
            // Any exception in this block is logged, and onCreate goes on to attach the click
            // listeners.
            ErrorLogger.logError(e3, new StringBuilder(" Error  in Main New Display activity "), "TAG");

        }
        // Set onClick listeners for the main menu items
        activeHostText.setOnClickListener(new MainMenuClickListener(this, 10));
        activeHostIcon.setOnClickListener(new MainMenuClickListener(this, 11));
        umText.setOnClickListener(new MainMenuClickListener(this, 12));
        umIcon.setOnClickListener(new MainMenuClickListener(this, 13));
        hotspotText.setOnClickListener(new MainMenuClickListener(this, 0));
        hotspotIcon.setOnClickListener(new MainMenuClickListener(this, 1));
        neighborText.setOnClickListener(new MainMenuClickListener(this, 2));
        neighborIcon.setOnClickListener(new MainMenuClickListener(this, 3));
        templateText.setOnClickListener(new MainMenuClickListener(this, 4));
        templateIcon.setOnClickListener(new MainMenuClickListener(this, 5));
        reportText.setOnClickListener(new MainMenuClickListener(this, 6));
        reportIcon.setOnClickListener(new MainMenuClickListener(this, 7));
        settingsText.setOnClickListener(new MainMenuClickListener(this, 8));
        settingsIcon.setOnClickListener(new MainMenuClickListener(this, 9));

    }

    /**
     * Inflates the same menu_main2 resource as the options menu into a popup anchored at v.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main2, popup.getMenu());
        popup.show();


    }

    /**
     * Report menu popup; item clicks go to a MainMenuItemListener for this activity. Attaching the
     * listener after show() still catches every click, since clicks come later.
     */
    public void showPopupreport(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_report, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new MainMenuItemListener(this));
    }

    /**
     * Single-View methods like this have the form Android uses for layout onClick handlers; each
     * starts one activity.
     */
    public void TestFragment(View view) {
        Intent intent = new Intent(this, ActiveHostActivityFrg.class);
        startActivity(intent);
    }

    public void RecyclerActivity(View view) {
        Intent intent = new Intent(this, RecyclerActivity.class);
        startActivity(intent);
    }

    public void template(View view) {
        Intent intent = new Intent(this, ActivityCardTemplets.class);
        startActivity(intent);
    }

    public void testTemplet(View view) {
        Intent intent = new Intent(this, TestTemplet.class);
        startActivity(intent);
    }

    public void neighbor(View view) {
        Intent intent = new Intent(getApplicationContext(), JeeranActivity.class);
        startActivity(intent);
    }
    public void DisplayUserMan(View view) {
        // Uses syncState as read in onCreate: true opens DisplayUsermanDB, false opens
        // DisplayUserman. The return keeps the second screen from also starting.
        if(syncState){
        Intent intent = new Intent(getApplicationContext(), DisplayUsermanDB.class);
       startActivity(intent);
       return;}
        Intent intent = new Intent(getApplicationContext(), DisplayUserman.class);
        startActivity(intent);
    }

    public void transferReportMain(View view) {

        Intent transferReportMain = new Intent(this, TransferReportActivity.class);
        startActivity(transferReportMain);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removing both Runnables keeps the repeating refresh and any pending scroll from running
        // after the activity is destroyed.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(delayedTask);
    }

    @Override
    public final void onRestart() {
        // Runs a new BackgroundTask before super.onRestart; onStart, which follows, runs another
        // when AppState.binfo is true.
        BackgroundTask task = new BackgroundTask(MainNewActivity.this, 9);
        task.execute();
        super.onRestart();
    }

    @Override
    public final void onStart() {
        super.onStart();


        // Every start needs AppState.binfo. Without it the activity shows an error toast and
        // finishes; with it, views are bound and a new BackgroundTask runs.
        if (AppState.binfo) {
            unbinder = ButterKnife.bind(this);

            BackgroundTask task = new BackgroundTask(MainNewActivity.this, 9);
            task.execute();
        } else {
            Toast.makeText(activity, "خطاء في التشغيل البيني للتطبيقError SDK Platform with information security API android", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
