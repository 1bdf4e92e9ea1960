/*
 * Splits a packed long into two floats by reading each 32-bit half as float bits.
 */
package unnamed;

/**
 * Unpacks a corner radius: x in the high 32 bits, y in the low 32 bits, each a float's bits.
 */
public final class CornerRadii {
    public static float xOf(long radius) {
        return Float.intBitsToFloat((int) (radius >>> 32));
    }

    public static float yOf(long radius) {
        // The int cast keeps only the low 32 bits, so the high half drops out.
        return Float.intBitsToFloat((int) radius);
    }
}
