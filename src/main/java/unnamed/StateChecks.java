/*
 * Null check that returns its argument so it can be used inline.
 */
package unnamed;

public final class StateChecks {
    public static <T> T checkStateNotNull(T reference) {
        ArgChecks.checkState(reference != null);
        return reference;
    }
}
