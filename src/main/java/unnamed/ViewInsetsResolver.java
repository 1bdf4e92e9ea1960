/*
 * Wraps a view's current root window insets for callers that need them outside a dispatch.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Reads the window insets that last reached a view's root.
 */
public final class ViewInsetsResolver {
    private ViewInsetsResolver() {
    }

    /** Null when the view is not attached or its window has no insets yet. */
    public static WindowInsetsHolder resolve(View v) {
        WindowInsets insets = v.getRootWindowInsets();
        // A null result means no insets are known yet, so callers must handle it.
        return insets == null ? null : new WindowInsetsHolder(insets);
    }
}
