package unnamed;

/**
 * Work a loader runs.
 */
public interface LoadTask {
}
