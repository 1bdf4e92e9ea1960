/*
 * Immutable holder of one WrappedValue, set at construction.
 */
package unnamed;

public class ValueWrapper {
    public final WrappedValue value;

    public ValueWrapper(WrappedValue value) {
        this.value = value;
    }
}
