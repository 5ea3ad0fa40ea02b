/*
 * Shows a two-page tab screen, with an ActiveUserFragment page and a HostUserFragment page, each
 * titled from a string resource. The pages and titles go into the TabPagerAdapter's lists before
 * the adapter is attached to the ViewPager. The TabLayout is then linked to the pager. A
 * KeyCallbackWrapper built with this activity and 0 is registered to react to tab selection.
 */
package com.soltaro.smartik;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.background.ActiveUserFragment;
import app.background.HostUserFragment;
import app.background.KeyCallbackWrapper;
import app.background.TabPagerAdapter;

public class ActiveHostActivityFrg extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_host_activity_frg);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The fragments and titles lists are filled in the same order, so index 0 pairs the active
        // page with its title and index 1 pairs the host page with its title. Adding to one list
        // without the other misaligns the tabs.
        ArrayList fragments = adapter.fragments;
        ArrayList titles = adapter.titles;
        fragments.add(new ActiveUserFragment());
        titles.add(getResources().getString(R.string.activeButton));
        fragments.add(new HostUserFragment());
        titles.add(getResources().getString(R.string.host));
        // Both lists are filled before the adapter is attached, because setupWithViewPager builds
        // one tab per adapter page from the titles present at that moment.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Register the tab-selected listener only once
        KeyCallbackWrapper tabListener = new KeyCallbackWrapper(this, 0);
        // addOnTabSelectedListener adds it only when the list does not hold it yet.
        tabLayout.addOnTabSelectedListener(tabListener);
    }

}
