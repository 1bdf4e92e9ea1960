/*
 * Entry point of a suspending block that takes no argument and is driven through the given
 * continuation.
 */
package unnamed;

/**
 * A suspending block with no argument: returns its outcome, or COROUTINE_SUSPENDED and resumes the
 * continuation later.
 */
public interface SuspendBlock {
    Object invoke(CoroutineContinuation continuation);
}
