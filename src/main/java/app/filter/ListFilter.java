package app.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.ReportAndUserAdapter;
import app.adapter.UserHotspotAdapter;
import app.adapter.UserListAdapter;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;
import app.report.ReportItem2;

/**
 * The search filter of the user and report lists: keeps the rows whose user name contains the
 * typed text (ignoring case) and shows them through the adapter's visibleItems; an empty text shows
 * every row again. kind: 1 UserListAdapter (Room users), 2 ReportAndUserAdapter transfer rows,
 * 3 its v6 users, 4 its v7 users, 5 UserHotspotAdapter.
 */
public final class ListFilter extends Filter {

    public final Object adapter;
    public final int kind;

    public ListFilter(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * Kinds 2, 3 and 4 share ReportAndUserAdapter.allItems. Any kind other than 1 or 5 takes this
     * default branch.
     */
    private List allItems() {
        switch (kind) {
            case 1:
                return ((UserListAdapter) adapter).items;
            case 5:
                return ((UserHotspotAdapter) adapter).allItems;
            default:
                return ((ReportAndUserAdapter) adapter).allItems;
        }
    }

    /**
     * The row type must match kind, or the cast throws ClassCastException. Kind 1 rows are
     * ReportItem2, read by username.
     */
    private String nameOf(Object row) {
        switch (kind) {
            case 1:
                return ((ReportItem2) row).username;
            case 2:
                return ((DeviceRecord) row).user;
            case 3:
                return ((UserEntry) row).name;
            case 4:
                return ((MikrotikUserRecord7) row).name;
            default:
                return ((HotspotUserRecord) row).name;
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List all = allItems();
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            // With an empty text the full list itself is returned, not a copy, so visibleItems
            // then refers to the same list as allItems.
            results.values = all;
            results.count = all.size();
            return results;
        }
        // Locale.ROOT keeps the lowercasing the same whatever the device language is. In Turkish,
        // for example, "I" would otherwise lowercase to a dotless i.
        String text = constraint.toString().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object row : all) {
            String name = nameOf(row);
            // A row with a null name never matches a non-empty search.
            if (name != null && name.toLowerCase(Locale.ROOT).contains(text)) {
                matches.add(row);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // This swaps the adapter's visible list and redraws it. It runs on the main thread.
        List rows = (List) results.values;
        switch (kind) {
            case 1:
                ((UserListAdapter) adapter).visibleItems = rows;
                ((UserListAdapter) adapter).notifyDataSetChanged();
                break;
            case 5:
                ((UserHotspotAdapter) adapter).visibleItems = rows;
                ((UserHotspotAdapter) adapter).notifyDataSetChanged();
                break;
            default:
                ((ReportAndUserAdapter) adapter).visibleItems = rows;
                ((ReportAndUserAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }
}
