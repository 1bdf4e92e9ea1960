/*
 * Drives suspend-function machinery by hand, with no coroutine runtime. A Caller continuation
 * records every resumption in a list, and a QueueDispatcher interceptor holds resumptions as
 * Runnables until the test runs them, so each check can tell whether a result came back directly
 * or through dispatch. SuspendInvocation takes a selector byte: 0 goes with a job to join, 1 with
 * a clean-up function and 2 with a plain block. The tests check both what invoke returns at once
 * and what reaches the caller later. The last test compares InlineDescriptor equality, using
 * Primitive descriptors whose kind is chosen by the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.inmobi.media.BooleanSuspendLambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class CoroutineFragmentsTest {

    /** A caller that records how it is resumed. */
    static class Caller implements Continuation, Resumable {
        final CoroutineContext context;
        /**
         * Holds raw result objects in resumption order: either a value or a failure wrapper built
         * by ResultKt.createFailure, which ResultChecks.throwOnFailure rethrows.
         */
        final List<Object> results = new ArrayList<>();

        Caller(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    /** An interceptor that queues each resumption until run() is called. */
    static class QueueDispatcher extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        /**
         * Nothing queued here runs until a test calls run on an entry, so the test controls when a
         * dispatched resumption is delivered.
         */
        final List<Runnable> queued = new ArrayList<>();

        QueueDispatcher() {
            super(ContinuationInterceptor.Key);
        }

        /**
         * The returned wrapper forwards getContext but turns each resumeWith into a queued
         * Runnable instead of resuming right away.
         */
        @Override
        public <T> kotlin.coroutines.Continuation<T> interceptContinuation(kotlin.coroutines.Continuation<? super T> continuation) {
            return new kotlin.coroutines.Continuation<T>() {
                @Override
                public CoroutineContext getContext() {
                    return continuation.getContext();
                }

                @Override
                public void resumeWith(Object result) {
                    queued.add(() -> continuation.resumeWith(result));
                }
            };
        }

        @Override
        public void releaseInterceptedContinuation(kotlin.coroutines.Continuation<?> continuation) {
        }
    }

    @Test
    public void joinSuspendsUntilTheJobCompletesThenResumesTheCallerWithUnit() {
        JobHandleImpl job = new JobHandleImpl();
        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        SuspendInvocation lambda = new SuspendInvocation(job, null, (byte) 0);

        // The job is not complete, so invoke answers with the suspended marker and the caller gets
        // nothing until complete() resumes it with Unit.
        assertSame(CoroutineMarkers.COROUTINE_SUSPENDED, lambda.invoke(caller));
        assertTrue(caller.results.isEmpty());
        job.complete();
        assertEquals(List.of(Unit.INSTANCE), caller.results);
        // A completed job is joined at once.
        assertSame(Unit.INSTANCE, new SuspendInvocation(job, null, (byte) 0).invoke(caller));
    }

    @Test
    public void cleanUpAndBlockVariantsReturnTheirOutcome() {
        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        List<CoroutineContinuation> cleaned = new ArrayList<>();
        ResourceCleaner cleaner = c -> {
            cleaned.add(c);
            return Unit.INSTANCE;
        };
        // Selector 1 hands the cleaner a continuation whose completion is the caller; the cleaner
        // returns Unit without suspending, so invoke returns Unit directly.
        assertSame(Unit.INSTANCE, new SuspendInvocation(cleaner, null, (byte) 1).invoke(caller));
        assertEquals(1, cleaned.size());
        assertSame(caller, ((SuspendLambdaBase) cleaned.get(0)).completion);

        // Selector 2 returns the block's own value when the block does not suspend.
        assertEquals("done", new SuspendInvocation((SuspendBlock) c -> "done", null, (byte) 2).invoke(caller));
    }

    @Test
    public void suspendedBlockHandsItsLaterResultToTheCaller() {
        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        List<CoroutineContinuation> pending = new ArrayList<>();
        SuspendBlock block = c -> {
            pending.add(c);
            return CoroutineMarkers.COROUTINE_SUSPENDED;
        };
        // The block returns the CoroutineMarkers marker, and invoke's result is compared by
        // identity with CoroutineState's marker, so both constants must be the same object.
        assertSame(CoroutineState.COROUTINE_SUSPENDED, new SuspendInvocation(block, null, (byte) 2).invoke(caller));
        // Resuming the continuation that the block captured finishes the invocation and passes
        // "late" on to the caller.
        pending.get(0).resumeWith("late");
        assertEquals(List.of("late"), caller.results);
    }

    @Test
    public void failedResultIsRethrownAndAFailedResumptionReachesTheCaller() {
        IllegalStateException boom = new IllegalStateException("boom");
        SuspendInvocation fresh = new SuspendInvocation((SuspendBlock) c -> "never", null, (byte) 2);
        // Given a failure result, invokeSuspend rethrows the very same exception object instead of
        // producing the block's value.
        assertSame(boom, assertThrows(IllegalStateException.class, () -> fresh.invokeSuspend(ResultKt.createFailure(boom))));

        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        List<CoroutineContinuation> pending = new ArrayList<>();
        new SuspendInvocation((ResourceCleaner) c -> {
            pending.add(c);
            return CoroutineMarkers.COROUTINE_SUSPENDED;
        }, null, (byte) 1).invoke(caller);
        // A failure sent into the cleaner's continuation reaches the caller still wrapped, so
        // throwOnFailure on the recorded entry rethrows the original exception.
        pending.get(0).resumeWith(ResultKt.createFailure(boom));
        assertSame(boom, assertThrows(IllegalStateException.class, () -> ResultChecks.throwOnFailure(caller.results.get(0))));
    }

    @Test
    public void resultHolderClearsItsContinuationAndKeepsTheResult() {
        SuspendResultHolder holder = new SuspendResultHolder(null);
        holder.setContinuation(new Caller(EmptyCoroutineContext.INSTANCE));
        // After resumeWith(42), the holder drops its continuation reference and keeps 42 for
        // getResult.
        holder.resumeWith(42);
        assertNull(holder.getContinuation());
        assertEquals(42, holder.getResult());
    }

    @Test
    public void booleanLambdaCompletesAtOnceWithItsFlag() {
        // Completes at once with its Boolean argument. The argument is cast to Boolean, so a
        // String fails with ClassCastException.
        BooleanSuspendLambda lambda = new BooleanSuspendLambda(null);
        Caller caller = new Caller(EmptyCoroutineContext.INSTANCE);
        assertEquals(Boolean.TRUE, lambda.invoke(true, caller));
        assertEquals(Boolean.FALSE, lambda.invoke(false, caller));
        assertThrows(ClassCastException.class, () -> lambda.invoke("yes", caller));
    }

    @Test
    public void scopedCoroutineResumesItsCallerDirectlyOrThroughTheDispatcher() {
        QueueDispatcher dispatcher = new QueueDispatcher();
        Caller caller = new Caller(dispatcher);
        ResumableContinuation scope = new ResumableContinuation(caller, dispatcher);

        // resumeWith goes straight to the caller without passing through the dispatcher queue.
        scope.resumeWith("direct");
        assertEquals(List.of("direct"), caller.results);

        IllegalStateException boom = new IllegalStateException("boom");
        // afterCompletion goes through the dispatcher, so the caller still holds one result until
        // the queued Runnable runs and delivers the failure.
        scope.afterCompletion(Results.toState(ResultKt.createFailure(boom)));
        assertEquals(1, caller.results.size());
        dispatcher.queued.get(0).run();
        assertSame(boom, assertThrows(IllegalStateException.class, () -> ResultChecks.throwOnFailure(caller.results.get(1))));
    }

    @Test
    public void callerFrameIsTheCallerOnlyWhenItIsAFrame() {
        SuspendInvocation lambda = new SuspendInvocation((SuspendBlock) c -> "x", null, (byte) 2);
        // getCallerFrame returns the caller only when it is a frame, as a SuspendInvocation is. A
        // Caller is not a frame, so the answer is null.
        assertSame(lambda, new ResumableContinuation(lambda, EmptyCoroutineContext.INSTANCE).getCallerFrame());
        assertNull(new ResumableContinuation(new Caller(EmptyCoroutineContext.INSTANCE), EmptyCoroutineContext.INSTANCE).getCallerFrame());
    }

    /**
     * Lets a test choose the kind that getKind reports, so two descriptors can differ in kind
     * alone.
     */
    static class Primitive extends SerialDescriptorBase {
        private final String kind;

        Primitive(String name, String kind) {
            super(name, null, 0);
            this.kind = kind;
        }

        @Override
        public String getKind() {
            return kind;
        }
    }

    /**
     * Wraps a single descriptor as the only child of the owner.
     */
    private static DescriptorOwner owning(SerialDescriptorBase element) {
        return () -> new SerialDescriptorBase[] {element};
    }

    @Test
    public void inlineDescriptorEqualsOnlyAnAlikeInlineDescriptor() {
        InlineDescriptor a = new InlineDescriptor("Id", owning(new Primitive("kotlin.String", "STRING")));
        InlineDescriptor b = new InlineDescriptor("Id", owning(new Primitive("kotlin.String", "STRING")));
        // Two inline descriptors are equal, with equal hash codes, when the name, the child's
        // serial name and the child's kind all match. Changing any one of the three breaks
        // equality, and a non-inline base descriptor with the same parts is never equal.
        assertTrue(a.isInline());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new InlineDescriptor("Other", owning(new Primitive("kotlin.String", "STRING"))));
        assertNotEquals(a, new InlineDescriptor("Id", owning(new Primitive("kotlin.Int", "STRING"))));
        assertNotEquals(a, new InlineDescriptor("Id", owning(new Primitive("kotlin.String", "INT"))));
        assertFalse(a.equals(new SerialDescriptorBase("Id", owning(new Primitive("kotlin.String", "STRING")), 1)));

        // Supplies type parameter descriptors as well as children, so equality is also checked
        // when type parameters are present.
        class Typed implements DescriptorOwner {
            @Override public SerialDescriptorBase[] childDescriptors() { return new SerialDescriptorBase[] {new Primitive("kotlin.Int", "INT")}; }
            @Override public SerialDescriptorBase[] typeParameterDescriptors() { return new SerialDescriptorBase[] {new SerialDescriptorBase("kotlin.Int", null, 0)}; }
        }
        assertEquals(new InlineDescriptor("com.game.Box", new Typed()), new InlineDescriptor("com.game.Box", new Typed()));
    }
}
