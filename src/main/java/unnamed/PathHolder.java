/*
 * A mutable slot; path is null until a caller assigns one.
 */
package unnamed;

import android.graphics.Path;

/** Holds a platform path. */
public final class PathHolder {
    public Path path;
}
