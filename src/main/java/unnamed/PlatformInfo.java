package unnamed;

import android.os.Build;

/** The SDK level of the device. */
public final class PlatformInfo {
    public static final int version = Build.VERSION.SDK_INT;

    private PlatformInfo() {
    }
}
