/*
 * Single method that turns a SupplierHolder into a value.
 */
package unnamed;

public interface SupplierEvaluator {
    Object evaluate(SupplierHolder holder);
}
