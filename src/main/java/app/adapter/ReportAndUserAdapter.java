/*
 * Backs an Android list with one of three row kinds, chosen once by the constructor's mode. Mode 0
 * shows traffic report records. Mode 1 shows user records whose disabled flag is matched against
 * the shared AppState.USER_PROFILE7 session list. Any other mode shows user entries with a status
 * label. Every count, item lookup and row binding reads visibleItems, which starts as the same
 * list as allItems, and getView inflates the mode's layout only when no recycled view is given,
 * fills its text cells, then colours the cells by the status text it has just written.
 */
package app.adapter;

import app.mikrotik.AppState;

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
import java.util.Objects;

import app.filter.ListFilter;
import app.model.ActiveUserSession;
import app.model.DeviceRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

public final class ReportAndUserAdapter extends BaseAdapter implements Filterable {

   /**
    * Full list as handed to the constructor; nothing in this class reads it after construction.
    */
   public List allItems;
   /**
    * The list actually shown; it starts as the same object as allItems, so until something
    * replaces it, changes made through either field are seen by both, and every count, item and
    * row read below uses this one.
    */
   public List visibleItems;
   /**
    * Picks the layout, item type and filter code in every switch below: 0 for DeviceRecord report
    * rows, 1 for MikrotikUserRecord7 rows, anything else for UserEntry rows. Being final, one
    * adapter never changes its row kind.
    */
   public final int viewMode;
   public final Context context;

    /**
     * The list is not copied, so the caller's list is what the adapter shows; its items must match
     * the class the chosen mode casts to in getView, or binding a row throws ClassCastException.
     */
    public ReportAndUserAdapter(List allItems, Context context, int mode) {
        viewMode = mode;
        this.allItems = allItems;
        this.visibleItems = allItems;
        this.context = context;
    }

    /**
     * Scales a byte count into binary units by taking floor(log base 1024 of bytes) as the unit
     * index and dividing by 1024 to that power, e.g. 1536 gives log10(1536)/log10(1024) ≈ 1.06,
     * index 1, and 1536/1024 = 1.5, so "1.5 KiB". The fixed en-US symbols keep '.' as the decimal
     * point and ',' for grouping on any device locale, and the pattern shows at most one decimal
     * digit.
     */
    public static String formatBytes(Double bytes) {

        // Zero and negative counts return a bare "0" with no unit, which also keeps log10 from
        // being given zero or a negative number; a null argument fails here on unboxing.
        if (bytes <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
        // The cast truncates toward zero, so a count below one byte, e.g. 0.5 with a ratio near
        // -0.1, still gets index 0 and is shown in B.
        final int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(new Locale("en", "US")))
                .format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public int getCount() {
        // Each case reads visibleItems.size(); if visibleItems is null the exception is caught and
        // printed, and the count stays 0, so the list shows as empty instead of crashing.
        int returnValue = 0;
        switch (viewMode) {
            default:
                try {
                    returnValue = visibleItems.size();
                } catch (Exception ex) {
                    System.out.println("" + "Error in UserMangerAdapter : " + ex);
                }
                break;
            case 0:
                try {
                    returnValue = visibleItems.size();
                } catch (Exception ex) {
                    System.out.println("Error in ReportAdapter : " + ex);
                }
                break;
            case 1:
                try {
                    returnValue = visibleItems.size();
                } catch (Exception ex) {
                    System.out.println("Error in UserMangerAdapter : " + ex);
                }
                break;
        }
        return returnValue;
    }

    @Override
    public Filter getFilter() {
        // Builds a new filter on every call, giving it this adapter and a code that differs per
        // mode, so each row kind is filtered with its own code.
        Filter listFilter;
        switch (viewMode) {
            default:
                listFilter = new ListFilter(this, 3);
                break;
            case 0:
                listFilter = new ListFilter(this, 2);
                break;
            case 1:
                listFilter = new ListFilter(this, 4);
                break;
        }
        return listFilter;
    }

    @Override
    public Object getItem(int i) {
        // Defaults to a boxed Integer 0, so an empty visible list yields 0 instead of an item;
        // with items present, an index out of range still throws from List.get. All three cases do
        // the same lookup.
        Object returnValue = 0;
        switch (viewMode) {
            default: {
                if (!visibleItems.isEmpty()) {
                    returnValue = visibleItems.get(i);
                }
                break;
            }
            case 0: {
                if (!visibleItems.isEmpty()) {
                    returnValue = visibleItems.get(i);
                }
                break;
            }
            case 1: {
                if (!visibleItems.isEmpty()) {
                    returnValue = visibleItems.get(i);
                }
                break;
            }
        }
        return returnValue;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View contentView;
        TextView download;
        TextView upload;
        TextView isActive;
        TextView isPrint;
        TextView printTime;

        switch (viewMode) {
            default: {

                TextView id;
                TextView username;
                TextView password;
                TextView profile;
                TextView upTime;

                TextView lastSeen;


                // Reusing the recycled view as is works because viewMode never changes, so any
                // view handed back was inflated from this same layout.
                if (view == null) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    contentView = mInflater.inflate(R.layout.content_listv_display_userman, null, false);
                } else {
                    contentView = view;
                }
                id = contentView.findViewById(R.id.id_display_userman_username);
                username = contentView.findViewById(R.id.text_display_userman_username);
                password = contentView.findViewById(R.id.text_display_userman_password);
                profile = contentView.findViewById(R.id.text_display_userman_profile);
                upTime = contentView.findViewById(R.id.text_display_userman_upTime);
                download = contentView.findViewById(R.id.text_display_userman_download);
                upload = contentView.findViewById(R.id.text_display_userman_upload);
                isActive = contentView.findViewById(R.id.text_display_userman_Active);
                lastSeen = contentView.findViewById(R.id.text_display_userman_lastSeen);
                printTime = contentView.findViewById(R.id.text_display_userman_print_date);
                isPrint = contentView.findViewById(R.id.text_display_userman_printed);
                // In this mode every visible item must be a UserEntry, or the cast throws.
                UserEntry vData = (UserEntry) visibleItems.get(position);
                id.setText(vData.getId());
                username.setText(vData.name);
                password.setText(vData.password);
                profile.setText(vData.actualProfile);
                upTime.setText(vData.uptimeUsed);
                download.setText(vData.getDownload());
                upload.setText(vData.getUpload());
                // Prefers status and falls back to active when status is null; the colour checks
                // below read this text back from the cell.
                isActive.setText(vData.status != null ? vData.status : vData.active);
                lastSeen.setText(vData.lastSeen);
                printTime.setText(vData.printDate);
                isPrint.setText(vData.lastName);

                // The status text is compared by content, so values read from the router match
                // too.
                if ("نشط ومتصل الآن".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.GREEN);
                    password.setBackgroundColor(Color.GREEN);
                    profile.setBackgroundColor(Color.GREEN);
                    upTime.setBackgroundColor(Color.GREEN);
                    download.setBackgroundColor(Color.GREEN);
                    upload.setBackgroundColor(Color.GREEN);
                    isActive.setBackgroundColor(Color.GREEN);
                    lastSeen.setBackgroundColor(Color.GREEN);
                    printTime.setBackgroundColor(Color.GREEN);
                    isPrint.setBackgroundColor(Color.GREEN);

                }

                // The status labels compared in this block are all different from one another, so
                // at most one row colour is applied per bind.
                if ("معطل".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.DKGRAY);
                    password.setBackgroundColor(Color.DKGRAY);
                    profile.setBackgroundColor(Color.DKGRAY);
                    upTime.setBackgroundColor(Color.DKGRAY);
                    download.setBackgroundColor(Color.DKGRAY);
                    upload.setBackgroundColor(Color.DKGRAY);
                    isActive.setBackgroundColor(Color.DKGRAY);
                    lastSeen.setBackgroundColor(Color.DKGRAY);
                    printTime.setBackgroundColor(Color.DKGRAY);
                    isPrint.setBackgroundColor(Color.DKGRAY);


                }
                if ("مستخدم".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.YELLOW);
                    password.setBackgroundColor(Color.YELLOW);
                    profile.setBackgroundColor(Color.YELLOW);
                    upTime.setBackgroundColor(Color.YELLOW);
                    download.setBackgroundColor(Color.YELLOW);
                    upload.setBackgroundColor(Color.YELLOW);
                    isActive.setBackgroundColor(Color.YELLOW);
                    lastSeen.setBackgroundColor(Color.YELLOW);
                    printTime.setBackgroundColor(Color.YELLOW);
                    isPrint.setBackgroundColor(Color.YELLOW);


                }

                if ("خطاء البروفايل".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.GRAY);
                    password.setBackgroundColor(Color.GRAY);
                    profile.setBackgroundColor(Color.GRAY);
                    upTime.setBackgroundColor(Color.GRAY);
                    download.setBackgroundColor(Color.GRAY);
                    upload.setBackgroundColor(Color.GRAY);
                    isActive.setBackgroundColor(Color.GRAY);
                    lastSeen.setBackgroundColor(Color.GRAY);
                    printTime.setBackgroundColor(Color.GRAY);
                    isPrint.setBackgroundColor(Color.GRAY);


                }
                if ("انتظار".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    profile.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    lastSeen.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    password.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    upTime.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    isActive.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    printTime.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    isPrint.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    download.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    upload.setBackgroundColor(Color.parseColor("#7BBFF4"));
                }
                // The bare active label "نشط" gets red, while the active-and-connected label
                // checked first gets green.
                if ("نشط".contentEquals(isActive.getText())) {
                    username.setBackgroundColor(Color.RED);
                    password.setBackgroundColor(Color.RED);
                    profile.setBackgroundColor(Color.RED);
                    upTime.setBackgroundColor(Color.RED);
                    download.setBackgroundColor(Color.RED);
                    upload.setBackgroundColor(Color.RED);
                    isActive.setBackgroundColor(Color.RED);
                    lastSeen.setBackgroundColor(Color.RED);
                    printTime.setBackgroundColor(Color.RED);
                    isPrint.setBackgroundColor(Color.RED);
                }
                // These two checks read the printed cell's own label, which comes from lastName,
                // and run after the row colour, so they override only that one cell's background.
                if ("غير مطبوع".contentEquals(isPrint.getText())) {
                    isPrint.setBackgroundColor(Color.GRAY);

                }
                if ("مطبوع".contentEquals(isPrint.getText())) {
                    isPrint.setBackgroundColor(Color.GREEN);

                }

                // This runs after the colouring, so the replacement label "معطل", or "انتظار" for a
                // row with no status label, is shown without changing the colour just chosen.
                String status = vData.disabled;
                // Only the exact string "true" marks the user disabled; any other value leaves the
                // label written above unchanged.
                if ("true".equals(status)) {
                    isActive.setText("معطل");
                }
                // For "false", the waiting label is filled in only when status and active both
                // gave empty text, including when both were null, since setText(null) leaves the
                // cell empty.
                if ("false".equals(status) && isActive.getText().length() == 0) {
                    isActive.setText("انتظار");
                }

                break;
            }

            case 0: {
                TextView username;
                TextView profile;
                TextView transfer;
                TextView mac;
                TextView device;
                TextView date;
                TextView connect;
                if (view == null) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    contentView = mInflater.inflate(R.layout.transfer_report_in_activty, null, false);
                } else {
                    contentView = view;
                }
                username = contentView.findViewById(R.id.transfer_report_text_userman);

                profile = contentView.findViewById(R.id.transfer_report_text_profile);
                transfer = contentView.findViewById(R.id.transfer_report_text_transfer);
                mac = contentView.findViewById(R.id.transfer_report_text_MAC);
                device = contentView.findViewById(R.id.transfer_report_text_device);
                date = contentView.findViewById(R.id.transfer_report_text_date);
                connect = contentView.findViewById(R.id.transfer_report_text_count);
                // Report rows must be DeviceRecord items, and their download and upload must be
                // non-null because doubleValue is called on both.
                DeviceRecord vData = (DeviceRecord) visibleItems.get(position);


                String download1 = formatBytes(vData.download.doubleValue());
                // The transfer cell shows upload plus download as one size, e.g. 1024 + 512 bytes
                // sums to 1536 and shows as "1.5 KiB".
                String total1 = formatBytes(vData.upload.doubleValue() + vData.download.doubleValue());

                username.setText(vData.user);
                transfer.setText(total1);
                profile.setText(vData.profile);
                device.setText(vData.hostIp);
                mac.setText(vData.macAddress);
                // Keeps only the first ten characters of fromTime; a null or shorter string throws
                // here.
                date.setText(vData.fromTime.substring(0, 10));
                // Appending an empty string passes text to setText; an int argument would instead
                // be looked up as a string resource id.
                connect.setText(vData.count + "");
                break;

            }
            case 1: {
                TextView id;
                TextView username;
                TextView password;

                TextView upTime;
                TextView downloadText;

                TextView disbaled;
                TextView pos;

                if (view == null) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    contentView = mInflater.inflate(R.layout.content_listv_display_userman7, null, false);
                } else {
                    contentView = view;
                }
                id = contentView.findViewById(R.id.id_display_userman_username);
                username = contentView.findViewById(R.id.text_display_userman_username);
                password = contentView.findViewById(R.id.text_display_userman_password);


                upTime = contentView.findViewById(R.id.text_display_userman7_upTime);
                downloadText = contentView.findViewById(R.id.text_display_userman7_download);
                upload = contentView.findViewById(R.id.text_display_userman7_upload);
                disbaled = contentView.findViewById(R.id.text_display_userman_disabled);

                printTime = contentView.findViewById(R.id.text_display_userman_print_date);
                pos = contentView.findViewById(R.id.text_display_userman_POS);
                isPrint = contentView.findViewById(R.id.text_display_userman_printed);
                // Mode-1 rows must be MikrotikUserRecord7 items, or the cast throws.
                MikrotikUserRecord7 vData = (MikrotikUserRecord7) visibleItems.get(position);
                id.setText(vData.getId());
                username.setText(vData.name);
                password.setText(vData.password);
                String upLoad = vData.totalUpload;
                // A null total is passed to setText as is and shows as empty; otherwise it must be
                // a whole-number string, or Long.parseLong throws NumberFormatException.
                if (upLoad != null) {
                    upLoad = MikrotikUserRecord7.formatBytes(Long.parseLong(vData.totalUpload));

                }
                upload.setText(upLoad);

                String downLoad = vData.totalDownload;
                if (downLoad != null) {
                    downLoad = MikrotikUserRecord7.formatBytes(Long.parseLong(vData.totalDownload));

                }

                upTime.setText(vData.totalUptime);

                downloadText.setText(downLoad);


                printTime.setText(vData.commentHead);
                pos.setText(vData.pos);
                // With no sessions loaded, the label comes only from the disabled flag; a value
                // other than "true" or "false" writes nothing and leaves the cell's earlier text.
                if (AppState.USER_PROFILE7.isEmpty()) {

                    if (Objects.equals(vData.disabled, "false"))
                        disbaled.setText("ليس معطل");

                    if (Objects.equals(vData.disabled, "true"))
                        disbaled.setText("معطل");


                } else {
                    // "معطل" is only shown when the user itself is disabled
                    boolean isDisabled = false;
                    // Walks the shared session list. A disabled user breaks out on the first pass,
                    // since disabled does not change inside the loop. A session for another user
                    // writes the profile-error label, and a session for this user with status
                    // running-active, waiting or used writes its label and stops. So sessions
                    // [other user, this user waiting] end with "انتظار", while a this-user session
                    // with any other status lets later sessions for other users leave the
                    // profile-error label.
                    for (ActiveUserSession p : AppState.USER_PROFILE7) {

                        if (Objects.equals(vData.disabled, "true")) {
                            isDisabled = true;
                            break;
                        }
                        if (Objects.equals(p.user, vData.name)) {
                            if (Objects.equals(p.status, "running-active")) {
                                disbaled.setText("نشط");
                                break;
                            }
                            if (Objects.equals(p.status, "waiting")) {
                                disbaled.setText("انتظار");
                                break;
                            }
                            if (Objects.equals(p.status, "used")) {
                                disbaled.setText("مستخدم");
                                break;
                            }

                        } else {
                            disbaled.setText("خطاء البروفايل");
                        }


                    }
                    if (isDisabled) {
                        disbaled.setText("معطل");

                    }
                }

                if (disbaled.getText() == "نشط") {
                    disbaled.setText("نشط");
                    username.setBackgroundColor(Color.RED);
                    password.setBackgroundColor(Color.RED);
                    upTime.setBackgroundColor(Color.RED);
                    downloadText.setBackgroundColor(Color.RED);
                    upload.setBackgroundColor(Color.RED);
                    disbaled.setBackgroundColor(Color.RED);
                    printTime.setBackgroundColor(Color.RED);
                    pos.setBackgroundColor(Color.RED);

                }

                if (disbaled.getText() == "معطل") {
                    disbaled.setText("معطل");
                    username.setBackgroundColor(Color.DKGRAY);
                    password.setBackgroundColor(Color.DKGRAY);
                    disbaled.setBackgroundColor(Color.DKGRAY);
                    printTime.setBackgroundColor(Color.DKGRAY);
                    pos.setBackgroundColor(Color.DKGRAY);
                    upTime.setBackgroundColor(Color.DKGRAY);
                    downloadText.setBackgroundColor(Color.DKGRAY);
                    upload.setBackgroundColor(Color.DKGRAY);


                }
                if (disbaled.getText() == "مستخدم") {
                    disbaled.setText("مستخدم");
                    username.setBackgroundColor(Color.YELLOW);
                    password.setBackgroundColor(Color.YELLOW);
                    disbaled.setBackgroundColor(Color.YELLOW);
                    printTime.setBackgroundColor(Color.YELLOW);
                    pos.setBackgroundColor(Color.YELLOW);
                    upTime.setBackgroundColor(Color.YELLOW);
                    downloadText.setBackgroundColor(Color.YELLOW);
                    upload.setBackgroundColor(Color.YELLOW);


                }
                if (disbaled.getText() == "خطاء البروفايل") {

                    username.setBackgroundColor(Color.GRAY);
                    password.setBackgroundColor(Color.GRAY);
                    disbaled.setBackgroundColor(Color.GRAY);
                    printTime.setBackgroundColor(Color.GRAY);
                    pos.setBackgroundColor(Color.GRAY);
                    upTime.setBackgroundColor(Color.GRAY);
                    downloadText.setBackgroundColor(Color.GRAY);
                    upload.setBackgroundColor(Color.GRAY);


                }
                // The waiting label and the not-disabled label share the same light blue, #7BBFF4,
                // that the other layout uses for waiting rows.
                if (disbaled.getText() == "انتظار" || disbaled.getText() == "ليس معطل") {

                    username.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    password.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    disbaled.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    printTime.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    upTime.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    pos.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    downloadText.setBackgroundColor(Color.parseColor("#7BBFF4"));
                    upload.setBackgroundColor(Color.parseColor("#7BBFF4"));


                }
                break;
            }


        }

        // Every case assigns contentView, and the default case covers any viewMode, so a row view
        // is returned on every path.
        return contentView;
    }


}
