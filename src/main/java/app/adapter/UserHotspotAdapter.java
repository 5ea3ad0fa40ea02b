/*
 * Backs an Android list of hotspot user records, one row per HotspotUserRecord in visibleItems,
 * which starts as the same list as allItems. getView reuses a recycled row or inflates the hotspot
 * layout, then fills fifteen cells from the record, turning byte strings into readable sizes. The
 * record's disabled string then drives the status labels and row colours, and getFilter hands this
 * adapter to a ListFilter with code 5.
 */
package app.adapter;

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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import text.StringFormatter;
import app.filter.ListFilter;
import app.model.HotspotUserRecord;

public final class UserHotspotAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    public  List allItems;
    /**
     * The list actually shown; it starts as the same object as allItems, and every count, item and
     * row read uses it.
     */
    public  List visibleItems;

    public UserHotspotAdapter(Context context, List allItems) {
        this.allItems = allItems;
        this.visibleItems = allItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        int returnValue = 0;

            // A null visibleItems is caught and printed, and the list then counts as empty.
            try {
                returnValue = visibleItems.size();
            } catch (Exception ex) {
                System.out.println("Error in UserHotspotAdapter : " + ex);
            }
            return returnValue;


    }

    @Override
    public Filter getFilter() {

        return new ListFilter(this, 5);
    }

    @Override
    public Object getItem(int i) {

        // There is no empty or range check here: an index outside visibleItems throws from
        // List.get.
        return visibleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View contentView;
        TextView username;
        TextView password;
        TextView serverProfile;
        TextView profile;
        TextView price;
        TextView timeUsed;
        TextView upTime;
        TextView byteTotal;
        TextView download;
        TextView upload;
        TextView printByte;
        TextView lastSeen;
        TextView loginTime;
        TextView disabled;
        TextView isPrint;


        // The recycled view can be reused as is because this adapter has only one row kind and
        // layout.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            contentView = mInflater.inflate(R.layout.content_listv_display_hotspot, null, false);
        } else {
            contentView = view;
        }
        username = contentView.findViewById(R.id.text_display_hotspot_username);
        password = contentView.findViewById(R.id.text_display_hotspot_password);
        serverProfile = contentView.findViewById(R.id.text_display_hotspot_serverProfile);
        profile = contentView.findViewById(R.id.text_display_hotspot_profile);
        price = contentView.findViewById(R.id.text_display_hotspot_Price);
        timeUsed = contentView.findViewById(R.id.text_display_hotspot_TimeUsed);
        upTime = contentView.findViewById(R.id.text_display_hotspot_upTime);
        byteTotal = contentView.findViewById(R.id.text_display_hotspot_ByteTotalText);
        download = contentView.findViewById(R.id.text_display_hotspot_download);
        upload = contentView.findViewById(R.id.text_display_hotspot_upload);
        printByte = contentView.findViewById(R.id.text_display_hotspot_print_deta);
        lastSeen = contentView.findViewById(R.id.text_display_hotspot_lastSeen);
        loginTime = contentView.findViewById(R.id.text_display_hotspot_login_deta);
        disabled = contentView.findViewById(R.id.text_display_hotspot_Active);
        isPrint = contentView.findViewById(R.id.text_display_hotspot_print);
        // Items must be HotspotUserRecord, and their disabled, download and upload strings must be
        // non-null, because isEmpty and equals are called on them below.
        HotspotUserRecord vData = (HotspotUserRecord) visibleItems.get(position);
        username.setText(vData.name);
        password.setText(vData.password);
        serverProfile.setText("defulte");
        profile.setText(vData.profile);
        // The disabled string is reused below for the price cell, the lastSeen label, and the
        // status label and colours.
        String activeStatus = vData.disabled;
        price.setText(activeStatus);
        timeUsed.setText(vData.uptime);
        upTime.setText(vData.limitUptime);

        String limitBytesTotal = vData.limitBytesTotal;
        if (limitBytesTotal != null) {
            // The limit must be a whole-number string or parseLong throws. It is scaled like the
            // report formatBytes, but with up to three decimals and no grouping, e.g. 1572864
            // gives index 2 and 1572864/1048576 = 1.5, so "1.5 MiB".
            long totalBytes = Long.parseLong(limitBytesTotal);
            String sizeText;
            if (totalBytes <= 0) {
                sizeText = "0";
            } else {
                String[] units = {"B", "KiB", "MiB", "GiB", "TiB"};
                double bytes = totalBytes;
                int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
                sizeText = new DecimalFormat("#.###", new DecimalFormatSymbols(new Locale("en", "US")))
                        .format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
            // shorten the unit to its first letter, e.g. "1.5 MiB" becomes "1.5M"
            String[] unitNames = {"B", "KiB", "MiB", "GiB", "TiB"};
            // Digits and the dot form the number and letters form the unit, so a zero limit's "0"
            // has no unit and is left as is.
            String number = sizeText.replaceAll("[^0-9.]", "");
            String unit = sizeText.replaceAll("[^a-zA-Z]", "");
            if (!number.isEmpty() && !unit.isEmpty()) {
                String trimmedUnit = unit.trim();
                for (String unitName : unitNames) {
                    if (trimmedUnit.equalsIgnoreCase(unitName)) {
                        sizeText = StringFormatter.newBuilder(number).append(unitName.substring(0, 1)).toString();
                        break;
                    }
                }
            }
            // When the limit is null this cell is cleared below, so a recycled view does not keep
            // its previous text.
            byteTotal.setText(sizeText);
        } else {
            byteTotal.setText("");
        }

        String upLoad = vData.download;
        // An empty string is shown unchanged; any other value must parse as a long or the bind
        // throws.
        if (!upLoad.isEmpty()) {
            upLoad = HotspotUserRecord.formatBytes(Long.parseLong(vData.download));

        }
        download.setText(upLoad);

        String downloadSize = vData.upload;
        if (!downloadSize.isEmpty()) {
            downloadSize = HotspotUserRecord.formatBytes(Long.parseLong(vData.upload));

        }

        upload.setText(downloadSize);
        printByte.setText(vData.addedBy);

        isPrint.setText(vData.addedBy);

        // Only "true" and "false" write this label; an empty string or any other text leaves the
        // cell untouched.
        if (!activeStatus.isEmpty()) {
            if (activeStatus.equals("false")) {
                lastSeen.setText("غير معطل");
            } else if (activeStatus.equals("true")) {
                lastSeen.setText("معطل");
            }
        }

        String loginTimestamp = vData.dateAdded;
        // A null date shows the waiting label; otherwise the first ten characters are kept, and a
        // shorter string throws.
        if (loginTimestamp != null) {
            loginTime.setText(loginTimestamp.substring(0, 10));
        } else {
            loginTime.setText("انتظار");
        }

        if (activeStatus.equals("true")) {
            disabled.setText("معطل");


        }
        // Setting transparent backgrounds here removes the dark grey a recycled view may still
        // carry from a disabled record it showed before.
        if (activeStatus.equals("false")) {
            disabled.setText("انتظار");
            username.setBackgroundColor(Color.TRANSPARENT);
            password.setBackgroundColor(Color.TRANSPARENT);
            serverProfile.setBackgroundColor(Color.TRANSPARENT);
            upTime.setBackgroundColor(Color.TRANSPARENT);
            download.setBackgroundColor(Color.TRANSPARENT);
            upload.setBackgroundColor(Color.TRANSPARENT);
            profile.setBackgroundColor(Color.TRANSPARENT);
            printByte.setBackgroundColor(Color.TRANSPARENT);
            price.setBackgroundColor(Color.TRANSPARENT);
            isPrint.setBackgroundColor(Color.TRANSPARENT);
            lastSeen.setBackgroundColor(Color.TRANSPARENT);
            disabled.setBackgroundColor(Color.TRANSPARENT);
        }
        // timeUsed, byteTotal and loginTime are in neither colour list, so their backgrounds are
        // never changed from the layout's.
        if (disabled.getText() == "معطل") {
            username.setBackgroundColor(Color.DKGRAY);
            password.setBackgroundColor(Color.DKGRAY);
            serverProfile.setBackgroundColor(Color.DKGRAY);
            upTime.setBackgroundColor(Color.DKGRAY);
            download.setBackgroundColor(Color.DKGRAY);
            upload.setBackgroundColor(Color.DKGRAY);
            profile.setBackgroundColor(Color.DKGRAY);
            printByte.setBackgroundColor(Color.DKGRAY);
            price.setBackgroundColor(Color.DKGRAY);
            isPrint.setBackgroundColor(Color.DKGRAY);
            lastSeen.setBackgroundColor(Color.DKGRAY);
            disabled.setBackgroundColor(Color.DKGRAY);
        }
        return contentView;
    }
}
