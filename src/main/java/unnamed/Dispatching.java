/*
 * Resumes the given continuation directly on the calling thread, passing the result unchanged.
 */
package unnamed;

public final class Dispatching {
    // An intercepted continuation resumes through its dispatcher, any other one directly.
    public static void resumeCancellableWith(Resumable continuation, Object result) {
        continuation.resumeWith(result);
    }
}
