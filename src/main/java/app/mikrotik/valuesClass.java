package app.mikrotik;

/**
 * Another name of AppState; its static state is inherited, not copied.
 */
public abstract class valuesClass extends AppState {
}
