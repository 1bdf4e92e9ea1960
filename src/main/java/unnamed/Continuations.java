/*
 * Returns the continuation dispatched through its context's ContinuationInterceptor when the
 * context has one.
 */
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class Continuations {
    /**
     * The continuation as its context's interceptor (a dispatcher) wraps it, or the same one when
     * the context has none.
     */
    public static Resumable intercepted(Resumable continuation) {
        ContinuationInterceptor interceptor = continuation.getContext().get(ContinuationInterceptor.Key);
        if (interceptor == null) {
            return continuation;
        }
        // Resumable is not a kotlin Continuation, so it is wrapped in one that forwards context
        // and result before the interceptor sees it.
        kotlin.coroutines.Continuation<Object> dispatched = interceptor.interceptContinuation(new kotlin.coroutines.Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result);
            }
        });
        // A second wrapper turns the interceptor's result back into a Resumable, so resuming it
        // goes through the dispatched continuation; new wrappers are made on every call, none
        // cached.
        return new Resumable() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                dispatched.resumeWith(result);
            }
        };
    }
}
