/*
 * Receives completion broadcasts for a dozen screens and updates the one held in owner, with the
 * kind given to the constructor choosing which case runs. Each case casts owner to one screen
 * class, so kind and owner must be paired to match or a ClassCastException follows, and a kind
 * outside 1 to 12 does nothing. The outcome is read from two places: the intent's "Complete"
 * string extra and static fields of valuesClass, mainly result, CRASH_PRINT_PDF and the fetched
 * lists. This class only reads those fields, apart from result, REPORT and LAST_INDEX_USERMAN,
 * which it writes.
 */
package app.ui.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.ui.mikrotik.ActivityDetailUserHotspot;
import com.soltaro.smartik.ui.mikrotik.ActivitySetPos;
import com.soltaro.smartik.ui.mikrotik.Activity_card;
import com.soltaro.smartik.ui.mikrotik.CardButtonClickListener;
import com.soltaro.smartik.ui.mikrotik.CreateMoreUserHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayUserman;
import com.soltaro.smartik.ui.mikrotik.DisplayUsermanDB;
import com.soltaro.smartik.ui.mikrotik.HotspotActionClickListener;
import com.soltaro.smartik.ui.mikrotik.PdfOpenClickListener;
import com.soltaro.smartik.ui.mikrotik.ReportActivity;
import com.soltaro.smartik.ui.mikrotik.ReportActivityDB;
import com.soltaro.smartik.ui.mikrotik.ReportHS;
import com.soltaro.smartik.ui.mikrotik.TransferReportActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;

import app.adapter.MultiTypeAdapter;
import app.adapter.ReportAndUserAdapter;
import app.adapter.UserHotspotAdapter;
import app.async.ErrorLogger;
import app.mikrotik.valuesClass;
import app.snackbar.SnackbarHelper;

// One receiver class shared by several screens; kind selects which owner handles the broadcast.
public final class ActivityHolder
        extends BroadcastReceiver {
    /**
     * Each case ends in return, so none falls through into the next. The extra is always read
     * under the key "Complete", but its meaning differs: in cases 1, 2, 3, 7, 8 and 11 a null
     * extra means success, case 5 wants the literal text "Complete", cases 4, 6 and 12 decide from
     * valuesClass, and cases 9 and 10 do not look at it.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // Case 1: on success both inputs are emptied and focus returns to the user name, so
            // the next user can be typed at once.
            case 1:
                String getStringExtra = intent.getStringExtra("Complete");
                if (getStringExtra == null) {
                    Toast.makeText(
                            ((CreateOneUserMan) owner).getApplicationContext(),
                            " تم اضافة الكرت بنجاح",
                            0
                    ).show();
                    ((CreateOneUserMan) owner).userNameEdit.setText(null);
                    ((CreateOneUserMan) owner).passwordEdit.setText(null);
                    ((CreateOneUserMan) owner).userNameEdit.requestFocus();
                    // The counter rises by one only on success, so a failed add leaves it
                    // unchanged; a value of 7 becomes 8 after one good add.
                    valuesClass.LAST_INDEX_USERMAN++;
                    ((CreateOneUserMan) owner).shareButton.setVisibility(View.VISIBLE);
                } else {
                    // Errors use duration 1 (Toast.LENGTH_LONG) and show the whole extra after a
                    // newline, while the success toast uses 0 (LENGTH_SHORT).
                    Toast.makeText(
                            ((CreateOneUserMan) owner).getApplicationContext(),
                            "خطاء في الاضافه \n" + getStringExtra,
                            1
                    ).show();
                }
                // Reached on both paths, so result is cleared whatever the outcome.
                valuesClass.result = null;
                return;
            // Case 2: the progress bar is hidden before the outcome is checked, so it also
            // disappears on error.
            case 2:
                String getStringExtra2 = intent.getStringExtra("Complete");
                ((ActivityDetailUserHotspot) owner).loadingLayout.progressBar.setVisibility(View.GONE);
                // A null extra means the details were fetched. For a 50-character error text the
                // toast below shows only the last 6 characters, and at 44 characters or fewer it
                // shows all of them.
                if (getStringExtra2 == null) {
                    ((ActivityDetailUserHotspot) owner).reloadDetails();
                    // Only the success path clears result here; on error result keeps its value.
                    valuesClass.result = null;
                } else {
                    // The error text is shown from character 44 on (the whole text when shorter).
                    Toast.makeText(
                            context,
                            "Error Get detail user HS " + (getStringExtra2.length() > 44 ? getStringExtra2.substring(44) : getStringExtra2),
                            1
                    ).show();
                }
                return;
            // Case 3: on success both id inputs are emptied and focus goes to the second one.
            case 3:
                String getStringExtra3 = intent.getStringExtra("Complete");
                if (getStringExtra3 == null) {
                    Toast.makeText(
                            ((ActivitySetPos) owner).getApplicationContext(),
                            " تم التعديل على الكرت بنجاح",
                            0
                    ).show();
                    ((TextInputEditText) ((ActivitySetPos) owner).binding.firstIdInput).setText(null);
                    ((TextInputEditText) ((ActivitySetPos) owner).binding.secondIdInput).setText(null);
                    ((TextInputEditText) ((ActivitySetPos) owner).binding.secondIdInput).requestFocus();
                } else {
                    // As in case 2, the error text is shown from character 44 on.
                    Toast.makeText(
                            ((ActivitySetPos) owner).getApplicationContext(),
                            "خطاء في التعديل \n" + (getStringExtra3.length() > 44 ? getStringExtra3.substring(44) : getStringExtra3),
                            1
                    ).show();
                }
                // Cleared on both paths, as in case 1.
                valuesClass.result = null;
                return;
            // Case 4: the generate button is made visible here and again before returning, so it
            // is visible whichever snackbar is built.
            case 4:
                String getStringExtra4 = intent.getStringExtra("Complete");
                ((Activity_card)owner).btn_generation.setVisibility(View.VISIBLE);
                // Case 4 decides its outcome from valuesClass.result and CRASH_PRINT_PDF, not from
                // the extra, which is only shown.
                if (valuesClass.result != null || valuesClass.CRASH_PRINT_PDF) {
                    ((Activity_card) owner).snackbar
                            = SnackbarHelper.make(((Activity_card)owner).findViewById(R.id.perLin),
                            "Error " + getStringExtra4
                            , Snackbar.LENGTH_INDEFINITE
                    );

                    ((Activity_card) owner).snackbar.setAction("Okay", new CardButtonClickListener(this, 0));
                } else {
                    // Reads the saved PDF location from the private "uriSave" preferences under
                    // the key "uri". It is null when nothing was stored, and that null is passed
                    // to the Open action as it is.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("uriSave", 0);
                    String uriString = sharedPreferences.getString("uri", null);
                    ((Activity_card) owner).snackbar =
                            SnackbarHelper.make(
                                    ((Activity_card) owner).findViewById(R.id.perLin),
                                    " Printed Is Done Create pdf " + getStringExtra4,
                                    Snackbar.LENGTH_INDEFINITE
                            );
                    ((Activity_card) owner).snackbar.setAction(
                            "Open",
                            new PdfOpenClickListener(this, uriString, context, 0)
                    );
                    // Logs the URI together with result, which is always null on this path because
                    // the branch is taken only when result is null.
                    ErrorLogger.log(ErrorLogger.format("activity_card URI= ", uriString, " valuesClass.result "),
                            valuesClass.result,
                            "Activity_card");
                }

                // When CRASH_PRINT_PDF is set, the first branch has already built an error bar.
                // This one replaces it before it is shown, with a PDF-processing message and an
                // Agree action, so only one bar is shown below.
                if (valuesClass.CRASH_PRINT_PDF) {
                    ((Activity_card) owner).snackbar
                            = SnackbarHelper.make(((Activity_card)owner).findViewById(R.id.perLin),
                            " Error in processing PDF " + getStringExtra4
                            , Snackbar.LENGTH_INDEFINITE
                    );
                    ((Activity_card) owner).snackbar
                            .setAction("Agree", new CardButtonClickListener(this, 1));
                }
                ((Activity_card) owner).snackbar.show();
                ((Activity_card)owner).btn_generation.setVisibility(View.VISIBLE);
                // The log call and the clearing after it run on every case-4 path.
                // clear().commit() empties the "hidebutton" preferences and writes them
                // synchronously before onReceive goes on.
                Log.e("TAG", "onReceive:enable_btn_create ");
                ((Activity_card) owner).getSharedPreferences("hidebutton", 0).edit().clear().commit();
                return;
            // Case 5: success needs the extra to equal "Complete" exactly and CRASH_PRINT_PDF to
            // be false. A null extra fails the equals check and goes to the error bar.
            case 5:
                String getStringExtra5 = intent.getStringExtra("Complete");
                ((CreateMoreUserHotspot) owner).generateButton.setVisibility(View.VISIBLE);
                if ("Complete".equals(getStringExtra5) && !valuesClass.CRASH_PRINT_PDF) {
                    // Same saved-URI lookup as in case 4, passed to the Open action with variant 1
                    // instead of 0.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("uriSave", 0);
                    String uriString = sharedPreferences.getString("uri", null);
                    ((CreateMoreUserHotspot) owner).messageBar =
                            SnackbarHelper.make(
                                    ((CreateMoreUserHotspot) owner).findViewById(R.id.forsnakhotspot),
                                    " Created pdf file " + getStringExtra5,
                                    Snackbar.LENGTH_INDEFINITE
                            );
                    ((CreateMoreUserHotspot) owner).messageBar
                            .setAction("Open", new PdfOpenClickListener(this, uriString, context, 1));
                } else {
                    ((CreateMoreUserHotspot) owner).messageBar =
                            SnackbarHelper.make(
                                    ((CreateMoreUserHotspot) owner).findViewById(R.id.forsnakhotspot),
                                    "  Error " + getStringExtra5,
                                    Snackbar.LENGTH_INDEFINITE
                            );
                    ((CreateMoreUserHotspot) owner).messageBar
                            .setAction("Error", new HotspotActionClickListener(this, 0));
                }
                ((CreateMoreUserHotspot) owner).messageBar.show();

                // Unlike case 4, the first bar has already been shown here. With CRASH_PRINT_PDF
                // set, a second bar with an Okay action is built and shown as well.
                if (valuesClass.CRASH_PRINT_PDF) {
                    ((CreateMoreUserHotspot) owner).messageBar
                            = SnackbarHelper.make(((CreateMoreUserHotspot)owner).findViewById(R.id.forsnakhotspot),
                            " Error in processing PDF " + getStringExtra5
                            , Snackbar.LENGTH_INDEFINITE);
                    ((CreateMoreUserHotspot) owner).messageBar
                            .setAction("Okay", new HotspotActionClickListener(this, 1));
                    ((CreateMoreUserHotspot) owner).messageBar.show();
                }
                ((CreateMoreUserHotspot)owner).generateButton.setVisibility(View.VISIBLE);
                // The "hidebutton" preferences are cleared on every path, as in case 4.
                Log.e("TAG", "onReceive: ");
                ((CreateMoreUserHotspot) owner).getSharedPreferences("hidebutton", 0).edit().clear().commit();
                return;
            // Case 6: success is judged by result being null, not by the extra, which appears only
            // in the debug log and the error toast.
            case 6:
                String getStringExtra6 = intent.getStringExtra("Complete");
                Log.d("TAG",
                        "onReceive: " +
                                "valuesClass.result." +
                                valuesClass.result + " getStringExtra " + getStringExtra6);
                if (valuesClass.result == null) {
                    // On success the fetched hotspot users are shown through a new
                    // UserHotspotAdapter, and the list uses choice mode 2
                    // (ListView.CHOICE_MODE_MULTIPLE).
                    Toast.makeText(((DisplayHotspot) owner).getApplicationContext(),
                            "Good تم جلب",
                            0).show();
                    // With an empty list this hides the progress bar and loading view, then returns.
                    if (valuesClass.userHotSpot.isEmpty()) {
                        ((DisplayHotspot) owner).processProgressBar.setVisibility(View.GONE);
                        ((DisplayHotspot) owner).hotspotProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    ((DisplayHotspot) owner).adapter =
                            new UserHotspotAdapter(context,
                                    valuesClass.userHotSpot);
                    ((DisplayHotspot) owner).listView
                            .setAdapter(((DisplayHotspot) owner).adapter);
                    ((DisplayHotspot) owner).listView.setChoiceMode(2);
                } else {
                    Toast.makeText(((DisplayHotspot) owner).getApplicationContext(),
                            "ERROR Get HOTSPOT USER" + "\n " + getStringExtra6,
                            0).show();
                    // Only the error path resets result in this case; after success it is already
                    // null, since that branch requires it.
                    valuesClass.result = null;
                }
                ((DisplayHotspot) owner).processProgressBar.setVisibility(View.GONE);
                ((DisplayHotspot) owner).hotspotProgressBar.setVisibility(View.GONE);
                return;
            // Case 7: result is cleared before the extra is checked and again on error, so it is
            // null on every exit.
            case 7:
                String getStringExtra7 = intent.getStringExtra("Complete");
                valuesClass.result = null;
                if (getStringExtra7 == null) {
                    Toast.makeText(((DisplayUserman) owner).getApplicationContext(),
                            "Good تم جلب",
                            0).show();
                    // The allusermanger list gets mode 2 of ReportAndUserAdapter, and the screen's
                    // counts are updated from it.
                    if (!valuesClass.allusermanger.isEmpty()) {
                        ((DisplayUserman) owner).allUsersAdapter =
                                new ReportAndUserAdapter(
                                        valuesClass.allusermanger,
                                        context,
                                        2
                                );

                        ((DisplayUserman) owner).USERLstDisplayUserMan1
                                .setAdapter(((DisplayUserman) owner).allUsersAdapter);
                        ((DisplayUserman) owner).USERLstDisplayUserMan1.setChoiceMode(2);
                        ((DisplayUserman) owner).allUsersAdapter.notifyDataSetChanged();
                        ((DisplayUserman) owner).progressBar.setVisibility(View.GONE);
                        ((DisplayUserman) owner).updateCounts(valuesClass.allusermanger);
                    }
                    // Both adapters are set on the same list view. When both lists have entries,
                    // the allusermanger7 adapter (mode 1) set here replaces the first one, and
                    // resetCounts runs after updateCounts. When both lists are empty, no adapter
                    // is set and only the progress bars below are hidden.
                    if (!valuesClass.allusermanger7.isEmpty()) {
                        ((DisplayUserman) owner).disabledUsersAdapter =
                                new ReportAndUserAdapter(
                                        valuesClass.allusermanger7,
                                        context,
                                        1
                                );
                        ((DisplayUserman) owner).USERLstDisplayUserMan1
                                .setAdapter(((DisplayUserman) owner).disabledUsersAdapter);
                        ((DisplayUserman) owner).USERLstDisplayUserMan1.setChoiceMode(2);
                        ((DisplayUserman) owner).disabledUsersAdapter.notifyDataSetChanged();
                        ((DisplayUserman) owner).progressBar.setVisibility(View.GONE);
                        ((DisplayUserman) owner).resetCounts();
                    }
                } else {
                    Toast.makeText(
                            ((DisplayUserman) owner).getApplicationContext(),
                            "ERROR Get UM" + "\n " + getStringExtra7,
                            0
                    ).show();
                    valuesClass.result = null;
                }
                ((DisplayUserman) owner).USERprogressBar2.setVisibility(View.GONE);
                ((DisplayUserman) owner).progressBar.setVisibility(View.GONE);
                return;
            // Case 8: on success the screen reloads through its own loadUsers instead of through
            // an adapter built here. result is cleared before the check, so every exit leaves it
            // null.
            case 8:
                String getStringExtra8 = intent.getStringExtra("Complete");
                valuesClass.result = null;
                if (getStringExtra8 == null) {
                    Toast.makeText(
                            ((DisplayUsermanDB) owner).getApplicationContext(),
                            "Good تم جلب",
                            0
                    ).show();
                    int requestCode = DisplayUsermanDB.REQUEST_CODE;
                    ((DisplayUsermanDB) owner).loadUsers();
                } else {
                    Toast.makeText(
                            ((DisplayUsermanDB) owner).getApplicationContext(),
                            "ERROR Get UM" + "\n " + getStringExtra8,
                            0
                    ).show();
                    valuesClass.result = null;
                }
                ((DisplayUsermanDB) owner).progressBarGetUM.setVisibility(View.GONE);
                ((DisplayUsermanDB) owner).progressBar.setVisibility(View.GONE);
                return;
            // Case 9: the success toast and the report are produced whatever the extra says, and
            // the toast shows the size of valuesClass.SESSIONS.
            case 9:
                String getStringExtra9 = intent.getStringExtra("Complete");

                valuesClass.result = null;
                Toast.makeText(((ReportActivity) owner).getApplicationContext(),
                        "تم جلب الجلسات بنجاح\n تم جلب الجلسات بعدد\t" + valuesClass.SESSIONS.size(),
                        0).show();
                valuesClass.result = null;

                // Each bound is the date text, one space, then the time text, and the filter runs
                // over SESSIONS_AFTER_GROUP_AND_FILTER, not over SESSIONS. If parsing fails,
                // REPORT keeps its previous value and the adapter below is built from that;
                // reportList is then pointed at the same list.
                try {
                    valuesClass.REPORT = ((ReportActivity) owner).filterByDateRange(
                            ((ReportActivity) owner).startDateEdit.getText().toString() + " " + ((ReportActivity) owner).startTimeEdit.getText().toString(),
                            ((ReportActivity) owner).endDateEdit.getText().toString() + " " + ((ReportActivity) owner).endTimeEdit.getText().toString(),
                            valuesClass.SESSIONS_AFTER_GROUP_AND_FILTER
                    );
                    // No new fetch from here: after a failed fetch SESSIONS is still empty, and
                    // enqueuing again would repeat the fetch and this broadcast without end.
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ((ReportActivity) owner).reportAdapter =
                        new MultiTypeAdapter(valuesClass.REPORT, ((ReportActivity) owner).getApplicationContext(), 12, 0);
                ((ReportActivity) owner).reportListView
                        .setAdapter(((ReportActivity) owner).reportAdapter);
                ((ReportActivity) owner).syncProgressBar.setVisibility(View.GONE);
                ((ReportActivity) owner).userProgressBar.setVisibility(View.GONE);
                ((ReportActivity) owner).reportList = valuesClass.REPORT;
                return;
            // Case 10 follows case 9 using the ReportActivityDB fields, and hides only one
            // progress bar.
            case 10:
                String getStringExtraX = intent.getStringExtra("Complete");
                valuesClass.result = null;
                Toast.makeText(
                        ((ReportActivityDB) owner).getApplicationContext(),
                        "تم جلب الجلسات بنجاح\n تم جلب الجلسات بعدد\t" + valuesClass.SESSIONS.size(),
                        0
                ).show();
                valuesClass.result = null;
                // getReport2 runs only after filterByDateRange returns normally, so a
                // ParseException skips it as well as the REPORT update.
                try {
                    valuesClass.REPORT = ((ReportActivityDB) owner).filterByDateRange(
                            ((ReportActivityDB) owner).ti_start_date.getText().toString() + " " + ((ReportActivityDB) owner).ti_start_time.getText().toString(),
                            ((ReportActivityDB) owner).ti_end_date.getText().toString() + " " + ((ReportActivityDB) owner).ti_end_time.getText().toString(),
                            valuesClass.SESSIONS_AFTER_GROUP_AND_FILTER
                    );
                    ((ReportActivityDB) owner).getReport2();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ((ReportActivityDB) owner).reportAdapter =
                        new MultiTypeAdapter(
                                valuesClass.REPORT,
                                ((ReportActivityDB) owner).getApplicationContext(),
                                12, 0
                        );
                ((ReportActivityDB) owner)
                        .lstDispayReport
                        .setAdapter(((ReportActivityDB) owner).reportAdapter);
                ((ReportActivityDB) owner).progressBar.setVisibility(View.GONE);
                return;
            // Case 11: the progress view is hidden first, and a null extra means success, which
            // loads the report.
            case 11:
                String getStringExtra11 = intent.getStringExtra("Complete");
                ((ReportHS) owner).reportProgress.setVisibility(View.GONE);
                // A ParseException from loadReport is only printed, as in cases 9 and 10.
                if (getStringExtra11 == null) {
                    try {
                        ((ReportHS) owner).loadReport();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    valuesClass.result = null;
                } else {
                    // The log drops 44 characters and the toast drops 30 (fewer when the text is
                    // shorter).
                    Log.e("Error >> " , "onReceive: " + (getStringExtra11.length() > 44 ? getStringExtra11.substring(44) : getStringExtra11));
                    // For a 40-character error, the log line above keeps all 40 characters because
                    // 40 is not over 44, while this toast shows only the last 10.
                    Toast.makeText(
                            context,
                            "Error report HS " + (getStringExtra11.length() > 30 ? getStringExtra11.substring(30) : getStringExtra11),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return;
            // Case 12: the toast appears only when result is null, but result is cleared on both
            // paths, and the fetchReport call depends only on SESSIONS.
            case 12:
                String getStringExtra12 = intent.getStringExtra("Complete");
                if (valuesClass.result == null) {
                    Toast.makeText(
                            ((TransferReportActivity) owner).getApplicationContext(),
                            "تم جلب الجلسات بنجاح\n تم جلب الجلسات بعدد\t" + valuesClass.SESSIONS.size(),
                            0
                    ).show();
                }
                valuesClass.result = null;
                TransferReportActivity fragment = (TransferReportActivity) owner;
                int transferRequestCode = TransferReportActivity.REQUEST_CODE;
                // With no sessions after the fetch, fetchReport would start the same fetch again
                // and this broadcast would come back without end.
                if (!valuesClass.SESSIONS.isEmpty())
                fragment.fetchReport();
                return;
        }
    }

    /**
     * kind is public and not final, so it can change after construction; onReceive reads it afresh
     * on each broadcast.
     */
    public int kind;
    /**
     * Typed as Object so one receiver class can serve every screen; each case casts it to the
     * class it expects.
     */
    public final Object owner;

    /**
     * Neither argument is checked here. A mismatch shows up only when a broadcast arrives and the
     * case casts owner.
     */
    public ActivityHolder(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
}
