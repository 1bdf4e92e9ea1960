/*
 * Repacks a size stored as two ints into the same size stored as two floats' raw bits.
 */
package unnamed;

public final class SizeConversions {
    /**
     * Turns a size packed as two ints (width high, height low) into the same size packed as two
     * floats' bits.
     */
    public static long convert(long intSize) {
        // The arithmetic shift keeps the high int's sign; 0x0000000A00000014 gives a width of 10.0
        // and a height of 20.0.
        float width = (int) (intSize >> 32);
        float height = (int) intSize;
        // Masking stops a negative height's bits from sign-extending into the width half.
        return ((long) Float.floatToRawIntBits(width) << 32)
                | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
