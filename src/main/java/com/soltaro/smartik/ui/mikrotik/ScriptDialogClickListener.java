/*
 * Handles a dialog button in TempUserEdit that gives a user-manager profile to every user name in
 * AppState.stringArrayList. Action 0 only cancels the dialog. Otherwise, parseVersion on the first
 * AppState.resource entry picks the command set. For 6, it builds one script that sets each user's
 * customer and caller-id binding and activates the chosen profile, then runs it through the
 * editor's runScript. For 7, it builds one user-profile add command per user and runs them on a
 * MikrotikCommandThread, reading AppState.result and result_ok afterwards. Each user name and
 * selected value passes through quote before entering a command.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.model.CustomerItem;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ResourceInfo;
import app.async.ErrorLogger;

import java.util.List;

public final class ScriptDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TempUserEdit editor;

    public ScriptDialogClickListener(TempUserEdit tempUserEdit, int v) {
        this.action = v;
        this.editor = tempUserEdit;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // AppState.resource must hold at least one entry, because its first element is read on
        // every non-cancel click.
        List<ResourceInfo> keys = AppState.resource;
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                // The result is compared with 6 and then 7; any other value makes the click do
                // nothing.
                if (ErrorLogger.parseVersion(keys.get(0), 0, 1) == 6) {
                    try {
                        // In this branch the spinners must hold ProfileItem2 and CustomerItem
                        // objects. A wrong type or an empty selection throws, and the catch below
                        // reports it as a toast.
                        ProfileItem2 selectedItem = (ProfileItem2) this.editor.profileSpinner.getSelectedItem();
                        System.out.println("Selected Isssssss :-  " + selectedItem);
                        String selected_prof2 = quote(((ProfileItem2) this.editor.profileSpinner.getSelectedItem()).name.trim());
                        String customer_select = quote(((CustomerItem) this.editor.customerSpinner.getSelectedItem()).login.trim());
                        this.editor.bindCheckBox.isChecked();
                        StringBuffer sb = new StringBuffer();
                        sb.append("{ ");
                        sb.append(":local MyUser [:toarray (");
                        // Names are joined with " , " except after the last one, so users u1 and
                        // u2 give :local MyUser [:toarray ("u1" , "u2")];
                        for (int c = 0; c < AppState.stringArrayList.size(); c++) {
                            if (c < AppState.stringArrayList.size() - 1) {
                                sb.append(quote(String.valueOf(AppState.stringArrayList.get(c))) + " , ");

                            } else {
                                sb.append(quote(String.valueOf(AppState.stringArrayList.get(c))));
                            }
                        }
                        sb.append(")];");
                        // With binding on, each user gets caller-id-bind-on-first-use=yes. With it
                        // off, binding is disabled and caller-id is cleared. The customer is set
                        // either way.
                        if (this.editor.bindCheckBox.isChecked()) {
                            sb.append(":for i from=0 to=([:len $MyUser]-1) do={:do {[/tool user-manager user set caller-id-bind-on-first-use=yes customer=" + customer_select + " numbers=[:pick $MyUser $i]] ;");
                        } else {
                            sb.append(":for i from=0 to=([:len $MyUser]-1) do={:do {[/tool user-manager user set caller-id-bind-on-first-use=no caller-id=\"\" customer=" + customer_select + " numbers=[:pick $MyUser $i]] ;");

                        }
                        sb.append(":do {[/tool user-manager user create-and-activate-profile customer=" + customer_select + " numbers=[:pick $MyUser $i] profile=");
                        sb.append("" + selected_prof2);
                        sb.append(" ];}");
                        // The three braces close the first :do block, the :for body and the outer
                        // block opened by "{ ".
                        sb.append("}}}");
                        System.out.println(" Script 1000000 >>> " + sb);
                        Log.d("TAG", "eddProfile: " + sb);

                        this.editor.runScript(sb.toString());
                    } catch (Exception e) {
                        Log.e("TAG", "Error in call to threed On Bt_add ProfileUser >>>  " + e.getMessage());
                        Toast.makeText(this.editor.getApplicationContext(), "Error in Try add but    " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else if (ErrorLogger.parseVersion(AppState.resource.get(0), 0, 1) == 7) {
                    StringBuffer sb = new StringBuffer();
                    String selected_prof = quote(((ProfileItem) this.editor.profileSpinner.getSelectedItem()).name.trim());
                    // For users u1 and u2 with profile P, this yields two add commands, each
                    // ending in ";", that run together as one string.
                    for (int i2 = 0; i2 < AppState.stringArrayList.size(); i2++) {
                        sb.append("/user-manager/user-profile/add user=" + quote(String.valueOf(AppState.stringArrayList.get(i2))));
                        sb.append(" profile=" + selected_prof);
                        sb.append(";");


                    }
                    // join waits on a background thread until the command thread ends, so
                    // AppState.result and result_ok are read only after it finishes, on the main thread.
                    Thread runScript = new MikrotikCommandThread(sb.toString(), 0);
                    new Thread(() -> {
                        try {
                            runScript.start();
                            runScript.join();
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // A null AppState.result after the thread ends gives the short
                                // done toast. The result_ok check below is posted separately, so
                                // both toasts can appear.
                                if (AppState.result == null) {
                                    Toast.makeText(this.editor.getApplicationContext(), "Done\nتمت  ", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (InterruptedException e) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                String m = "\nخطاء في التنفيذ";
                                Toast.makeText(this.editor.getApplicationContext(), m + e.getMessage(), Toast.LENGTH_LONG).show();
                                throw new RuntimeException(e);
                            });
                        }

                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (AppState.result_ok) {
                                Log.e("TAG", "runScript: " + AppState.result_ok.toString());

                                Toast.makeText(this.editor.getApplicationContext(), "Done\nتمت الاضافة بنجاح", Toast.LENGTH_LONG).show();
                                // result_ok is reset so that a later run does not report success
                                // left over from this one.
                                AppState.result_ok = false;
                            }
                        });
                    }).start();
                }
        }
    }

    /**
     * Wraps s in double quotes and escapes backslash, double quote and dollar, so a"b$c becomes
     * "a\"b\$c". Backslash is replaced first so the escapes added afterwards are not doubled.
     */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$") + "\"";
    }

}
