/*
 * A continuation with an empty context that stores whatever it is resumed with in result and
 * clears continuation; frame and unitResult are plain fields this class never reads.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.DefaultConstructorMarker

class SuspendResultHolder(marker: DefaultConstructorMarker?) : ContinuationBase(marker), CoroutineContinuation {

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Any?) {
       continuation = null
        this.result = result
    }

    var frame: CallerFrame? = null
    var result: Any? = null
    var unitResult: Unit? = null
    var continuation: CoroutineContinuation? = null
}
