/*
 * Wraps one platform WindowInsets and exposes a Reader that answers visibility and insets for a
 * type mask. Before API 30 it falls back to the system window insets. toWindowInsets returns the
 * same platform object, so a listener that returns the holder passes the insets on unchanged.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * One dispatch of window insets. The type masks are the platform's: 1 = status bars,
 * 2 = navigation bars, 7 = all system bars.
 */
public final class WindowInsetsHolder {
    public final Reader windowInsets;
    private final WindowInsets platform;

    public WindowInsetsHolder(WindowInsets platform) {
        this.platform = platform;
        this.windowInsets = new Reader(platform);
    }

    /** The platform insets this holder wraps. */
    public WindowInsets toWindowInsets() {
        return platform;
    }

    public static final class Reader {
        private final WindowInsets platform;

        Reader(WindowInsets platform) {
            this.platform = platform;
        }

        /** Whether the bars of the mask are shown. Before API 30 every bar counts as shown. */
        public boolean hasVisibleInsets(int typeMask) {
            // On API 30 and above the platform reports visibility per type, so a hidden navigation
            // bar gives false for mask 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return platform.isVisible(typeMask);
            }
            return true;
        }

        /** The insets of the bars of the mask; before API 30 the system window insets. */
        public ScreenInsets getInsetsOf(int typeMask) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                android.graphics.Insets i = platform.getInsets(typeMask);
                // The values are copied field by field into ScreenInsets in left, top, right,
                // bottom order.
                return new ScreenInsets(i.left, i.top, i.right, i.bottom);
            }
            // Older platforms cannot split insets by type, so every mask gets the same system
            // window insets.
            return new ScreenInsets(platform.getSystemWindowInsetLeft(), platform.getSystemWindowInsetTop(),
                    platform.getSystemWindowInsetRight(), platform.getSystemWindowInsetBottom());
        }
    }
}
