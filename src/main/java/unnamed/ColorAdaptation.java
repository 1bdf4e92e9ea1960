package unnamed;

import android.graphics.ColorSpace;

public final class ColorAdaptation {
    /** An RGB space adapted (Bradford) to the D50 white; other spaces come back as they are. */
    public static ColorSpec adapt(ColorSpec spec) {
        ColorSpace adapted = ColorSpace.adapt(spec.space, ColorSpace.ILLUMINANT_D50);
        // When ColorSpace.adapt hands back the same instance, the original spec is reused rather
        // than wrapped in a new RgbColorSpec.
        return adapted == spec.space ? spec : new RgbColorSpec((ColorSpace.Rgb) adapted);
    }
}
