/*
 * Installs an insets listener on a view, converting platform insets to and from
 * WindowInsetsHolder.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's window insets listener over the platform one.
 */
public final class ViewInsetsCompat {
    private ViewInsetsCompat() {
    }

    /** A null listener removes the one set before. */
    public static void setWindowInsetsListener(View v, WindowInsetsListener listener) {
        // Null clears any listener instead of wrapping it.
        if (listener == null) {
            v.setOnApplyWindowInsetsListener(null);
            return;
        }
        // Each dispatch wraps the platform insets, and the holder the listener returns is
        // unwrapped back for the view.
        v.setOnApplyWindowInsetsListener((view, insets) ->
                listener.onApplyWindowInsets(view, new WindowInsetsHolder(insets)).toWindowInsets());
    }
}
