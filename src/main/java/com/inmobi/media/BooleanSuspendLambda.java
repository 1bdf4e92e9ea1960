/*
 * A two-argument Kotlin suspend lambda that returns its Boolean argument unchanged. invoke calls
 * create, which builds a new instance holding the unboxed value, and then runs invokeSuspend on
 * that instance, which returns the flag without suspending.
 */
package com.inmobi.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.Continuation;
import unnamed.ResultChecks;
import unnamed.SuspendLambdaBase;

public final class BooleanSuspendLambda extends SuspendLambdaBase implements Function2 {
    public boolean flag;

    public BooleanSuspendLambda(Continuation continuation) {
        // The 2 passed to the base constructor matches the two arguments of Function2: the value
        // and the continuation.
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        BooleanSuspendLambda booleanSuspendLambda = new BooleanSuspendLambda(continuation);
        // A null or non-Boolean value throws here during unboxing or the cast.
        booleanSuspendLambda.flag = ((Boolean) value).booleanValue();
        return booleanSuspendLambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        BooleanSuspendLambda booleanSuspendLambda = (BooleanSuspendLambda) create(value, (Continuation) continuation);
        return booleanSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // After the incoming result passes ResultChecks.checkResult, the stored flag is returned
        // boxed.
        ResultChecks.checkResult(result);
        return Boolean.valueOf(this.flag);
    }
}
