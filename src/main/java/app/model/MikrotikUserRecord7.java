package app.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A user-manager v7 user (/user-manager/user). The loaders split the comment at its first '%'
 * into commentHead and commentTail, fill pos from the user's session, and the totals from one
 * monitor call per user.
 */
public final class MikrotikUserRecord7 {
    public final String id;
    public final String name;
    public final String password;
    public String disabled;
    public final String comment;
    public String commentHead;
    public String commentTail;
    public String pos;
    public String totalDownload;
    public String totalUpload;
    public String totalUptime;

    public MikrotikUserRecord7(String id, String name, String password, String disabled, String comment) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.disabled = disabled;
        this.comment = comment;
    }

    /**
     * The router id ("*1F") as a decimal number ("31").
     */
    public String getId() {
        // Every '*' is removed before reading hex; null throws NullPointerException, and non-hex
        // text or a value above 7FFFFFFF throws NumberFormatException.
        return String.valueOf(Integer.parseInt(id.replace("*", ""), 16));
    }

    /**
     * A byte count in binary units with at most one decimal, e.g. 1536 gives "1.5 KiB"; 0 or less
     * gives "0".
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "KiB", "MiB", "GiB", "TiB"};
        // group is the whole part of log base 1024: for 1536, 3.186 / 3.010 ≈ 1.06 gives 1. units
        // covers groups 0 to 4, so bytes must stay below 1024^5.
        int group = (int) (Math.log10(bytes) / Math.log10(1024));
        // Fixed en-US symbols keep '.' as the decimal point in every device locale; 1234567 bytes
        // is 1.177 MiB, shown as "1.2 MiB".
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(new Locale("en", "US")))
                .format(bytes / Math.pow(1024, group)) + " " + units[group];
    }
}
