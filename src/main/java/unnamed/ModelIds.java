/*
 * True only when both long ids are numerically equal.
 */
package unnamed;

public final class ModelIds {
    public static boolean matches(long model, long other) {
        return model == other;
    }
}
