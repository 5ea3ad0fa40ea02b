/*
 * Shows a menu of options when a list row is long-pressed on one of several MikroTik screens. kind
 * decides which activity type the stored BaseActivity is cast to and which adapter the row is read
 * from. The row then goes to ActionDialogClickListener or ActionClickListener along with a kind of
 * their own, and that listener receives the index of the tapped menu entry. On the user-manager
 * screens a digit read from AppState.resource.get(0) picks between UserEntry rows (6) and
 * MikrotikUserRecord7 rows (7).
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.soltaro.smartik.Api.BaseActivity;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.data.ReportItem;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

public final class MikrotikItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * 0 is DisplayHotspot, 1 DisplayUserman, 2 ReportActivity, 3 ReportActivityDB, 4 SearchUserman
     * and anything else TransferReportActivity; pairing a kind with a different activity throws
     * ClassCastException on the first long press.
     */
    public final int kind;
    public final BaseActivity activity;

    public MikrotikItemLongClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                final DisplayHotspot hotspot = ((DisplayHotspot) activity);
                // position indexes the activity's adapter directly, so the adapter must hold the
                // rows in the order the list shows them.
                final HotspotUserRecord item = (HotspotUserRecord) hotspot.adapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(hotspot);
                builder.setTitle("خيارات");
                CharSequence[] options = new CharSequence[]{"نسخ الاسم", "مع كلمة السر", "مع الوقت المستخدم", "مع التنزيل", "مع الرفع"};
                // The dialog passes the tapped entry's index in options to the listener, so
                // reordering this array changes which action each label triggers.
                builder.setItems(options, new ActionDialogClickListener(this, 2, item));
                builder.show();
                break;
            }
            case 1: {
                DisplayUserman userman = ((DisplayUserman) activity);
                // Stays null unless the digit is 7, so ActionClickListener receives at most one
                // non-null row.
                MikrotikUserRecord7 record7 = null;
                UserEntry entry;
                // the first character of the resource entry selects which list is shown
                if (ErrorLogger.parseIntSection(AppState.resource.get(0), 0, 1) == 6) {
                    record7 = null;
                    entry = (UserEntry) userman.allUsersAdapter.getItem(position);
                } else if (ErrorLogger.parseIntSection(AppState.resource.get(0), 0, 1) == 7) {
                    entry = null;
                    record7 = (MikrotikUserRecord7) userman.disabledUsersAdapter.getItem(position);
                } else {
                    entry = null;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder((DisplayUserman) activity);
                builder.setTitle("خيارات");
                CharSequence[] options = new CharSequence[]{"نسخ الاسم", "مع كلمة السر", "مع الوقت المستخدم", "مع التنزيل", "مع الرفع", "مع الوقت والتحميل والرفع"};
                // The last argument is 1 here, while the search screen's branch passes 3 to the
                // same listener.
                builder.setItems(options, new ActionClickListener(this, entry, record7, 1));
                builder.show();
                break;
            }
            case 2: {
                ReportActivity report = ((ReportActivity) activity);
                final DeviceRecord item = (DeviceRecord) report.reportAdapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(report);
                builder.setTitle("خيارات");
                // Report screens offer a single option, so the listener only ever sees index 0
                // from this menu.
                CharSequence[] options = new CharSequence[]{"نسخ الاسم"};
                builder.setItems(options, new ActionDialogClickListener(this, 5, item));
                builder.show();
                break;
            }
            case 3: {
                ReportActivityDB reportDb = ((ReportActivityDB) activity);
                final ReportItem item = (ReportItem) reportDb.pendingAdapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(reportDb);
                builder.setTitle("خيارات");
                CharSequence[] options = new CharSequence[]{"نسخ الاسم"};
                builder.setItems(options, new ActionDialogClickListener(this, 6, item));
                builder.show();
                break;
            }
            case 4: {
                SearchUserman search = ((SearchUserman) activity);
                MikrotikUserRecord7 record7;
                UserEntry entry;
                // Same digit test as the user-manager list, but both row types come from the
                // search screen's own adapters.
                if (ErrorLogger.parseIntSection(AppState.resource.get(0), 0, 1) == 6) {
                    entry = (UserEntry) search.userAdapter.getItem(position);
                    record7 = null;
                } else if (ErrorLogger.parseIntSection(AppState.resource.get(0), 0, 1) == 7) {
                    record7 = (MikrotikUserRecord7) search.userAdapter7.getItem(position);
                    entry = null;
                } else {
                    entry = null;
                    record7 = null;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder((SearchUserman) activity);
                builder.setTitle("خيارات");
                CharSequence[] options = new CharSequence[]{"نسخ الاسم", "مع كلمة السر", "مع الوقت المسخدم", "مع التنزيل", "مع الرفع", "مع الوقت والتحميل والرفع"};
                builder.setItems(options, new ActionClickListener(this, entry, record7, 3));
                builder.show();
                break;
            }
            default: {
                TransferReportActivity transfer = ((TransferReportActivity) activity);
                final DeviceRecord item = (DeviceRecord) transfer.adapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(transfer);
                builder.setTitle("خيارات");
                // Three options here, so the listener's kind 7 receives indexes 0 to 2.
                CharSequence[] options = new CharSequence[]{"نسخ الاسم", "MAC", "مع MAC"};
                builder.setItems(options, new ActionDialogClickListener(this, 7, item));
                builder.show();
            }
        }
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for it.
        return true;
    }
}
