/*
 * contains compares Class objects by equality, so a subclass of a listed class does not pass.
 */
package unnamed;

import java.util.List;

public final class ClassFilters {
    /** Any class passes when allowed is null; otherwise only the listed ones. */
    public static boolean matches(Class<?> type, List<?> allowed) {
        return allowed == null || allowed.contains(type);
    }
}
