/*
 * Handles clicks for the buttons on the login screen, and the action code given at construction
 * picks what a click does. Code 0 checks the host, port and username fields and starts the
 * activity's login task. Code 1 adds an entry to the saved login list or replaces the selected
 * one. Any other code opens a dialog that asks before deleting. The listener reads and writes
 * LoginActivity's views and fields directly, and a login also sets static connection values in
 * ConnectionConfig and ApiClient.PORT before the task is executed.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.ui.ClickDispatcher;
import com.Soltaro.smartik.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import app.config.ConnectionConfig;
import app.prefs.DateConverter;
import app.api.ApiClient;
import app.model.LoginItem;

import java.util.Objects;

/**
 * One instance is created per button, and each instance keeps the activity and a fixed action
 * code.
 */
public final class LoginActionListener implements View.OnClickListener {

    /**
     * 0 starts a login, 1 saves the entry, and any other value opens the delete confirmation.
     */
    public final int action;

    /**
     * The screen whose inputs, flags and saved login list every case reads and changes.
     */
    public final LoginActivity activity;

    public LoginActionListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LoginActivity activity = this.activity;

        switch (action) {

            // validate the fields, then start the login task
            case 0: {

                // Each of the three field checks either sets its error or clears it, so an error
                // goes away once the field is filled. A null getText would throw from
                // requireNonNull.
                if (Objects.requireNonNull(activity.userNameInput.getText()).toString().trim().length() < 1) {
                    activity.userNameLayout.setError("Username is required");
                } else {
                    activity.userNameLayout.setError(null);
                }
                if (Objects.requireNonNull(activity.ipInput.getText()).toString().trim().length() < 1) {
                    activity.ipLayout.setError("Ip is required");
                } else {
                    activity.ipLayout.setError(null);
                }
                if (Objects.requireNonNull(activity.portInput.getText()).toString().trim().length() < 1) {
                    activity.portLayout.setError("Port is required");
                } else {
                    activity.portLayout.setError(null);
                }
                // This gate tests only username and port. An empty IP gets past it and is stopped
                // later by the length check on the IP.
                if (Objects.requireNonNull(activity.userNameInput.getText()).toString().trim().length() < 1 ||
                        Objects.requireNonNull(activity.portInput.getText()).toString().trim().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.muser, Toast.LENGTH_SHORT).show();
                    activity.userNameLayout.setError("Username is required");
                } else {
                    // An AsyncTask can be executed only once, so a login starts only while the
                    // task is still PENDING. If it is RUNNING, the user is told to wait. If it is
                    // FINISHED, the click does nothing here.
                    if (activity.updateListenerHolder.getStatus() == AsyncTask.Status.PENDING) {
                        // The raw, untrimmed IP text must be at least 3 characters long. For
                        // example, "1.1" passes and "10" shows the notnull toast.
                        if (activity.ipInput.getText().length() > 2) {
                            // The save check box is read at this moment, and that value decides
                            // below whether the credentials are stored.
                            activity.syncEnabled = activity.saveCheckBox.isChecked();
                            activity.ipAddress = ErrorLogger.getText(activity.ipInput);
                            // A non-numeric or out-of-range port marks the port field and stops
                            // here, before the ConnectionConfig and ApiClient values below are
                            // written.
                            int i;
                            try {
                                i = Integer.parseInt(activity.portInput.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                activity.portLayout.setError("Port must be a number");
                                break;
                            }
                            // The port is kept on the activity as text, and the parsed number goes
                            // separately into ApiClient.PORT.
                            activity.port = ErrorLogger.getText(activity.portInput);
                            activity.userName = ErrorLogger.getText(activity.userNameInput);
                            String pass = activity.password = ErrorLogger.getText(activity.passwordInput);
                            // The static host, password, username and port are all written before
                            // execute is called.
                            ConnectionConfig.HOST = activity.ipAddress;
                            ConnectionConfig.PASSWORD = pass;
                            ConnectionConfig.USERNAME = activity.userName;
                            ApiClient.PORT = i;
                            activity.loginProgressBar.setVisibility(View.VISIBLE);
                            // The task receives a literal "hi", the activity, and the four
                            // credential strings in the order IP, port, username, password.
                            activity.updateListenerHolder.execute("hi", activity, activity.ipAddress, activity.port, activity.userName, activity.password);
                            try {
                                Thread.sleep(50L);
                                Log.i("TAG", "verifyFromMikrotik: login(); ");
                                Toast.makeText(activity.getApplicationContext(), R.string.witeLogin, Toast.LENGTH_LONG).show();
                                // Host, port, username and password are stored through
                                // DateConverter only when the save box was checked when the button
                                // was clicked.
                                if (activity.syncEnabled) {
                                    String ip = activity.ipAddress;
                                    DateConverter.saveHost(AppState.context, ip);
                                    String p = activity.port;
                                    DateConverter.savePort(AppState.context, p);
                                    String u = activity.userName;
                                    DateConverter.saveUserName(AppState.context, u);
                                    String pw = activity.password;
                                    DateConverter.savePassword(AppState.context, pw);
                                }

                                // The login button is made visible again both on the normal path
                                // and after an interrupted sleep.
                                activity.loginButton.setVisibility(View.VISIBLE);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                activity.loginButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), R.string.notnull, Toast.LENGTH_SHORT).show();
                        }
                    } else if (activity.updateListenerHolder.getStatus() == AsyncTask.Status.RUNNING) {
                        // A second click while the task runs shows the wait message again and
                        // clears any password error.
                        Toast.makeText(activity.getApplicationContext(), R.string.witeLogin, Toast.LENGTH_LONG).show();
                        activity.passwordLayout.setError(null);
                    }
                }
                break;
            }

            // save a new login entry or update the selected one
            case 1: {
                // Saving reads all four inputs, but only the username must be non-blank. The IP,
                // port and password can be empty.
                activity.ipAddress = ErrorLogger.getText(activity.ipInput);
                activity.port = ErrorLogger.getText(activity.portInput);
                activity.userName = ErrorLogger.getText(activity.userNameInput);
                activity.password = ErrorLogger.getText(activity.passwordInput);
                if (activity.userName.trim().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.muser, Toast.LENGTH_SHORT).show();
                } else {
                    LoginItem newItem = new LoginItem(activity.ipAddress, activity.port, activity.userName, activity.password);
                    // currentSlide set to -1 means no saved entry is selected, so the new item is
                    // appended. Any other value is an index to overwrite. For example, 2 replaces
                    // the third entry.
                    if (activity.currentSlide == -1) {
                        activity.savedLogins.add(newItem);
                        Toast.makeText(activity.getApplicationContext(), "تم عملية الحفظ بنجاح", Toast.LENGTH_LONG).show();
                    } else {
                        activity.savedLogins.set(activity.currentSlide, newItem);
                        activity.currentSlide = -1;
                    }
                    // The list is written out and then read back, so the screen shows what was
                    // stored. After that the form is reset: delete is hidden, the button reads
                    // save again, username and password are cleared while IP and port stay, and
                    // the list selection is dropped.
                    activity.saveLogins();
                    activity.loadLogins();
                    activity.deleteButton.setVisibility(View.GONE);
                    activity.saveButton.setText(R.string.save);
                    activity.userNameInput.setText(null);
                    activity.passwordInput.setText(null);
                    activity.savedLoginsList.clearChoices();
                    activity.currentSlide = -1;
                }
                break;
            }
            // ask for confirmation before deleting the selected entry
            default: {

                // The dialog has no built-in buttons. Its two buttons are plain Button views added
                // to a custom layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("تأكيد الحذف");
                builder.setMessage("هل أنت متأكد أنك تريد حذف هذا العنصر؟");

                LinearLayout layout = new LinearLayout(view.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(32, 32, 32, 32);

                // 🔳 صف أزرار أفقي
                LinearLayout buttonLayout = new LinearLayout(view.getContext());
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setGravity(Gravity.CENTER);
                // A width of 0 with weight 1 makes the two buttons split the row equally. The same
                // params object is given to both buttons.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonLayout.setPadding(0, 32, 0, 0);
                layoutParams.weight = 1;
                layoutParams.setMargins(16, 0, 16, 0); // الهوامش بين الأزرار

                // ✅ زر "نعم"
                Button yesButton = new Button(view.getContext());
                yesButton.setText("نعم");
                yesButton.setTextSize(18);
                yesButton.setTypeface(Typeface.DEFAULT_BOLD);
                yesButton.setBackgroundResource(R.drawable.ripple_effect);
                yesButton.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                yesButton.setPadding(32, 16, 32, 16);
                yesButton.setMinimumWidth(0);
                yesButton.setLayoutParams(layoutParams);

// ❌ زر "إلغاء"
                Button cancelButton = new Button(view.getContext());
                cancelButton.setText("إلغاء");
                cancelButton.setTextSize(18);
                cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
                cancelButton.setBackgroundResource(R.drawable.ripple_effect);
                cancelButton.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                cancelButton.setPadding(32, 16, 32, 16);
                cancelButton.setMinimumWidth(0);
                cancelButton.setLayoutParams(layoutParams);


                buttonLayout.addView(yesButton);
                buttonLayout.addView(cancelButton);
                layout.addView(buttonLayout);
                builder.setView(layout);

                // The dialog is created and shown before the listeners are attached, because both
                // listeners are handed the dialog instance.
                Dialog dialog = builder.create();
                dialog.show();


                // The yes button goes through DialogClickListener with action 1. It receives this
                // listener, which gives it the activity.
                yesButton.setOnClickListener(new DialogClickListener(this, 1, dialog));

                // The cancel button uses ClickDispatcher with code 2 and only receives the dialog.
                cancelButton.setOnClickListener(new ClickDispatcher(2, dialog));

                break;
            }
        }
    }
}
