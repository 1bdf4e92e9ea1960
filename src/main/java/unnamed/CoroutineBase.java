/*
 * Acts as a coroutine and as its own continuation. A resume converts the raw result through
 * Results.toState into the stored state, then runs the afterResume hook, whose default forwards to
 * afterCompletion. Subclasses override either hook. The context is the parent's, kept unchanged.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine that is itself the continuation of its body: resumeWith stores the completion state
 * and calls afterResume, which by default calls afterCompletion.
 */
public class CoroutineBase implements Resumable {
    private final CoroutineContext context;
    public Object state;

    // The active flag (a lazily started coroutine) is not kept: every coroutine here starts active.
    public CoroutineBase(CoroutineContext parentContext, boolean active) {
        this.context = parentContext;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    public boolean isScopedCoroutine() {
        return false;
    }

    public void afterCompletion(Object state) {
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }

    @Override
    public void resumeWith(Object result) {
        // state is written before the hook runs, so the hook and later readers of the field see
        // the new value.
        state = Results.toState(result);
        afterResume(state);
    }
}
