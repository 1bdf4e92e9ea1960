package unnamed;

public class PluginConfig {
    public int flags;

    public PluginConfig(int flags) {
        this.flags = flags;
    }
}
