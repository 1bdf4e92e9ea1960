/*
 * Immutable; it carries the stored ConfigData as given, and nothing rejects null.
 */
package unnamed;

/** The event sent to the core's listeners when new configuration data is stored. */
public final class ConfigDataEvent {
    public final ConfigData configData;

    public ConfigDataEvent(ConfigData configData) {
        this.configData = configData;
    }
}
