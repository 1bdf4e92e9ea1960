package unnamed;

/**
 * The CoroutineContinuation under the name a scoped coroutine resumes.
 */
public interface Resumable extends CoroutineContinuation {
}
