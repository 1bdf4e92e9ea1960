/*
 * Reports whether something is supported, along with an integer type code.
 */
package unnamed;

public interface FeatureFlag {
    boolean isSupported();

    int typeCode();
}
