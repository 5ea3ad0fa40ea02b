package app.background;

import androidx.fragment.app.r0_2;
import androidx.fragment.app.v0_2;

import java.util.ArrayList;

/**
 * Keeps tab fragments and titles in two parallel lists, which must stay the same length and order.
 */
public final class TabPagerAdapter extends v0_2 {
    public final ArrayList fragments = new ArrayList<>();

    public final ArrayList titles = new ArrayList<>();

    public TabPagerAdapter(r0_2 fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The page count follows the fragment list only.
     */
    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence e(int i) {
        // Throws if there are fewer titles than fragments at this index.
        return (CharSequence) this.titles.get(i);
    }
}
