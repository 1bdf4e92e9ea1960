/*
 * A white given by xy chromaticity that converts to XYZ with Y set to 1.
 */
package unnamed;

/**
 * A white given by its xy chromaticity.
 */
public class WhitePoint {
    public final float x;
    public final float y;

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Its XYZ at a luminance Y of 1. */
    public float[] components() {
        // X is x/y and Z is (1-x-y)/y, so x=0.3 and y=0.3 give {1, 1, 1.333}.
        return new float[]{x / y, 1.0f, (1.0f - x - y) / y};
    }
}
