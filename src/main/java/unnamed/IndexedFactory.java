/*
 * Stores only a kind byte, fixed at construction, and has no other behavior.
 */
package unnamed;

/** Factory whose role is chosen by its kind. */
public final class IndexedFactory {
    public final byte kind;

    public IndexedFactory(byte kind) {
        this.kind = kind;
    }
}
