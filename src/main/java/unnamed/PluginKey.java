/*
 * There is no equals override, so two keys with the same name are still different keys.
 */
package unnamed;

/** Key of a client plugin, identified by its name. */
public final class PluginKey {
    public final String name;

    public PluginKey(String name) {
        this.name = name;
    }
}
