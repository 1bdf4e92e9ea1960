/*
 * Base of a suspend lambda that is also its own continuation. resumeWith feeds a result into
 * invokeSuspend. When the body finishes or throws, the outcome goes to completion; when it
 * suspends, completion is left untouched until a later resume. Both the context and the caller
 * frame come from completion, so this frame sits directly under it in the chain.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

/**
 * A suspend lambda: create binds a fresh copy to its completion, invokeSuspend runs the body, and
 * resumeWith runs it again after a suspension and hands the outcome on to the completion.
 */
public abstract class SuspendLambdaBase implements Continuation, Resumable, CoroutineFrame {
    public final int arity;
    public final CoroutineContinuation completion;

    public SuspendLambdaBase(int arity, CoroutineContinuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    /**
     * Subclasses override the overload that fits their arity; both base versions only throw.
     */
    public CoroutineContinuation create(CoroutineContinuation completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    public Continuation create(Object value, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // Returning here leaves completion waiting until this frame is resumed again and
            // finishes.
            if (outcome == CoroutineMarkers.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            // A body that throws becomes a failure result, so completion still learns of the
            // error.
            outcome = ResultKt.createFailure(e);
        }
        completion.resumeWith(outcome);
    }

    @Override
    public CoroutineFrame getCallerFrame() {
        return completion instanceof CoroutineFrame ? (CoroutineFrame) completion : null;
    }
}
