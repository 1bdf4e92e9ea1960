/*
 * Guards that throw with no message: IllegalArgumentException for a bad argument,
 * IllegalStateException for a bad state.
 */
package unnamed;

public final class ArgChecks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
