/*
 * Holds a process-wide D50 reference white in XYZ and a factory for plain lock objects.
 */
package unnamed;

import android.graphics.ColorSpace;

public final class SharedDefaults {
    /** The XYZ of the D50 white, the white that RGB spaces are adapted to. */
    public static final float[] referenceWhite =
            new WhitePoint(ColorSpace.ILLUMINANT_D50[0], ColorSpace.ILLUMINANT_D50[1]).components();

    /** A fresh object of its own, used as a lock or marker. */
    public static Object create() {
        // Each call gives a distinct object, so locks made from it never share a monitor.
        return new Object();
    }
}
