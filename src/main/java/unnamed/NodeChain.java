/*
 * Holds the outermost LayoutCoordinator of one LayoutTreeNode, set at construction.
 */
package unnamed;

public class NodeChain {
    public final LayoutCoordinator outerCoordinator;

    public NodeChain(LayoutCoordinator outerCoordinator) {
        this.outerCoordinator = outerCoordinator;
    }
}
