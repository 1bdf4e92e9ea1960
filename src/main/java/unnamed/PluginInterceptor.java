/*
 * Holds three final references fixed at construction: the plugin, the client it acts on, and the
 * continuation it resumes. It keeps no other state.
 */
package unnamed;

/**
 * The send-phase interceptor a plugin adds to a client; completion is its continuation.
 */
public class PluginInterceptor {
    public final ClientPlugin plugin;
    public final ApiClient client;
    public final CoroutineContinuation completion;

    public PluginInterceptor(ClientPlugin plugin, ApiClient client, CoroutineContinuation completion) {
        this.plugin = plugin;
        this.client = client;
        this.completion = completion;
    }
}
