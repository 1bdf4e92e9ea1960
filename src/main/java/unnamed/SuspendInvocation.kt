/*
 * Adapts three kinds of suspending work to a one-argument function: variant 0 joins a
 * JobHandleImpl, variant 1 runs ResourceCleaner.cleanUp, and any other variant invokes a
 * SuspendBlock. invoke builds a fresh instance through create with the given continuation and
 * starts it with Unit. invokeSuspend runs the target once, sets started first, and returns
 * COROUTINE_SUSPENDED when the target suspends. A later resume rethrows a failed result and
 * otherwise returns Unit, or the resumed result for variant 2.
 */
package unnamed

import kotlin.jvm.functions.Function1

class SuspendInvocation(
    val target: Any?,
    completion: CoroutineContinuation?,
    val variant: Byte
) : SuspendLambdaBase(1, completion), Function1<Any?,Any?> {
    /**
     * Copies target and variant into a new instance bound to completion; the cast throws
     * ClassCastException if target does not match the variant's type.
     */
    override fun create(completion: CoroutineContinuation): CoroutineContinuation {
        return when (variant) {
            (0).toByte() -> SuspendInvocation(target as JobHandleImpl, completion, 0)
            (1).toByte() -> SuspendInvocation(target as ResourceCleaner, completion, 1)
            else -> SuspendInvocation(target as SuspendBlock, completion, 2)
        }
    }

    /**
     * Each call runs on a fresh copy, so this instance's started flag is never changed by invoke.
     */
    override fun invoke(value: Any?): Any? {
        return when (variant) {
            (0).toByte() -> (create(value as CoroutineContinuation) as SuspendInvocation).invokeSuspend(Unit)
            (1).toByte() -> (create(value as CoroutineContinuation) as SuspendInvocation).invokeSuspend(Unit)
            else -> (create(value as CoroutineContinuation) as SuspendInvocation).invokeSuspend(Unit)
        }
    }

    var started: Boolean = false

    override fun invokeSuspend(result: Any?): Any? {
        return when ( variant) {
            (0).toByte() -> {
                  val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                if (started) {
                    if (!started) {
                        IllegalStates.raise("call to 'resume' before 'invoke' with coroutine")
                        null
                    } else {
                        ResultChecks.throwOnFailure(result)
                        Unit
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // started is set before the target call so that a resume after suspension
                    // takes the first branch instead of calling join again.
                    started = true
                    if ((target as JobHandleImpl).join(this) == suspended) {
                        return suspended
                    }
                    return Unit
                }
            }
            (1).toByte() -> {
                  val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                if (started) {
                    if (!started) {
                        IllegalStates.raise("call to 'resume' before 'invoke' with coroutine")
                        null
                    } else {
                        ResultChecks.throwOnFailure(result)
                        Unit
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    started = true
                    if ((target as ResourceCleaner).cleanUp(this) == suspended) {
                        return suspended
                    }
                    return Unit
                }
            }
            else -> {
                  val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                if (started) {
                    if (!started) {
                        IllegalStates.raise("call to 'resume' before 'invoke' with coroutine")
                        null
                    } else {
                        ResultChecks.throwOnFailure(result)
                        result
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    started = true
                    // Any value SuspendBlock returns other than the suspension marker becomes the
                    // result; variants 0 and 1 drop the target's value and return Unit.
                    val outcome = (target as SuspendBlock).invoke(this)
                    if (outcome == suspended) {
                        return suspended
                    }
                    return outcome
                }
            }
        }
    }
}
