/*
 * A mutable slot read when entries are created; current is null until first assigned.
 */
package unnamed;

/** Holds the key that entries are currently created for. */
public final class KeyTracker {
    public RequestKey current;
}
