/*
 * Marker runnable type for the task descriptions given to wrappers.
 */
package unnamed;

public interface TaskSpec extends Runnable {
}
