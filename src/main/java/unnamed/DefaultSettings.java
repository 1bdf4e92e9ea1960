/*
 * A memberless class; its one shared instance is held in current.
 */
package unnamed;

public final class DefaultSettings {
    public static final DefaultSettings current = new DefaultSettings();
}
