/*
 * Track output contract: the format, sample bytes read from a reader, and per-sample metadata.
 */
package unnamed;

/**
 * Receives one track's format and samples.
 */
public interface TrackSink {
    void format(TrackFormat format);

    void sampleData(int size, ByteReader data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object crypto);
}
