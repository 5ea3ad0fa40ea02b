package androidx.activity;

/**
 * The same Runnable dispatcher under the name MyServiceReport uses.
 */
public final class TaskRunnable extends h_2 {
    public TaskRunnable(int kind, Object owner) {
        super(kind, owner);
    }
}
