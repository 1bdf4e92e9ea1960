package unnamed;

/**
 * Holds only an int of flags, fixed at construction.
 */
public class PluginConfig {
    public final int flags;

    public PluginConfig(int flags) {
        this.flags = flags;
    }
}
