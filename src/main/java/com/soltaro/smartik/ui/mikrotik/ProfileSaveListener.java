package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.MikrotikSyncThread;
import model.LimitV6;
import model.ProfileItem2;
import model.ProfileLimitation7;

import java.util.Iterator;
import java.util.Objects;

public final class ProfileSaveListener  implements View.OnClickListener {
    public final int mode;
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
                    if (this .editor.sizeEdit.getText().length() < 1 || this .editor.nameEdit.getText().length() <= 1 || this .editor.uptimeEdit.getText().length() <= 0 || this .editor.validityEdit.getText().length() <= 0 || this .editor.priceEdit.getText().length() <= 0) {
                        Toast.makeText ( this . editor .getApplicationContext(), " يجب ألا يكون فارغاً ", 0).show();
                        return;
                    }
                    String u = this .editor.uptimeEdit.getText().toString().replace("h", "").trim();
                    String s = this .editor.sizeEdit.getText().toString();
                    String price = this .editor.priceEdit.getText().toString().trim();
                    String validity = this .editor.validityEdit.getText().toString().trim();
                    this .editor.sizeEdit.setText("");

                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 6) {
                        // Look up the router ids of the selected limitation and profile
                        String limitationNumbers = "";
                        Iterator<LimitV6> limitIterator = AppState.UMlimitation.iterator();
                        while (limitIterator.hasNext()) {
                            LimitV6 limit = limitIterator.next();
                            if (Objects.equals(limit.name, this .editor.selectedProfileV6.limitationName)) {
                                limitationNumbers = limit.numbers;
                                break;
                            }
                        }
                        String profileNumbers = "";
                        Iterator<ProfileItem2> profileIterator = AppState.UMProfile.iterator();
                        while (profileIterator.hasNext()) {
                            ProfileItem2 profile = profileIterator.next();
                            if (Objects.equals(profile.name, this .editor.selectedProfileV6.name)) {
                                profileNumbers = profile.numbers;
                                break;
                            }
                        }
                        this .editor.stringN = "/tool/user-manager/profile/limitation/set name=" + this .editor.selectedProfileV6.limitationName + " uptime-limit=" + u + "h transfer-limit=" + s + "M owner=" + AppState.UMCUSTOMERS.get(0).owner + " numbers=" + limitationNumbers + " ";
                        this .editor.stringO = "/tool/user-manager/profile/profile-limitation/set profile=" + this .editor.selectedProfileV6.name + " limitation=" + this .editor.selectedProfileV6.limitation;
                        String stringM = "/tool/user-manager/profile/set numbers=" + profileNumbers + " validity=" + validity + "d price=" + price;
                        new MikrotikSyncTask ( this . editor, 1 ) . execute ( "/tool/user-manager/profile/print" , stringM,  this.editor.stringN, this .editor.stringO);
                        return;
                    }
                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() != 7) {
                        return;
                    }
                    String profileLimitationNumbers = "";
                    Iterator<ProfileLimitation7> iterator = AppState.UMProfleLimitation7.iterator();
                    while (iterator.hasNext()) {
                        ProfileLimitation7 profileLimitation = iterator.next();
                        if (Objects.equals(profileLimitation.limitation, this .editor.selectedProfileV7.limitation) && Objects.equals(profileLimitation.profile, this .editor.selectedProfileV7.name)) {
                            profileLimitationNumbers = profileLimitation.numbers;
                            break;
                        }
                    }
                    this .editor.stringN = ";/user-manager/limitation/set name=" + this .editor.selectedProfileV7.limitation + " uptime-limit=" + u + "h transfer-limit=" + s + "M  numbers=" + this .editor.selectedProfileV7.limitationNumbers + " ";
                    this .editor.stringO = ";/user-manager/profile-limitation/set profile=" + this .editor.selectedProfileV7.name + " limitation=" + this .editor.selectedProfileV7.limitation + " numbers=" + profileLimitationNumbers;
                    String stringM = "/user-manager/profile/set numbers=" + this .editor.selectedProfileV7.numbers + " validity=" + validity + "d price=" + price;
                    Log.e("TAG", "onClick:scriptEdit= " + stringM + this .editor.stringN + this .editor.stringO);
                    MikrotikCommandThread valuesClass = new MikrotikCommandThread(stringM + this .editor.stringN + this .editor.stringO, 0);
                    valuesClass.start();
                    Log.e("TAG", "onClick:valuesClass.excutComms " + AppState.result);
                    valuesClass.join();
                    MikrotikSyncThread ID = new MikrotikSyncThread("//s", "profile");
                    ID.start();
                    Log.e("TAG", "onClick:valuesClass.asking " + AppState.result);
                    ID.join();
                    if (AppState.result == null) {
                        Log.e("TAG", "onClick:valuesClass.result " + AppState.result);
                        ProfileAddEdit.showSavedProfile(this .editor, "Edit");
                        return;
                    }
                    Toast.makeText(this .editor.getApplicationContext(), "Error Edit profile :" + AppState.result, 1).show();
                } catch (Exception e) {
                    Log.e("TAG", "Error onClick:update profilesss " + e.getMessage());
                }
                break;
            default:
        try {
                if (this .editor.nameEdit.getText().length() > 1 && this .editor.uptimeEdit.getText().length() > 0 && this .editor.validityEdit.getText().length() > 0 && this .editor.priceEdit.getText().length() > 0) {
                    String name = this .editor.nameEdit.getText().toString().trim();
                    String u = this .editor.uptimeEdit.getText().toString().trim();
                    String s = this .editor.sizeEdit.getText().toString().trim();


                    if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() != 6) {
                        if (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0, 1)).intValue() == 7) {
                            this .editor.stringN = ";/user-manager/limitation/add name=" + name + " uptime-limit=" + u + "h transfer-limit=" + s + "M ";

                            this .editor.stringM = "/user-manager/profile/add name=" + this .editor.nameEdit.getText().toString().trim() + " validity=" + this .editor.validityEdit.getText().toString().trim() + "d name-for-users=" + this .editor.nameEdit.getText().toString().trim() + " price=" + this .editor.priceEdit.getText().toString().trim() + " override-shared-users=unlimited starts-when=first-auth";
                            this .editor.stringO = ";/user-manager/profile-limitation/add profile=" + this .editor.nameEdit.getText().toString().trim() + " limitation=" + this .editor.nameEdit.getText().toString().trim();
                            Log.e("TAG", "onClick add:scriptEdit= " + this .editor.stringM + this .editor.stringN + this .editor.stringO);
                            MikrotikCommandThread valuesClass2 = new MikrotikCommandThread(this .editor.stringM + this .editor.stringN + this .editor.stringO, 0);
                            valuesClass2.start();
                            Log.e("TAG", "onClick:valuesClass add.excutComms " + AppState.result);
                            valuesClass2.join();
                            MikrotikSyncThread ID2 = new MikrotikSyncThread("//s", "profile");
                            ID2.start();
                            Log.e("TAG", "onClick:valuesClass.asking " + AppState.result);
                            ID2.join();
                            if (AppState.result == null) {
                                Log.e("TAG", "onClick:valuesClass.result " + AppState.result);
                                ProfileAddEdit.showSavedProfile(this .editor, "Added");
                                return;
                            }
                            Toast.makeText(this .editor.getApplicationContext(), "Error Edit profile :" + AppState.result, 1).show();
                            return;
                        }
                        return;
                    }

                 this .editor.stringN =  "/tool/user-manager/profile/limitation/add name=" + name + " uptime-limit=" + u + "h transfer-limit=" + s + "M owner=" + AppState.UMCUSTOMERS.get(0).owner;

                 this .editor.stringM = "/tool/user-manager/profile/add name=" + this .editor.nameEdit.getText().toString().trim() + " validity=" + this .editor.validityEdit.getText().toString().trim() + "d name-for-users=" + this .editor.nameEdit.getText().toString().trim() + " price=" + this .editor.priceEdit.getText().toString().trim() + " override-shared-users=off owner=" + AppState.UMCUSTOMERS.get(0).owner + " starts-at=logon ";
                 this .editor.stringO = "/tool/user-manager/profile/profile-limitation/add profile=" + this .editor.nameEdit.getText().toString().trim() + " limitation=" + this .editor.nameEdit.getText().toString().trim();
                    new MikrotikSyncTask ( this . editor, 1 ) . execute ( "/tool/user-manager/profile/print" , this.editor.stringM,  this.editor.stringN, this .editor.stringO);
                    return;

                }

            Toast.makeText ( this . editor .getApplicationContext(), " يجب ألا يكون فارغاً ", 0).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    }

}
