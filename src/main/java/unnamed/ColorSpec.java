/*
 * Wraps a platform ColorSpace and passes conversions straight to it, adding only the packed model
 * value.
 */
package unnamed;

import android.graphics.ColorSpace;

/**
 * A colour space, the platform's. model packs its component count (high 32 bits) with its model
 * id (low 32 bits): RGB 0, XYZ 1, Lab 2, CMYK 3, so RGB is 3L shl 32. The conversions work in
 * place on the array they are given.
 */
public class ColorSpec {
    public final ColorSpace space;
    public final long model;

    public ColorSpec(ColorSpace space) {
        this.space = space;
        // The count is cast to long before shifting, since an int shifted by 32 would not move;
        // CMYK, with 4 components and id 3, gives (4L shl 32) or 3.
        model = ((long) space.getComponentCount() << 32) | space.getModel().ordinal();
    }

    public float[] toXyz(float[] values) {
        return space.toXyz(values);
    }

    public float[] fromXyz(float[] xyz) {
        return space.fromXyz(xyz);
    }
}
