/*
 * defaultValue is one shared instance; the class holds no fields of its own.
 */
package unnamed;

public final class AppDefaults {
    /** The shared default a context holder starts with. */
    public static final AppDefaults defaultValue = new AppDefaults();
}
