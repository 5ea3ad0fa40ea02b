/*
 * One click listener serves three roles chosen by kind, casting owner and listener to the types
 * each role needs. Kind 0 passes a fixed code to a StringCallback and closes the auth choice
 * dialog of DatabaseCards. Kind 1 deletes the checked saved login on LoginActivity and resets its
 * form. Any other kind runs a wrapped click action and then dismisses a snackbar.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.Dialog;
import android.view.View;

import com.Soltaro.smartik.R;

import app.snackbar.SnackbarHelper;

public final class DialogClickListener implements View.OnClickListener {
   public final int kind;
   public final Object owner;
   public final Object listener;

   public DialogClickListener(Object owner, int kind, Object listener) {
      this.kind = kind;
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object listenerObject = this.listener;
      Object ownerObject = this.owner;
      switch(kind) {
      case 0:
         DatabaseCards cards = (DatabaseCards)ownerObject;
         StringCallback callback = (StringCallback)listenerObject;
         callback.onResult("123456");
         cards.authChoiceDialog.dismiss();
         break;
      case 1:
         LoginActionListener holder = (LoginActionListener)ownerObject;
         Dialog dialog = (Dialog)listenerObject;
         LoginActivity activity = holder.activity;
         // The checked position is read here, before clearChoices below would drop it.
         activity.savedLogins.remove(activity.savedLoginsList.getCheckedItemPosition());
         activity.deleteButton.setVisibility(View.GONE);
         activity.saveButton.setText(R.string.save);
         activity.passwordInput.setText((CharSequence)null);
         activity.userNameInput.setText((CharSequence)null);
         activity.ipInput.setText((CharSequence)null);
         activity.currentSlide = -1;
         activity.savedLoginsList.clearChoices();
         activity.savedLoginsList.clearFocus();
         // Refreshes the list so the removed entry no longer shows.
         activity.loginAdapter.notifyDataSetChanged();
         dialog.dismiss();
         break;
      default:
         SnackbarHelper snackbar = (SnackbarHelper)ownerObject;
         View.OnClickListener action = (View.OnClickListener)listenerObject;
         // The wrapped action receives the same clicked view and runs before the snackbar is
         // dismissed.
         action.onClick(view);
         snackbar.dismiss(1);
      }

   }
}
