package androidx.appcompat.widget;

/**
 * Lifecycle helper the list screens keep as a field, called on destroy, pause and resume.
 * The kind is kept as given; none of the three calls has any visible effect.
 */
public final class ScreenLifecycleHelper {
    /**
     * kind is stored, but none of the three calls reads it.
     */
    public final int kind;

    public ScreenLifecycleHelper(int kind) {
        this.kind = kind;
    }

    public final void onDestroy() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }
}
