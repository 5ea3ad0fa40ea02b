/*
 * Runs a login screen that either logs in at once from a stored host, user, password and port, or
 * pre-fills address and port from the "SyncDB" preferences. Saved logins live as JSON under
 * "listlogin" in "logindata"; loadLogins reads them into savedLogins and a new adapter, and
 * saveLogins writes them back in onPause. A local image slider is always built; with a network, a
 * Volley request fetches adverts, and setupBanner turns advert items into ViewPager2 pages
 * auto-scrolled by a Handler. onRestart and onResume query Play Core for an app update, which
 * startUpdateFlow launches under request code 100.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.adapter.MultiTypeAdapter;
import app.ui.AdvertItem;
import app.ui.ImageFragment;
import app.ui.ItemPagerAdapter;
import app.api.ApiClient;
import app.config.ConnectionConfig;
import app.async.ErrorLogger;
import app.model.LoginItem;
import app.mikrotik.AppState;
import app.mikrotik.RequestManager;
import app.pdf.ConnectionKeys;
import callbacks.ResultCallback;
import androidx.appcompat.app.AlertDialog;

public class LoginActivity extends BaseActivity {
    public Unbinder unbinder;  // لحفظ مرجع لفك الربط لاحقًا


    public final static int INITIAL_INDEX = 0;


    public ScrollView scrollView;
    public CheckBox saveCheckBox, syncCheckBox;
    public TextInputLayout ipLayout, portLayout, userNameLayout, passwordLayout;
    public TextInputEditText ipInput, portInput, userNameInput, passwordInput;
    public Button loginButton, saveButton, deleteButton;
    /**
     * Raw list of LoginItem after loadLogins; the same object is handed to loginAdapter and
     * serialized by saveLogins.
     */
    public List savedLogins;

    public String ipAddress, port, userName, password;

    public ListView savedLoginsList;
    public MultiTypeAdapter loginAdapter;
    public ProgressBar loginProgressBar;
    public Boolean updateAvailable = false, syncEnabled;
    public String lastError = null;
    public Boolean checkedFlag = false;
    public final LoginActivity activity;
    public MikrotikSyncTask updateListenerHolder;
    public SliderLayout bannerSlider;

    // view for slide auto
    public ViewPager2 bannerPager;
    public RequestQueue updateRequester;
    public JsonArrayRequest updateListener;
    public HashMap imageResources;
    public ResultCallback startupHelper;
    public int currentSlide = -1;
    /**
     * Created in the constructor, so it binds to the looper of the thread that builds the
     * activity; it posts slideRunnable after 3000 ms, and onPause removes those posts.
     */
    public final Handler handler;
    public androidx.activity.TaskRunnable slideRunnable;
    public AppUpdateManager updateManager;
    public JsonObjectRequest updateStateHolder;
    public JsonObjectRequest incrementLogsRequest;

    public LoginActivity() {
        activity = this;
        updateListenerHolder = new MikrotikSyncTask(this, 0);
        handler = new Handler();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        unbinder = ButterKnife.bind(this);
        startupHelper = new ResultCallback(this, 28);


        // Set before the auto-login task below starts, so any read of AppState.context during it
        // sees this activity's base context.
        AppState.context = getBaseContext();
        currentSlide = -1;


        unbinder = ButterKnife.bind(this);
        // Views
        bannerSlider = findViewById(R.id.sliderLayoutlogin);
        SliderLayout sliderLayout2 = findViewById(R.id.sliderLayoutlogin2);
        bannerPager = findViewById(R.id.viewPager);

        scrollView = findViewById(R.id.scrollView);
        LinearLayout layout_f = findViewById(R.id.login_linearLayout_father);
        LinearLayout layout_s = findViewById(R.id.login_linearLayout_son);

        saveCheckBox = findViewById(R.id.chakedsave);
        syncCheckBox = findViewById(R.id.sync);

        ipLayout = findViewById(R.id.login_TextInputLayout_ipAddress);
        portLayout = findViewById(R.id.login_TextInputLayout_port);
        userNameLayout = findViewById(R.id.login_TextInputLayout_UserName);
        passwordLayout = findViewById(R.id.login_TextInputLayout_password);

        ipInput = findViewById(R.id.login_editText_ipAddress);
        portInput = findViewById(R.id.login_editText_port);
        userNameInput = findViewById(R.id.login_editText_userName);
        passwordInput = findViewById(R.id.login_editText_password);

        loginButton = findViewById(R.id.login_button_login);
        saveButton = findViewById(R.id.login_button_save);
        deleteButton = findViewById(R.id.login_button_delete);

        savedLoginsList = findViewById(R.id.lsv_login_data);
        loginProgressBar = findViewById(R.id.progressBarlogin);

        ipInput.requestFocus();

        // Two stores are used: "SyncDB" holds the last typed address and port, while the default
        // preferences hold the saved session whose host decides whether to log in at once.
        SharedPreferences sharedPreferences = getSharedPreferences("SyncDB", MODE_PRIVATE);
        SharedPreferences sharedPreferences2 =
                PreferenceManager.getDefaultSharedPreferences(this);
        String host = sharedPreferences2.getString(ConnectionKeys.KEY_HOST, null);


        // A stored host means a saved session: its user, password, host and port are copied into
        // ConnectionConfig and ApiClient.PORT before the task is started.
        if (host != null) {
            Log.e("TAG", "Read PreferenceUtils >>  " + updateAvailable);
            Intent intent = new Intent(this, MainNewActivity.class);
            ConnectionConfig.USERNAME = PreferenceManager.getDefaultSharedPreferences(this).getString(ConnectionKeys.KEY_USERNAME, null);
            ConnectionConfig.PASSWORD = PreferenceManager.getDefaultSharedPreferences(this).getString(ConnectionKeys.KEY_PASSWORD, null);
            ConnectionConfig.HOST = PreferenceManager.getDefaultSharedPreferences(this).getString(ConnectionKeys.KEY_HOST, null);
            String s = PreferenceManager.getDefaultSharedPreferences(this).getString(ConnectionKeys.KEY_PORT, null);
            // A stored host therefore requires a stored numeric port; a null or non-numeric value
            // makes parseInt throw NumberFormatException, which onCreate does not catch.
            int i = Integer.parseInt(s);
            ApiClient.PORT = i;

            MikrotikSyncTask mikrotikSyncTask = new MikrotikSyncTask(this, 0);
            // The task receives the activity and the values just loaded, with the port turned back
            // into a string; onCreate carries on setting up the rest of the screen while it runs
            // in the background.
            mikrotikSyncTask.execute("hi", this, ConnectionConfig.HOST, String.valueOf(ApiClient.PORT), ConnectionConfig.USERNAME, ConnectionConfig.PASSWORD);

        } else {
            try {
                ipInput.setText(sharedPreferences.getString("ip", "192.168.0.1"));
                portInput.setText(sharedPreferences.getString("port", "8728"));

            } catch (Exception e) {

                Log.e("TAG", "Error get past login " + e.getMessage());
                e.printStackTrace();

            }
        }

        // Click listeners


        loginButton.setOnClickListener(new LoginActionListener(this, 0));
        // One LoginActionListener class serves all three buttons: index 0 is the login button, 1
        // is save and 2 is delete.
        saveButton.setOnClickListener(new LoginActionListener(this, 1));
        deleteButton.setOnClickListener(new LoginActionListener(this, 2));



        /*Handles the normal saved logins*/
        loadLogins();


        /*Handles the processing of click events on the items of saved logins*/
        savedLoginsList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 5
        ));


        saveButton.setText(R.string.save);
        // The screen starts with the plain save label and the delete button hidden.
        deleteButton.setVisibility(View.GONE);

        // Slider images
        imageResources = new HashMap<String, Integer>();
        imageResources = new HashMap<String, Integer>();
        bannerSlider = (SliderLayout) findViewById(R.id.sliderLayoutlogin);
        imageResources.put(" 1 ", 2131230970);
        imageResources.put(" 2 ", R.drawable.slide1);
        imageResources.put(" 3 ", R.drawable.slide2);
        imageResources.put(" 4 ", R.drawable.slide3);
        imageResources.put(" 5 ", R.drawable.slide4);

        /**
         * Adds each image to the slider's adapter and notifies it
         */
        for (String name : (Set<String>) imageResources.keySet()) {
            // HashMap keeps no insertion order, so the five slides are added in the map's
            // iteration order, which need not run from " 1 " to " 5 ".
            BaseSliderView slide = new DefaultSliderView(this);
            slide.image((Integer) imageResources.get(name));
            slide.setScaleType(BaseSliderView.ScaleType.Fit);
            new Bundle();
            // Each slide is added to the slider, which shows it without being rebuilt.
            bannerSlider.addSlider(slide);

        }

        //for viewing images
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        bannerSlider.setDuration(4000L);


        // With a network, adverts are requested and both the success and the error callbacks go to
        // AdvertResponseListener; without one, the local slider is shown and the pager hidden.
        if (isNetworkAvailable()) {
            updateListener = new JsonArrayRequest(AppState.web(AppState.URL_Advert),
                    new AdvertResponseListener(this), new AdvertResponseListener(this));
            // The request queue is fetched from RequestManager once and then reused.
            if (updateRequester == null)
                updateRequester = RequestManager.get(this).getRequestQueue();
            updateRequester.add(updateListener);
        } else {
            bannerSlider.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.GONE);
        }
        loadLogins();

        try {
            // Both objects are made last, and onRestart and onResume use them, so those methods
            // rely on this block having succeeded.
            updateManager = AppUpdateManagerFactory.create(this);
            slideRunnable = new androidx.activity.TaskRunnable(14, this);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error onCreate:run outo image "), "TAG");
        }

    }


    /**
     * Builds one ImageFragment per advert, with its imageUrl and targetUrl in the fragment
     * arguments, and sets them as the pager's pages. Every element must be an AdvertItem or the
     * cast throws ClassCastException. Auto-scroll is scheduled 3000 ms later only when there is at
     * least one page, so an empty list leaves an empty pager that does not scroll. For example,
     * two adverts give two fragments and one delayed post of slideRunnable.
     */
    public static void setupBanner(LoginActivity activity, ArrayList advertItems) {

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        for (Object obj : advertItems) {

            AdvertItem advertItem = (AdvertItem) obj;
            String imageUrl = advertItem.imageUrl;
            Fragment imageFragment = new ImageFragment();

            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("targetUrl", advertItem.targetUrl);

            imageFragment.setArguments(bundle);
            fragmentList.add(imageFragment);


        }

        ItemPagerAdapter itemPagerAdapter = new ItemPagerAdapter(activity, fragmentList);
        activity.bannerPager.setAdapter(itemPagerAdapter);
        if (itemPagerAdapter.getItemCount() > 0)
            activity.handler.postDelayed(activity.slideRunnable, 3000);

    }


    /**
     * Handles the saving of information
     */
    public final void saveLogins() {
        // Gson turns savedLogins into one JSON string under "listlogin"; commit writes
        // synchronously, so the data is stored before onPause goes on.
        String jsonText;
        Gson gson = new Gson();
        SharedPreferences sharedPreferences = getSharedPreferences("logindata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        jsonText = gson.toJson(savedLogins);
        editor.putString("listlogin", jsonText);
        editor.commit();
    }


    @Override
    public final void onRestart() {
        super.onRestart();
        loadLogins();
        Log.i("UpdateFlow", "Checking for updates on app start...");
        Task<AppUpdateInfo> updateTask = updateManager.getAppUpdateInfo();
        UpdateResultListener successListener = new UpdateResultListener(this, 0);
        updateTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        androidx.room.UpdateCheckFailureListener failureListener = new androidx.room.UpdateCheckFailureListener(7);
        updateTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);

    }


    @Override
    public final void onResume() {
        super.onResume();
        loadLogins();

        // Resume the banner auto-scroll
        try {
            // Auto-scroll resumes only with a network and a pager that already has pages, and this
            // post pairs with the removeCallbacks in onPause; otherwise the local slider is shown
            // instead of the pager.
            if (isNetworkAvailable() && bannerPager.getAdapter() != null && bannerPager.getAdapter().getItemCount() > 0) {
                handler.postDelayed(slideRunnable, 3000);
            } else {
                bannerSlider.setVisibility(View.VISIBLE);
                bannerPager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PrintStream out = System.out;
            ErrorLogger.logError(e,
                    ErrorLogger.printError(e, new StringBuilder("Error  in onResume():run aouto "), out,
                    " Error  in onResume run aoutoImg(): "), "TAG");
        }
        try {

            Log.e("UpdateFlow", "onResume: Checking for updates...");

            Task<AppUpdateInfo> updateTask = updateManager.getAppUpdateInfo();
            UpdateResultListener successListener = new UpdateResultListener(this, 1);
            updateTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            androidx.room.UpdateCheckFailureListener failureListener = new androidx.room.UpdateCheckFailureListener(8);
            updateTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);

        } catch (Exception e) {

            PrintStream out = System.out;
            ErrorLogger.logError(e,
                    ErrorLogger.printError(e, new StringBuilder("Error  in onResume():(In-App Updates) "), out,
                    " Error  in onResume run (In-App Updates): "), "TAG");
        }
    }

    /**
     * Stops the slider's auto-cycle timers
     */

    @Override
    public final void onStop() {
        // The slider's auto-cycle timers are cancelled, so no timer keeps running after the
        // screen is hidden.
        bannerSlider.stopAutoCycle();
        super.onStop();
    }


    public final void loadLogins() {
        // Rebuilds savedLogins and a new adapter on every call, so it picks up whatever saveLogins
        // last committed. No stored string gives an empty list, while malformed JSON is caught and
        // logged, leaving savedLogins and the adapter as they were. For example, a stored "[]"
        // becomes an empty ArrayList and an empty list view.
        try {
            Gson gson = new Gson();
            SharedPreferences sharedPreferences = getSharedPreferences("logindata", MODE_PRIVATE);
            String jsonText = sharedPreferences.getString("listlogin", null);
            // The anonymous TypeToken subclass keeps the generic type ArrayList<LoginItem>, which
            // erasure would otherwise lose, so Gson builds LoginItem objects rather than maps.
            Type type = new TypeToken<ArrayList<LoginItem>>() {
            }.getType();
            if (jsonText != null) {
                savedLogins = gson.fromJson(jsonText, type);
            } else {
                savedLogins = new ArrayList<>();
            }
            loginAdapter = new MultiTypeAdapter(savedLogins, this, 4);
            savedLoginsList.setAdapter(loginAdapter);
            loginAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("error getSharePerDate: "), "TAG");
        }
    }

    /**
     * Checks whether a network connection is available
     */

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the result is
        // true only for an active network that reports connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public final void showUpdateDialog(AppUpdateInfo updateInfo) {
        // The dialog asks the user, in Arabic, to update now. Its positive button hands updateInfo
        // to a ConfirmActionListener, and its negative button has no listener, so it only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("تحديث جديد متاح");
        builder.setMessage("يوجد نسخة جديدة من التطبيق، يرجى التحديث الآن.");
        builder.setPositiveButton("تحديث", new ConfirmActionListener(this, updateInfo, 1));
        builder.setNegativeButton("لاحقاً", null);
        builder.create().show();
    }


    /**
     * Starts the in-app update flow
     *
     * @param appUpdateInfo information about the available update
     */
    public final void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            Log.e("UpdateFlow", "Starting update flow...");
            // Update type 0 is the flexible type in Play Core's AppUpdateType. The flow starts
            // only when the info is non-null and allows that type, and request code 100 ties its
            // result to onActivityResult.
            AppUpdateOptions options = AppUpdateOptions.defaultOptions(0);
            // The update manager starts the flow at most once for the same update info, for
            // example when both checks in onResume succeed.
            if (appUpdateInfo != null && appUpdateInfo.isUpdateTypeAllowed(options)) {
                updateManager.startUpdateFlowForResult(appUpdateInfo, this, options, 100);
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e("UpdateFlow", "Failed to start update flow: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update request is handled here, and any result other than RESULT_OK is just
        // logged.
        if (requestCode == 100) {
            // resultCode == RESULT_OK يعني المستخدم وافق على التحديث
            if (resultCode != RESULT_OK) {
                Log.e("Update", "فشل بدء التحديث");
            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy releases the ButterKnife view bindings held by unbinder.
        unbinder.unbind();
    }

    @Override
    public final void onPause() {
        // Saved logins are written before the screen can be killed, and pending slideRunnable
        // posts are removed so the pager stops scrolling while paused; onResume posts it again.
        saveLogins();
        handler.removeCallbacks(slideRunnable);
        super.onPause();
    }

}
