/*
 * Saves a hotspot profile from the add/edit screen by turning its text fields into MikroTik User
 * Manager commands and sending them to the router. The mode given at construction picks the case:
 * 0 edits the current profile and any other value adds a new one. The first digit of the router's
 * version string picks the command set: version 6 uses /tool/user-manager paths sent through
 * MikrotikSyncTask. Version 7 uses /user-manager paths that run as one script on a command thread,
 * followed by a profile sync thread, with the shared AppState.result reported on the main thread.
 * The built commands are also stored in the editor's profile command fields.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.MikrotikSyncThread;
import app.model.LimitV6;
import app.model.ProfileItem2;
import app.model.ProfileLimitation7;

import java.util.Iterator;
import java.util.Objects;

public final class ProfileSaveListener  implements View.OnClickListener {
    /**
     * Selects the save case: 0 edits the existing profile and any other value adds a new one.
     */
    public final int mode;
    /**
     * Screen whose input fields are read, whose command fields are written and which is refreshed
     * after a save.
     */
    public final ProfileAddEdit editor;

    public ProfileSaveListener(ProfileAddEdit profileAddEdit, int i) {
         mode = i;
        editor = profileAddEdit;

    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    // A name needs at least two characters, while size, uptime, validity and price
                    // each need at least one.
                    if (this .editor.sizeEdit.getText().length() < 1 || this .editor.nameEdit.getText().length() <= 1 || this .editor.uptimeEdit.getText().length() <= 0 || this .editor.validityEdit.getText().length() <= 0 || this .editor.priceEdit.getText().length() <= 0) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText ( this . editor .getApplicationContext(), " يجب ألا يكون فارغاً ", 0).show();
                        return;
                    }
                    // Every "h" is removed so that "5h" and "5" both give "5". The command adds
                    // "h" back, giving uptime-limit=5h.
                    String u = this .editor.uptimeEdit.getText().toString().replace("h", "").trim();
                    String s = this .editor.sizeEdit.getText().toString();
                    String price = this .editor.priceEdit.getText().toString().trim();
                    String validity = this .editor.validityEdit.getText().toString().trim();
                    // The size field is cleared as soon as its value is read, before any command
                    // is sent.
                    this .editor.sizeEdit.setText("");

                    // The major version comes from the first character only, so "6.49.7" gives 6
                    // and "7.12" gives 7. A non-digit there throws NumberFormatException, which
                    // the catch below only logs.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                        // Look up the router ids of the selected limitation and profile
                        String limitationNumbers = "";
                        // The first limitation whose name matches wins. If none matches, the id
                        // stays empty and the command is sent with an empty numbers= value.
                        Iterator<LimitV6> limitIterator = AppState.UMlimitation.iterator();
                        while (limitIterator.hasNext()) {
                            LimitV6 limit = limitIterator.next();
                            if (Objects.equals(limit.name, this .editor.profileItem2.limitation)) {
                                limitationNumbers = limit.id;
                                break;
                            }
                        }
                        String profileNumbers = "";
                        Iterator<ProfileItem2> profileIterator = AppState.UMProfile.iterator();
                        while (profileIterator.hasNext()) {
                            ProfileItem2 profile = profileIterator.next();
                            if (Objects.equals(profile.name, this .editor.profileItem2.name)) {
                                profileNumbers = profile.id;
                                break;
                            }
                        }
                        // The limitation is addressed by the id found above. Its owner is the
                        // login of the first customer in AppState.UMCUSTOMERS.
                        this .editor.profileUptime = "/tool/user-manager/profile/limitation/set name=" + this .editor.profileItem2.limitation + " uptime-limit=" + u + "h transfer-limit=" + s + "M owner=" + AppState.UMCUSTOMERS.get(0).login + " numbers=" + limitationNumbers + " ";
                        this .editor.profileValidity = "/tool/user-manager/profile/profile-limitation/set profile=" + this .editor.profileItem2.name + " limitation=" + this .editor.profileItem2.limitation;
                        String stringM = "/tool/user-manager/profile/set numbers=" + profileNumbers + " validity=" + validity + "d price=" + price;
                        // The print command comes first, followed by the profile, limitation and
                        // profile-limitation set commands in that order. The return keeps the
                        // version 7 path from running.
                        new MikrotikSyncTask ( this . editor, 1 ) . execute ( "/tool/user-manager/profile/print" , stringM,  this.editor.profileUptime, this .editor.profileValidity);
                        return;
                    }
                    // For any major version other than 6 or 7, nothing is sent and no message is
                    // shown.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() != 7) {
                        return;
                    }
                    String profileLimitationNumbers = "";
                    // A profile-limitation row links one profile to one limitation, so both names
                    // must match to find its id.
                    Iterator<ProfileLimitation7> iterator = AppState.UMProfleLimitation7.iterator();
                    while (iterator.hasNext()) {
                        ProfileLimitation7 profileLimitation = iterator.next();
                        if (Objects.equals(profileLimitation.limitation, this .editor.profileItem.limitation) && Objects.equals(profileLimitation.profile, this .editor.profileItem.name)) {
                            profileLimitationNumbers = profileLimitation.id;
                            break;
                        }
                    }
                    // The leading semicolon lets the three commands be joined into one script: the
                    // profile set first, then the limitation set, then the profile-limitation set.
                    this .editor.profileUptime = ";/user-manager/limitation/set name=" + this .editor.profileItem.limitation + " uptime-limit=" + u + "h transfer-limit=" + s + "M  numbers=" + this .editor.profileItem.limitationId + " ";
                    this .editor.profileValidity = ";/user-manager/profile-limitation/set profile=" + this .editor.profileItem.name + " limitation=" + this .editor.profileItem.limitation + " numbers=" + profileLimitationNumbers;
                    // Worked example: validity "30" and price "10" give validity=30d price=10.
                    String stringM = "/user-manager/profile/set numbers=" + this .editor.profileItem.id + " validity=" + validity + "d price=" + price;
                    Log.e("TAG", "onClick:scriptEdit= " + stringM + this .editor.profileUptime + this .editor.profileValidity);
                    MikrotikCommandThread valuesClass = new MikrotikCommandThread(stringM + this .editor.profileUptime + this .editor.profileValidity, 0);
                    // The joins below block, so they run on a separate thread to keep the UI
                    // thread free.
                    new Thread(() -> {
                        try {
                            valuesClass.start();
                            Log.e("TAG", "onClick:valuesClass.excutComms " + AppState.result);
                            // Waiting here makes the profile sync start only after the edit script
                            // has finished, so it reads the updated profile.
                            valuesClass.join();
                            MikrotikSyncThread ID = new MikrotikSyncThread("//s", "profile");
                            ID.start();
                            Log.e("TAG", "onClick:valuesClass.asking " + AppState.result);
                            ID.join();
                            // Toasts and screen changes must run on the main looper.
                            // AppState.result is read only after both threads have joined, and
                            // null is taken as success.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    if (AppState.result == null) {
                                        Log.e("TAG", "onClick:valuesClass.result " + AppState.result);
                                        ProfileAddEdit.showSavedProfile(this .editor, "Edit");
                                        return;
                                    }
                                    // The error text is whatever the router threads left in
                                    // AppState.result.
                                    Toast.makeText(this .editor.getApplicationContext(), "Error Edit profile :" + AppState.result, Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Log.e("TAG", "Error onClick:update profilesss " + e.getMessage());
                                }
                            });
                        } catch (Exception e) {
                            Log.e("TAG", "Error onClick:update profilesss " + e.getMessage());
                        }
                    }).start();
                } catch (Exception e) {
                    // Catches failures from the version parse, empty lists or field access in edit
                    // mode. They are only logged, and the user sees no message.
                    Log.e("TAG", "Error onClick:update profilesss " + e.getMessage());
                }
                break;
            default:
                // Uses the same field rule as edit mode: a name of at least two characters and
                // every other field non-empty.
                if (this .editor.sizeEdit.getText().length() > 0 && this .editor.nameEdit.getText().length() > 1 && this .editor.uptimeEdit.getText().length() > 0 && this .editor.validityEdit.getText().length() > 0 && this .editor.priceEdit.getText().length() > 0) {
                    String name = this .editor.nameEdit.getText().toString().trim();
                    String u = this .editor.uptimeEdit.getText().toString().trim();
                    String s = this .editor.sizeEdit.getText().toString().trim();


                    // Any major version other than 6 falls through to a version 7 check and
                    // otherwise returns without sending anything.
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() != 6) {
                        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                            // The limitation takes the profile's name, so the profile-limitation
                            // command below can link the two by that single name.
                            this .editor.profileUptime = ";/user-manager/limitation/add name=" + name + " uptime-limit=" + u + "h transfer-limit=" + s + "M ";

                            // Worked example: name "Gold", validity "30" and price "5" give
                            // /user-manager/profile/add name=Gold validity=30d name-for-users=Gold
                            // price=5 override-shared-users=unlimited starts-when=first-auth.
                            this .editor.profileName = "/user-manager/profile/add name=" + this .editor.nameEdit.getText().toString().trim() + " validity=" + this .editor.validityEdit.getText().toString().trim() + "d name-for-users=" + this .editor.nameEdit.getText().toString().trim() + " price=" + this .editor.priceEdit.getText().toString().trim() + " override-shared-users=unlimited starts-when=first-auth";
                            this .editor.profileValidity = ";/user-manager/profile-limitation/add profile=" + this .editor.nameEdit.getText().toString().trim() + " limitation=" + this .editor.nameEdit.getText().toString().trim();
                            Log.e("TAG", "onClick add:scriptEdit= " + this .editor.profileName + this .editor.profileUptime + this .editor.profileValidity);
                            // The profile command has no leading semicolon and the other two do.
                            // The script therefore adds the profile, then the limitation, then the
                            // link between them.
                            MikrotikCommandThread valuesClass2 = new MikrotikCommandThread(this .editor.profileName + this .editor.profileUptime + this .editor.profileValidity, 0);
                            new Thread(() -> {
                                try {
                                    valuesClass2.start();
                                    Log.e("TAG", "onClick:valuesClass add.excutComms " + AppState.result);
                                    valuesClass2.join();
                                    // Re-reads the router's profile list after the add script has
                                    // finished, so the refreshed screen can show the new profile.
                                    MikrotikSyncThread ID2 = new MikrotikSyncThread("//s", "profile");
                                    ID2.start();
                                    Log.e("TAG", "onClick:valuesClass.asking " + AppState.result);
                                    ID2.join();
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (AppState.result == null) {
                                            Log.e("TAG", "onClick:valuesClass.result " + AppState.result);
                                            // Null means success, and the editor is refreshed with
                                            // the "Added" label.
                                            ProfileAddEdit.showSavedProfile(this .editor, "Added");
                                            return;
                                        }
                                        Toast.makeText(this .editor.getApplicationContext(), "Error Edit profile :" + AppState.result, Toast.LENGTH_LONG).show();
                                        return;
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                        return;
                    }

                 // In add mode the uptime text is only trimmed, so "h" is appended to whatever was
                 // typed. The owner is the first customer's login.
                 this .editor.profileUptime =  "/tool/user-manager/profile/limitation/add name=" + name + " uptime-limit=" + u + "h transfer-limit=" + s + "M owner=" + AppState.UMCUSTOMERS.get(0).login;

                 // The version 6 add turns shared users off and starts validity at logon. The
                 // owner is the same first customer used for the limitation.
                 this .editor.profileName = "/tool/user-manager/profile/add name=" + this .editor.nameEdit.getText().toString().trim() + " validity=" + this .editor.validityEdit.getText().toString().trim() + "d name-for-users=" + this .editor.nameEdit.getText().toString().trim() + " price=" + this .editor.priceEdit.getText().toString().trim() + " override-shared-users=off owner=" + AppState.UMCUSTOMERS.get(0).login + " starts-at=logon ";
                 this .editor.profileValidity = "/tool/user-manager/profile/profile-limitation/add profile=" + this .editor.nameEdit.getText().toString().trim() + " limitation=" + this .editor.nameEdit.getText().toString().trim();
                    // The print command comes first, then the profile add, the limitation add and
                    // the profile-limitation add, in that order.
                    new MikrotikSyncTask ( this . editor, 1 ) . execute ( "/tool/user-manager/profile/print" , this.editor.profileName,  this.editor.profileUptime, this .editor.profileValidity);
                    return;

                }

            // Reached only when the field check fails, because every path past the check returns
            // first.
            Toast.makeText ( this . editor .getApplicationContext(), " يجب ألا يكون فارغاً ", 0).show();
    }
    }

}
