/*
 * Turns a broadcast's "Complete" string extra into a short toast on a DatabaseCards screen, with
 * the mode given at construction choosing the messages and the rule for success. Modes 1 to 5
 * count the exact text "done" as success; mode 0 instead treats a missing extra as success and,
 * when the extra is present, also sets AppState.result to null.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.mikrotik.AppState;

public final class OperationResultReceiver extends BroadcastReceiver {
    /**
     * Values 0 to 4 pick their own handler; every other value is handled as 5.
     */
    public final int mode;
    public final DatabaseCards cardsScreen;

    /**
     * The DatabaseCards reference is kept only for its application context, used by every toast.
     */
    public OperationResultReceiver(DatabaseCards databaseCards, int i) {
        super();
        this.mode = i;
        this.cardsScreen = databaseCards;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                handleMode0(context, intent);
                return;
            case 1:
                handleMode1(context, intent);
                return;
            case 2:
                handleMode2(context, intent);
                return;
            case 3:
                handleMode3(context, intent);
                return;
            case 4:
                handleMode4(context, intent);
                return;
            default:
                handleMode5(context, intent);
        }
    }

    private void handleMode0(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        // Any present value, "done" included, takes the error branch here.
        if (st == null) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good brdgetUM\n  \t", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR brdgetUM\n " + st, Toast.LENGTH_SHORT).show();
            // Clearing AppState.result is a side effect only mode 0 has.
            AppState.result = null;
        }
    }

    private void handleMode1(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        Log.i("TAG", "onReceive:intent.getStringExtra( " + st);
        // A missing extra produces no toast in this mode.
        if (st != null && st.equals("done")) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good br deleting\n  \t", Toast.LENGTH_SHORT).show();
        } else if (st != null) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR br deleting\n " + st, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleMode2(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        if ("done".equals(st)) { // a failed backup sends AppState.result, which may be null
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good br backagCofig\n  \t", Toast.LENGTH_SHORT).show();
        } else {
            // A missing extra lands here, and string concatenation prints it as "null" after the
            // error prefix.
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR brbackagCofig\n " + st, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleMode3(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        // Success needs an exact, case-sensitive "done"; any other text, such as "Done", is shown
        // after the error prefix.
        if (st.equals("done")) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good brrebuild\n  \t", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR brrebuild\n " + st, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleMode4(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        // Same rule as mode 3; only the message text differs.
        if (st.equals("done")) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good  brbackUMr\n  \t", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR   brbackUMr\n " + st, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleMode5(Context context, Intent intent) {
        String st = intent.getStringExtra("Complete");
        // Same rule again; the handler reads only the extra and ignores the context argument.
        if (st.equals("done")) {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "Good brreboots\n  \t", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.cardsScreen.getApplicationContext(), "ERROR brreboots\n " + st, Toast.LENGTH_SHORT).show();
        }
    }
}
