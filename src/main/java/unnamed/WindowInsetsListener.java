/*
 * Called for each insets dispatch; the holder it returns is unwrapped and handed back to the
 * platform.
 */
package unnamed;

import android.view.View;

/**
 * Listens for the window insets dispatched to a view and returns the insets to pass on.
 */
public interface WindowInsetsListener {
    WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets);
}
