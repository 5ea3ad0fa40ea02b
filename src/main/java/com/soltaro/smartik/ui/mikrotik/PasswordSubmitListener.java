/*
 * On click, reads the password field, trims it and passes the result to the callback only if
 * something remains. An empty or blank entry shows a short Toast on the DatabaseCards screen and
 * stops there.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class PasswordSubmitListener implements View.OnClickListener {
   public final EditText passwordField;
   public final StringCallback callback;
   public final DatabaseCards cards;

    public PasswordSubmitListener(DatabaseCards cards, EditText passwordInput, StringCallback callback) {

        this.cards = cards;
        this.passwordField = passwordInput;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        String password = passwordField.getText().toString().trim();
        // Because trimming comes first, an entry of only spaces counts as empty and the callback
        // is not called.
        if (password.isEmpty()) {
            Toast.makeText(cards, "يرجى إدخال كلمة مرور", Toast.LENGTH_SHORT).show();
            return;
        }

        callback.onResult(password);

    }
}
