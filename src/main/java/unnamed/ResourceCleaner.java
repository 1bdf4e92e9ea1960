/*
 * Callers check the returned value against COROUTINE_SUSPENDED before going on.
 */
package unnamed;

/**
 * A resource with a suspending clean-up: returns Unit, or COROUTINE_SUSPENDED and resumes the
 * continuation when done.
 */
public interface ResourceCleaner {
    Object cleanUp(CoroutineContinuation continuation);
}
