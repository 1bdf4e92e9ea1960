/*
 * Returns a negative number, zero or a positive number as a is below, equal to or above b.
 */
package unnamed;

public final class IntComparisons {
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
