/*
 * key is one shared static PluginKey, made once from the name.
 */
package unnamed;

public class ClientPlugin {
    public static final PluginKey key = PluginKeys.named("ClientPlugin");
}
