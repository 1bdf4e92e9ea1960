/*
 * Creates, once at class load, the plugin key and plugin entry for the UserAgent client plugin.
 */
package unnamed;

public abstract class UserAgentPlugin {

    public static final PluginKey pluginKey = PluginKeys.named("io.ktor.client.plugins.UserAgent");

    public static final KeyedEntry plugin;

    static {
        plugin = new KeyedEntry("UserAgent", UserAgentInstaller.INSTANCE, new IndexedFactory((byte) 16));
    }
}
