/*
 * Stores only its default factory, fixed at construction; no provided value is held here.
 */
package unnamed;

/** A local value provided to nodes, made by its default factory. */
public final class NodeLocal {
    public final LocalDefaultFactory defaultFactory;

    public NodeLocal(LocalDefaultFactory defaultFactory) {
        this.defaultFactory = defaultFactory;
    }
}
