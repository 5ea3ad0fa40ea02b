package androidx.appcompat.widget;

/**
 * The name the services give the job Runnable j_2 (same jobs, same arguments).
 */
public class ViewContainer extends j_2 {
    public ViewContainer(Object owner, int kind, Object arg) {
        super(owner, kind, arg);
    }
}
