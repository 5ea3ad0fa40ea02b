/*
 * Reacts to selections in the card-creation spinners of an Activity_card, and the constructor's
 * mode picks the branch. Mode 0 reads the CardRequest selected in sp_card_users. Mode 1 looks up
 * templets by the selected position. Both refill the activity's templete adapter from
 * buildCardModes for the chosen type and enable or disable related spinners. Modes 1 and 2 also
 * set the shared AppState flags username_same_password and username_different_password. Mode 2
 * acts only on an activity.selectedPosition of 3 or 5, and in this file only mode 1 sets that
 * field.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import app.mikrotik.AppState;
import app.model.CardRequest;
import app.model.PosItem;

public final class CardSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
   /**
    * Fixed at construction and used only to choose the switch branch in onItemSelected.
    */
   public final int mode;

   public final Activity_card activity;

   public CardSpinnerSelectListener(Activity_card activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      int mode = this.mode;
      Activity_card activity = this.activity;
      switch (mode) {
         case 0: {
            List templates = activity.templets;
            // Nothing happens while templets is null or empty, so selections made before templates
            // are loaded are ignored.
            if (templates != null && templates.size() > 0) {
               Log.e("Activity_card", "onItemSelected: " + position);
               Log.e("Activity_card", ":onItemSelected  templeteDates.size() " + activity.templets.size());
               // Mode 0 takes the item from sp_card_users rather than using position. Only type 1
               // rebuilds the templete list, and other types leave it as it is.
               CardRequest selectedItem = (CardRequest) activity.sp_card_users.getSelectedItem();
               int type = selectedItem.type;
               if (type == 1 && activity.templete != null) {
                  activity.buildCardModes(type);
                  // Clearing before addAll replaces the mode entries instead of appending to them.
                  // notifyDataSetChanged then redraws whatever view is bound to templete.
                  activity.templete.clear();
                  activity.templete.addAll(activity.buildCardModes(selectedItem.type));
                  activity.templete.notifyDataSetChanged();
               }
            }
            return;
         }
         case 1: {
            // Both password flags are reset to false on every template selection, so types 1 and
            // 4, which set neither flag, leave both false.
            Boolean disabled = Boolean.FALSE;
            AppState.username_different_password = disabled;
            AppState.username_same_password = disabled;
            Log.e("TAG", ":sp_card_templete() username_same_password  " + AppState.username_same_password.toString() + "\tusername_different_password " + AppState.username_different_password);
            List templates = activity.templets;
            if (templates != null && templates.size() > 0) {
               activity.sp_card_Name_Mode.setEnabled(true);
               // Position indexes templets directly, so the spinner items must be in the same
               // order as templets. A position past its end throws IndexOutOfBoundsException.
               int type = ((CardRequest) activity.templets.get(position)).type;
               if (type == 1 && activity.templete != null) {
                  activity.buildCardModes(type);
                  activity.templete.clear();
                  activity.templete.addAll(activity.buildCardModes(type));
                  activity.templete.notifyDataSetChanged();
                  activity.sp_card_Name_type_number_Or_Other.setEnabled(true);
                  activity.sp_card_passwordMode.setEnabled(false);
               }

               // Types 5 and 3 both force same-password mode. The password-mode spinner is
               // disabled, username_same_password becomes true, and selectedPosition records the
               // type for the mode 2 branch.
               if (type == 5 && activity.templete != null) {
                  activity.buildCardModes(type);
                  activity.templete.clear();
                  activity.templete.addAll(activity.buildCardModes(type));
                  activity.templete.notifyDataSetChanged();
                  activity.sp_card_Name_type_number_Or_Other.setEnabled(true);
                  activity.sp_card_passwordMode.setEnabled(false);
                  activity.selectedPosition = 5;
                  activity.sp_card_passwordMode.setEnabled(false);
                  AppState.username_different_password = disabled;
                  AppState.username_same_password = Boolean.TRUE;
                  Log.e("Activity_card", "pass same username type >>>>>>>>> " + activity.selectedPosition + "\t");
               }

               // Type 3 differs from type 5 only in enabling sp_card_Name_Mode again, and the
               // templete null check is done through a local copy.
               if (type == 3) {
                  ArrayAdapter adapter = activity.templete;
                  if (adapter != null) {
                     adapter.clear();
                     activity.templete.addAll(activity.buildCardModes(type));
                     activity.templete.notifyDataSetChanged();
                     activity.sp_card_Name_type_number_Or_Other.setEnabled(true);
                     activity.sp_card_Name_Mode.setEnabled(true);
                     activity.selectedPosition = 3;
                     activity.sp_card_passwordMode.setEnabled(false);
                     AppState.username_different_password = disabled;
                     AppState.username_same_password = Boolean.TRUE;
                     Log.e("Activity_card", "pass same username type >>>>>>>>> " + activity.selectedPosition + "\t");
                  }
               }

               // Type 4 records selectedPosition 4 but leaves both password flags false. It also
               // leaves the enabled state of sp_card_passwordMode unchanged.
               if (type == 4) {
                  ArrayAdapter adapter = activity.templete;
                  if (adapter != null) {
                     adapter.clear();
                     activity.templete.addAll(activity.buildCardModes(type));
                     activity.templete.notifyDataSetChanged();
                     activity.sp_card_Name_type_number_Or_Other.setEnabled(true);
                     activity.sp_card_Name_Mode.setEnabled(true);
                     activity.selectedPosition = 4;
                  }
               }
            }
            return;
         }
         case 2:
            // Acts only when the template set selectedPosition to 3 or 5. Position 0 keeps the
            // password the same as the username. Position 1 enables the password-mode spinner and
            // switches to a separate password. Any other pair changes nothing: for example,
            // selectedPosition 4 with position 1 leaves the flags as mode 1 set them.
            if (position == 0 && activity.selectedPosition == 3 || position == 0 && activity.selectedPosition == 5) {
               activity.sp_card_passwordMode.setEnabled(false);
               AppState.username_different_password = Boolean.FALSE;
               AppState.username_same_password = Boolean.TRUE;
               Log.e("Activity_card", "pass same username type >>>>>>>>> " + activity.selectedPosition + "\t");
            } else if (position == 1 && activity.selectedPosition == 3 || position == 1 && activity.selectedPosition == 5) {
               activity.sp_card_passwordMode.setEnabled(true);
               AppState.username_different_password = Boolean.TRUE;
               AppState.username_same_password = Boolean.FALSE;
               Log.e("Activity_card", "pass diffrents username type >>>>>!!!>>> " + activity.selectedPosition + "\t");
            }
            return;
         default: {
            ArrayList posEntries = activity.posEntries;
            if (posEntries != null && posEntries.size() > 0) {
               PosItem posItem = (PosItem) activity.posEntries.get(position);
            }
            return;
         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
