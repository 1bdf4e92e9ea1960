/*
 * Thin wrappers over android.util.Log. report logs at error level as "category: message" with the
 * throwable, so category C and message boom give "C: boom".
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
    public static void report(String tag, String category, String message, Throwable throwable, Object extra, boolean flag) {
        Log.e(tag, category + ": " + message, throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
