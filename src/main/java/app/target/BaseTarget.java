/*
 * Gives every target an empty onDestroy, and makes it final so subclasses cannot override it.
 */
package app.target;

public abstract class BaseTarget implements Target {
    @Override
    public final void onDestroy() {
    }
}
