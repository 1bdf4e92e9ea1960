/*
 * A mutable cursor over a DataReader: position and peekPosition move independently, length is
 * fixed, and peekPosition starts at 0.
 */
package unnamed;

/**
 * A stream read from a start position, with a peek position ahead of the read position.
 */
public class BufferedInput {
    public final DataReader reader;
    public long position;
    public final long length;
    public int peekPosition;

    public BufferedInput(DataReader reader, long position, long length) {
        this.reader = reader;
        this.position = position;
        this.length = length;
    }
}
