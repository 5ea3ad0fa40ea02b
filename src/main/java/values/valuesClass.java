package values;

/**
 * Another name of app.mikrotik.AppState; its static state is inherited, not copied.
 */
public abstract class valuesClass extends app.mikrotik.AppState {
}
