/*
 * The white point is built once, at construction, from the color space's xy chromaticity pair.
 */
package unnamed;

import android.graphics.ColorSpace;

public class RgbColorSpec extends ColorSpec {
    public final WhitePoint whitePoint;

    public RgbColorSpec(ColorSpace.Rgb space) {
        super(space);
        float[] xy = space.getWhitePoint();
        whitePoint = new WhitePoint(xy[0], xy[1]);
    }
}
