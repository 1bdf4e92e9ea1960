package unnamed;

public abstract class UserAgentPlugin {

    public static final PluginKey pluginKey = PluginKeys.named("io.ktor.client.plugins.UserAgent");

    public static final KeyedEntry plugin;

    static {
        UserAgentInstaller installer = UserAgentInstaller.INSTANCE;
        IndexedFactory factory = new IndexedFactory((byte) 16);
        plugin = new KeyedEntry("UserAgent", installer, factory);
    }
}
