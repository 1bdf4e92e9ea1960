package unnamed;

/**
 * Work a looper-bound holder runs on its handler's thread.
 */
public interface ScheduledTarget extends Runnable {
}
