/*
 * Runs one of several background jobs, chosen by the integer mode, and reports back to the screen
 * or loader held in target, which each mode casts to its own type. Most modes start a
 * MikrotikSyncThread, publish "ok", wait for it with join, publish "error" with the interrupt
 * message if the wait is interrupted, and then publish "done". onProgressUpdate then runs on the
 * UI thread and fills the owner's spinners, lists and labels from the shared AppState collections.
 * Mode 2 instead inserts a report row into a Room database inside a transaction, and modes 0 and 3
 * clear Glide's disk cache through processWork. The mode must match the owner's type, because each
 * branch casts target without checking.
 */
package app.async;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.room.EntityInsertionAdapter;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.room.RoomDatabase;

import app.adapter.CurrencyListAdapter;
import app.adapter.MultiTypeAdapter;
import app.adapter.ReportAndUserAdapter;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.ResourceInfo;
import app.model.UserEntry;
import app.report.ReportItem2;
import app.session.query.LoaderComponents;
import app.sort.UserDateComparator;
import app.model.StatItem;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.ui.mikrotik.ActivityCardTemplets;
import com.soltaro.smartik.ui.mikrotik.Activity_card;
import com.soltaro.smartik.ui.mikrotik.CreateMoreUserHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayUserman;
import com.soltaro.smartik.ui.mikrotik.HotspotSetting;
import com.soltaro.smartik.ui.mikrotik.MainActivity;
import com.soltaro.smartik.ui.mikrotik.MainNewActivity;
import com.soltaro.smartik.ui.mikrotik.SearchUserman;
import com.soltaro.smartik.ui.mikrotik.SessionUserDetailes;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * مهمة خلفية تنفذ احد اعمال الجلب او التخزين حسب قيمة mode وتحدث الشاشة المالكة بالنتائج.
 */
public final  class BackgroundTask extends AsyncTask {

    /**
     * Selects the branch in every lifecycle hook: 0 and 3 clear the image cache, 2 stores a report
     * row, and 1 and 4 through 10 fetch data for one screen each. Any other value, 11 included,
     * runs the single-session fetch in doInBackground, but only 11 gets its results shown in
     * onProgressUpdate.
     */
    public final int mode;
    /**
     * Owner of the task, and its runtime type must fit the mode, since a mismatch throws
     * ClassCastException at the first cast. The task writes into the owner's public fields
     * (adapters, threads, list settings) and, in most fetch modes, calls cancel on a task the
     * owner stores.
     */
    public final  Object target;
    /**
     * Accepts any mode. The caller must pass an object of the class that mode casts to, for
     * example a CreateOneUserMan for mode 1 or a MainActivity for mode 8.
     */
    public BackgroundTask(ContextWrapper contextWrapper, int mode) {
        this.mode = mode;
        this.target=contextWrapper;
    }
    /**
     * Fixes mode 2, the only mode whose target is a LoaderComponents. Execute must then receive
     * the ReportItem2 to store as its first argument.
     */
    public BackgroundTask(LoaderComponents loaderComponents) {
        this.mode = 2;
        this.target=loaderComponents;
    }
    /**
     * Every listed mode and the default only call the base hook, so nothing is prepared before
     * doInBackground starts.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 1:
                super.onPreExecute();
                break;
            case 4:
                super.onPreExecute();
                break;
            case 5:
                super.onPreExecute();
                break;
            case 6:
                super.onPreExecute();
                break;
            case 7:
                super.onPreExecute();
                break;
           case 10:
                super.onPreExecute();
                break;
            case 11:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call from doInBackground. values[0] is one of
     * the markers "ok", "error" or "done", and for "error" values[1] holds the interrupt message.
     * The markers are compared with ==. This matches because this class passes the same string
     * literals and Java interns literals; a marker built at run time would not match.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (mode) {
            case 1:

                super.onProgressUpdate(values);

                // An interrupted wait is reported through ErrorLogger. "done" still follows, so
                // the adapters below are built from whatever the shared lists hold at that point.
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to threed of usermanger "), values[1],
                            ((CreateOneUserMan) target ).getApplicationContext(), 1);

                }
                if (values[0] == "done") {
                    // The major version is the first character of the router version, so "6.48"
                    // gives 6 and "7.12" gives 7. A non-digit first character makes parseInt
                    // throw, and an empty resource list makes get(0) throw; neither is caught in
                    // this mode.
                    int verison = Integer.parseInt(
                            AppState.resource.get(0).getVersion().substring(0, 1));
                    // Version 6 uses separate profile and customer lists. Both adapters are stored
                    // on the screen even when the profile list is empty, but they are bound to the
                    // spinners only when it has entries.
                    if (verison == 6 ) {
                        ((CreateOneUserMan) target ).profileAdapter = new MultiTypeAdapter(AppState.UMProfile, AppState.context, 10, 0);
                        ((CreateOneUserMan) target ).customerAdapter = new MultiTypeAdapter(AppState.UMCUSTOMERS, AppState.context, 17, 0);

                        if (!AppState.UMProfile.isEmpty()) {
                            ((CreateOneUserMan) target ).binding.spinnerProfum.setAdapter(((CreateOneUserMan) target ).profileAdapter);
                            ((CreateOneUserMan) target ).profileAdapter.notifyDataSetChanged();
                            ((CreateOneUserMan) target ).binding.spinnerUmCustomer.setAdapter(((CreateOneUserMan) target ).customerAdapter);
                            ((CreateOneUserMan) target ).userNameEdit.requestFocus();

                        }
                    }
                    // Version 7 has no customer list. Only the profile spinner is filled, and the
                    // customer spinner, its label and the bind option are hidden.
                    if (verison == 7  && !AppState.UMProfile7.isEmpty()) {

                        (( CreateOneUserMan ) target  ).profile7Adapter = new MultiTypeAdapter( AppState.UMProfile7,
                                AppState.context, 9, 0 );

                            ((CreateOneUserMan) target ).binding.spinnerProfum.setAdapter(((CreateOneUserMan) target ).profile7Adapter);
                            ((CreateOneUserMan) target ).binding.spinnerUmCustomer.setVisibility(View.GONE);
                            ((CreateOneUserMan) target ).binding.textUmcastomer.setVisibility(View.GONE);
                             ((CreateOneUserMan) target ).binding.rBinde.setVisibility(View.GONE);

                            (( CreateOneUserMan ) target  ).userNameEdit.requestFocus();


                    }

                }
                break;
            // Mode 2 stores a row and publishes nothing, so this branch is reached only if a
            // caller publishes by other means.
            case 2:
                super.onProgressUpdate(values);
                break;
            // Mode 3 only clears the image cache and never publishes progress.
            case 3:

                super.onProgressUpdate(values);
                break;
            case 4:

                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to threed of usermanger "), values[1],
                            ((Activity_card) target).getApplicationContext(), 1);

                }
                if (values[0] == "done") {
                   // The same first-character version rule as mode 1 picks the lists. Here any
                   // failure, such as an empty resource list or a non-digit version, is caught and
                   // shown as a log entry and toast instead of escaping from the UI thread.
                   try {
                        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                            ((Activity_card) target).sp_card_profile .setAdapter(
                                           new MultiTypeAdapter(AppState.UMProfile, AppState.context, 10, 0));
                            ((Activity_card) target).sp_card_items.setAdapter(
                                   new MultiTypeAdapter(AppState.UMCUSTOMERS, AppState.context, 17, 0));
                        }
                        else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                            ((Activity_card) target).sp_card_profile.setAdapter(
                                    new MultiTypeAdapter(AppState.UMProfile7, AppState.context, 9, 0));

                            ((Activity_card) target).sp_card_items
                                    .setVisibility(View.GONE);
                            ((Activity_card) target).bindUser_checkBox
                                    .setVisibility(View.GONE);

                           ((Activity_card) target).layoutCustomer
                                    .setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                       Log.e("TAG", "Error in call to async in prossingUpdate   " + e);
                       Toast.makeText(((Activity_card) target).getApplicationContext(),
                               "Error in call to async 16225      " + e, Toast.LENGTH_LONG).show();

                    }


                }


                break;
            case 5:
                super.onProgressUpdate(values);
                // Create More User
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to threed of usermanger "), values[1],
                            ((CreateMoreUserHotspot) target).getApplicationContext(), 1);

                }
                // Both spinners are rebuilt from the shared AppState lists whether or not a fetch
                // ran. doInBackground skips the fetch when hotspot profiles are already cached.
                if (values[0] == "done") {
                    MultiTypeAdapter profileHotspotAdapter = new MultiTypeAdapter(AppState.context,
                            AppState.USER_PROFILE_HOTSPOT, 18);
                    ((CreateMoreUserHotspot) target).profileSpinner.setAdapter(profileHotspotAdapter);

                    MultiTypeAdapter seveerHotspot = new MultiTypeAdapter(AppState.context,
                            AppState.SERVER_HOTSPOTS, 15);
                    ((CreateMoreUserHotspot) target).serverSpinner.setAdapter(seveerHotspot);

                }
                break;
            case 6:
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder(" حدثت مقاطعة للجلب "), values[1],
                            ((DisplayUserman) target ).getApplicationContext(), 1);

                }
                // "ok" is sent right after the fetch thread starts, so this message appears while
                // users are still loading. The marker itself ("ok") is what is passed as the
                // detail.
                if (values[0] == "ok") {
                    ErrorLogger.showMessage(new StringBuilder("please wait to get All User : "), values[0],
                            ((DisplayUserman) target ).getApplicationContext(), 1);

                }
                // After the fetch, the full user list is sorted and then shown with a new adapter
                // in multi-choice mode.
                if (values[0] == "done") {
                    ((DisplayUserman) target ).progressBar.setVisibility(View.GONE);
                    // Comparator.reversed is a default method available on Android only from API
                    // 24. Older devices skip the sort and show the list in the order it already
                    // has.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        List<UserEntry> users = AppState.allusermanger;
                        System.out.println("  سيتم بداء ترتيب جميع الكروت حسب تاريخ الطباعة");
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Sorts the shared list in place, in the reverse of the order
                                // UserDateComparator defines, so later readers of
                                // AppState.allusermanger also see the sorted order.
                                Collections.sort(users, new UserDateComparator((DisplayUserman) target).reversed());
                            }

                            System.out.println("تم ترتيب جميع  حسب تاريخ الاضافة");
                        } catch (Exception e) {
                            // A failing comparator is only logged, and the list is still displayed
                            // below in whatever order it was left.
                            ErrorLogger.logError(e,
                                        ErrorLogger.printError(e,
                                                new StringBuilder("Error  in DisplayUserman organaizUser "),
                                                System.out,
                                                " Error  in DisplayUserman organaizUser  "),
                                        "TAG");

                           
                        }
                    } else {
                        Log.e("TAG", "doInBackground: VERSION.SDK_INT " + Build.VERSION.SDK_INT);
                    }
                    // The count in the toast is the size of the shared list after the fetch.
                    Toast.makeText(((DisplayUserman) target ).getApplicationContext(),
                            "تم جلب اليوزرات بنجاح\n تم جلب يوزرات بعدد\t" + AppState.allusermanger.size(), Toast.LENGTH_SHORT).show();

                    ((DisplayUserman) target ).allUsersAdapter = new ReportAndUserAdapter(AppState.allusermanger, (((DisplayUserman) target ).usermanger_display ), 2);
                     ((DisplayUserman) target ).USERLstDisplayUserMan1.setAdapter(((DisplayUserman) target ).allUsersAdapter);
                    ((DisplayUserman) target ).USERLstDisplayUserMan1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                break;
            case 7:
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder("Error in call to threed of usermanger "), values[1],
                            ((HotspotSetting) target).getApplicationContext(), 1);

                }
                // Unlike mode 5, doInBackground always fetches in this mode, so both spinners are
                // built from freshly fetched lists.
                if (values[0] == "done") {

                    MultiTypeAdapter profileHotspotAdapter = new MultiTypeAdapter(AppState.context,
                            AppState.USER_PROFILE_HOTSPOT, 18);

                    (( HotspotSetting ) target).viewBinding.spinnerprofilehot.setAdapter(profileHotspotAdapter);
                    (( HotspotSetting ) target).viewBinding.editTextUser.requestFocus();
                    MultiTypeAdapter seveerHotspot = new MultiTypeAdapter(AppState.context,
                            AppState.SERVER_HOTSPOTS, 15);
                    (( HotspotSetting ) target).viewBinding.spinnerserverpro.setAdapter(seveerHotspot);
                    (( HotspotSetting ) target).viewBinding.editTextUser.requestFocus();
                }
                break;
            case 8:

                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder(" Error in call to threed of Resources "), values[1],
                            ((MainActivity)  target ).getApplicationContext(), 1);
                }
                if (values[0] == "done") {
                    MainActivity activity = (MainActivity) target;
                    // Reads the first resource entry. An empty list throws here, and nothing in
                    // this branch catches it.
                    ResourceInfo resourceInfo = AppState.resource.get(0);
                    String version = resourceInfo.getVersion();
                    // Only the first four characters of the board name are shown. A name shorter
                    // than four characters is shown whole.
                    String board = resourceInfo.boardName.substring(0,
                            Math.min(4, resourceInfo.boardName.length()));
                    activity.versionText.setText(version);
                    activity.boardText.setText(board);
                    activity.uptimeText.setText(resourceInfo.uptime);
                    // cpuLoad is shown with a percent sign; for example "12" becomes "12 %".
                    String cpuLoad = resourceInfo.cpuLoad;
                    activity.cpuText.setText(cpuLoad + " %");
                    System.out.println(cpuLoad + " this is cpu");
                    // The counters are the AppState indexes, converted to text for the labels.
                    activity.activeText.setText(AppState.ON_LINE);
                    activity.hostText.setText(AppState.HOST_USER);
                    activity.neighborText.setText(AppState.Neighbor);
                    activity.usermanCountText.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
                    activity.hotspotCountText.setText(String.valueOf(AppState.LAST_INDEX_USERHOTSPOT));
                    activity.sessionCountText.setText(String.valueOf(AppState.LAST_INDEX_SESSION));
                    // license and version notices are shown only once
                    if (!activity.noticeShown) {
                        Log.i("TAG", "GetRes: " + AppState.DATAJSON.licenseType);
                        // licenseType is compared with Objects.equals, so a null type counts as
                        // neither free nor trial and shows no license toast.
                        boolean isFree = Objects.equals(AppState.DATAJSON.licenseType, "free");
                        MainActivity self = activity.self;
                        if (isFree) {
                            Toast.makeText(self,
                                    "انت تستخدم النسخة المجانية من التطبيق " + AppState.VERSIONCODE,
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (Objects.equals(AppState.DATAJSON.licenseType, "trial")) {
                            Toast.makeText(self,
                                    "انت تستخدم النسخة التجريبية من التطبيق " + AppState.VERSIONCODE,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The flag is set before the notification and version checks, so the
                        // notices are not repeated on the next refresh even when those checks
                        // fail.
                        activity.noticeShown = Boolean.TRUE;
                        try {
                            // A null notification makes isEmpty throw, and the catch turns that
                            // into an error toast without stopping the version check. Text that
                            // trims to "null" is skipped.
                            if (!AppState.DATAJSON.notification.isEmpty()
                                    && !AppState.DATAJSON.notification.trim().equals("null")) {
                                Toast.makeText(activity.getApplicationContext(), AppState.DATAJSON.notification,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "Error get Notification \n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        try {
                            // A null lastVersion throws in intValue and is reported the same way.
                            // For example, lastVersion 42 with VERSIONCODE 40 shows the update
                            // notice, while 40 or less shows nothing.
                            if (AppState.DATAJSON.lastVersion.intValue() > AppState.VERSIONCODE) {
                                Toast.makeText(activity.getApplicationContext(),
                                        "عليك تحديث التطبيق من المتجر لكي تتوافق معك الوظائف",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "Error get LastVersion \n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Hidden after every "done", whether or not the notices were shown.
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;

            case 9:
                super.onProgressUpdate(values);
                if (values[0] == "error") {
                    ErrorLogger.showMessage(new StringBuilder(" Error in call to threed of Resources "), values[1],
                            ((MainNewActivity)  target ).getApplicationContext(), 1);
                }
                if (values[0] == "done") {
                    MainNewActivity activity = (MainNewActivity) target;
                    try {
                        // A fresh list of nine stat cards is built on each "done" and replaces the
                        // previous list and adapter. The card values come from the same AppState
                        // fields that mode 8 shows as labels.
                        activity.items = new ArrayList<>();
                        activity.items.add(new StatItem(R.drawable.ic_active, Color.parseColor("#FFA500"),
                                "النشطين Active", AppState.ON_LINE));
                        activity.items.add(new StatItem(R.drawable.ic_hosts, Color.parseColor("#8A2BE2"),
                                "المتصلين Host", AppState.HOST_USER));
                        activity.items.add(new StatItem(R.drawable.ic_neighbors, Color.parseColor("#32CD32"),
                                "الاجهزة المتصلة Neighbors", AppState.Neighbor));
                        activity.items.add(new StatItem(R.drawable.ic_user_userman, Color.parseColor("#FF1493"),
                                "كروت اليوزرمنجر User Manager Cards", String.valueOf(AppState.LAST_INDEX_USERMAN)));
                        activity.items.add(new StatItem(R.drawable.ic_user_hotspot, Color.parseColor("#1E90FF"),
                                "كروت الهوتسبوت User Hotspot Cards", String.valueOf(AppState.LAST_INDEX_USERHOTSPOT)));
                        activity.items.add(new StatItem(R.drawable.ic_sessions, Color.parseColor("#940013"),
                                "الجلسات Sessions", String.valueOf(AppState.LAST_INDEX_SESSION)));
                        // Version, CPU and uptime come from the first resource entry. If the list
                        // is empty, this line throws and the outer catch takes over: the cards
                        // added so far are never bound, but the progress bar is still hidden.
                        ResourceInfo resourceInfo = AppState.resource.get(0);
                        activity.items.add(new StatItem(R.drawable.ic_version, Color.parseColor("#FF4500"),
                                "الإصدار Version", resourceInfo.getVersion()));
                        activity.items.add(new StatItem(R.drawable.ic_cpu, Color.parseColor("#00FFFF"),
                                "الضغط على المعالج CPU", resourceInfo.cpuLoad + " %"));
                        activity.items.add(new StatItem(R.drawable.icons_uptime_96, Color.parseColor("#00FF7F"),
                                "مدة تشغيل الراوتر Uptime", resourceInfo.uptime));
                        // Setting a new adapter on each refresh replaces what the recycler view
                        // showed before.
                        activity.adapter = new CurrencyListAdapter(activity, activity.items);
                        activity.recyclerView.setAdapter(activity.adapter);
                        // The helper is attached to the stats list once, on the first load (a
                        // second attach would throw); the refresh loop starts with it.
                        if (activity.recyclerView.getOnFlingListener() == null) {
                            new LinearSnapHelper().attachToRecyclerView(activity.recyclerView);
                            activity.handler.postDelayed(activity.refreshRunnable, TimeUnit.SECONDS.toMillis(4L));
                        }
                        // license and version notices are shown only once
                        if (activity.defaultFlag) {
                            Log.i("TAG", "GetRes New: " + AppState.DATAJSON.licenseType);
                            boolean isFree = Objects.equals(AppState.DATAJSON.licenseType, "free");
                            MainNewActivity self = activity.activity;
                            if (isFree) {
                                Toast.makeText(self,
                                        "انت تستخدم النسخة المجانية من التطبيق " + AppState.VERSIONCODE,
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (Objects.equals(AppState.DATAJSON.licenseType, "trial")) {
                                Toast.makeText(self,
                                        "انت تستخدم النسخة الغير مرخصه من التطبيق " + AppState.VERSIONCODE,
                                        Toast.LENGTH_SHORT).show();
                            }
                            activity.defaultFlag = Boolean.FALSE;
                            try {
                                String notification = AppState.DATAJSON.notification;
                                // A null or empty notification shows nothing. Text that trims to
                                // "null" shows a generic error toast, and any other text is shown
                                // as is.
                                if (notification != null && !notification.isEmpty()) {
                                    if (!AppState.DATAJSON.notification.trim().equals("null")) {
                                        Toast.makeText(activity.getApplicationContext(),
                                                AppState.DATAJSON.notification, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity.getApplicationContext(),
                                                "Error Android data", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity.getApplicationContext(), "Error get Notification \n",
                                        Toast.LENGTH_LONG).show();
                                Log.d("TAG", "Error get Notification: " + e.getMessage());
                            }
                            try {
                                Integer lastVersion = AppState.DATAJSON.lastVersion;
                                // A null lastVersion is checked first here, so it shows nothing
                                // instead of an error toast. A value above VERSIONCODE asks the
                                // user to update.
                                if (lastVersion != null && lastVersion.intValue() > AppState.VERSIONCODE) {
                                    Toast.makeText(activity.getApplicationContext(),
                                            "عليك تحديث التطبيق من المتجر لكي تتوافق  معك الوظائف وتستفيد من المميزات",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity.getApplicationContext(), "Error get LastVersion1 \n",
                                        Toast.LENGTH_LONG).show();
                                Log.e("TAG", "Error get LastVersion: " + e.getMessage());
                            }
                            try {
                                Integer lastVersion = AppState.DATAJSON.lastVersion;
                                // This second check shows the up-to-date notice when lastVersion
                                // equals VERSIONCODE. With the check above, a newer, equal or
                                // older store version gives the update notice, the match notice,
                                // or nothing.
                                if (lastVersion != null && !lastVersion.equals("null")
                                        && AppState.DATAJSON.lastVersion.intValue() == AppState.VERSIONCODE) {
                                    Toast.makeText(activity.getApplicationContext(),
                                            "تطبيقك متوافق مع اخر إصدار نزل ",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity.getApplicationContext(), "Error get LastVersion2 \n",
                                        Toast.LENGTH_LONG).show();
                                Log.e("TAG", "Error get LastVersion==: " + e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building the cards or notices is only printed. The
                        // progress bar below is hidden regardless.
                        e.printStackTrace();
                    }
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;

            case 10:
                // Modes 10 and 11 use helpers that follow the same marker protocol.
                updateUserSearch(values);
                break;

            case 11:
                 updateSessionDetails(values);
                break;

            default:
                // Modes 0, 2, 3 and any unlisted value only run the base hook.
                super.onProgressUpdate(values);
                break;
        }
    }
    /**
     * Shows the result of a single-user search: version 6 results come from ONEUSERMANGER and
     * version 7 results from ONEUSERMANGER7. When both are empty, a not-found toast names the
     * searched text. In either case the progress bars are hidden and OpenUsermanCount is added to
     * the shared update fields, which are then passed to jsonResponse.updateFields.
     */
    private void updateUserSearch(Object[] values) {
        super.onProgressUpdate(values);
        if (values[0] == "error") {
           ErrorLogger.showMessage(new StringBuilder("Error in call to search of usermanger "), values[1],
                   (( SearchUserman ) target ).getApplicationContext(), 1);

        }

       if (values[0] == "done") {

       // The emptiness test covers both version lists, so a result for either version skips the
       // not-found message.
       if (AppState.ONEUSERMANGER.isEmpty() && AppState.ONEUSERMANGER7.isEmpty()) {

           Toast.makeText((( SearchUserman ) target ).getApplicationContext(),
                   "Not Found user in usermanger  " + "\t" + (( SearchUserman ) target ).searchText, Toast.LENGTH_LONG).show();


       } else {

           (( SearchUserman ) target ).progressBar .setVisibility(View.GONE);
           (( SearchUserman ) target ).progressBarUserman.setVisibility(View.GONE);

           // ErrorLogger.parseVersion on the first resource entry picks the list. 6 binds the
           // version 6 list with adapter type 2; 7 binds the version 7 list with type 1 and hides
           // the profile label. Any other value leaves the list unchanged but still sets
           // multi-choice mode.
           if (ErrorLogger.parseVersion(AppState.resource.get(0),0,1)==6 )
           {
               (( SearchUserman ) target ).userAdapter =
                       new ReportAndUserAdapter(AppState.ONEUSERMANGER, (( SearchUserman ) target ).self, 2);
                (( SearchUserman ) target ).userList
                       .setAdapter((( SearchUserman ) target ).userAdapter);

           }
           else if (ErrorLogger.parseVersion(AppState.resource.get(0),0,1)==7)
          {
              (( SearchUserman ) target ).userAdapter7 =
                      new ReportAndUserAdapter(AppState.ONEUSERMANGER7, (( SearchUserman ) target ).self, 1);
               (( SearchUserman ) target ).userList
                      .setAdapter((( SearchUserman ) target ).userAdapter7);
              (( SearchUserman ) target ).profileText.setVisibility(View.GONE);
          }

            (( SearchUserman ) target ).userList
                   .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
       }
       (( SearchUserman ) target ).progressBar .setVisibility(View.GONE);
        (( SearchUserman ) target ).progressBarUserman.setVisibility(View.GONE);

        // Runs on every "done", a not-found result included, so each completed search adds this
        // field name before the update call.
        AppState.UPDATE_FIELDS.add("OpenUsermanCount");
          AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);

       }
    }

    /**
     * Shows the sessions of one user. "error" and "ok" produce messages, and "done" binds the
     * shared SESSIONS_USER list with a new adapter of type 16.
     */
    private void updateSessionDetails(Object[] values) {
        super.onProgressUpdate(values);
        if (values[0] == "error") {
           ErrorLogger.showMessage(new StringBuilder(" حدثت مقاطعة للجلب "), values[1],
                   (( SessionUserDetailes ) target ).getApplicationContext(), 1);
       }
        if (values[0] == "ok") {
           ErrorLogger.showMessage(new StringBuilder("please wait to get All Sessions : "), values[0],
                   (( SessionUserDetailes ) target ).getApplicationContext(), 1);
       }
        if (values[0] == "done") {
           MultiTypeAdapter Sessions = new MultiTypeAdapter( AppState.SESSIONS_USER,
                   AppState.context, 16, 0);
           (( SessionUserDetailes ) target ).lstSession.setAdapter(Sessions);
       }
    }



    /**
     * Runs on the worker thread. Fetch modes block here in join until their sync thread ends and
     * send markers through publishProgress, which onProgressUpdate handles on the UI thread. Every
     * branch returns null, so onPostExecute or onCancelled receives null.
     */
    @Override
    public final Object doInBackground(Object[] objects) {

        switch (mode) {
            case 0:

                processWork();

                return null;
                
                
            case 1:
                // Fetches profiles if any of the three cached lists is empty; when all three are
                // filled, only "done" is published and the UI is built from the cache. Both
                // version 6 and version 7 lists are tested, so having only one version's lists
                // filled still triggers a fetch.
                if (AppState.UMProfile7.isEmpty() || AppState.UMProfile.isEmpty() || AppState.UMCUSTOMERS.isEmpty()) {
                    Thread thread1 = new MikrotikSyncThread(( (CreateOneUserMan)  target).userNameValue,
                            "profile");
                    thread1.start();
                    publishProgress("ok");
                    try {
                            // join blocks until the sync thread ends, so "done" is published only
                            // after it finishes. An interrupt ends the wait early, and "done" then
                            // follows with whatever the lists hold.
                            thread1.join();

                    } catch (InterruptedException e) {
                        Log.e("TAG", e + "Error in call to threed of profile UM");
                        publishProgress("error", e.getMessage());

                    }
                }
                // Published in every case, also after an error. The screen's loadTask is then
                // cancelled with interruption allowed.
                publishProgress("done");
                ( (CreateOneUserMan)  target).loadTask.cancel(true);
                return null;


            case 2:
                // The row to store is the first execute argument; running mode 2 with no argument
                // throws ArrayIndexOutOfBoundsException here.
                ReportItem2 reportItem = (ReportItem2) objects[0];
                LoaderComponents loaderComponents = (LoaderComponents) target;

                RoomDatabase database = (RoomDatabase) loaderComponents.database;

                // Room rejects a blocking transaction while a suspending one is active, and this
                // check throws before any work starts.
                database.assertNotSuspendingTransaction();
                // setTransactionSuccessful marks the transaction for commit. endTransaction in
                // finally then commits it, or rolls it back when insert threw before the mark; in
                // that case the exception still propagates out of doInBackground.
                database.beginTransaction();
                try {
                    ((EntityInsertionAdapter) loaderComponents.insertAdapter
                        ).insert(reportItem);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;

            
            case 3:
                processWork();

                return null;
           
            case 4:

                ((Activity_card) target).cardSettings = new MikrotikSyncThread("commend", "profile");
                ((Activity_card) target).cardSettings.start();
                // This mode always fetches, with no cache check, and keeps the thread in the
                // screen's cardSettings field.
                publishProgress("ok");
                try {
                    ((Activity_card) target).cardSettings.join();
                } catch (InterruptedException e) {

                    Log.e("TAG", e + "Error in call to threed of profile UM");
                    publishProgress("error", e.getMessage());
                }

                publishProgress("done");
                ((Activity_card) target).GUI_SpinnerProfileFull_ByAsync.cancel(true);
                return null;
                
            case 5:
                // Create More User
                if (AppState.USER_PROFILE_HOTSPOT.isEmpty()) {
                    (( CreateMoreUserHotspot ) target ).printHelper = new MikrotikSyncThread((( CreateMoreUserHotspot ) target ).printPath, "profileHs");
                    (( CreateMoreUserHotspot ) target ).printHelper.start();
                    publishProgress("ok");
                    try {
                        ( (CreateMoreUserHotspot)  target ).printHelper.join();
                    } catch (InterruptedException e) {

                        Log.e("TAG", e + "Error in call to threed of profile UM");
                        publishProgress("error", e.getMessage());

                    }
                }

                // Sent whether or not a fetch ran, so the screen always rebuilds its spinners.
                publishProgress("done");
                ( (CreateMoreUserHotspot)  target ).fetchTask.cancel(true);
                return null;
                
            case 6:

                // Fetches when the cached users are missing or their count differs from
                // LAST_INDEX_USERMAN. For example, 120 cached against an index of 125 triggers a
                // fetch, while 125 against 125 reuses the cache.
                if (AppState.allusermanger.isEmpty() ||
                        AppState.allusermanger.size() != AppState.LAST_INDEX_USERMAN) {
                    (( DisplayUserman ) target ).dataHolder = new MikrotikSyncThread(((DisplayUserman) target ).PREF_NAME, "userman");
                    (( DisplayUserman ) target ).dataHolder.start();
                    publishProgress("ok");
                    try {

                        ( (DisplayUserman)  target ).dataHolder.join();

                    } catch (InterruptedException e) {
                        Log.e("TAG", e + " InterruptedException Error in call to threed of usermanger");
                        publishProgress("error", e.getMessage());

                    }
                }
                publishProgress("done");
                ( (DisplayUserman)  target ).backgroundTask.cancel(true);
                return null;


            case 7:

                ( (HotspotSetting)  target ).scriptRunner =
                        new MikrotikSyncThread((( HotspotSetting ) target ).profilePath, "profileHs");
                (( HotspotSetting ) target ).scriptRunner.start();
                // This mode always fetches hotspot profiles, and it cancels no stored task after
                // "done".
                publishProgress("ok");
                try {
                    (( HotspotSetting ) target ).scriptRunner.join();
                } catch (InterruptedException e) {

                    Log.e("TAG", e + "Error in call to threed of profile UM");
                    publishProgress("error", e.getMessage());

                }

                publishProgress("done");
                return null;
            case 8:

                // Starts a sync thread with the arguments "hi" and "hi" and waits for it. Mode 8
                // in onProgressUpdate then fills the dashboard labels from AppState.
                Thread thread8 = new MikrotikSyncThread("hi", "hi");
                thread8.start();
                publishProgress("ok");
                try {
                    thread8.join();
                } catch (InterruptedException e) {
                    Log.e("TAG", e + "Error in call to threed of Resources : ");
                    publishProgress("error", e.getMessage());
                }

                publishProgress("done");

                return null;
             
            case 9:

                // Same pattern with the second argument "check". Its "done" leads to the stat
                // cards built by mode 9.
                Thread thread7 = new MikrotikSyncThread("hi", "check");
                thread7.start();
                publishProgress("ok");
                try {
                    thread7.join();
                } catch (InterruptedException e) {
                    Log.e("TAG", e + "Error in call to threed of Resources : ");
                    publishProgress("error", e.getMessage());
                }

                publishProgress("done");
                return null;
            case 10:

                // Passes the screen's searched text to the sync thread. updateUserSearch then
                // reads the results from the ONEUSERMANGER lists.
                Thread thread10 = new MikrotikSyncThread(
                        (( SearchUserman ) target ).searchText, "onUserM");
                thread10.start();
                publishProgress("ok");
                try {
                    thread10.join();
                } catch (InterruptedException e) {

                    Log.e("TAG", e + "Error in call to threed of usermanger");
                    publishProgress("error", e.getMessage());

                }

                publishProgress("done");
                ( (SearchUserman)  target ).searchTask.cancel(true);
                return null;


                // Every mode not listed above, 11 included, ends here and treats target as a
                // SessionUserDetailes. It fetches one user's sessions and then cancels the
                // screen's stored task.
                default: (( SessionUserDetailes ) target ).SesionUser = new MikrotikSyncThread((( SessionUserDetailes ) target ).userName, "Onesession");
                    (( SessionUserDetailes ) target ).SesionUser.start();
                    publishProgress("ok");
                    try {

                        ( (SessionUserDetailes)  target ).SesionUser.join();


                    } catch (InterruptedException e) {
                        Log.e("TAG", e + " Interrupted Exception Error in call to threed of one Session");
                        publishProgress("error", e.getMessage());

                    }
                    publishProgress("done");
                    ( (SessionUserDetailes)  target ).task.cancel(true);

        }

        // Reached only from the default branch, which has no return of its own.
        return null;
    }



    /**
     * Called from doInBackground for modes 0 and 3. Its switch has only a default branch, so the
     * mode does not change what it does. target must be an ActivityCardTemplets, and Glide.get
     * runs before the thread check.
     */
    public final void processWork () {
        switch (mode) {
            default:
                // clears the image disk cache, which must not run on the main thread
                Glide glide = Glide.get(((ActivityCardTemplets) target).getApplicationContext());
                // A call from the UI thread ends here with IllegalArgumentException.
                // doInBackground runs on a worker thread, so the normal path passes this check.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                glide.clearDiskCache();
        }
    }

    /**
     * Every mode only delegates here, since all UI updates happen on the "done" progress marker.
     */
    @Override
    public final void onPostExecute(Object o) {
        switch (mode) {
            default:
                super.onPostExecute(o);
                break;

        }
    }



    /**
     * Runs instead of onPostExecute once the task has been cancelled, as the fetch modes do
     * through the owner's stored task. It only delegates.
     */
    @Override
    public final void onCancelled(Object o) {
        switch (mode) {
            default:
                super.onCancelled(o);
        }
    }
}
