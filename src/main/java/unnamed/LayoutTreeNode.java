/*
 * Each node builds its NodeChain at construction. The chain's outer LayoutCoordinator stores the
 * bounds and points back at this node. Children and semantics are filled in afterwards, and
 * hitTest reads both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the layout tree: its bounds in the parent, its children and its semantics if any.
 */
public class LayoutTreeNode {
    public final NodeChain nodeChain;
    public final List<LayoutTreeNode> children = new ArrayList<>();
    public SemanticsEntity semantics;

    public LayoutTreeNode(float left, float top, float width, float height) {
        nodeChain = new NodeChain(new LayoutCoordinator(this, left, top, width, height));
    }
}
