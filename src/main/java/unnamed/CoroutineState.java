/*
 * A one-value enum whose sole constant is the suspension marker.
 */
package unnamed;

public enum CoroutineState {
    COROUTINE_SUSPENDED
}
