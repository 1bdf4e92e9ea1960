/*
 * Immutable pixel insets. EMPTY is one shared all-zero instance, usable wherever no inset applies,
 * since no field can change after construction.
 */
package unnamed;

/**
 * Inset sizes in px on each side of a window.
 */
public final class ScreenInsets {
    public static final ScreenInsets EMPTY = new ScreenInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ScreenInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
