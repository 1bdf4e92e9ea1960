/*
 * Process-wide single instance, created when the class loads.
 */
package unnamed;

public final class StaticRegistry {
    public static final StaticRegistry instance = new StaticRegistry();
}
