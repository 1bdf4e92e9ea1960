/*
 * Static pass-throughs: logInfo logs at INFO through Log.i, and collapsedSemanticsOf returns the
 * node's semantics field.
 */
package unnamed;

import android.util.Log;

public final class CommonUtils {
    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static SemanticsEntity collapsedSemanticsOf(LayoutTreeNode node) {
        return node.semantics;
    }
}
