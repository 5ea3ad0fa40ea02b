/*
 * Handles a choice made in an Android dialog by branching on an action code fixed at construction.
 * Codes 0 and 1 ask for a runtime permission. Codes 2, 5, 6 and any other value copy fields of a
 * list record to the clipboard and confirm with a toast. Codes 3 and 4 restart a user-list
 * refresh. Target and payload are untyped, so each branch casts them to the screen or record type
 * it expects, and a mismatched pairing fails with ClassCastException when the dialog is clicked.
 * Code 3 reads and clears the user lists held in AppState.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import app.async.ErrorLogger;
import app.data.ReportItem;
import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;

import java.util.Objects;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the switch branch in onClick; values 0 to 6 have their own branch and every other
     * value falls to the default transfer-report copy.
     */
    public final int action;
    /**
     * The screen or long-click listener the branch acts on; its required class depends on action,
     * for example Activity_card for 0 and DisplayUserman for 3.
     */
    public final Object target;
    /**
     * Branch input: a permission name for 0 and 1, a command word such as refresh for 3 and 4, or
     * the record whose fields are copied for the clipboard branches.
     */
    public final Object payload;

    public ActionDialogClickListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int i = action;
        Object o = target;
        Object p = payload;
        // Message shown by codes 5 and 6 when any item other than the first is tapped.
        String string = "تم اللغاء التحديد";
        switch (i) {
            case 0:
                // The activity's onRequestPermissionsResult is called back with request code 1234
                // and this single permission.
                ActivityCompat.requestPermissions((Activity_card) o, new String[]{(String) p}, 1234);
                return;
            case 1:
                ActivityCompat.requestPermissions((CreateMoreUserHotspot) o, new String[]{(String) p}, 1234);
                return;
            case 2:
                // The clipboard service is reached through the activity held by the long-click
                // listener, so target must be a MikrotikItemLongClickListener whose activity is a
                // DisplayHotspot.
                ClipboardManager myClipboard = (ClipboardManager) ((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity).getSystemService(Context.CLIPBOARD_SERVICE);
                // Item indexes: 0 copies the name, 1 the name and password, 2 the name and uptime,
                // 3 the name and download, 4 the name and upload, with each pair separated by a
                // newline; any other index copies nothing.
                if (which == 0) {
                    HotspotUserRecord d = (HotspotUserRecord) p;
                    String Transfer = d.name.toString();
                    myClipboard.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + d.name, Toast.LENGTH_SHORT).show();
                } else if (which == 1) {
                    HotspotUserRecord d = (HotspotUserRecord) p;
                    // For a user named u1 with password p9, the clip text is u1, then a newline,
                    // then p9.
                    String Transfer = d.name + "\n" + d.password;
                    myClipboard.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + d.name + " مع كلمة السر ", Toast.LENGTH_SHORT).show();
                } else if (which == 2) {
                    HotspotUserRecord d = (HotspotUserRecord) p;
                    String Transfer = d.name + "\n" + d.uptime;
                    myClipboard.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + d.name + " مع الوقت ", Toast.LENGTH_SHORT).show();
                } else if (which == 3) {
                    HotspotUserRecord d = (HotspotUserRecord) p;
                    String downtext2 = d.download;

                    // An empty download field is copied as an empty line; otherwise the field must
                    // hold a decimal byte count, since Long.parseLong throws NumberFormatException
                    // on anything else, and the count is shown through formatBytes.
                    if (downtext2.length() != 0) {
                        downtext2 = HotspotUserRecord.formatBytes(Long.parseLong(downtext2));

                    }

                    String Transfer = d.name + "\n" + downtext2;
                    myClipboard.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + d.name + " مع التنزيل ", Toast.LENGTH_SHORT).show();
                } else if (which == 4) {
                    HotspotUserRecord d = (HotspotUserRecord) p;
                    String uptext2 = d.upload;

                    // Same rule as the download field: empty stays empty, and anything else is
                    // parsed as a byte count before formatting.
                    if (uptext2.length() != 0) {
                        uptext2 = HotspotUserRecord.formatBytes(Long.parseLong(uptext2));

                    }

                    String Transfer = d.name + "\n" + uptext2;
                    myClipboard.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((DisplayHotspot) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + d.name + " مع الرفع ", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                // Only refresh does work here; save, disabled and any other payload leave the
                // screen unchanged.
                if (Objects.equals((String) p, "refresh")) {
                    DisplayUserman displayUserman = (DisplayUserman) o;
                    // Both lists being empty is taken as a fetch still under way, so this tap only
                    // shows the progress bar and a waiting message instead of starting another
                    // fetch.
                    if (AppState.allusermanger.isEmpty() && AppState.allusermanger7.isEmpty()) {
                        displayUserman.USERprogressBar2.setVisibility(View.VISIBLE);
                        Toast.makeText(displayUserman.usermanger_display, AppState.LAST_INDEX_USERMAN + " قر  مازال يجلب  في الخلفيه الرجاء الانتظار...", Toast.LENGTH_SHORT).show();
                    } else {
                        displayUserman.text_used.setText("المنتهية");
                        displayUserman.text_new.setText("انتظار");
                        displayUserman.text_Desb.setText("المعطلة");

                        // Clearing both lists before startFetchService makes the check above see
                        // them empty until new data arrives, which keeps refreshes from
                        // overlapping.
                        AppState.allusermanger.clear();
                        AppState.allusermanger7.clear();
                        displayUserman.progressBar.setVisibility(View.VISIBLE);
                        displayUserman.startFetchService();
                        // The first resource entry is read as an integer, defaulting as the parse
                        // helper decides; 7 and 6 pick which adapter is refreshed and shown.
                        if (ErrorLogger.parseInt(AppState.resource.get(0), 0, 1) == 7) {
                            // Notify the adapter of data change
                            displayUserman.disabledUsersAdapter.notifyDataSetChanged();
                            displayUserman.USERLstDisplayUserMan1.setAdapter(displayUserman.disabledUsersAdapter);
                            // Clear the search bar
                            displayUserman.SearchEdsearchview.setText("");
                        } else if (ErrorLogger.parseInt(AppState.resource.get(0), 0, 1) == 6) {
                            // Notify the adapter of data change
                            displayUserman.allUsersAdapter.notifyDataSetChanged();
                            // Set the adapter to show all users
                            displayUserman.USERLstDisplayUserMan1.setAdapter(displayUserman.allUsersAdapter);
                            // Clear the search bar
                            displayUserman.SearchEdsearchview.setText("");
                        }
                    }
                } else if (Objects.equals((String) p, "save")) {
                } else if (Objects.equals((String) p, "disabled")) {
                }
                return;
            case 4:
                // As in code 3, only refresh has an effect.
                if (Objects.equals((String) p, "refresh")) {
                    DisplayUsermanDB displayUsermanDB = (DisplayUsermanDB) o;
                    displayUsermanDB.usedText.setText("المنتهية");
                    displayUsermanDB.newText.setText("انتظار");

                    // Unique work under workTag with KEEP means that if a sync with that name is
                    // still pending or running, the new request is dropped and the existing one
                    // continues.
                    WorkManager.getInstance(displayUsermanDB).beginUniqueWork(displayUsermanDB.workTag, ExistingWorkPolicy.KEEP, displayUsermanDB.syncWorkRequest).enqueue();
                    // Observe work progress
                    displayUsermanDB.workInfoLiveData.observe(displayUsermanDB, new WorkInfoObserver(displayUsermanDB, 2));
                    // loadUsers is called as soon as enqueue returns, before the background sync
                    // has necessarily finished.
                    displayUsermanDB.loadUsers();
                } else if (Objects.equals((String) p, "save")) {
                } else if (Objects.equals((String) p, "disabled")) {
                }
                return;
            case 5:
                // Report screen: only the first item copies the record's user; any other choice
                // shows the message held in string.
                ClipboardManager myClipboard5 = (ClipboardManager) ((ReportActivity) ((MikrotikItemLongClickListener) o).activity).getSystemService(Context.CLIPBOARD_SERVICE);
                if (which == 0) {
                    DeviceRecord deviceRecord5 = (DeviceRecord) p;
                    String Transfer = deviceRecord5.user.toString();
                    myClipboard5.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((ReportActivity) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + deviceRecord5.user, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(((ReportActivity) ((MikrotikItemLongClickListener) o).activity), string, Toast.LENGTH_SHORT).show();
                }
                return;
            case 6:
                // Same pattern for the database report screen, copying the ReportItem's userName.
                ClipboardManager myClipboard6 = (ClipboardManager) ((ReportActivityDB) ((MikrotikItemLongClickListener) o).activity).getSystemService(Context.CLIPBOARD_SERVICE);
                if (which == 0) {
                    ReportItem record6 = (ReportItem) p;
                    String Transfer = record6.userName.toString();
                    myClipboard6.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((ReportActivityDB) ((MikrotikItemLongClickListener) o).activity), "تم نسخ " + record6.userName, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(((ReportActivityDB) ((MikrotikItemLongClickListener) o).activity), string, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // Any action not matched above, including negative values, lands here and expects
                // the long-click listener to hold a TransferReportActivity.
                ClipboardManager myClipboard7 = (ClipboardManager) ((TransferReportActivity) ((MikrotikItemLongClickListener) o).activity).getSystemService(Context.CLIPBOARD_SERVICE);
                // Index 0 copies the user, 1 the MAC address and 2 both on separate lines; other
                // indexes do nothing.
                if(which == 0)
                {
                    DeviceRecord deviceRecord7 = (DeviceRecord) p;
                    String Transfer=deviceRecord7.user.toString();
                    myClipboard7.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((TransferReportActivity) ((MikrotikItemLongClickListener) o).activity), "تم نسخ "+deviceRecord7.user, Toast.LENGTH_SHORT).show();
                }
                else if (which == 1)
                {
                    DeviceRecord deviceRecord7 = (DeviceRecord) p;
                    myClipboard7.setPrimaryClip(ClipData.newPlainText("listview", deviceRecord7.macAddress));
                    Toast.makeText(((TransferReportActivity) ((MikrotikItemLongClickListener) o).activity), "تم نسخ "+deviceRecord7.macAddress, Toast.LENGTH_SHORT).show();
                }
                else if (which == 2)
                {
                    DeviceRecord deviceRecord7 = (DeviceRecord) p;
                    String Transfer=deviceRecord7.user.toString()+"\n"+deviceRecord7.macAddress;
                    myClipboard7.setPrimaryClip(ClipData.newPlainText("listview", Transfer));
                    Toast.makeText(((TransferReportActivity) ((MikrotikItemLongClickListener) o).activity), "تم نسخ "+deviceRecord7.user+" مع MAC ", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
