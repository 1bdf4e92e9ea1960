/*
 * Keeps a node's offset and size inside its parent and tests pointer positions against that box. A
 * position travels as one long built by packOffset, and xOf and yOf split it back.
 * fromParentPosition moves a parent-space position into the node's own space, which is the space
 * hitTest expects, since it checks against 0 to width and 0 to height.
 */
package unnamed;

/**
 * Places a layout node in its parent. Positions are packed: x's float bits high, y's low.
 */
public class LayoutCoordinator {
    private final LayoutTreeNode node;
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public LayoutCoordinator(LayoutTreeNode node, float left, float top, float width, float height) {
        this.node = node;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public static long packOffset(float x, float y) {
        // The mask keeps y's sign bits from spreading over x: y = -1f has raw bits 0xBF800000,
        // which would fill the top half with ones as a plain long.
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    public static float xOf(long offset) {
        return Float.intBitsToFloat((int) (offset >>> 32));
    }

    public static float yOf(long offset) {
        return Float.intBitsToFloat((int) offset);
    }

    public long fromParentPosition(long position) {
        // Parent position (15, 30) with left 10 and top 20 gives (5, 10) in node space.
        return packOffset(xOf(position) - left, yOf(position) - top);
    }

    /**
     * A position inside the node adds its semantics to the results, then the source tests the
     * children, topmost first, if it lets the hit test go on into them.
     */
    public void hitTest(HitTestStrategy source, long position, HitResults hitResults, boolean isTouchEvent, boolean isInLayer) {
        float x = xOf(position);
        float y = yOf(position);
        // Edges are half-open, so x equal to width already lies outside.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        // Semantics are added before the children are tested, so a node always precedes anything
        // hit inside it.
        if (node.semantics != null) {
            hitResults.hits.add(node.semantics);
        }
        if (source.shouldHitTestChildren(node)) {
            for (int i = node.children.size() - 1; i >= 0; i--) {
                source.childHitTest(node.children.get(i), position, hitResults, isTouchEvent, isInLayer);
            }
        }
    }
}
