package app.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per entry in items.
 */
public final class ItemPagerAdapter extends d_2 {
    public final List items;
    public ItemPagerAdapter(FragmentActivity activity, ArrayList items) {
        super(activity);
        this.items = items;
    }

    @Override
    public final int a() {
        // Page count tracks the list's current size; the list is held by reference.
        return items.size();
    }


}
