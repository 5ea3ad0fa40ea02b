/*
 * Screen for pending temporary user-manager entries. onCreate fetches router profiles when the
 * shared AppState profile lists are empty. It then picks spinner and list adapters by the router's
 * major version, 6 or 7, and by a saved sync flag. eddProfile asks for confirmation through
 * ScriptDialogClickListener. runScript sends a script-add command on a ScriptCommandThread, then
 * on the main thread updates the status of each AppState.allusermanger entry whose name appears in
 * AppState.stringArrayList. All working data lives in static AppState fields that other screens
 * share, and onDestroy empties the two pending temp-user lists.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MultiTypeAdapter;
import app.adapter.ReportAndUserAdapter;
import app.adapter.UserListAdapter;
import app.model.UserEntry;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.ScriptCommandThread;

import com.Soltaro.smartik.R;

public class TempUserEdit extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;
    public Spinner profileSpinner;
    public Spinner customerSpinner;
    public CheckBox bindCheckBox;
    /**
     * Loaded from the SyncDB preferences in onCreate. When true, version 6 shows the DB-backed
     * list, and version 7 leaves the temp list without an adapter.
     */
    public boolean syncEnabled;
    public ListView tempUserList;

    public void reset_counters(View view) {
    }

    /**
     * The positive button gets ScriptDialogClickListener mode 1 and the negative button mode 0,
     * both bound to this activity.
     */
    public void eddProfile(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(getString(R.string.alirt_exits));
        builder.setMessage(getString(R.string.alirt_Conferm_ok)).setCancelable(true).setPositiveButton(R.string.yes, new ScriptDialogClickListener(this, 1)).setNegativeButton(R.string.No, new ScriptDialogClickListener(this, 0));
        Dialog dialog = builder.create();
        // The dialog is not shown while the activity is finishing, because showing it over a
        // window being torn down can throw a window-token error.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Waits on a background thread until the script thread ends; the outcome is shown on the
     * main thread, which still sleeps one more second there on success, so the UI is frozen
     * for that second.
     */
    public final void runScript(String scriptName) {
        // The outer thread exists so that the join below blocks a background thread and not the
        // main thread.
        new Thread(() -> {
            try {
                // The command prefix is fixed; only scriptName varies between calls and is passed
                // as the thread's second argument.
                Thread scriptThread = new ScriptCommandThread("/system/script/add name=ArafatScript ", scriptName);
                scriptThread.start();
                // join ensures that AppState.result and result_ok are read only after the script
                // thread has finished.
                scriptThread.join();
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A null AppState.result counts as success for this first toast only;
                    // result_ok is checked separately in the later post.
                    if (AppState.result == null) {
                        Toast.makeText(getApplicationContext(), "Done\nتمت  ", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (InterruptedException e) {
                // After an interruption the error toast is posted, but control still continues to
                // the result_ok post below.
                new Handler(Looper.getMainLooper()).post(() -> {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "close\nخطاء في تنفيذ الاسكربت\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }

            // This post runs on every path, whether the join returned normally or was interrupted.
            new Handler(Looper.getMainLooper()).post(() -> {
                // ✅ نجاح إنشاء المستخدمين
                if (AppState.result_ok) {
                    Log.e("TAG", "runScript: " + AppState.result_ok.toString());
                    Toast.makeText(getApplicationContext(), "Done\nتمت الاضافة بنجاح", Toast.LENGTH_LONG).show();

                    // 🔹 تحديث حالة الكروت المضافة
                    for (int i = 0; i < AppState.stringArrayList.size(); i++) {
                        for (UserEntry db : AppState.allusermanger) {
                            if (Objects.equals(db.name, AppState.stringArrayList.get(i))) {
                                // By operator precedence this reads (profile set and lastSeen
                                // null) or status already equal to that literal; either case sets
                                // that literal and skips the rest.
                                if (db.actualProfile != null && db.lastSeen == null || Objects.equals(db.status, "انتظار")) {
                                    db.status = "انتظار";
                                    continue;
                                }
                                String newStatus;
                                // An entry with no profile but a lastSeen value fails this test
                                // and takes the status assigned in the else branch at the end.
                                if (db.actualProfile != null || db.lastSeen == null) {
                                    String profileState = db.actualProfile;
                                    // A profile equal to this literal ends with the same status
                                    // literal as the outer else branch.
                                    if (!Objects.equals(profileState, "انتهى الرصيد")) {
                                        // With both profile and lastSeen present, the entry gets
                                        // this status literal.
                                        if (profileState != null && db.lastSeen != null) {
                                            newStatus = "نشط";
                                        } else {
                                            if (db.actualProfile == null && db.lastSeen != null) {
                                                db.actualProfile = "انتهى الرصيد";
                                                continue;
                                            }
                                            // Both fields null gives this separate status literal;
                                            // otherwise disabled equal to "true" decides the next
                                            // status.
                                            if (db.actualProfile == null && db.lastSeen == null) {
                                                newStatus = "خطاء البروفايل";
                                            } else if (Objects.equals(db.disabled, "true")) {
                                                newStatus = "معطل";
                                            } else {
                                                if (db.actualProfile == null) {
                                                    continue;
                                                }
                                                newStatus = "نشط ومتصل الآن";
                                            }
                                        }
                                    } else {
                                        newStatus = "مستخدم";
                                    }
                                } else {
                                    newStatus = "مستخدم";
                                }
                                // The continue paths above skip this write, so those entries keep
                                // whatever status they were given there.
                                db.status = newStatus;
                            }
                        }
                    }

                    // 🔹 تفريغ القوائم بعد النجاح
                    AppState.stringArrayList.clear();
                    AppState.TEMP_USER_ADD_PROFILE.clear();
                    AppState.result_ok = false;


                    try {
                        Thread.sleep(1000);

                        // finish is reached only if the sleep is not interrupted; an interruption
                        // leaves the screen open.
                        finish();  // ✅ إغلاق الـ Activity هنا

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Shown whenever result_ok is false, which also covers the case where the join
                    // was interrupted.
                    Toast.makeText(getApplicationContext(), "Error\nخطاء اما قد تمت الاضافة او .مدري", Toast.LENGTH_LONG).show();

                }
            });
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_user_edit);
        profileSpinner = findViewById(R.id.spinnerT);
        customerSpinner = findViewById(R.id.spinner_umCustomer);
        bindCheckBox = findViewById(R.id.rBindeT);
        tempUserList = findViewById(R.id.lstTemp_user);
        try {
            // A missing preference defaults to false, which selects the non-sync adapters.
            syncEnabled = getSharedPreferences("SyncDB", MODE_PRIVATE).getBoolean("syncState", false);
            // Profiles are fetched only when either shared profile list is empty; the join holds
            // onCreate until the fetch thread ends.
            if (AppState.UMProfile.isEmpty() || AppState.UMProfile7.isEmpty()) {
                Thread tgetPrf = new MikrotikSyncThread("/tool/user-manager/profile/print", "profile");
                tgetPrf.start();
                try {
                    tgetPrf.join();
                    Log.e("TAG", "GET PROFILEs   ");
                } catch (InterruptedException e) {
                    Log.e("TAG", "Error in call profile   " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Errorrrrrr in get profile" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            // the first digit of the version selects the user-manager layout (6 or 7)
            if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 6) {
                MultiTypeAdapter adp = new MultiTypeAdapter(AppState.UMProfile, this, 10, 0);
                profileSpinner.setAdapter(adp);
                MultiTypeAdapter adpC = new MultiTypeAdapter(AppState.UMCUSTOMERS, this, 17, 0);
                customerSpinner.setAdapter(adpC);
                // Version 6 lists TEMP_USER_ADD_PROFILE through ReportAndUserAdapter without sync,
                // or TEMP_USER_ADD_PROFILE_DB through UserListAdapter with sync.
                tempUserList.setAdapter(!syncEnabled ? new ReportAndUserAdapter(AppState.TEMP_USER_ADD_PROFILE, this, 2) : new UserListAdapter(this, AppState.TEMP_USER_ADD_PROFILE_DB));
            } else if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)) == 7) {
                MultiTypeAdapter adp = new MultiTypeAdapter(AppState.UMProfile7, this, 9, 0);
                profileSpinner.setAdapter(adp);
                // Version 7 hides the customer spinner and the bind checkbox, which only the
                // version 6 branch fills.
                customerSpinner.setVisibility(View.GONE);
                bindCheckBox.setVisibility(View.GONE);
                // With sync on, onCreate returns here and the version 7 temp list gets no adapter.
                if (syncEnabled) {
                    return;
                }
                tempUserList.setAdapter(new ReportAndUserAdapter(AppState.TEMP_USER_ADD_PROFILE7, this, 1));
            }
        } catch (Exception e2) {
            // This also catches an empty AppState.resource, an empty version string and a
            // non-digit first character, each of which throws before any adapter is set.
            Log.e("TAG", "Error in call to threed in on TempUSerEdit  " + e2.getMessage());
            Toast.makeText(getApplicationContext(), "Errorrrrrr get profile \n" + e2.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The shared pending lists are emptied so that a later visit to this screen starts with no
        // leftover entries.
        AppState.TEMP_USER_ADD_PROFILE.clear();
        AppState.TEMP_USER_ADD_PROFILE7.clear();
    }
}
