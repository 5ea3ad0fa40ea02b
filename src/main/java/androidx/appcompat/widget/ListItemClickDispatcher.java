/*
 * Turns a row click on one of the list screens into that screen's action, with kind choosing both
 * how owner is cast and what the click does. Most branches store the clicked position in the owner
 * and fill its edit form from the row so that a later save or update acts on that entry. Kinds 8,
 * 9 and the default branch instead open SessionUserDetailes with the row's user name as the "USER"
 * extra. The owner cast happens on each click, so an owner that does not match its kind fails only
 * when a row is tapped.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltaro.smartik.ui.mikrotik.ActivityCardTemplets;
import com.soltaro.smartik.ui.mikrotik.DisplayHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayUserman;
import com.soltaro.smartik.ui.mikrotik.DisplayUsermanDB;
import com.soltaro.smartik.ui.mikrotik.LoginActivity;
import com.soltaro.smartik.ui.mikrotik.POS;
import com.soltaro.smartik.ui.mikrotik.ProfileAddEdit;
import com.soltaro.smartik.ui.mikrotik.ReportActivity;
import com.soltaro.smartik.ui.mikrotik.ReportActivityDB;
import com.soltaro.smartik.ui.mikrotik.SearchUserman;
import com.soltaro.smartik.ui.mikrotik.SessionUserDetailes;

import app.data.ReportItem;
import app.mikrotik.AppState;
import app.model.CardRequest;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.model.LimitV6;
import app.model.LimitV7;
import app.model.LoginItem;
import app.model.MikrotikUserRecord7;
import app.model.PosItem;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ProfileLimitation;
import app.model.ProfileLimitation7;
import app.model.UserEntry;

/**
 * Row-click listener shared by the list screens; kind picks the owner:
 * 1 ActivityCardTemplets, 2 DisplayHotspot, 3 DisplayUserman, 4 DisplayUsermanDB,
 * 5 LoginActivity, 6 POS, 7 ProfileAddEdit, 8 ReportActivity, 9 ReportActivityDB,
 * 11 SearchUserman.
 */
public final class ListItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Cast on every click to the screen type that kind names.
     */
    public final Object owner;
    public final int kind;

    /**
     * Nothing is checked here; the pairing of owner and kind is only tested by the cast at click
     * time.
     */
    public ListItemClickDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kinds 1 to 9 have their own case; every other value, 11 included, reaches the default
        // branch as a SearchUserman.
        switch (kind) {
            case 1: {
                // load the clicked template into the form for editing
                ActivityCardTemplets activity = (ActivityCardTemplets) owner;
                // Reads the screen's templates list at the clicked index, so that list must be in
                // the same order as the rows shown.
                CardRequest template = (CardRequest) activity.templates.get(position);
                // The index the update later replaces.
                activity.edet_index = position;
                activity.currentTemplate = template;
                activity.nameInput.setText(template.nameProfile);
                // The name is locked while editing, so the edit cannot turn into a different
                // template.
                activity.nameInput.setEnabled(false);
                // save is off while a template is edited: the update replaces it (saveTemplateData)
                activity.saveButton.setEnabled(false);
                activity.saveButton.setVisibility(View.GONE);
                activity.updateButton.setVisibility(View.VISIBLE);
                activity.updateButton.setEnabled(true);
                activity.loadImage(template.imagePathName);
                break;
            }
            case 2: {
                // remember the clicked user; the details button opens it by its id
                DisplayHotspot activity = (DisplayHotspot) owner;
                // The user comes from the screen's own adapter; searchText gets the user's id, not
                // its text.
                HotspotUserRecord user = (HotspotUserRecord) activity.adapter.getItem(position);
                activity.selectedIndex = position;
                activity.searchText = user.id;
                break;
            }
            case 3: {
                DisplayUserman activity = (DisplayUserman) owner;
                // Only the position is kept; the screen's own buttons read it later.
                activity.selectedIndex = position;
                break;
            }
            case 4: {
                DisplayUsermanDB activity = (DisplayUsermanDB) owner;
                activity.selectedIndex = position;
                break;
            }
            case 5: {
                // fill the form from the saved login; save now replaces that entry
                LoginActivity activity = (LoginActivity) owner;
                // The LoginItem fields map crosswise: id fills the IP, label the port, type the
                // user name and path the password.
                LoginItem item = (LoginItem) activity.savedLogins.get(position);
                activity.ipInput.setText(item.id);
                activity.portInput.setText(item.label);
                activity.userNameInput.setText(item.type);
                activity.passwordInput.setText(item.path);
                // currentSlide doubles as the index of the saved login being edited.
                activity.currentSlide = position;
                activity.deleteButton.setVisibility(View.VISIBLE);
                activity.saveButton.setText("تحديث");
                break;
            }
            case 6: {
                // fill the form from the sales point; save now replaces that entry
                POS pos = (POS) owner;
                // PosItem fields also map crosswise, from cardSn to address through to cardLabel
                // to id.
                PosItem item = (PosItem) pos.items.get(position);
                pos.selectedIndex = position;
                pos.addressField.setText(item.cardSn);
                pos.suffixField.setText(item.cardPassword);
                pos.nameField.setText(item.cardName);
                pos.prefixField.setText(item.cardFont);
                pos.idField.setText(item.cardLabel);
                pos.deleteButton.setVisibility(View.VISIBLE);
                pos.saveButton.setText("تحديث");
                break;
            }
            case 7: {
                // load the profile and its limitation into the form in the units the save takes (days, MB)
                ProfileAddEdit editor = (ProfileAddEdit) owner;
                // The row type picks the router version: ProfileItem2 is read with the
                // UMProfleLimitation and UMlimitation tables, and ProfileItem with the tables
                // ending in 7.
                Object item = parent.getItemAtPosition(position);
                String limitation = null;
                if (item instanceof ProfileItem2) {
                    ProfileItem2 profile = (ProfileItem2) item;
                    editor.profileItem2 = profile;
                    editor.editingProfile = profile.name;
                    editor.nameEdit.setText(profile.name);
                    // computeDays turns the stored validity into the day count the form takes.
                    editor.validityEdit.setText(String.valueOf(ProfileAddEdit.computeDays(editor, profile.validity)));
                    editor.priceEdit.setText(profile.price);
                    // Profile name leads to a limitation name, which leads to the limit. With no
                    // link, limitation stays null, no limit matches, and the uptime and size
                    // fields keep their earlier text.
                    for (ProfileLimitation link : AppState.UMProfleLimitation) {
                        if (profile.name != null && profile.name.equals(link.profile)) {
                            limitation = link.limitation;
                            break;
                        }
                    }
                    for (LimitV6 limit : AppState.UMlimitation) {
                        if (limit.name != null && limit.name.equals(limitation)) {
                            editor.uptimeEdit.setText(limit.uptimeLimit);
                            // transferLimit is in bytes and is divided by 1048576 to give whole
                            // MB, truncating: "5368709120" becomes 5120 and "1500000" becomes 1.
                            // Text that is not a number throws NumberFormatException.
                            editor.sizeEdit.setText(String.valueOf(Long.parseLong(limit.transferLimit) / 1048576));
                            break;
                        }
                    }
                } else {
                    ProfileItem profile = (ProfileItem) item;
                    editor.profileItem = profile;
                    editor.editingProfile = profile.name;
                    editor.nameEdit.setText(profile.name);
                    editor.validityEdit.setText(String.valueOf(ProfileAddEdit.computeDays(editor, profile.validity)));
                    editor.priceEdit.setText(profile.price);
                    for (ProfileLimitation7 link : AppState.UMProfleLimitation7) {
                        if (profile.name != null && profile.name.equals(link.profile)) {
                            limitation = link.limitation;
                            break;
                        }
                    }
                    for (LimitV7 limit : AppState.UMlimitation7) {
                        if (limit.name != null && limit.name.equals(limitation)) {
                            editor.uptimeEdit.setText(limit.uptimeLimit);
                            editor.sizeEdit.setText(String.valueOf(Long.parseLong(limit.transferLimit) / 1048576));
                            break;
                        }
                    }
                }
                editor.updateButton.setVisibility(View.VISIBLE);
                editor.deleteButton.setVisibility(View.VISIBLE);
                break;
            }
            case 8: {
                // show the sessions of the clicked row's user
                ReportActivity activity = (ReportActivity) owner;
                // The sessions screen is keyed by the record's user field.
                DeviceRecord record = (DeviceRecord) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity.getApplicationContext(), SessionUserDetailes.class);
                intent.putExtra("USER", record.user);
                activity.startActivity(intent);
                break;
            }
            case 9: {
                ReportActivityDB activity = (ReportActivityDB) owner;
                Object item = parent.getItemAtPosition(position);
                // Room's rows keep the user as "id-username" (sn_user_name); grouped rows are DeviceRecords
                String user = item instanceof ReportItem ? ((ReportItem) item).userName.substring(((ReportItem) item).userName.indexOf('-') + 1) : ((DeviceRecord) item).user;
                Intent intent = new Intent(activity.getApplicationContext(), SessionUserDetailes.class);
                intent.putExtra("USER", user);
                activity.startActivity(intent);
                break;
            }
            default: {
                // select the user; a second tap on the same row within 500 ms shows its sessions
                SearchUserman activity = (SearchUserman) owner;
                // position and testing hold the last tap. Taps on the same row at 1000 ms and 1300
                // ms are 300 ms apart, which opens the details; a second tap at 1600 ms would not.
                // Both fields are updated after every tap, so each further quick tap opens the
                // details again.
                long now = System.currentTimeMillis();
                if (activity.position == position && now - activity.testing < 500) {
                    activity.counting++;
                    Object item = parent.getItemAtPosition(position);
                    // SearchUserman rows are UserEntry or MikrotikUserRecord7, depending on the
                    // list loaded; any other type fails the cast.
                    String user = item instanceof UserEntry ? ((UserEntry) item).name : ((MikrotikUserRecord7) item).name;
                    Intent intent = new Intent(activity.getApplicationContext(), SessionUserDetailes.class);
                    intent.putExtra("USER", user);
                    activity.startActivity(intent);
                }
                activity.position = position;
                activity.testing = now;
                break;
            }
        }
    }
}
