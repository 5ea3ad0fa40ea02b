package app.mikrotik;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.model.DeviceRecord;
import app.model.HotspotUserRecord;

/**
 * Orders by date and time, earliest first. With no argument it orders sessions (DeviceRecord) by
 * fromTime, "MM/dd/yyyy HH:mm:ss"; given a format it orders hotspot users (HotspotUserRecord) by
 * dateAdded read with that format. A value that does not parse sorts before every dated one.
 */
public final class DateTimeComparator implements Comparator<Object> {
    public final SimpleDateFormat format;
    public final boolean hotspotUsers;

    public DateTimeComparator() {
        this.format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        this.hotspotUsers = false;
    }

    public DateTimeComparator(SimpleDateFormat format) {
        this.format = format;
        this.hotspotUsers = true;
    }

    @Override
    public int compare(Object first, Object second) {
        // Long.compare rather than a subtraction, since an undated Long.MIN_VALUE minus a real
        // time would overflow and flip the order.
        return Long.compare(timeOf(first), timeOf(second));
    }

    private long timeOf(Object record) {
        // Which field is read depends on the constructor used; a record of the other type throws
        // ClassCastException.
        String value = hotspotUsers ? ((HotspotUserRecord) record).dateAdded : ((DeviceRecord) record).fromTime;
        // The ParsePosition form returns null on text it cannot read instead of throwing.
        Date date = value == null ? null : format.parse(value, new ParsePosition(0));
        // Long.MIN_VALUE places null and unparsable values before every dated record.
        return date == null ? Long.MIN_VALUE : date.getTime();
    }
}
