package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Same role as DrawableLoader.load. */
public final class DrawableResources {
    private DrawableResources() {}

    public static Drawable getDrawable(Context context, int resId) {
        return DrawableLoader.load(context, resId);
    }
}
