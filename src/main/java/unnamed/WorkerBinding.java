/*
 * Mutable pairing of a worker with the future of its run.
 */
package unnamed;

/** A worker and the future of its run. */
public class WorkerBinding {
    public ResultFuture future;
    public Worker worker;
}
