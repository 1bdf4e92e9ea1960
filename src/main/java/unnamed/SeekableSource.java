/*
 * Builds the seek table for a stream and starts a seek to a position.
 */
package unnamed;

public interface SeekableSource {
    SeekTable createSeekMap();

    void startSeek(long position);
}
