/*
 * Reports whether an internet connection is present; shutdown ends the monitoring.
 */
package unnamed;

public interface NetworkMonitor {
    boolean hasInternetConnection();

    void shutdown();
}
