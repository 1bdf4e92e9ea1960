/*
 * Worker whose foreground-info future is created once and returned on every call.
 */
package unnamed;

/** A background worker; the information it needs to run in the foreground comes through a future. */
public class Worker {
    public final ResultFuture foregroundInfo = new ResultFuture();

    public ResultFuture getForegroundInfoAsync() {
        return foregroundInfo;
    }
}
