/*
 * Mutable holder for a factory object of any type.
 */
package unnamed;

public class SupplierHolder {
    public Object factory;
}
