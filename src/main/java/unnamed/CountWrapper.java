/*
 * Joins prefix, number and suffix by concatenation: wrap(3, "x", "y") gives "x3y".
 */
package unnamed;

public final class CountWrapper {
    private CountWrapper() {
    }

    /** A count caption: the prefix, the number, then the suffix, e.g. "Reward in 5 seconds". */
    public static String wrap(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }
}
