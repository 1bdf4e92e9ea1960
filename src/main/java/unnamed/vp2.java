package unnamed;

import kotlin.jvm.functions.Function0;

/** Observes the reads a block makes on behalf of a target. */
public final class vp2 {
    // This code keeps no snapshot state whose reads could be tracked, so observing is running the block.
    public final void a(Object target, y8 onChanged, Function0 block) {
        block.invoke();
    }
}
