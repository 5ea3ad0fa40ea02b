package selection;

/**
 * An entry of AppState.ACTIVE_USER_CARD, the checked active-user rows.
 */
public final class CheckedItem {
}
