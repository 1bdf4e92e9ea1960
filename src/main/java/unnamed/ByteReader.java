/*
 * Reads a byte array with a movable position, starting at 0, and a limit, starting at the array
 * length; bytesLeft is limit minus position.
 */
package unnamed;

/**
 * Bytes read from a position up to a limit.
 */
public class ByteReader {
    public final byte[] data;
    public int position;
    public int limit;

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        position += count;
    }
}
