/*
 * Turns any runtime failure, such as a missing resource id, into a null result that callers must
 * check.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads a drawable resource; null when it cannot be loaded. */
public final class DrawableLoader {
    private DrawableLoader() {}

    public static Drawable load(Context context, int resId) {
        try {
            return context.getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
