/*
 * Exposes the single enum suspension marker as a plain Object constant.
 */
package unnamed;

public final class CoroutineMarkers {
    // Returned by a suspending call that will resume its continuation later.
    public static final Object COROUTINE_SUSPENDED = CoroutineState.COROUTINE_SUSPENDED;
}
