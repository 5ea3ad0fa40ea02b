/*
 * Binds one of eighteen kinds of records, or the hotspot user profiles of the default branch, to
 * rows of an Android list, with the kind fixed for the whole adapter by the viewType passed to a
 * constructor. getCount and getItem read the shared item list, and getView uses viewType to pick a
 * row layout, cast the item to the matching record class and copy its fields into TextViews. The
 * static byte formatters turn raw counts into KiB/MiB text for the host-user and session rows.
 * clearData, addValue and removeValue change the list in place and then call notifyDataSetChanged
 * so the attached list view rebinds its rows.
 */
package app.adapter;

import app.async.ErrorLogger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Soltaro.smartik.R;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.model.CardRequest;
import app.model.LoginItem;
import app.model.PosItem;
import app.data.ReportItem;
import app.active.ActiveUserCard;
import app.model.CustomerItem;
import app.model.DeviceRecord;
import app.model.HostUserCard;
import app.model.HotspotServer;
import app.model.HotspotUserProfile;
import app.model.HotspotUserRecord;
import model.JeeranItem;
import app.model.ProfileItem;
import app.model.ProfileItem2;

// One adapter for many lists; viewType selects the row layout and the item class.
public final class MultiTypeAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater when getView has no recycled row to reuse.
     */
    public final Context context;
    /**
     * Raw list that the adapter stores by reference, so the caller and the adapter share one list
     * object and the mutators below change the caller's list too; its elements must be of the
     * class that getView casts to for this viewType.
     */
    public final List items;
    /**
     * Chooses the layout and item class for every row; never changes after construction, so all
     * rows of one adapter use the same layout.
     */
    public final int viewType;

    /**
     * This overload reads items.size() for its log line, so it needs a non-null list, unlike the
     * other two constructors.
     */
    public MultiTypeAdapter(List items, Context context, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
        // Only the log tag text differs between the branches; both store the same three fields.
        if (viewType == 4) {
            Log.d("TAG", "LoginAdapter: " + items.size());

        } else {
            Log.e("TAG", "ActivityCardTempletsAdapter: " + items.size());

        }
    }

    /**
     * Same state as the first constructor but with the arguments in a different order and no
     * logging, so a null list is accepted here until a count or row is requested.
     */
    public MultiTypeAdapter(Context context, List items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    // The last parameter only selects this overload.
    public MultiTypeAdapter(List items, Context context, int viewType, int flag) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
    }

    // Formats a byte count with binary units (KiB, MiB, ...).
    public static String formatByteCount(long bytes) {
        // Zero and negative counts both become the plain string "0", which also keeps Math.log10
        // away from zero or negative input.
        if (bytes <= 0) {
            return "0";
        }
        // The unit index is never clamped to this array, so values must stay below 1024^5 bytes to
        // get a unit.
        String[] units = {"B", "KiB", "MiB", "GiB", "TiB"};
        double d = bytes;
        // The unit index is the whole part of log base 1024 of the count; for 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, which gives index 1 (KiB), and for 1000 bytes it
        // gives index 0 (B).
        int unitIndex = (int) (Math.log10(d) / Math.log10(1024.0d));
        Locale locale = new Locale("en", "US");
        // The pattern keeps at most one decimal digit and groups thousands with US symbols, so
        // 1536 becomes "1.5 KiB" and 1000 becomes "1,000 B" whatever the device locale is.
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(locale)).format(d / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Boxed twin of formatByteCount with the same arithmetic and units; the session rows call it
     * after turning a Double into a long.
     */
    public static String formatByteCountBoxed(Long bytes) {
        // The comparison unboxes the Long, so the caller must pass a non-null value.
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "KiB", "MiB", "GiB", "TiB"};
        // Math.log10 and the division take the unboxed value widened to double, so results match
        // formatByteCount for the same count.
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        Locale locale = new Locale("en", "US");
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(locale)).format(bytes / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
    }

    /** Empties the list (the active-users refresh button). */
    public final void clearData() {
        // Clears the caller's list as well, because the adapter holds the same list object;
        // notifyDataSetChanged then makes the view redraw with zero rows.
        items.clear();
        notifyDataSetChanged();
    }

    /** Adds the given rows to the list. */
    public final void addValue(List values) {
        // Appends in the order of the given list, after the existing rows, and redraws once for
        // the whole batch.
        items.addAll(values);
        notifyDataSetChanged();
    }

    /** Removes the last row, if any. */
    public final void removeValue() {
        // The guard makes this a no-op on an empty list, so no redraw is triggered and no
        // IndexOutOfBoundsException is raised.
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // Every branch gives items.size(); the branches differ only in the label passed to
        // ErrorLogger when reading the size fails, which can happen when the list is null, and in
        // that case the count falls back to 0.
        switch (this.viewType) {
            case 0:
                // Catching here means a null list produces an empty list view instead of a crash
                // when the list view asks for its row count.
                try {
                    return items.size();
                } catch (Exception e) {
                    // The error helpers receive standard output together with a label that names
                    // the list being shown.
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ActiveUserHotspotAdapter : "), out);

                    return 0;
                }
            case 1:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ActivityCardTempletsAdapter : "), out);

                    return 0;
                }
            case 2:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in HostUserHotspotAdapter : "), out);

                    return 0;
                }
            case 3:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in neighborList : "), out);

                    return 0;
                }
            case 4:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in LoginAdapter : "), out);

                    return 0;
                }
            case 5:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in sessionUsermanList from NasPortIdAdapter : "), out);

                    return 0;
                }
            case 6:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    // Cases 6 and 7 both pass the error and label through
                    // printErrorAndStartMessage and hand the returned builder to logError under
                    // the tag "TAG".
                    ErrorLogger.logError(e, ErrorLogger.printErrorAndStartMessage(e, new StringBuilder("Error in ProflieAdapter : "), out, "Error in ProflieAdapter >>>  "), "TAG");

                    return 0;
                }
            case 7:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.logError(e, ErrorLogger.printErrorAndStartMessage(e, new StringBuilder("Error in ProflieAdapter : "), out, "Error in ProflieAdapter >>>  "), "TAG");

                    return 0;
                }
            case 8:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in POS Adapter : "), out);

                    return 0;
                }
            case 9:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ProflieAdapter7 : "), out);

                    return 0;
                }
            case 10:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    // The message built here appends the current list size to the label before it
                    // goes to logcat.
                    Log.e("TAG", ErrorLogger.printErrorAndStartMessage(e, new StringBuilder("Error in ProflieAdapter : "), out, "Error Frome profileAdapter :Profile count is >>>  ").append(items.size()).toString());

                    return 0;
                }
            case 11:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ProflieSessionAdapter : "), out);

                    return 0;
                }
            case 12:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ReportAdapter : "), out);

                    return 0;
                }
            case 13:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ReportAdapter : "), out);

                    return 0;
                }
            case 14:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in ReportHsAdapter : "), out);

                    return 0;
                }
            case 15:
                // The ternary gives the same result as items.size(), which is 0 for an empty list;
                // there is no try block, so a null list throws from here.
                return (!items.isEmpty()) ? items.size() : 0;
            case 16:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    ErrorLogger.printError(e, new StringBuilder("Error in SessionUserAdapter : "), out);

                    return 0;
                }
            case 17:
                try {
                    return items.size();
                } catch (Exception e) {
                    PrintStream out = System.out;
                    Log.e("TAG", ErrorLogger.printErrorAndStartMessage(e, new StringBuilder("Error in UmCustomerAdapter : "), out, "Error Frome UmCustomerAdapter :UmCustomer count is >>>  ").append(items.size()).toString());

                    return 0;
                }
            default:
                // Any viewType outside 0 to 17 lands here and counts rows the same way as case 15.
                return (!items.isEmpty()) ? items.size() : 0;
        }
    }

    @Override
    public final Object getItem(int i) {
        // Each branch returns the element at position i unchanged, so an index outside 0 to
        // getCount()-1 throws IndexOutOfBoundsException from List.get.
        switch (this.viewType) {
            case 0:
                return items.get(i);
            case 1:
                return items.get(i);
            case 2:
                return items.get(i);
            case 3:
                return items.get(i);
            case 4:
                return items.get(i);
            case 5:
                return items.get(i);
            case 6:
                return items.get(i);
            case 7:
                return items.get(i);
            case 8:
                return items.get(i);
            case 9:
                return items.get(i);
            case 10:
                return items.get(i);
            case 11:
                return items.get(i);
            case 12:
                return items.get(i);
            case 13:
                return items.get(i);
            case 14:
                return items.get(i);
            case 15:
                return items.get(i);
            case 16:
                return items.get(i);
            case 17:
                return items.get(i);
            default:
                return items.get(i);
        }
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so rows can't be told apart by id and only their position
        // identifies them.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Shared result holder for cases 0 and 13; it stays null when the host name is null or the
        // date can't be formatted, and that null is what gets set on the field.
        String text = null;
        switch (this.viewType) {
            case 0: {
                // Recycling is safe without checking the layout because BaseAdapter reports a
                // single view type by default and this adapter's viewType is fixed, so a recycled
                // view always comes from the same layout.
                if (view == null) {
                    // Inflating with a null parent and attachToRoot false returns a detached row,
                    // so the list view can add it itself; layout params from the XML root are not
                    // applied to it.
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_active_user, null, false);
                }
                TextView serverText = (TextView) view.findViewById(R.id.active_user_text_server);
                TextView userNameText = (TextView) view.findViewById(R.id.active_user_text_username);
                TextView uptimeText = (TextView) view.findViewById(R.id.active_user_text_uptime);
                TextView ipAddressText = (TextView) view.findViewById(R.id.active_user_text_ipaddress);
                TextView macText = (TextView) view.findViewById(R.id.active_user_text_mac);
                TextView timeLeftText = (TextView) view.findViewById(R.id.active_user_text_session_time_left);
                TextView limitBytesInText = (TextView) view.findViewById(R.id.active_user_text_limit_bytes_in);
                TextView profileUsermanText = (TextView) view.findViewById(R.id.active_user_text_profileUM);
                TextView profileHotspotText = (TextView) view.findViewById(R.id.active_user_text_profileHS);
                TextView hostNameText = (TextView) view.findViewById(R.id.active_user_text_active_host_name);
                // The list must hold ActiveUserCard objects for viewType 0, or this cast throws
                // ClassCastException.
                ActiveUserCard activeUserCard = (ActiveUserCard) items.get(i);
                serverText.setText(activeUserCard.server);
                userNameText.setText(activeUserCard.userName);
                uptimeText.setText(activeUserCard.uptime);
                ipAddressText.setText(activeUserCard.ipAddress);
                macText.setText(activeUserCard.macAddress);
                timeLeftText.setText(activeUserCard.sessionTimeLeft);
                // The limit text comes already formatted from the card itself, not from the byte
                // formatters in this class.
                limitBytesInText.setText(activeUserCard.formattedLimitBytesIn());
                profileUsermanText.setText(activeUserCard.userManagerProfile);
                profileHotspotText.setText(activeUserCard.hotspotProfile);
                // The host name is trimmed before display; a null host name leaves text null.
                String hostName = activeUserCard.hostName;
                if (hostName != null) {
                    text = hostName.trim();
                }
                hostNameText.setText(text);
                return view;
            }
            case 1: {
                if (view == null) {
                    // Case 1 uses the platform's one-line list item, so the only field is
                    // android.R.id.text1.
                    view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null, false);
                }
                TextView nameText = (TextView) view.findViewById(android.R.id.text1);
                // Each row shows only the request's uniqId; the same value is also written to the
                // debug log.
                CardRequest cardRequest = (CardRequest) items.get(i);
                Log.d("TAG", "getView: " + cardRequest.uniqId);
                nameText.setText(cardRequest.uniqId);
                return view;
            }
            case 2: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_host_user, null, false);
                }
                TextView serverText = (TextView) view.findViewById(R.id.host_user_text_server);
                TextView macText = (TextView) view.findViewById(R.id.host_user_text_mac);
                TextView uptimeText = (TextView) view.findViewById(R.id.host_user_text_uptime);
                TextView ipAddressText = (TextView) view.findViewById(R.id.host_user_text_ipaddress);
                TextView bytesOutText = (TextView) view.findViewById(R.id.host_user_text_Byte_out);
                TextView bytesInText = (TextView) view.findViewById(R.id.host_user_text_Byte_in);
                TextView authorizedText = (TextView) view.findViewById(R.id.host_user_text_authorized);
                TextView bypassedText = (TextView) view.findViewById(R.id.host_user_text_bypassed);
                TextView bridgePortText = (TextView) view.findViewById(R.id.host_user_text_bridge_port);
                TextView dhcpText = (TextView) view.findViewById(R.id.host_user_text_DHCP);
                TextView idleTimeText = (TextView) view.findViewById(R.id.host_user_text_idle_time);
                TextView idleTimeoutText = (TextView) view.findViewById(R.id.host_user_text_idle_timeout);
                HostUserCard hostUserCard = (HostUserCard) items.get(i);
                serverText.setText(hostUserCard.server);
                macText.setText(hostUserCard.macAddress);
                uptimeText.setText(hostUserCard.uptime);
                ipAddressText.setText(hostUserCard.ipAddress);
                // Both byte fields must be decimal digit strings, since Long.parseLong throws
                // NumberFormatException otherwise; for example "2048" becomes "2 KiB" and "0"
                // becomes "0".
                bytesOutText.setText(formatByteCount(Long.parseLong(hostUserCard.bytesOut)));
                bytesInText.setText(formatByteCount(Long.parseLong(hostUserCard.bytesIn)));
                String authorized = hostUserCard.authorized;
                authorizedText.setText(authorized);
                String bypassed = hostUserCard.bypassed;
                bypassedText.setText(bypassed);
                bridgePortText.setText(hostUserCard.bridgePort);
                dhcpText.setText(hostUserCard.dhcp);
                idleTimeText.setText(hostUserCard.idleTime);
                idleTimeoutText.setText(hostUserCard.idleTimeout);
                // Backgrounds are reset to 0 (transparent) on every bind because a recycled row
                // may still be red from a bypassed host bound earlier.
                serverText.setBackgroundColor(0);
                macText.setBackgroundColor(0);
                uptimeText.setBackgroundColor(0);
                ipAddressText.setBackgroundColor(0);
                bytesOutText.setBackgroundColor(0);
                bytesInText.setBackgroundColor(0);
                authorizedText.setBackgroundColor(0);
                bypassedText.setBackgroundColor(0);
                // Picks the status label from the two flags as exact strings; authorized "true"
                // with bypassed "true", or any other values, keep the raw bypassed text set above.
                if (Objects.equals(authorized, "false") && Objects.equals(bypassed, "false")) {
                    bypassedText.setText("متصل فقط");
                }
                // Authorized "false" with bypassed "true" is the only combination that turns the
                // row red.
                if (Objects.equals(authorized, "false") && Objects.equals(bypassed, "true")) {
                    bypassedText.setText("مجاني بلا كرت");
                    // -65536 is the ARGB int 0xFFFF0000, opaque red, applied to all eight cells of
                    // the row.
                    serverText.setBackgroundColor(-65536);
                    macText.setBackgroundColor(-65536);
                    uptimeText.setBackgroundColor(-65536);
                    ipAddressText.setBackgroundColor(-65536);
                    bytesOutText.setBackgroundColor(-65536);
                    bytesInText.setBackgroundColor(-65536);
                    authorizedText.setBackgroundColor(-65536);
                    bypassedText.setBackgroundColor(-65536);
                }
                // With this label the row keeps the transparent backgrounds set earlier.
                if (Objects.equals(authorized, "true") && Objects.equals(bypassed, "false")) {
                    bypassedText.setText("متصل ونشط");
                }
                // This overwrites the raw authorized value set above; anything other than exactly
                // "true", including null, gets the second label.
                authorizedText.setText(Objects.equals(authorized, "true") ? "تم المصادقة" : "لم تتم المصادقة");
                return view;
            }
            case 3: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_jeeran, null, false);
                }
                TextView identityText = (TextView) view.findViewById(R.id.jeeran_text_identity);
                TextView interfacesText = (TextView) view.findViewById(R.id.jeeran_text_interfaces);
                TextView macText = (TextView) view.findViewById(R.id.jeeran_text_mac_address);
                TextView addressText = (TextView) view.findViewById(R.id.jeeran_text_address);
                TextView platformText = (TextView) view.findViewById(R.id.jeeran_text_platform);
                TextView versionText = (TextView) view.findViewById(R.id.jeeran_text_version);
                TextView ageText = (TextView) view.findViewById(R.id.jeeran_text_age);
                TextView boardText = (TextView) view.findViewById(R.id.jeeran_text_board);
                // Case 3 copies eight string fields of JeeranItem straight into their cells
                // without changing them.
                JeeranItem jeeranItem = (JeeranItem) items.get(i);
                identityText.setText(jeeranItem.identity);
                interfacesText.setText(jeeranItem.interfaceName);
                macText.setText(jeeranItem.macAddress);
                addressText.setText(jeeranItem.address);
                platformText.setText(jeeranItem.platform);
                versionText.setText(jeeranItem.version);
                ageText.setText(jeeranItem.age);
                boardText.setText(jeeranItem.board);
                return view;
            }
            case 4: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null, false);
                }
                TextView nameText = (TextView) view.findViewById(android.R.id.text1);
                // -1 is opaque white (0xFFFFFFFF), set as the text color on each bind.
                nameText.setTextColor(-1);
                LoginItem loginItem = (LoginItem) items.get(i);
                Log.d("TAG", "getView login: " + loginItem.id);
                nameText.setText(loginItem.id);
                return view;
            }
            case 5: {
                if (view == null) {
                    // Case 5 shows only the nasPortId of each DeviceRecord in a one-field layout.
                    view = LayoutInflater.from(context).inflate(R.layout.nas_port_id, null, false);
                }
                TextView nasPortIdText = (TextView) view.findViewById(R.id.nasPortId);
                DeviceRecord deviceRecord = (DeviceRecord) items.get(i);
                nasPortIdText.setText(deviceRecord.nasPortId);
                return view;
            }
            case 6: {
                if (view == null) {
                    // Cases 6 and 7 share this layout and its field ids but read different
                    // classes, ProfileItem here and ProfileItem2 in case 7.
                    view = LayoutInflater.from(context).inflate(R.layout.prfile_content_listview, null, false);
                }
                TextView idText = (TextView) view.findViewById(R.id.text_id);
                TextView nameText = (TextView) view.findViewById(R.id.text_display_name_profile);
                TextView validityText = (TextView) view.findViewById(R.id.text_display_validity_profile);
                TextView uptimeText = (TextView) view.findViewById(R.id.text_display_userman_upTime);
                TextView downloadText = (TextView) view.findViewById(R.id.text_display_userman_download);
                TextView priceText = (TextView) view.findViewById(R.id.text_display_price_profile);
                TextView userCountText = (TextView) view.findViewById(R.id.text_display_countUser_profile);
                ProfileItem profileItem = (ProfileItem) items.get(i);
                idText.setText(profileItem.id);
                uptimeText.setText(profileItem.uptime);
                downloadText.setText(profileItem.formattedDownload());
                nameText.setText(profileItem.name);
                validityText.setText(profileItem.validity);
                priceText.setText(profileItem.price);
                userCountText.setText(profileItem.userCount);
                return view;
            }
            case 7: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.prfile_content_listview, null, false);
                }
                TextView idText = (TextView) view.findViewById(R.id.text_id);
                TextView nameText = (TextView) view.findViewById(R.id.text_display_name_profile);
                TextView validityText = (TextView) view.findViewById(R.id.text_display_validity_profile);
                TextView uptimeText = (TextView) view.findViewById(R.id.text_display_userman_upTime);
                TextView downloadText = (TextView) view.findViewById(R.id.text_display_userman_download);
                TextView priceText = (TextView) view.findViewById(R.id.text_display_price_profile);
                TextView userCountText = (TextView) view.findViewById(R.id.text_display_countUser_profile);
                // ProfileItem2 has its own fields, so this branch reads uptimeLimit where case 6
                // reads uptime; the download text again comes pre-formatted from the item.
                ProfileItem2 profileItem2 = (ProfileItem2) items.get(i);
                idText.setText(profileItem2.id);
                // Fills the same uptime cell id that case 6 uses.
                uptimeText.setText(profileItem2.uptimeLimit);
                downloadText.setText(profileItem2.formattedDownload());
                nameText.setText(profileItem2.name);
                validityText.setText(profileItem2.validity);
                priceText.setText(profileItem2.price);
                userCountText.setText(profileItem2.userCount);
                return view;
            }
            case 8: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.content_list_pos, null, false);
                }
                TextView idText = (TextView) view.findViewById(R.id.id);
                TextView nameText = (TextView) view.findViewById(R.id.name);
                // -16777216 is opaque black (0xFF000000) and -1 is opaque white, so each bind sets
                // black text on white cells.
                idText.setTextColor(-16777216);
                nameText.setBackgroundColor(-1);
                idText.setBackgroundColor(-1);
                nameText.setTextColor(-16777216);
                PosItem posItem = (PosItem) items.get(i);
                nameText.setText(posItem.cardName);
                idText.setText(posItem.cardLabel);
                return view;
            }
            case 9: {
                if (view == null) {
                    // Cases 9, 10, 11 and 17 share this two-field layout; each fills the profile
                    // and price cells from a different item class.
                    view = LayoutInflater.from(context).inflate(R.layout.per, null, false);
                }
                TextView profileText = (TextView) view.findViewById(R.id.profile);
                TextView priceText = (TextView) view.findViewById(R.id.price);
                ProfileItem profileItem = (ProfileItem) items.get(i);
                profileText.setText(profileItem.name);
                priceText.setText(profileItem.price);
                return view;
            }
            case 10: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.per, null, false);
                }
                TextView profileText = (TextView) view.findViewById(R.id.profile);
                TextView priceText = (TextView) view.findViewById(R.id.price);
                ProfileItem2 profileItem2 = (ProfileItem2) items.get(i);
                profileText.setText(profileItem2.name);
                priceText.setText(profileItem2.price);
                return view;
            }
            case 11: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.per, null, false);
                }
                TextView profileText = (TextView) view.findViewById(R.id.profile);
                TextView priceText = (TextView) view.findViewById(R.id.price);
                // Case 11 takes profile and price from a DeviceRecord rather than from a profile
                // item.
                DeviceRecord deviceRecord = (DeviceRecord) items.get(i);
                profileText.setText(deviceRecord.profile);
                priceText.setText(deviceRecord.price);
                return view;
            }
            case 12: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_report_in_activty, null, false);
                }
                TextView userText = (TextView) view.findViewById(R.id.report_text_userman);
                TextView priceText = (TextView) view.findViewById(R.id.report_text_price);
                TextView profileText = (TextView) view.findViewById(R.id.report_text_profile);
                TextView fromTimeText = (TextView) view.findViewById(R.id.report_text_from_time);
                TextView nasPortIdText = (TextView) view.findViewById(R.id.report_text_nsportid);
                TextView hostIpText = (TextView) view.findViewById(R.id.report_text_hostip);
                // Case 12 copies six DeviceRecord string fields as they are, while case 13 fills
                // the same layout from ReportItem with some conversion.
                DeviceRecord deviceRecord = (DeviceRecord) items.get(i);
                userText.setText(deviceRecord.user);
                priceText.setText(deviceRecord.price);
                profileText.setText(deviceRecord.profile);
                fromTimeText.setText(deviceRecord.fromTime);
                nasPortIdText.setText(deviceRecord.nasPortId);
                hostIpText.setText(deviceRecord.hostIp);
                return view;
            }
            case 13: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_report_in_activty, null, false);
                }
                TextView userText = (TextView) view.findViewById(R.id.report_text_userman);
                TextView priceText = (TextView) view.findViewById(R.id.report_text_price);
                TextView profileText = (TextView) view.findViewById(R.id.report_text_profile);
                TextView fromTimeText = (TextView) view.findViewById(R.id.report_text_from_time);
                TextView nasPortIdText = (TextView) view.findViewById(R.id.report_text_nsportid);
                TextView hostIpText = (TextView) view.findViewById(R.id.report_text_hostip);
                ReportItem reportItem = (ReportItem) items.get(i);
                // userName must be non-null because indexOf is called on it with no check.
                String userName = reportItem.userName;
                // Show only the part after the first '-'.
                int indexOf = userName.indexOf(45);
                // For "abc-123" the row shows "123"; for "a-b-c" only the first dash is cut,
                // giving "b-c"; a name with no dash is shown whole.
                if (indexOf != -1) {
                    userName = userName.substring(indexOf + 1);
                }
                userText.setText(userName);
                // String.valueOf turns the price into text whatever its type, and a null object
                // reference becomes the text "null".
                priceText.setText(String.valueOf(reportItem.price));
                profileText.setText(reportItem.profile);
                Date date = reportItem.fromTime;
                // The date shows in English month/day/year with a 24-hour clock, for example
                // "03/07/2024 14:05:09"; a null date makes format throw, the catch prints the
                // trace and the cell gets the null text.
                try {
                    text = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(date).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Receives the null text when the date could not be formatted.
                fromTimeText.setText(text);
                nasPortIdText.setText(reportItem.nasPortId);
                hostIpText.setText(reportItem.hostIp);
                return view;
            }
            case 14: {
                if (view == null) {
                    // Case 14 uses the hotspot report layout but reads several field ids that also
                    // appear in the report layout of cases 12 and 13.
                    view = LayoutInflater.from(context).inflate(R.layout.content_listv_report_hs_in_activty, null, false);
                }
                TextView userText = (TextView) view.findViewById(R.id.report_hs_text_user);
                TextView priceText = (TextView) view.findViewById(R.id.report_text_price);
                TextView profileText = (TextView) view.findViewById(R.id.report_text_profile);
                TextView fromTimeText = (TextView) view.findViewById(R.id.report_text_from_time);
                TextView hostIpText = (TextView) view.findViewById(R.id.report_text_hostip);
                // The row is filled from HotspotUserRecord name, price, profile and dateAdded,
                // with dateAdded shown as a string as it is.
                HotspotUserRecord hotspotUserRecord = (HotspotUserRecord) items.get(i);
                userText.setText(hotspotUserRecord.name);
                priceText.setText(hotspotUserRecord.price);
                profileText.setText(hotspotUserRecord.profile);
                fromTimeText.setText(hotspotUserRecord.dateAdded);
                return view;
            }
            case 15: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.server_hotspot, null, false);
                }
                ((TextView) view.findViewById(R.id.txt_server_hotspot)).setText(((HotspotServer) items.get(i)).name);
                return view;
            }
            case 16: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.one_user_report_in_activty, null, false);
                }
                TextView userText = (TextView) view.findViewById(R.id.oneUser_text_userman);
                TextView fromTimeText = (TextView) view.findViewById(R.id.oneUser_text_fromTime);
                TextView tillTimeText = (TextView) view.findViewById(R.id.oneUser_text_tileTime);
                TextView timeText = (TextView) view.findViewById(R.id.oneUser_text_Time);
                TextView downloadText = (TextView) view.findViewById(R.id.oneUser_text_download);
                TextView uploadText = (TextView) view.findViewById(R.id.oneUser_text_upload);
                TextView nasPortIdText = (TextView) view.findViewById(R.id.oneUser_text_nasPortId);
                TextView hostIpText = (TextView) view.findViewById(R.id.oneUser_text_hostip);
                TextView macText = (TextView) view.findViewById(R.id.oneUser_text_mac);
                DeviceRecord deviceRecord = (DeviceRecord) items.get(i);
                // The Double byte counts are truncated to whole longs before formatting, so 1536.7
                // becomes 1536 and then "1.5 KiB"; a null Double would throw when doubleValue is
                // called.
                String download = formatByteCountBoxed((long) deviceRecord.download.doubleValue());
                String upload = formatByteCountBoxed((long) deviceRecord.upload.doubleValue());
                userText.setText(deviceRecord.user);
                fromTimeText.setText(deviceRecord.fromTime);
                tillTimeText.setText(deviceRecord.tillTime);
                timeText.setText(deviceRecord.uptime);
                downloadText.setText(download);
                uploadText.setText(upload);
                nasPortIdText.setText(deviceRecord.nasPortId);
                hostIpText.setText(deviceRecord.hostIp);
                macText.setText(deviceRecord.macAddress);
                return view;
            }
            case 17: {
                if (view == null) {
                    // Case 17 reuses the profile/price layout for customers.
                    view = LayoutInflater.from(context).inflate(R.layout.per, null, false);
                }
                TextView profileText = (TextView) view.findViewById(R.id.profile);
                TextView priceText = (TextView) view.findViewById(R.id.price);
                CustomerItem customerItem = (CustomerItem) items.get(i);
                // The customer's login goes into the profile cell and its currency into the price
                // cell.
                profileText.setText(customerItem.login);
                priceText.setText(customerItem.currency);
                return view;
            }
            default: {
                if (view == null) {
                    // Any viewType outside 0 to 17 treats the items as HotspotUserProfile and
                    // shows only their name.
                    view = LayoutInflater.from(context).inflate(R.layout.user_profile_hotspot, null, false);
                }
                ((TextView) view.findViewById(R.id.txt_user_profile_hotspot)).setText(((HotspotUserProfile) items.get(i)).name);
                return view;
            }
        }
    }
}
