/*
 * A one-shot future whose outcome can be forwarded. setFuture links this future to a source, and
 * complete sets the value once and passes the same result to every linked follower.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A future set once: value is null while pending, then the result, or a StoppedState once cancelled. */
public class ResultFuture {
    public volatile Object value;
    private final List<ResultFuture> followers = new ArrayList<>();

    /** Nothing runs inside the future itself, so there is nothing to interrupt. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new StoppedState());
    }

    /** Makes this future take the outcome of source, now if it has one, else when it gets one. */
    public void setFuture(ResultFuture source) {
        Object result;
        // value is read and the follower added under source's lock, the same lock complete uses to
        // set value, so source can't complete between the check and the add.
        synchronized (source) {
            result = source.value;
            if (result == null) {
                source.followers.add(this);
                return;
            }
        }
        complete(result);
    }

    boolean complete(Object result) {
        List<ResultFuture> toTell;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = result;
            toTell = new ArrayList<>(followers);
            followers.clear();
        }
        // Followers are completed after the lock is released, so no future's lock is held while
        // another's is taken.
        for (ResultFuture follower : toTell) {
            follower.complete(result);
        }
        return true;
    }
}
