/*
 * Passes arity, the number of parameters the lambda takes, to Kotlin's Lambda base.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

/** Base of the compiled lambdas, with their arity. */
public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
