/*
 * Shows a horizontally scrolling, snapping row of seven fixed statistic cards and, four seconds
 * after creation, runs one posted task. onCreate builds the card list, hands it to the adapter and
 * schedules the task on the shared handler. onDestroy removes that same task, so it cannot run
 * once the activity is gone.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.TaskRunnable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.Soltaro.smartik.R;

import app.adapter.CurrencyListAdapter;
import app.adapter.ListItemAnimator;
import app.model.StatItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RecyclerActivity extends AppCompatActivity {

    public ArrayList<StatItem> items;
    public CurrencyListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Built while the activity is constructed on the main thread, so posted tasks run on the main
     * looper. It holds the delayed task until the task fires or is removed.
     */
    public final Handler handler = new Handler();
    public final TaskRunnable splashRunnable = new TaskRunnable(16, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        recyclerView = findViewById(R.id.recyclerView);
        // reverseLayout is false, so the first card sits at the start edge and the cards scroll
        // sideways.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());

        items = new ArrayList<>();
        items.add(new StatItem(R.drawable.ic_user_24, Color.parseColor("#FF6F61"), "النشطين", "1000"));
        items.add(new StatItem(R.drawable.ic_check_mark, Color.parseColor("#FFD166"), "المتصلين", "1850"));
        items.add(new StatItem(R.drawable.ic_approval_24, Color.parseColor("#06D6A0"), "الاجهزة المتصله", "150"));
        items.add(new StatItem(R.drawable.ic_user_24, Color.parseColor("#FF6F61"), "كروت الهوتسبوت", "1400"));
        items.add(new StatItem(R.drawable.ic_check_mark, Color.parseColor("#FFD166"), "كروت اليوزرمنجر", "8500"));
        items.add(new StatItem(R.drawable.artboard1xxxhdpi, Color.parseColor("#06D6A0"), "مدة تشغيل الراوتر", "350يوم"));
        items.add(new StatItem(R.drawable.ic_check_mark, Color.parseColor("#118AB2"), "الجلسات", "11000"));

        adapter = new CurrencyListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // Attach the helper to the RecyclerView
        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        // Four seconds become 4000 ms. The same runnable instance must be passed to
        // removeCallbacks in onDestroy for the removal to match.
        handler.postDelayed(splashRunnable, TimeUnit.SECONDS.toMillis(4));
    }
    @Override
    public final void onDestroy() { super.onDestroy();
        // Without this removal, a task still pending would fire after the activity has been
        // destroyed.
        handler.removeCallbacks(splashRunnable); }

}
