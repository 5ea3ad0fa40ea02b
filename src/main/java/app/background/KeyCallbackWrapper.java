package app.background;

import android.view.KeyEvent;

import com.google.android.material.tabs.TabLayout;
import com.soltaro.smartik.ActiveHostActivityFrg;

/**
 * Holds a key callback and an action code; as a tab listener, action 0 (ActiveHostActivityFrg)
 * shows the page of the selected tab.
 */
public final class KeyCallbackWrapper implements TabLayout.OnTabSelectedListener {
    public final int action;
    public final KeyEvent.Callback callback;

    public KeyCallbackWrapper(KeyEvent.Callback callback,int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ((ActiveHostActivityFrg) callback).viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

}
