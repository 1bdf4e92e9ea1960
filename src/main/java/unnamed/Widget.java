/*
 * Layout element that holds per-axis sizing modes, a ratio, a baseline and minimums; the width and
 * height setters raise values to the minimums.
 */
package unnamed;

/**
 * A laid-out element. dimensionBehaviors holds the horizontal and vertical behaviour (3: match
 * constraints, 1: wrap content), matchDefaults how a matched axis is sized (4: by ratio). A size
 * set below the minimum takes the minimum.
 */
public class Widget {
    /**
     * In both arrays, index 0 is horizontal and 1 is vertical.
     */
    public final int[] dimensionBehaviors = new int[2];
    public final int[] matchDefaults = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        // Setting 50 with a minWidth of 80 stores 80; changing minWidth later does not touch the
        // stored width.
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }
}
