/*
 * Returns zero and positive values unchanged; a negative value goes to IllegalArguments.raise with
 * a message naming it.
 */
package unnamed;

public final class Validation {
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            IllegalArguments.raise(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
