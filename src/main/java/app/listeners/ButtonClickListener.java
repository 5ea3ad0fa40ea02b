/*
 * Handles one button press for the screen that owns it, branching on kind. Kinds 2 and 4 only open
 * a confirmation, kind 3 installs the printing script on the chosen hotspot profile, and the
 * default branch deletes the users of the checked transfer rows. Where a router thread must be
 * waited for, a worker thread joins it and then posts the outcome, read from the shared
 * AppState.result, to the main thread. All toasts and list changes happen on the main thread.
 */
package app.listeners;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.ui.mikrotik.ActionClickListener;
import com.soltaro.smartik.ui.mikrotik.DatabaseCards;
import com.soltaro.smartik.ui.mikrotik.HotspotSetting;
import com.soltaro.smartik.ui.mikrotik.ProfileAddEdit;
import com.soltaro.smartik.ui.mikrotik.TransferReportActivity;

import java.util.ArrayList;
import java.util.List;

import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.UserRemoveThread;
import app.model.DeviceRecord;
import app.model.HotspotUserProfile;

/**
 * Click listener shared by several screens; kind picks the owner and the job:
 * 2 DatabaseCards: ask before deleting the user-manager users;
 * 3 HotspotSetting: install the hotspot printing script on the chosen profile;
 * 4 ProfileAddEdit: ask before deleting the selected profile (ActionClickListener 2 deletes it);
 * 5 TransferReportActivity: ask before deleting the users of the checked rows.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Kind 5 and any value not listed, 1 included, go to the default branch, which casts owner to
     * TransferReportActivity.
     */
    public final int kind;
    public final Object owner;

    public ButtonClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                ((DatabaseCards) owner).showConfirmDialog("delete");
                break;
            }
            case 3: {
                HotspotSetting setting = (HotspotSetting) owner;
                // With no hotspot profiles the spinner has no selected item to cast, so the branch
                // stops with a toast before getSelectedItem.
                if (AppState.USER_PROFILE_HOTSPOT.isEmpty()) {
                    Toast.makeText(setting.getApplicationContext(), "لا يوجد لديك باقات هوتسبوت\n", Toast.LENGTH_LONG).show();
                    break;
                }
                String profile = ((HotspotUserProfile) setting.viewBinding.spinnerprofilehot.getSelectedItem()).name.trim();
                // The printing script comes from the partner server as a hidden value.
                String script = AppInitializer.decode(AppState.DATAJSON.getRunScript());
                // A null or blank decoded script stops the branch, so no profile gets an empty
                // on-login value.
                if (script == null || script.trim().isEmpty()) {
                    Toast.makeText(setting.getApplicationContext(), "اسكربت الطباعة غير متوفر", Toast.LENGTH_LONG).show();
                    break;
                }
                // The command and its runner are kept on the setting screen. The runner is a
                // MikrotikSyncThread tagged "runScript".
                setting.command = "/ip/hotspot/user/profile/set numbers=\"" + profile + "\" on-login=" + script;
                setting.scriptRunner = new MikrotikSyncThread(setting.command, "runScript");
                // The outer thread exists only to wait on the runner, because join on the main
                // thread would freeze the screen.
                new Thread(() -> {
                    setting.scriptRunner.start();
                    try {
                        setting.scriptRunner.join();
                    } catch (InterruptedException e) {
                        // An interrupted wait is turned into an error message, so the check below
                        // reports it as a failure instead of a success.
                        AppState.result = e.getMessage();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (AppState.result == null) {
                            Toast.makeText(setting.getApplicationContext(), "تم تثبيت الاسكربت بنجاح", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(setting.getApplicationContext(), "خطاء في الاسكريبت\n" + AppState.result, Toast.LENGTH_LONG).show();
                            // The error is reset after it is shown, so the next command starts
                            // with a null result.
                            AppState.result = null;
                        }
                    });
                }).start();
                break;
            }
            case 4: {
                ProfileAddEdit editor = (ProfileAddEdit) owner;
                Object selected = editor.profileItem;
                // With no profile chosen, no dialog opens and only a toast is shown.
                if (selected == null) {
                    Toast.makeText(editor.getApplicationContext(), "اختار على الاقل عنصر :", Toast.LENGTH_LONG).show();
                    break;
                }
                ArrayList<Object> profiles = new ArrayList<>();
                // The single selected profile is wrapped in a list and passed in both list slots
                // of ActionClickListener.
                profiles.add(selected);
                new AlertDialog.Builder(editor, R.style.MyAlertDialogTheme)
                        .setTitle(editor.getString(R.string.alirt_exits))
                        .setMessage(editor.getString(R.string.alirt_Conferm_ok))
                        .setPositiveButton(R.string.yes, new ActionClickListener(editor, profiles, profiles, 2))
                        .setNegativeButton(R.string.No, null)
                        .create().show();
                break;
            }
            default: {
                TransferReportActivity activity = (TransferReportActivity) owner;
                // Entries can stay in this array with a false value after a row is unchecked, so
                // each one is tested with valueAt and keyAt gives its adapter position. Example:
                // entries {2:true, 5:false} select only row 2.
                SparseBooleanArray checked = activity.transferList.getCheckedItemPositions();
                final List<DeviceRecord> rows = new ArrayList<>();
                final List<String> users = new ArrayList<>();
                // getCheckedItemPositions returns null when the list has no choice mode, which
                // leaves both lists empty.
                if (checked != null) {
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {
                            DeviceRecord row = (DeviceRecord) activity.adapter.getItem(checked.keyAt(i));
                            rows.add(row);
                            users.add(row.user);
                        }
                    }
                }
                if (rows.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "should have Selected Items delete", Toast.LENGTH_LONG).show();
                    break;
                }
                new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                        .setTitle(activity.getString(R.string.alirt_exits))
                        .setMessage(activity.getString(R.string.alirt_Conferm_ok))
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // rows and users are index-aligned, one username per checked row, and
                            // the third argument is their count.
                            UserRemoveThread thread = new UserRemoveThread(rows, users, rows.size());
                            new Thread(() -> {
                                thread.start();
                                try {
                                    thread.join();
                                } catch (InterruptedException e) {
                                    AppState.result = e.getMessage();
                                }
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (AppState.result == null) {
                                        // Only a success removes the rows from the shared transfer
                                        // list. After a failure the rows stay, and the toast shows
                                        // the error.
                                        AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.removeAll(rows);
                                        activity.adapter.notifyDataSetChanged();
                                        Toast.makeText(activity.getApplicationContext(), "Ok successfully:", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity.getApplicationContext(), "Error is :" + AppState.result, Toast.LENGTH_LONG).show();
                                        AppState.result = null;
                                    }
                                    // Runs on both paths, so the rows are unchecked whatever the
                                    // outcome.
                                    activity.transferList.clearChoices();
                                });
                            }).start();
                        })
                        .setNegativeButton(R.string.No, null)
                        .create().show();
                break;
            }
        }
    }
}
