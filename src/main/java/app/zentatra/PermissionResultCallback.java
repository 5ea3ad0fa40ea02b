/*
 * Turns the granted-or-denied answer of a runtime permission request into the requesting screen's
 * next step, and also serves as a database callback that runs one SQL statement. On the permission
 * path, onActivityResult casts target to the activity that matches kind and casts result to
 * Boolean. A grant then either starts follow-up work (a service, PDF storage set-up, a stored
 * operation, a progress bar) or only logs. A denial logs and, on most screens, shows a snackbar
 * whose action goes to a per-screen listener, often with a long toast as well. Both fields are set
 * once and never change.
 */
package app.zentatra;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.appcompat.widget.SettingsActionClickListener;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.services.ServiceCreateOneUser;
import com.soltaro.smartik.ui.mikrotik.ActivityDetailUserHotspot;
import com.soltaro.smartik.ui.mikrotik.ActivitySetPos;
import com.soltaro.smartik.ui.mikrotik.Activity_card;
import com.soltaro.smartik.ui.mikrotik.CreateMoreUserHotspot;
import com.soltaro.smartik.ui.mikrotik.DatabaseCards;
import com.soltaro.smartik.ui.mikrotik.DisplayHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayUserman;
import com.soltaro.smartik.ui.mikrotik.DisplayUsermanDB;
import com.soltaro.smartik.ui.mikrotik.ReportActivity;
import com.soltaro.smartik.ui.mikrotik.ReportActivityDB;
import com.soltaro.smartik.ui.mikrotik.TransferReportActivity;
import com.soltaro.smartik.ui.mikrotik.OpenAppSettingsClickListener;
import com.soltaro.smartik.ui.mikrotik.AppSettingsClickListener;
import com.soltaro.smartik.ui.mikrotik.SettingsOpenClickListener;
import com.soltaro.smartik.ui.mikrotik.SetPosSettingsClickListener;
import com.soltaro.smartik.ui.mikrotik.PermissionSettingsClickListener;
import com.soltaro.smartik.ui.mikrotik.AppSettingsClickListener2;
import com.soltaro.smartik.ui.mikrotik.OpenAppSettingsClickListener2;
import com.soltaro.smartik.ui.mikrotik.AppSettingsClickListener3;
import com.soltaro.smartik.ui.mikrotik.UsermanSettingsClickListener;

import app.snackbar.SnackbarHelper;

/**
 * Shared callback whose role depends on which interface calls it: kind picks the screen in
 * onActivityResult, and target is that screen's activity, or a SQL string for apply.
 */
public final class PermissionResultCallback implements Function, ActivityResultCallback {
    /**
     * Values 2 to 12 each select one screen. Any other value, including 0 or a negative, reaches
     * the default branch and is treated as the transfer report screen.
     */
    public final int kind;
    /**
     * Nothing checks this field at construction, so a target that does not match kind fails only
     * when the callback runs. The same holds for a non-String target given to apply.
     */
    public final Object target;

    /**
     * Only onActivityResult reads kind; apply ignores it and relies on target alone.
     */
    public PermissionResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // The kind selects which screen's permission result is being handled.
    @Override
    public final void onActivityResult(Object result) {
        // Every branch unboxes result inside an if, so result must be a non-null Boolean. A null
        // result throws NullPointerException before any logging or UI work.
        switch (this.kind) {
            case 2: {
                // The grant path on this screen depends on the activity's pendingText, which must
                // be filled before the permission request is launched.
                CreateOneUserMan activity = (CreateOneUserMan)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = CreateOneUserMan.REQUEST_CODE;
                String message;
                if (isGranted) {
                    // A pendingText of zero or one character means there is nothing to send. In
                    // that case the grant returns silently and skips both the service and the log
                    // line: "" or "x" stop here, while "ab" continues.
                    if (activity.pendingText.length() <= 1) {
                        return;
                    }
                    // The explicit intent names the service class and hands it the pending text
                    // under the key commendsend, so the reading side has to use that exact
                    // spelling.
                    Intent intent = new Intent(activity.getApplicationContext(), ServiceCreateOneUser.class);
                    intent.putExtra("commendsend", activity.pendingText);
                    // startForegroundService exists only from API 26; below that the service is
                    // started as a plain one.
                    if (Build.VERSION.SDK_INT >= 26) {
                        // On API 26 and later, a service started this way is expected to promote
                        // itself to the foreground soon after it starts, or the system stops it.
                        ContextCompat.startForegroundService(activity, intent);
                    } else {
                        activity.startService(intent);
                    }
                    message = "one um start process first time ";
                } else {
                    // A denial on this screen only logs. There is no snackbar or toast, so the
                    // user sees no feedback.
                    message = "stop process one um";
                }
                Log.e("TAG", message);
                break;
            }
            case 3: {
                // Neither outcome changes any state here: a grant only logs, and a denial only
                // prompts the user.
                ActivityDetailUserHotspot activity = (ActivityDetailUserHotspot)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = ActivityDetailUserHotspot.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "start proc time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop pU ess \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // The snackbar is anchored through the activity's binding rather than
                    // findViewById, so binding must already be set when the result arrives. The
                    // snackbar is then handed to its own action listener together with the
                    // activity.
                    SnackbarHelper snackbar = SnackbarHelper.make(activity.binding.contentLayout, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new AppSettingsClickListener(activity, snackbar, 1));
                    snackbar.show();
                    // The medit string is shown as a long toast next to the snackbar, so a denial
                    // produces two messages at once.
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                ActivitySetPos activity = (ActivitySetPos)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = ActivitySetPos.REQUEST_CODE;
                if (isGranted) {
                    // A grant on this screen starts nothing and only logs.
                    Log.e("TAG", "set um start process first time ");
                } else {
                    Log.e("TAG", "stop process set um");
                    Log.e("TAG", " stop process UM \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // findViewById searches the layout currently shown, so set_pos_button must
                    // exist in it when the result comes back. The screens below follow the same
                    // lookup pattern with their own ids.
                    View anchor = activity.findViewById(R.id.set_pos_button);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new SetPosSettingsClickListener(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 5: {
                Activity_card activity = (Activity_card)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = Activity_card.REQUEST_CODE;
                if (isGranted) {
                    Log.e("Activity_card", "start process first time " + isGranted);
                    // A grant goes straight to createPdfFolder. Unlike the two screens above, a
                    // denial here shows no toast.
                    activity.createPdfFolder();
                } else {
                    Log.e("Activity_card", " stop process \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    View anchor = activity.findViewById(R.id.btn_generation);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app  ", -2);
                    // This listener takes the activity, then 3, then the snackbar, an argument
                    // order unlike every other listener in this method.
                    snackbar.setAction("modifed", new SettingsActionClickListener(activity, 3, snackbar));
                    snackbar.show();
                }
                break;
            }
            case 6: {
                CreateMoreUserHotspot activity = (CreateMoreUserHotspot)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = CreateMoreUserHotspot.REQUEST_CODE;
                if (isGranted) {
                    Log.e("CreateMoreUserHotspot", "start process first time " + isGranted);
                    // A grant prepares PDF storage through the activity. A denial shows the
                    // snackbar but, as on the previous screen, no toast.
                    activity.prepareStorageForPdf();
                } else {
                    Log.e("CreateMoreUserHotspot", " stop process \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    View anchor = activity.findViewById(R.id.btn_generation_hs);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app  ", -2);
                    snackbar.setAction("modifed", new AppSettingsClickListener3(activity, snackbar, 1));
                    snackbar.show();
                }
                break;
            }
            case 7: {
                DatabaseCards activity = (DatabaseCards)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = DatabaseCards.DEFAULT_ZERO;
                if (isGranted) {
                    // Replays the operation saved in lastOperation, so the activity must record it
                    // before launching the request. A denial only logs and leaves that operation
                    // unstarted.
                    activity.startOperationService(activity.lastOperation);
                    Log.e("TAG", "start DatabaseCards   first time ");
                } else {
                    Log.e("TAG", "stop DatabaseCards  one um");
                }
                break;
            }
            case 8: {
                DisplayHotspot activity = (DisplayHotspot)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = DisplayHotspot.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "hs start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop process hs \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // The refresh button anchors the snackbar. Nothing on screen changes on a
                    // grant.
                    View anchor = activity.findViewById(R.id.but_display_hotspot_refresh);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new OpenAppSettingsClickListener(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 9: {
                DisplayUserman activity = (DisplayUserman)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = DisplayUserman.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "UM start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop process UM \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // This screen uses the same snackbar-plus-toast denial handling as the hotspot
                    // list, but with its own listener type.
                    View anchor = activity.findViewById(R.id.but_display_userman_refresh);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new PermissionSettingsClickListener(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 10: {
                DisplayUsermanDB activity = (DisplayUsermanDB)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = DisplayUsermanDB.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "UM start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop process UM \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // This looks up the same view id as the previous case, so this screen's layout
                    // must also define but_display_userman_refresh to give the snackbar its
                    // anchor.
                    View anchor = activity.findViewById(R.id.but_display_userman_refresh);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new UsermanSettingsClickListener(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 11: {
                ReportActivity activity = (ReportActivity)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = ReportActivity.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop process \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    // This case and the next both anchor to report_button_getRebort, so both
                    // report layouts need a view with that id.
                    View anchor = activity.findViewById(R.id.report_button_getRebort);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new SettingsOpenClickListener(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 12: {
                ReportActivityDB activity = (ReportActivityDB)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = ReportActivityDB.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                } else {
                    Log.e("TAG", " stop process \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    View anchor = activity.findViewById(R.id.report_button_getRebort);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new AppSettingsClickListener2(activity, snackbar, 1));
                    snackbar.show();
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // Reached for every kind outside 2 to 12, so target must be a
                // TransferReportActivity or this cast throws.
                TransferReportActivity activity = (TransferReportActivity)this.target;
                Boolean isGranted = (Boolean)result;
                int requestCode = TransferReportActivity.REQUEST_CODE;
                if (isGranted) {
                    Log.e("TAG", "start process first time \u0647\u064a\u0621 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0645\u0628" + isGranted);
                    // The progress bar appears once permission is granted.
                    activity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    Log.e("TAG", " stop process \u0627\u0646\u062a \u0627\u0644\u063a\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0647 \u0627\u0643");
                    View anchor = activity.findViewById(R.id.transfer_report_button_getReport);
                    SnackbarHelper snackbar = SnackbarHelper.make(anchor, " Do you modify permissions from Sitting  or reinstall app", -2);
                    snackbar.setAction("modifed", new OpenAppSettingsClickListener2(activity, snackbar, 1));
                    snackbar.show();
                    // A denial does not leave a spinner running.
                    activity.progressBar.setVisibility(View.GONE);
                    // Like most screens, and unlike the two PDF screens, this denial also ends
                    // with the long toast.
                    Toast.makeText(activity.getApplicationContext(), R.string.medit, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Function use: target must be the SQL text and the argument a database; the statement runs
     * for its side effect, so the result is always null.
     */
    @Override
    public final Object apply(Object it) {
        // A target that is not a String fails here with ClassCastException. An argument that is
        // not a database fails on the next line, before any SQL runs.
        String sql = (String)this.target;
        ((SupportSQLiteDatabase)it).execSQL(sql);
        return null;
    }
}
