/*
 * A filterable ListView adapter for ReportItem2 rows. items and visibleItems both start as the
 * same list passed in. getCount, getItem and getView read only visibleItems, and getFilter hands
 * this adapter to a new ListFilter. getView fills eleven text fields from one item, colours ten of
 * them by the status text, then may rewrite that status from item.state.
 */
package app.adapter;

import app.async.ErrorLogger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.Soltaro.smartik.R;

import app.report.ReportItem2;

import app.filter.ListFilter;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserListAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    /**
     * The list as given to the constructor. visibleItems is the one that drives what is shown.
     */
    public List items;
    public List visibleItems;

    public UserListAdapter(Context context, List show) {
        this.context = context;
        this.items = show;
        this.visibleItems = show;
        new ArrayList(Collections.nCopies(show.size(), false));
    }

    @Override
    public final int getCount() {
        // If reading visibleItems throws (for example, when it is null), the exception is passed
        // to ErrorLogger.printError with a prefix and System.out, and the list reports 0 rows.
        try {
            return this.visibleItems.size();
        } catch (Exception e) {
            PrintStream out = System.out;
            ErrorLogger.printError(e, new StringBuilder("Error in UserMangerAdapter : "), out);
            return 0;
        }
    }

    @Override
    public final Filter getFilter() {
        // Each call builds a fresh ListFilter with this adapter and mode 1; no filter is cached.
        return new ListFilter(this, 1);
    }

    @Override
    public final Object getItem(int position) {
        // An empty list gives back the boxed Integer 0 instead of throwing. Otherwise, position
        // must be within visibleItems.
        return this.visibleItems.isEmpty() ? 0 : this.visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes are not applied. A
            // recycled convertView skips inflation entirely.
            convertView = (LayoutInflater.from(this.context)).inflate(R.layout.content_listv_display_userman, null, false);
        }
        // These lookups run on every call, since no holder caches the views.
        TextView idTV = convertView.findViewById(R.id.id_display_userman_username);
        TextView userTv = convertView.findViewById(R.id.text_display_userman_username);
        TextView passTv = convertView.findViewById(R.id.text_display_userman_password);
        TextView profTv = convertView.findViewById(R.id.text_display_userman_profile);
        TextView upTimeTv = convertView.findViewById(R.id.text_display_userman_upTime);
        TextView downTv = convertView.findViewById(R.id.text_display_userman_download);
        TextView upTv = convertView.findViewById(R.id.text_display_userman_upload);
        TextView activeTv = convertView.findViewById(R.id.text_display_userman_Active);
        TextView lastSeenTv = convertView.findViewById(R.id.text_display_userman_lastSeen);
        TextView printDateTv = convertView.findViewById(R.id.text_display_userman_print_date);
        TextView printTv = convertView.findViewById(R.id.text_display_userman_printed);
        ReportItem2 item = (ReportItem2) this.visibleItems.get(position);
        // Concatenating with "" turns readId into text whatever its type, e.g. 42 becomes "42".
        idTV.setText("" + item.readId);
        userTv.setText(item.username);
        passTv.setText(item.password);
        profTv.setText(item.actualProfile);
        upTimeTv.setText(item.uptimeUsed);
        downTv.setText(item.downloadUsed);
        upTv.setText(item.uploadUsed);
        activeTv.setText(item.active);
        lastSeenTv.setText(item.lastSeen);
        printDateTv.setText(item.printDate);
        // The printed column shows the item's lastName field.
        printTv.setText(item.lastName);
        // Each status check compares the whole text just set from item.active. Because the strings
        // differ, at most one block matches, and it colours all ten value fields but never idTV.
        if ("نشط ومتصل الآن".contentEquals(activeTv.getText())) {
            userTv.setBackgroundColor(Color.GREEN);
            passTv.setBackgroundColor(Color.GREEN);
            profTv.setBackgroundColor(Color.GREEN);
            upTimeTv.setBackgroundColor(Color.GREEN);
            downTv.setBackgroundColor(Color.GREEN);
            upTv.setBackgroundColor(Color.GREEN);
            activeTv.setBackgroundColor(Color.GREEN);
            lastSeenTv.setBackgroundColor(Color.GREEN);
            printDateTv.setBackgroundColor(Color.GREEN);
            printTv.setBackgroundColor(Color.GREEN);
        }
        if ("معطل".contentEquals(activeTv.getText())) {
            userTv.setBackgroundColor(Color.DKGRAY);
            passTv.setBackgroundColor(Color.DKGRAY);
            profTv.setBackgroundColor(Color.DKGRAY);
            upTimeTv.setBackgroundColor(Color.DKGRAY);
            downTv.setBackgroundColor(Color.DKGRAY);
            upTv.setBackgroundColor(Color.DKGRAY);
            activeTv.setBackgroundColor(Color.DKGRAY);
            lastSeenTv.setBackgroundColor(Color.DKGRAY);
            printDateTv.setBackgroundColor(Color.DKGRAY);
            printTv.setBackgroundColor(Color.DKGRAY);
        }
        if ("مستخدم".contentEquals(activeTv.getText())) {
            userTv.setBackgroundColor(Color.YELLOW);
            passTv.setBackgroundColor(Color.YELLOW);
            profTv.setBackgroundColor(Color.YELLOW);
            upTimeTv.setBackgroundColor(Color.YELLOW);
            downTv.setBackgroundColor(Color.YELLOW);
            upTv.setBackgroundColor(Color.YELLOW);
            activeTv.setBackgroundColor(Color.YELLOW);
            lastSeenTv.setBackgroundColor(Color.YELLOW);
            printDateTv.setBackgroundColor(Color.YELLOW);
            printTv.setBackgroundColor(Color.YELLOW);
        }
        if ("خطاء البروفايل".contentEquals(activeTv.getText())) {
            userTv.setBackgroundColor(Color.GRAY);
            passTv.setBackgroundColor(Color.GRAY);
            profTv.setBackgroundColor(Color.GRAY);
            upTimeTv.setBackgroundColor(Color.GRAY);
            downTv.setBackgroundColor(Color.GRAY);
            upTv.setBackgroundColor(Color.GRAY);
            activeTv.setBackgroundColor(Color.GRAY);
            lastSeenTv.setBackgroundColor(Color.GRAY);
            printDateTv.setBackgroundColor(Color.GRAY);
            printTv.setBackgroundColor(Color.GRAY);
        }
        if ("انتظار".contentEquals(activeTv.getText())) {
            // The same hex string is parsed on each call and yields the same colour each time.
            userTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            passTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            profTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            upTimeTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            downTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            upTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            activeTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            lastSeenTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            printDateTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
            printTv.setBackgroundColor(Color.parseColor("#7BBFF4"));
        }
        if ("نشط".contentEquals(activeTv.getText())) {
            userTv.setBackgroundColor(Color.RED);
            passTv.setBackgroundColor(Color.RED);
            profTv.setBackgroundColor(Color.RED);
            upTimeTv.setBackgroundColor(Color.RED);
            downTv.setBackgroundColor(Color.RED);
            upTv.setBackgroundColor(Color.RED);
            activeTv.setBackgroundColor(Color.RED);
            lastSeenTv.setBackgroundColor(Color.RED);
            printDateTv.setBackgroundColor(Color.RED);
            printTv.setBackgroundColor(Color.RED);
        }
        // These two checks run after the status colouring, so for these texts they override only
        // printTv's background. For any other text, printTv keeps the status colour.
        if ("غير مطبوع".contentEquals(printTv.getText())) {
            printTv.setBackgroundColor(Color.GRAY);
        }
        if ("مطبوع".contentEquals(printTv.getText())) {
            printTv.setBackgroundColor(Color.GREEN);
        }
        // The disabled flag rewrites only the status text after colouring, so the colour still
        // reflects the earlier status text; "false" fills only an empty status, and any other value
        // leaves it as it is.
        if ("true".equals(item.state)) {
            activeTv.setText("معطل");
        }
        if ("false".equals(item.state) && activeTv.getText().length() == 0) {
            activeTv.setText("انتظار");
        }
        // The returned view is the recycled one when given, so ListView reuses it for later rows.
        return convertView;
    }
}
