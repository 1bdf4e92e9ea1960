package unnamed;

/**
 * The CoroutineContinuation under the name the Java callers use.
 */
public interface Continuation extends CoroutineContinuation {
}
