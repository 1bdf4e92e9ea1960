/*
 * Converts between Kotlin Result values and coroutine states. toState wraps a failure's exception
 * in CompletedExceptionally and passes a success through unchanged. recover turns such a state
 * back into a failure result, so toState followed by recover gives back an equivalent result.
 */
package unnamed;

import kotlin.ResultKt;

public final class Results {
    /** The state of a coroutine that completed with an exception. */
    public static final class CompletedExceptionally {
        public final Throwable cause;

        public CompletedExceptionally(Throwable cause) {
            this.cause = cause;
        }
    }

    public static Object toState(Object result) {
        try {
            ResultChecks.throwOnFailure(result);
            return result;
        } catch (Throwable e) {
            return new CompletedExceptionally(e);
        }
    }

    public static Object recover(Object state) {
        if (state instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) state).cause);
        }
        return state;
    }
}
