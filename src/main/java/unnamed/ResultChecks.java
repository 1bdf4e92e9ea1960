/*
 * checkResult runs the same check as throwOnFailure; a success passes through, and nothing is
 * returned.
 */
package unnamed;

import kotlin.ResultKt;

/**
 * A result is a plain value or Kotlin's failure result; a failure is thrown here.
 */
public final class ResultChecks {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        throwOnFailure(result);
    }
}
