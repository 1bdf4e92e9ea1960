/*
 * A context element whose handler receives the failing context and exception and may throw
 * reflection exceptions to its caller.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context element that handles uncaught exceptions. */
public interface ExceptionHandlerElement extends CoroutineContext.Element {
    void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
