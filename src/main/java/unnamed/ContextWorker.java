/*
 * Immutable; kind is fixed at construction.
 */
package unnamed;

/**
 * The worker of a context holder; its kind names its role.
 */
public final class ContextWorker {
    public final byte kind;

    public ContextWorker(byte kind) {
        this.kind = kind;
    }
}
