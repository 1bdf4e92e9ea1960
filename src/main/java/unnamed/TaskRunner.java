/*
 * Marker runnable type for the runners a TaskWrapper returns.
 */
package unnamed;

public interface TaskRunner extends Runnable {
}
