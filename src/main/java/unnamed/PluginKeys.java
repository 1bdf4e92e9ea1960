/*
 * Each call builds a new PluginKey, so repeated calls never return the same object.
 */
package unnamed;

public abstract class PluginKeys {
    public static PluginKey named(String name) {
        return new PluginKey(name);
    }
}
