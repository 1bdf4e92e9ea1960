/*
 * Mutable flag holder; isClearingSemantics is false until set.
 */
package unnamed;

public class SemanticsConfig {
    // True when the node's semantics replace those of its descendants.
    public boolean isClearingSemantics;
}
