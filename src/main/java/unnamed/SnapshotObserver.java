/*
 * Runs a read block for a target; observing comes down to invoking the block once, synchronously.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** Observes the reads a block makes on behalf of a target. */
public final class SnapshotObserver {
    // This code keeps no snapshot state whose reads could be tracked, so observing is running the block.
    public final void observeReads(Object target, OnFocusPropertiesChanged onChanged, Function0 block) {
        // Any exception from the block goes straight to the caller.
        block.invoke();
    }
}
