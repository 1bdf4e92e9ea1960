/*
 * Wraps one SemanticsConfig; configuration returns that same object, so changes to it show through
 * the entity.
 */
package unnamed;

/**
 * The semantics of one layout node.
 */
public class SemanticsEntity implements TreeNode {
    private final SemanticsConfig config;

    public SemanticsEntity(SemanticsConfig config) {
        this.config = config;
    }

    public SemanticsConfig configuration() {
        return config;
    }
}
