/*
 * Feeds a ViewPager2 from a list of ready-made fragments held by the adapter. The page count is
 * the list size, and each page is the list element at that position.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ItemPagerAdapter extends FragmentStateAdapter {
    public final List items;
    public ItemPagerAdapter(FragmentActivity activity, ArrayList items) {
        super(activity);
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Each element must be a Fragment, or the cast fails, and the pager only asks for
        // positions 0 to getItemCount() minus 1.
        return (Fragment) items.get(position);
    }


}
