package unnamed;

/** The value of a ResultFuture that was cancelled. */
public final class StoppedState {
}
