/*
 * Maps a weight to a style: 600 and above is bold, so 599 stays normal.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceStyles {
    public static int styleOf(FontWeightSpec weight) {
        return weight.weight >= 600 ? Typeface.BOLD : Typeface.NORMAL;
    }
}
