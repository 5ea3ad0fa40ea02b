/*
 * Button handler for the hotspot user detail screen that turns a tap into RouterOS commands for
 * the user shown and runs them through ActivityDetailUserHotspot.runScript with a label. Mode 0
 * resets the user's counters and enables the user, mode 1 disables the user, and any other mode
 * saves the edited name, password, byte limit and uptime limit. Every user-supplied value passes
 * through quote, which escapes it and wraps it in double quotes.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import text.StringFormatter;

public final class UserDetailClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityDetailUserHotspot activity;

    public UserDetailClickListener(ActivityDetailUserHotspot activityDetailUserHotspot, int i) {
        this.mode = i;
        this.activity = activityDetailUserHotspot;
    }

    /**
     * One pass that puts a backslash before backslash, double quote, dollar and question mark and
     * writes newline, carriage return and tab as \n, \r and \t.
     */
    private static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '$': sb.append("\\$"); break;
                case '?': sb.append("\\?"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * String.valueOf turns null into the text null, so a null id becomes "null"; an id of a"b
     * becomes "a\"b".
     */
    private static String quote(Object value) {
        return "\"" + escape(String.valueOf(value)) + "\"";
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        ActivityDetailUserHotspot activityDetailUserHotspot = this.activity;
        switch (mode) {
            case 0: {
                // Resets the counters, then enables the user with a comment of the form
                // date#time%false.
                String script = ErrorLogger.builderOf(ErrorLogger.appendToString(new StringBuilder("/ip/hotspot/user/reset-counters numbers="), quote(activityDetailUserHotspot.userId), ";"), "/ip/hotspot/user/set numbers=")
                        .append(quote(activityDetailUserHotspot.userId)).append(" disabled=no comment=\"")
                        .append(AppState.DateMikrotikFormat).append("#").append(escape(String.valueOf(AppState.info.get(0).time))).append("%false\";")
                        .toString();
                ActivityDetailUserHotspot.runScript(activityDetailUserHotspot, script, "reset");
                break;
            }
            case 1: {
                // Only sets disabled=yes; counters and other attributes are left as they are.
                String script = "/ip/hotspot/user/set numbers=" + quote(activityDetailUserHotspot.userId) + " disabled=yes";
                ActivityDetailUserHotspot.runScript(activityDetailUserHotspot, script, "disabled");
                break;
            }
            default: {
                // Each attribute is sent as its own set command on the same id, ending with a
                // semicolon, so the script is a chain such as set numbers="u1" password="x";.
                String setCommand = "/ip/hotspot/user/set numbers=" + quote(activityDetailUserHotspot.userId);
                StringBuilder sb1 = StringFormatter.newBuilder(setCommand);
                // A nonempty trimmed name is the only thing that sets i, and the script is sent
                // only when i is set; otherwise a toast says the user name cannot be empty.
                if (activityDetailUserHotspot.binding.aduhEditTextName.getText().toString().trim().length() > 0) {
                    sb1.append(" name=" + quote(activityDetailUserHotspot.binding.aduhEditTextName.getText().toString().trim()) + ";");
                    i = 1;
                }
                if (activityDetailUserHotspot.binding.aduhEditTextPassword.getText().toString().trim().length() > 0) {
                    sb1.append(setCommand);
                    sb1.append(" password=" + quote(activityDetailUserHotspot.binding.aduhEditTextPassword.getText().toString().trim()) + ";");
                } else if (activityDetailUserHotspot.binding.aduhEditTextPassword.getText().toString().trim().isEmpty()) {
                    Log.e("TAG", "onClick:aduhEditTextPassword null");
                    sb1.append(setCommand);
                    sb1.append(" password=\"\" ;");
                }
                if (activityDetailUserHotspot.binding.aduhEditTextLimit.getText().toString().trim().length() > 0) {
                    sb1.append(setCommand);
                    sb1.append(" limit-bytes-total=" + quote(activityDetailUserHotspot.binding.aduhEditTextLimit.getText().toString().trim()) + ";");
                } else if (activityDetailUserHotspot.binding.aduhEditTextLimit.getText().toString().isEmpty()) {
                    Log.e("TAG", "onClick:aduhEditTextLimit null");
                    sb1.append(setCommand);
                    sb1.append(" limit-bytes-total=0 ;");
                }
                if (activityDetailUserHotspot.binding.aduhEditTextTime.getText().toString().trim().length() > 0) {
                    sb1.append(setCommand);
                    sb1.append(" limit-uptime=" + quote(activityDetailUserHotspot.binding.aduhEditTextTime.getText().toString().trim()) + ";");
                } else if (activityDetailUserHotspot.binding.aduhEditTextTime.getText().toString().isEmpty()) {
                    Log.e("TAG", "onClick:aduhEditTextTime null");
                    sb1.append(setCommand);
                    sb1.append(" limit-uptime=0 ;");
                }
                if (i != 0) {

                    Log.e("TAG", "onClick:save save " + activityDetailUserHotspot.binding.aduhEditTextTime.getText());
                    String script = sb1.toString();
                    ActivityDetailUserHotspot.runScript(activityDetailUserHotspot, script, "save");


                } else {
                    Toast.makeText(activityDetailUserHotspot.getApplicationContext(), "اسم المستخدم لا يكون فارغا :", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
