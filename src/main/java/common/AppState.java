package common;

/**
 * Another name of app.mikrotik.AppState; its static state is inherited, not copied.
 */
public abstract class AppState extends app.mikrotik.AppState {
}
