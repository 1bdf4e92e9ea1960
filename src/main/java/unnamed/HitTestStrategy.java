/*
 * childHitTest adds results for a position, and shouldHitTestChildren decides whether the test
 * goes on into a node's children.
 */
package unnamed;

/**
 * Which nodes a hit test collects, and whether it goes on into a node's children.
 */
public interface HitTestStrategy {
    void childHitTest(LayoutTreeNode node, long position, HitResults hitResults, boolean isTouchEvent, boolean isInLayer);

    boolean shouldHitTestChildren(LayoutTreeNode node);
}
