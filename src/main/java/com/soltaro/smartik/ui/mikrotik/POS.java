/*
 * Keeps a list of point-of-sale entries that survives restarts by storing it as JSON in the
 * "listPOS" key of the "POSdata" preferences. The list is loaded in onCreate, onRestart and
 * onResume and written back in onPause, so what appears on screen is always rebuilt from the last
 * saved copy. The save and delete buttons share SaveDeleteClickListener, told apart by mode 0 or
 * 1, and the suffix and prefix fields share CodeFormatWatcher the same way. A one-time notice
 * about matching IDs depends on a "firstStart" flag, which loading sets back to true whenever the
 * list is empty.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeAdapter;
import app.async.ErrorLogger;
import app.background.DialogCancelListener;
import dialog.AlertDialogBuilder;
import dialog.AlertParams;
import app.model.PosItem;

public class POS extends BaseActivity {

    public Button saveButton;
    public Button deleteButton;
    public TextInputEditText nameField;
    public TextInputEditText addressField;
    public TextInputEditText suffixField;
    public TextInputEditText prefixField;
    public TextInputEditText idField;

    public ListView listView;
    public MultiTypeAdapter adapter;
    public List items;

    /**
     * -1 means no list row is selected.
     */
    public int selectedIndex = -1;

    public Unbinder unbinder;
    public String nameValue;

    public String suffixValue;

    public String addressValue;
    public String idValue;
    public String prefixValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);
        // The Unbinder is kept so onDestroy can release the binding.
        unbinder = ButterKnife.bind(this);

        unbinder = ButterKnife.bind(this);


        // Initialize views
        TextInputLayout nameLayout = findViewById(R.id.pos_TextInputLayout_name);
        TextInputLayout addressLayout = findViewById(R.id.pos_TextInputLayout_address);
        TextInputLayout suffixLayout = findViewById(R.id.pos_TextInputLayout_sufix);

        nameField = (TextInputEditText) findViewById(R.id.pos_editText_name);
        addressField = (TextInputEditText) findViewById(R.id.pos_editText_address);
        suffixField = (TextInputEditText) findViewById(R.id.pos_editText_sufix);
        prefixField = (TextInputEditText) findViewById(R.id.pos_editText_prefix);
        idField = (TextInputEditText) findViewById(R.id.pos_editText_id);

        saveButton = findViewById(R.id.pos_button_save);
        deleteButton = findViewById(R.id.pos_button_delete);
        listView = findViewById(R.id.lsv_pos_data);

        saveButton.setText(R.string.save);

        saveButton.setOnClickListener(new SaveDeleteClickListener(this,0));
        // Delete starts hidden, so the screen opens ready to add a new entry.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new SaveDeleteClickListener(this,1));

        listView.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this,6));


        // Loading runs before the firstStart check below. An empty list sets firstStart back to
        // true through apply(), which updates the in-memory preferences at once, so the notice
        // shows on every onCreate while the list is empty.
        loadFromPreferences();

        // Listener للـ TextWatcher
        CodeFormatWatcher textWatcherSuffix = new CodeFormatWatcher(this,0);
        suffixField.addTextChangedListener(textWatcherSuffix);

        CodeFormatWatcher textWatcherPrifex = new CodeFormatWatcher(this,1);
        prefixField.addTextChangedListener(textWatcherPrifex);

        // رسالة عند الاستخدام لأول مرة

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean firstStart = prefs.getBoolean("firstStart", true);

        // The flag defaults to true, so the notice appears on a fresh install. It is set to false
        // right after showing, which suppresses it until the list is empty again.
        if (firstStart) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this); // 'this' = context
            builder.setTitle("!! تنبيه مهم !!");
            ((AlertParams) builder.params).message = "عند اضافتك لنقاط البيع وتمتلك التطبيق والبرنامج عليك تسمية Id متساوي في كلا من التطبيق والبرنامج الحاسوب ";
            builder.setPositiveButton("ok", new DialogCancelListener(11,this));
            builder.create().show();

            // حفظ أن البرنامج تم تشغيله
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstStart", false);
            editor.apply();
        }

    }

    /**
     * Serializes the whole items list and replaces the stored JSON. commit() writes synchronously,
     * so the data is on disk before onPause returns.
     */
    public final void saveToPreferences() {

        Gson gson = new Gson();
        SharedPreferences sharedPreferences = getSharedPreferences("POSdata", Context.MODE_PRIVATE);
        String json = gson.toJson(items);
        sharedPreferences.edit().putString("listPOS", json).commit();
        Log.e("TAG", "SaveDateToSharePreferences POS : final " + json);

    }

    // دالة لتحميل SharedPreferences
    public final void loadFromPreferences() {
        try {
            Gson gson = new Gson();
            SharedPreferences sharedPreferences = getSharedPreferences("POSdata", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("listPOS", null);

            // The TypeToken keeps the element type ArrayList<PosItem> at runtime. Without it Gson
            // would have no PosItem type to build the elements from.
            Type type = new TypeToken<ArrayList<PosItem>>() {
            }.getType();
            // A missing key means nothing has been saved yet, and the list starts empty instead of
            // null.
            if (json != null) {
                items = gson.fromJson(json, type);
            } else {
                items = new ArrayList();

            }

            // A new adapter is built on each load, so the ListView always shows the freshly loaded
            // items object and not a stale one.
            adapter = new MultiTypeAdapter(items, this, 8, 0);

            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        } catch (Exception e) {
            // Any parsing or view failure is logged and the method carries on with whatever items
            // held before.
            ErrorLogger.logError(e, new StringBuilder("error getSharePerDate: "), "TAG");
        }

        try {
            // If items is still null because the block above failed before assigning it, the
            // resulting exception is caught and logged by the handler below.
            if (items.isEmpty()) {
                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstStart", true);
                editor.apply();

            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error getSharePerDate:firstStart "), "TAG");

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

    }

    // عند فتح الأكتيفية - نزل الـ Preferences
    // عند إغلاق الأكتيفية - حفظ الـ Preferences
    @Override
    public final void onPause() {
        // Saving before super.onPause() writes the list while the activity still holds it. This is
        // the only place edits are persisted.
        saveToPreferences();
        super.onPause();
    }
    @Override
    public final void onRestart() {
        super.onRestart();
        // onRestart and onResume both reload, replacing items and the adapter with the stored
        // copy.
        loadFromPreferences();
    }
    @Override
    public final void onResume() {
        super.onResume();
        loadFromPreferences();
    }

    /**
     * Swaps each Arabic-Indic digit for its ASCII digit and leaves every other character
     * unchanged, so "١٢٣abc" becomes "123abc". input must not be null.
     */
    public static String toEnglishDigits(POS pos, String input) {
        return input.replace("٠", "0")
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9");
    }
}
