/*
 * Wraps one immutable float; for example, 2.0 means two pixels per dp.
 */
package unnamed;

/**
 * Pixels per density-independent pixel.
 */
public class DensityValue {
    public final float density;

    public DensityValue(float density) {
        this.density = density;
    }
}
