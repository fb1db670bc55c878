package app.state;

/**
 * The state with no super state: SavedStateBase.EMPTY.
 */
public final class EmptyStateMarker extends SavedStateBase {
}
