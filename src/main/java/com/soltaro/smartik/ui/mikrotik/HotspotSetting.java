/*
 * Builds a hotspot settings screen from a layout and adds one hotspot user to a router from the
 * values entered or selected on that screen. onCreate inflates the layout, checks that each view
 * exists and wraps them in viewBinding. It then hides most views and fills the profile and server
 * spinners from cached AppState lists, or starts profileTask when either list is empty.
 * btnAddUSerHotspot reads the selected profile and server plus the typed user name and password,
 * and looks up limit, validity and price values in the AppState caches chosen by the router's
 * major version (6 or 7). It then builds a quoted add-user command and runs it on a
 * MikrotikSyncThread from a worker thread, reporting the outcome on the main thread through the
 * shared AppState.result field.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.adapter.MultiTypeAdapter;
import app.async.BackgroundTask;
import app.async.ErrorLogger;
import binding.HotspotSettingBinding;
import app.listeners.ButtonClickListener;
import app.model.HotspotServer;
import app.model.HotspotUserProfile;
import app.model.LimitV6;
import app.model.LimitV7;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ProfileLimitation;
import app.model.ProfileLimitation7;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HotspotSetting extends BaseActivity {

    public final String profilePath = "/tool/user-manager/profile/print";
    /**
     * Holds the last command built by btnAddUSerHotspot; it is overwritten on each add and passed
     * to the MikrotikSyncThread created for that add.
     */
    public String command = "";
    /**
     * A new runner replaces this one on every add, so it only refers to the most recent command's
     * thread.
     */
    public MikrotikSyncThread scriptRunner;
    /**
     * Kept as a field rather than a local so the callback posted to the main thread can still read
     * it after the worker finishes; a later click overwrites it.
     */
    public String userName;
    /**
     * Trimmed text from the password box; when that text is empty btnAddUSerHotspot replaces it
     * with two quote characters, and the share step looks for that value.
     */
    public String password = "";
    /**
     * Started at most once from onCreate, and only when the cached profile or server list is
     * empty; getStatus and execute follow AsyncTask's rules, so the task can run only once per
     * instance.
     */
    public final BackgroundTask profileTask = new BackgroundTask(this, 7);

    /**
     * Assigned in onCreate and null before it, so btnAddUSerHotspot and the posted callbacks
     * depend on onCreate having completed.
     */
    public HotspotSettingBinding viewBinding;

    public HotspotSetting() {
        // A second task is created but never kept
        new BackgroundTask(this, 7);
    }

    /**
     * Runs on the UI thread: the early checks and all cache lookups happen synchronously, and only
     * the router call and its wait move to a separate thread. It returns after a toast when either
     * cached list is empty, without building a command.
     */
    public void btnAddUSerHotspot(View v) {
        // Checked before the server list, so when both lists are empty only this message appears.
        if (AppState.USER_PROFILE_HOTSPOT.isEmpty())  {
            Toast.makeText(getApplicationContext(), "لا يوجد لديك باقات هوتسبوت\n", Toast.LENGTH_LONG).show();
            return;
        } else {
            HotspotUserProfile up = (HotspotUserProfile) viewBinding.spinnerprofilehot.getSelectedItem();
        }
        if (AppState.SERVER_HOTSPOTS.isEmpty()) {
            Toast.makeText(getApplicationContext(), "الراوتر ليس توزيع\n", Toast.LENGTH_LONG).show();
            return;
        }else {
            boolean SharedUsrs = viewBinding.rBinde.isChecked();
            HotspotServer se = (HotspotServer) viewBinding.spinnerserverpro.getSelectedItem();
            // The casts assume the spinner adapters hold HotspotUserProfile and HotspotServer
            // items, as onCreate sets up from the AppState lists.
            String prof = ((HotspotUserProfile) viewBinding.spinnerprofilehot.getSelectedItem()).name.trim();
            String SerVer = ((HotspotServer) viewBinding.spinnerserverpro.getSelectedItem()).name.trim();
            userName = viewBinding.editTextUser.getText().toString().trim();
            password = viewBinding.editTpass.getText().toString().trim();
            // Limitation name looked up below. It starts null and is the key for the transfer and
            // uptime lookups that follow.
            String prfoleMik =null;
            //Profile name
            try {
                Log.e("TAG", "getSetLimitation: naaaaaaaaaame " + prfoleMik);
                // Only the first character of the version string is read as the major version. A
                // string starting with 6 selects the v6 lists, one starting with 7 selects the v7
                // lists, and any other first digit leaves the value null. An empty resource list
                // or a non-digit first character throws and lands in the catch below.
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                    Iterator<ProfileLimitation> iterator = AppState.UMProfleLimitation.iterator();
                    while (iterator.hasNext()) {
                        ProfileLimitation profileLimitation = iterator.next();
                        if (profileLimitation.profile.equals(null)) {
                            prfoleMik = profileLimitation.limitation.toString();
                            break;
                        }
                    }
                }else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                    Iterator<ProfileLimitation7> iterator = AppState.UMProfleLimitation7.iterator();
                    while (iterator.hasNext()) {
                        ProfileLimitation7 profileLimitation = iterator.next();
                        String profile = profileLimitation.profile;
                        String limitation = profileLimitation.limitation;
                        if (profile != null && profile.equals(null)) {
                            Log.e("TAG", "getSetLimitation: "+  limitation);

                            prfoleMik = limitation.toString();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error in AskingHotspotClass Fun getSetLimitation() : ");
                ErrorLogger.log(ex, stringBuilder, printStream);
            }
//////////////Transfer_limits
            String Transfer_limits = null;
            // Finds the first limitation whose name equals prfoleMik and takes its transfer limit;
            // the first match wins, and no match leaves the value null.
            try {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                    Iterator<LimitV6> iterator = AppState.UMlimitation.iterator();
                    while (iterator.hasNext()) {
                        LimitV6 limit = iterator.next();
                        if (limit.name.equals(prfoleMik)) {
                            Transfer_limits = limit.transferLimit.toString();
                            break;
                        }
                    }
                }else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                    Iterator<LimitV7> iterator = AppState.UMlimitation7.iterator();
                    while (iterator.hasNext()) {
                        LimitV7 profileItem = iterator.next();

                        Log.e("TAG", "getTransfer_limits : " + profileItem.transferLimit);
                        if (profileItem.name.equals(prfoleMik)) {
                            Transfer_limits = profileItem.transferLimit.toString();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error in one user hotspot Fun getTransfer_limit() : ");
                ErrorLogger.log(ex, stringBuilder, printStream);
            }
///////////Uptime_limits
            String Uptime_limits = null;
            // Same name match as the transfer lookup above, but takes the uptime limit.
            try {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                    Iterator<LimitV6> iterator = AppState.UMlimitation.iterator();
                    while (iterator.hasNext()) {
                        LimitV6 limit = iterator.next();
                        if (limit.name.equals(prfoleMik)) {
                            Uptime_limits = limit.uptimeLimit.toString();
                            break;
                        }
                    }
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                    Iterator<LimitV7> iterator = AppState.UMlimitation7.iterator();
                    while (iterator.hasNext()) {
                        LimitV7 profileItem = iterator.next();

                        if (profileItem.name.equals(prfoleMik)) {
                            Uptime_limits = profileItem.uptimeLimit.toString();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error in one user hotspot run getUptime_limit() : ");
                ErrorLogger.log(ex, stringBuilder, printStream);
            }
////////////limits getTransfer_limit(
            String getTransfer_limit = null;
            // Despite its name, this variable receives the profile's validity value, not a
            // transfer limit.
            try {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                    Iterator<ProfileItem2> iterator = AppState.UMProfile.iterator();
                    while (iterator.hasNext()) {
                        ProfileItem2 profileItem2 = iterator.next();
                        if (profileItem2.name.equals(null)) {
                            getTransfer_limit = profileItem2.validity.toString();
                            break;
                        }
                    }
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                    Iterator<ProfileItem> iterator = AppState.UMProfile7.iterator();
                    while (iterator.hasNext()) {
                        ProfileItem profileItem7 = iterator.next();
                        if (profileItem7.name.equals(null)) {
                            getTransfer_limit = profileItem7.validity.toString();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error in one user hotspot run getTransfer_limit() : ");
                ErrorLogger.log(ex, stringBuilder, printStream);
            }
///////getPrice()
            String getPrice = null;
            // The v6 branch compares the profile's nameForUsers, while the v7 branch compares
            // name; each takes the first match's price.
            try {
                if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                    Iterator<ProfileItem2> iterator = AppState.UMProfile.iterator();
                    while (iterator.hasNext()) {
                        ProfileItem2 profileItem2 = iterator.next();
                        if (profileItem2.nameForUsers.equals(null)) {
                            getPrice = profileItem2.price.toString();
                            break;
                        }
                    }
                } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                    Iterator<ProfileItem> iterator = AppState.UMProfile7.iterator();
                    while (iterator.hasNext()) {
                        ProfileItem profileItem7 = iterator.next();
                        if (profileItem7.name.equals(null)) {
                            getPrice = profileItem7.price.toString();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error in one user hotspot run Fun getPrice() : ");
                ErrorLogger.log(ex, stringBuilder, printStream);
            }


            Log.e("TAG", "btnAddUSerHotspot: Transfer_limits=" + Transfer_limits + " UptimeLimits=" + Uptime_limits + " limits=" + getTransfer_limit + " Price=" + getPrice + " prof= null");
            Log.e("TAG", "DATE btnAddUSerHotspot: " + AppState.DateMikrotikFormat+"#"+AppState.info.get(0).date+"%");

            // convertDateFormat rewrites a two-digit month as an English three-letter
            // abbreviation, keeping day and year.
            Log.e("TAG", "DATE btnAddUSerHotspot convertDateFormat: " + convertDateFormat(AppState.DateMikrotikFormat)
                    + "#" + AppState.info.get(0).date + "%");
            // Captures the trimmed password before the empty-value replacement. The command then
            // gets an empty quoted value, while the field keeps the placeholder for the share
            // check.
            String passwordValue = password;
            if (password.isEmpty()) {
                password = "\"\"";
            }
            // Each value goes through quoteScriptValue. For example, user a"b, profile default,
            // server hs1 and an empty password give: /ip/hotspot/user/add name="a\"b"
            // profile="default" server="hs1" password="".
            command = "/ip/hotspot/user/add name=" + quoteScriptValue(userName)
                    + " profile=" + quoteScriptValue(prof)
                    + " server=" + quoteScriptValue(SerVer)
                    + " password=" + quoteScriptValue(passwordValue);


            scriptRunner = new MikrotikSyncThread(command, "runScript");
            // The join happens on this extra thread so the UI thread is never blocked while the
            // router call runs.
            new Thread(() -> {
                scriptRunner.start();
                try {
                    // Waits on this background thread until the router call finishes; the outcome
                    // is shown on the main thread. Success is taken to mean AppState.result is
                    // still null afterwards, so the state left by a previous call matters.
                    scriptRunner.join();
                    // Views and toasts must be touched on the main thread, so the result is
                    // handled through a Handler bound to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (AppState.result == null) {
                            viewBinding.editTextUser.setText(null);
                            viewBinding.editTpass.setText(null);

                            // The shared counter advances only on success, never on the error or
                            // interrupt paths.
                            AppState.LAST_INDEX_USERHOTSPOT++;
                            Toast.makeText(getApplicationContext(), "Success تم إضافة المستخدم " + userName + "  بنجاح  ", Toast.LENGTH_LONG).show();
                            Log.e("TAG", "Success تم إضافة المستخدم " + userName + "بنجاح");
                            viewBinding.rBinde.setChecked(false);


                            // Creating an implicit intent
                            Intent intent = new Intent(Intent.ACTION_SEND);

                            // Setting intent type as text to share
                            intent.setType("text/plain");

                            // Adding text to share
                            String shareBody = userName;

                            Log.e("TAG", "btnAddUSerHotspot password.length: " +password.length() );
                            // The placeholder assigned above is the same string literal, so this
                            // reference comparison skips it. A typed password is a different
                            // object and is appended on a second line after the user name.
                            if (password.trim().length() >= 1 && password != "\"\"") {
                                shareBody=  shareBody +"\n  "+ password;
                            }

                            // Adding subject of the text
                            String shareSubject = "مشاركة وارسال";
                            // Adding the text to share using putExtra.
                            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                            // Showing the user app selection dialog box.
                            String getDefaultShareTitle = "ارسال عبر";

                            // createChooser shows the app picker every time instead of reusing a
                            // default share target.
                            startActivity(Intent.createChooser(intent, getDefaultShareTitle));

                        } else {

                            // On failure the input boxes are still cleared, and AppState.result is
                            // reset afterwards so the next add's null check starts clean.
                            viewBinding.editTextUser.setText(null);
                            viewBinding.editTpass.setText(null);
                            Toast.makeText(getApplicationContext(), "خطاء في الاسكريبت\n" + AppState.result, Toast.LENGTH_LONG).show();
                            Log.e("TAG", "Error in added " + AppState.result);
                            AppState.result = null;
                        }
                    });
                } catch (InterruptedException m) {
                    // The RuntimeException is thrown inside the posted runnable, so it surfaces on
                    // the main thread rather than on this worker thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(getApplicationContext(), "خطاء التالي\n" + AppState.result, Toast.LENGTH_LONG).show();
                        Log.e("TAG", "Error in Add one user hotspot");
                        AppState.result = null;
                        throw new RuntimeException(m.getMessage());
                    });
                }
            }).start();
        }
    }



    /**
     * Wraps the value in double quotes and escapes each backslash, quote, dollar sign and question
     * mark with a backslash; newline, carriage return and tab become \n, \r and \t. For example,
     * ab$c becomes "ab\$c" and an empty string becomes "". The input must be non-null, which holds
     * here because callers pass trimmed text.
     */
    private static String quoteScriptValue(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                case '"':
                case '$':
                case '?':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Parses the input as MM/dd/yyyy and reformats it as MMM/dd/yyyy with English month names. A
     * ParseException prints a stack trace and returns the input unchanged. A null input throws
     * from parse instead, because only ParseException is caught.
     */
    private String convertDateFormat(String enteredDate) {
        Log.e("TAG", "Value convertDateFormat: " + enteredDate);
        String originalFormat = "MM/dd/yyyy";
        String convertedFormat = "MMM/dd/yyyy";

        // Parsing is lenient by default, so an out-of-range month such as 13 rolls into January of
        // the next year instead of failing. Both formatters are created per call, which avoids
        // sharing SimpleDateFormat across threads.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat(originalFormat, Locale.ENGLISH);
        SimpleDateFormat convertedDateFormat = new SimpleDateFormat(convertedFormat, Locale.ENGLISH);

        try {
            Date date = originalDateFormat.parse(enteredDate);
            String convertedDate = convertedDateFormat.format(date);
            return convertedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return enteredDate;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root is later cast to ScrollView, so the layout's root
        // element must be a ScrollView or the cast throws ClassCastException.
        View rootView = getLayoutInflater().inflate(R.layout.activity_create_one_user_hotspot, null, false);
        // Every view of the layout must be present; the first missing one is reported by name
        int id;
        // Each check sets id before looking the view up, so a break leaves id naming the missing
        // view. The exception at the end uses it, while the normal path returns before reaching
        // it.
        missingView:
        {
            id = R.id.SAVE;
            Button save = (Button) rootView.findViewById(id);
            if (save == null) {
                break missingView;
            }
            id = R.id.Save_setting;
            Button saveSetting = (Button) rootView.findViewById(id);
            if (saveSetting == null) {
                break missingView;
            }
            id = R.id.editTextUser;
            EditText editTextUser = (EditText) rootView.findViewById(id);
            if (editTextUser == null) {
                break missingView;
            }
            id = R.id.editTpass;
            EditText editTpass = (EditText) rootView.findViewById(id);
            if (editTpass == null) {
                break missingView;
            }
            id = R.id.headr;
            TextView headr = (TextView) rootView.findViewById(id);
            if (headr == null) {
                break missingView;
            }
            id = R.id.imageView;
            // This view is only checked for presence; it is not passed into the binding.
            if ((ImageView) rootView.findViewById(id) == null) {
                break missingView;
            }
            id = R.id.nameuser;
            TextView nameuser = (TextView) rootView.findViewById(id);
            if (nameuser == null) {
                break missingView;
            }
            id = R.id.password;
            TextView passwordLabel = (TextView) rootView.findViewById(id);
            if (passwordLabel == null) {
                break missingView;
            }
            id = R.id.rBinde;
            CheckBox rBinde = (CheckBox) rootView.findViewById(id);
            if (rBinde == null) {
                break missingView;
            }
            id = R.id.rZero;
            CheckBox rZero = (CheckBox) rootView.findViewById(id);
            if (rZero == null) {
                break missingView;
            }
            id = R.id.serverPro;
            TextView serverPro = (TextView) rootView.findViewById(id);
            if (serverPro == null) {
                break missingView;
            }
            id = R.id.spinnerProfum;
            Spinner spinnerProfum = (Spinner) rootView.findViewById(id);
            if (spinnerProfum == null) {
                break missingView;
            }
            id = R.id.spinnerprofilehot;
            Spinner spinnerprofilehot = (Spinner) rootView.findViewById(id);
            if (spinnerprofilehot == null) {
                break missingView;
            }
            id = R.id.spinnerserverpro;
            Spinner spinnerserverpro = (Spinner) rootView.findViewById(id);
            if (spinnerserverpro == null) {
                break missingView;
            }
            id = R.id.textView;
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView == null) {
                break missingView;
            }
            id = R.id.txtuserprofile;
            TextView txtuserprofile = (TextView) rootView.findViewById(id);
            if (txtuserprofile == null) {
                break missingView;
            }
            ScrollView root = (ScrollView) rootView;
            viewBinding = new HotspotSettingBinding(root, save, saveSetting, editTextUser, editTpass, headr,
                    nameuser, passwordLabel, rBinde, rZero, serverPro, spinnerProfum, spinnerprofilehot,
                    spinnerserverpro, textView, txtuserprofile);
            setContentView(root);

            // Hides the user-entry fields, the server spinner and the add button, leaving the
            // profile spinner, SaveSetting and rZero visible. btnAddUSerHotspot still reads the
            // hidden fields.
            viewBinding.spinnerProfum.setVisibility(View.GONE);
            viewBinding.spinnerserverpro.setVisibility(View.GONE);
            viewBinding.editTextUser.setVisibility(View.GONE);
            viewBinding.editTpass.setVisibility(View.GONE);
            viewBinding.editTpass.setVisibility(View.GONE);
            viewBinding.rBinde.setVisibility(View.GONE);

            viewBinding.headr.setText("إدارة اسكربتات نظام الهوتسبوت");
            viewBinding.nameuser.setText("هنا يتم ادارة الاسكربتات الخاصه بالهوتسبوت \n" +
                    "تتم هذه العمليه مره واحدة فقط عندما تريد الطباعة عبر الهوتسبوت اول مره");
            viewBinding.txtuserprofile.setText("تحديد بروفايل");
            viewBinding.password.setVisibility(View.GONE);
            viewBinding.serverPro.setVisibility(View.GONE);
            viewBinding.textView.setVisibility(View.GONE);
            viewBinding.SAVE.setVisibility(View.GONE);

            viewBinding.SaveSetting.setVisibility(View.VISIBLE);
            viewBinding.rZero.setVisibility(View.VISIBLE);

            viewBinding.SaveSetting.setOnClickListener(new ButtonClickListener(3, this));
            // Either empty cache triggers the background load, and both spinners are then left
            // without adapters. Only when both lists are present are the adapters built from the
            // cached AppState lists.
            if (AppState.USER_PROFILE_HOTSPOT.isEmpty()
                    || AppState.SERVER_HOTSPOTS.isEmpty()) {
                try {
                    // AsyncTask throws IllegalStateException on a second execute, so the task is
                    // started only while it is still PENDING.
                    if (profileTask.getStatus() == AsyncTask.Status.PENDING){
                        profileTask.execute();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "Error in call to threed in onCreat   "+e.getMessage());
                    Toast.makeText(getApplicationContext(), "Error in call to threed but      " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }else {

                List<HotspotUserProfile>m=AppState.USER_PROFILE_HOTSPOT;
                MultiTypeAdapter adapter = new MultiTypeAdapter(this,m,18);
                viewBinding.spinnerprofilehot.setAdapter(adapter);
                viewBinding.editTextUser.requestFocus();


                List<HotspotServer>m2 =AppState.SERVER_HOTSPOTS;
                MultiTypeAdapter adapter2 = new MultiTypeAdapter(this,m2,15);
                viewBinding.spinnerserverpro.setAdapter(adapter2);
                viewBinding.editTextUser.requestFocus();

            }
            return;
        }
        // Reached only through a break from the labeled block; getResourceName reports the missing
        // view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
