package com.soltaro.smartik.ui.mikrotik;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.services.ServiceEditPosUser;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeAdapter;
import app.model.PosItem;
import app.ui.dispatch.ActivityHolder;
import app.utils.CheckedItem;
import app.zentatra.PermissionResultCallback;

/**
 * Sets the sales point (location) of a range of user-manager users: the first and last user id
 * and the sales point are entered here, and ServiceEditPosUser sets it on each user of the range.
 */
public class ActivitySetPos extends BaseActivity {
    /**
     * Request code of the notification permission asked before the service starts.
     */
    public static final int REQUEST_CODE = 759;

    /**
     * The screen's input views, as SetPosClickListener and the result receiver read them.
     */
    public static final class Binding {
        public final TextInputEditText firstIdInput;
        public final TextInputEditText secondIdInput;
        public final AppCompatSpinner optionSpinner;

        public Binding(ActivitySetPos activity) {
            firstIdInput = activity.findViewById(R.id.firstIdInput);
            secondIdInput = activity.findViewById(R.id.secondIdInput);
            optionSpinner = activity.findViewById(R.id.optionSpinner);
        }
    }

    public Binding binding;
    /**
     * Held in a field so the same object is registered in onCreate and unregistered in onDestroy.
     */
    public final ActivityHolder completeReceiver = new ActivityHolder(3, this);
    public final ActivityResultLauncher<String> permissionLauncher = j(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(4, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pos);
        binding = new Binding(this);
        findViewById(R.id.set_pos_open_pos).setOnClickListener(new SetPosClickListener(this, 0));
        findViewById(R.id.set_pos_button).setOnClickListener(new SetPosClickListener(this, 1));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(completeReceiver,
                new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETESETPOS"));
    }

    /**
     * The sales points are (re)loaded here, so one added on the POS screen shows on return. As on
     * the card screen, position 0 is an empty entry meaning "no sales point", and the position is
     * what is stored as the user's location.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Mode 0 is MODE_PRIVATE. Without a saved list, the spinner gets an empty list with no
        // blank entry.
        String json = getSharedPreferences("POSdata", 0).getString("listPOS", null);
        ArrayList<PosItem> posEntries = new ArrayList<>();
        if (json != null) {
            // The blank entry comes first, so spinner position n is saved entry n-1.
            posEntries.add(new PosItem("", "", "", "", ""));
            List<PosItem> posList = new Gson().fromJson(json, new TypeToken<ArrayList<PosItem>>() {
            }.getType());
            posEntries.addAll(posList);
        }
        binding.optionSpinner.setAdapter(new MultiTypeAdapter(posEntries, this, 8, 0));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * A user id as the router writes it: "*" and the hex value, e.g. "26" becomes "*1a".
     */
    public final String formatId(String id) {
        // Integer.parseInt throws NumberFormatException for text that is not a decimal int.
        return "*" + Integer.toHexString(Integer.parseInt(id));
    }

    /**
     * Starts ServiceEditPosUser to set location pos on the users firstId..lastId.
     */
    public final void setPos(String pos, int firstId, int lastId) {
        // Checked before the permission so a job already running always gets the wait message.
        if (CheckedItem.isServiceRunning(getApplicationContext(), "ServiceEditPosUser")) {
            Toast.makeText(getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting the service; this call does not start it once the user
            // answers.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        // The range is inclusive: 5..7 gives "*5", "*6", "*7". When firstId is above lastId the
        // list is empty and the service still starts.
        for (int id = firstId; id <= lastId; id++) {
            ids.add(formatId(String.valueOf(id)));
        }
        Intent intent = new Intent(getApplicationContext(), ServiceEditPosUser.class);
        intent.putExtra("pos", pos);
        intent.putStringArrayListExtra("ids", ids);
        // Below API 26, ContextCompat falls back to startService, so no version check is needed
        // here.
        ContextCompat.startForegroundService(this, intent);
    }
}
