/*
 * Creates typefaces at a weight, from either the default family or a named one.
 */
package unnamed;

import android.graphics.Typeface;

public interface TypefaceFactory {
    Typeface createDefault(FontWeightSpec weight);

    Typeface createNamed(FontFamilyName name, FontWeightSpec weight);
}
