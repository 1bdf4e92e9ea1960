package unnamed;

import android.view.View;

/**
 * The insets listener setter under the name the native banner uses.
 */
public final class ViewListenerUtil {
    private ViewListenerUtil() {
    }

    public static void setInsetsListener(View v, WindowInsetsListener l) {
        ViewInsetsCompat.setWindowInsetsListener(v, l);
    }
}
