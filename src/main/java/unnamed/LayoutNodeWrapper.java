/*
 * Holds one ComposeLayoutNode, fixed at construction, for a focus node to reach.
 */
package unnamed;

/** Wraps the layout node that a focus node sits on. */
public final class LayoutNodeWrapper {
    public final ComposeLayoutNode layoutNode;

    public LayoutNodeWrapper(ComposeLayoutNode layoutNode) {
        this.layoutNode = layoutNode;
    }
}
