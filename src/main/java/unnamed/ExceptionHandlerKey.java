/*
 * One shared key instance, typed to ExceptionHandlerElement, for looking that element up in a
 * coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Context key of the exception handler element. */
public final class ExceptionHandlerKey implements CoroutineContext.Key<ExceptionHandlerElement> {
    public static final ExceptionHandlerKey INSTANCE = new ExceptionHandlerKey();

    private ExceptionHandlerKey() {
    }
}
