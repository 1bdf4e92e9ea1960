/*
 * Pairs a lifecycle with its observer and registers the observer as soon as the container is
 * built. Assigning observer later does not change the observer that was added to the lifecycle.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/** A lifecycle and the observer added to it. */
public final class LifecycleContainer {
    public final Lifecycle lifecycle;
    public LifecycleEventObserver observer;

    public LifecycleContainer(Lifecycle lifecycle, LifecycleEventObserver observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
        lifecycle.addObserver(observer);
    }
}
