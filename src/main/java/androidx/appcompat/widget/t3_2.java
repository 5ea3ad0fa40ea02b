package androidx.appcompat.widget;

/**
 * Lifecycle helper the list screens keep as a field: a() on destroy, f() on pause, g() on resume.
 * The kind is kept as given; none of the three calls has any visible effect.
 */
public final class t3_2 {
    public final int kind;

    public t3_2(int kind) {
        this.kind = kind;
    }

    // on destroy
    public final void a() {
    }

    // on pause
    public final void f() {
    }

    // on resume
    public final void g() {
    }
}
