/*
 * Mutable holder for one packed pixel size, set through its public field.
 */
package unnamed;

/**
 * A size in whole pixels, packed as width in the high and height in the low 32 bits.
 */
public class SizeHolder {
    public long size;

    public SizeHolder(long size) {
        this.size = size;
    }
}
