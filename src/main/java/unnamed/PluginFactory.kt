/*
 * key identifies the plugin kind; PluginKeys.named makes one from a string.
 */
package unnamed

/**
 * A client plugin: prepare builds it from a config block, install adds it to a client.
 */
interface PluginFactory {
    val key: PluginKey

    fun prepare(function: (PluginConfig) -> Unit): Any

    fun install(plugin: Any, client: ApiClient)
}
