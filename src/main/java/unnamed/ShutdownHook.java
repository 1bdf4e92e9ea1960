/*
 * One-method callback that an owner calls to shut something down.
 */
package unnamed;

public interface ShutdownHook {
    void shutdown();
}
