/*
 * Defines the continuation contract: a coroutine context plus one resume entry point.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A continuation: resumed once with a value or a failure result (see ResultChecks).
 */
interface CoroutineContinuation {
    val context: CoroutineContext

    fun resumeWith(result: Any?)
}
