/*
 * Memberless final type held by ValueWrapper.
 */
package unnamed;

public final class WrappedValue {
}
