/*
 * Lets continuations wait for one completion. While active, join queues the caller and returns the
 * suspension marker; after completion it returns Unit at once. complete clears the flag only once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A job that is active until complete() is called; join waits for that.
 */
public class JobHandleImpl implements JobHandle {
    private final List<CoroutineContinuation> waiters = new ArrayList<>();
    private boolean active = true;

    public Object join(CoroutineContinuation continuation) {
        synchronized (this) {
            if (active) {
                waiters.add(continuation);
                return CoroutineMarkers.COROUTINE_SUSPENDED;
            }
        }
        return Unit.INSTANCE;
    }

    public void complete() {
        List<CoroutineContinuation> resumed;
        synchronized (this) {
            if (!active) {
                return;
            }
            active = false;
            resumed = new ArrayList<>(waiters);
            waiters.clear();
        }
        // Waiters are resumed outside the lock, so a resume that calls join again does not run
        // under it. A second complete returns early, so no waiter is resumed twice.
        for (CoroutineContinuation continuation : resumed) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
