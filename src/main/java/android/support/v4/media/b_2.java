package android.support.v4.media;

import android.app.Activity;

/**
 * Holds what the report screen's PDF export needs between asking for a file and writing it:
 * a start date, b the screen, c the rows, d end date, e sum, f count, g start time, h end time.
 */
public final class b_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public b_2(Activity activity) {
        this.b = activity;
    }
}
