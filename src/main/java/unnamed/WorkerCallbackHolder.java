package unnamed;

/** A WorkerBinding under the callback's name. */
public class WorkerCallbackHolder extends WorkerBinding {
}
