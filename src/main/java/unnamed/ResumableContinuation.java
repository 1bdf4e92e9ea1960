/*
 * Runs a scoped coroutine body for an outer continuation and resumes that continuation with the
 * final state as converted by Results.recover. afterCompletion resumes through the continuation's
 * interceptor, while afterResume resumes it directly.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class ResumableContinuation extends CoroutineBase implements CoroutineFrame {

    public final Resumable continuation;

    public ResumableContinuation(Resumable continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    // Hook for subclasses; does nothing here.
    public void onScopeCompleted() {
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        // The outer continuation is the caller frame only when it is itself a frame; otherwise the
        // chain stops here.
        if (this.continuation instanceof CoroutineFrame) {
            return (CoroutineFrame) this.continuation;
        }
        return null;
    }

    @Override
    public void afterCompletion(Object state) {
        Dispatching.resumeCancellableWith(Continuations.intercepted(this.continuation), Results.recover(state));
    }

    @Override
    public void afterResume(Object state) {
        this.continuation.resumeWith(Results.recover(state));
    }
}
